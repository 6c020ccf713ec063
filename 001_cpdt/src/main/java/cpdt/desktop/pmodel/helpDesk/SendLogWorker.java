package cpdt.desktop.pmodel.helpDesk;

import com.jgoodies.uif.util.SafeWorker;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.rule.util.ApplicationMessages;

/**
 * Provides functionality for sending the log.
 */
public class SendLogWorker
{
    /**
     * Progress dialog shown while the log is being sent.
     */
    private ProgressDialog progressDialog;

    /**
     * Thrown exception during sending.
     */
    private Throwable exception = null;

    /**
     * Indicates successful operation.
     */
    private boolean succeded = false;

    /**
     * Send Log information.
     */
    private SendLog sendLog;

    /**
     * Private worker class for sending the log in the background.
     */
	private class Worker extends SafeWorker<Object, Object>
    {
        /**
         * {@inheritDoc}
         */
        protected Object doInBackground() throws Exception
        {
        	// Holds the background thread for 4000 ms before the message is shown.
        	Thread.sleep(4000);
        	
        	BeanManager.getMessageDialog().showLocalizedInfo(null,ResourceHelper.getString("history.export.exportHistorySucceedXML"));
        	
            return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void succeeded(Object result)
        {
            // Read by execute() after the dialog returns.
            succeded = true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void failed(Throwable throwable)
        {
            // Kept for execute(), which decides whether to show it or rethrow it.
            exception = throwable;
            succeded = false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void interrupted(InterruptedException e)
        {
            // Restores the interrupt flag so code further up the thread can see it.
            Thread.currentThread().interrupt();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void finished()
        {
            // Closes the dialog opened in execute() whatever the outcome.
            progressDialog.close(true);
        }
    }

    /**
     * Constructs a SendLogWorker with provided sendLog,
     * @param sendLog the Send Log information.
     */
    public SendLogWorker(final SendLog sendLog)
    {
        this.sendLog = sendLog;
        progressDialog = BeanManager.getProgressDialog();
        progressDialog.init(ViewUtils.getMainFrame(), BeanManager.getNumberedMessages().
                getLocalizedString(ApplicationMessages.PLEASE_WAIT));
    }

    /**
     * Executes the worker, and displays any exception thrown.
     */
    public void execute()
    {
        // The worker is started before the dialog opens. The outcome flags are read only after
        // open(true) returns.
        Worker worker = new Worker();
        worker.execute();

        progressDialog.open(true);

        if (succeded)
        {
            return;
        }

        // A ClientCommonException is shown to the user. Any other case is rethrown wrapped,
        // including a null exception when neither callback has run.
        if (exception instanceof ClientCommonException)
        {
            ClientCommonException e = (ClientCommonException)exception;
            BeanManager.getMessageDialog().showError(null, e);
        }
        else
        {
            throw new RuntimeException("Error while performing an Export History", exception);
        }
    }

    /**
     *@return Returns the progress dialog.
     */
    public ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }

    /**
     * @param progressDialog The progress dialog to set.
     */
    public void setProgressDialog(ProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }

    /**
     *@return Returns the exception.
     */
    public Throwable getException()
    {
        return exception;
    }

    /**
     * @param exception The exception to set.
     */
    public void setException(Throwable exception)
    {
        this.exception = exception;
    }

    /**
     * @return Returns the succeded.
     */
    public boolean isSucceded()
    {
        return succeded;
    }

    /**
     * @param succeded The succeded to set.
     */
    public void setSucceded(boolean succeded)
    {
        this.succeded = succeded;
    }

}
