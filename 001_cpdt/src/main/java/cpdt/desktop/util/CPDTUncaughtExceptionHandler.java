package cpdt.desktop.util;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NotificationSeverity;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs uncaught exceptions. handle() also shows client common exceptions to the user.
 */
public class CPDTUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Logger log = LoggerFactory.getLogger(CPDTUncaughtExceptionHandler.class);
    private static final String EXCEPTION_MSG = "Exception in thread \"";

    /**
     * Handles the uncaught exception.
     *
     * <p>
     * Reflective invocation target exceptions are unwrapped when looking for a client common exception.
     *
     * <p>
     * Client common exceptions are shown to the user and logged at the correct level.  For these
     * sorts of exceptions, the log entry uses the stack trace for the uncaught exception, but with the more specific
     * severity defined by the client common exception.
     *
     * <p>Other exceptions are logged as errors with their stack trace as is.
     *
     * @param e the exception that should be explicitly handled/logged.
     */
    public void handle(Throwable e) {
        // Every failure is swallowed, so handling never throws back into the caller.
        try {
            ClientCommonException cce = lookForClientCommonException(e);
            if (cce != null) {
                // The dialog is queued on the event dispatch thread, so handle() may be called
                // from any thread. Failures while showing it are discarded.
                SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							BeanManager.getMessageDialog().showPMessage(null, cce);
						} catch (Throwable e) {
							// ignore everything in this handler.
						}
					}
				});
                // The original exception is logged, not the unwrapped one, so the full stack trace
                // is kept.
                logCceException(Thread.currentThread(), cce, e);
            } else {
                logException(Thread.currentThread(), e);
            }
        } catch (Throwable th) {
            // Do nothing. We can't risk possibly getting a further exception in this exception handler.
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            ClientCommonException cce = lookForClientCommonException(e);
            // This path only logs and never shows a dialog.
            if (cce != null) {
                logCceException(Thread.currentThread(), cce, e);
            } else {
                logException(Thread.currentThread(), e);
            }
        } catch (Throwable th) {
            // Do nothing. We can't risk possibly getting a further exception in this exception handler.
        }
    }


    private void logException(Thread t, Throwable e) {
        // ThreadDeath is the normal signal of a stopped thread and is not logged here. The client
        // common exception path does not make this check.
        if (!(e instanceof ThreadDeath)) {
            log.error(EXCEPTION_MSG + t.getName() + "\" ", e);
        }
    }

    private void logCceException(Thread t, ClientCommonException cce, Throwable e) {
        // Severity defaults to ERROR. Any severity other than these three is not logged at all.
        NotificationSeverity severity =
            BeanManager.getNumberedMessages().getSeverity(cce, NotificationSeverity.ERROR);
        switch (severity) {
            case ERROR:
                log.error(EXCEPTION_MSG + t.getName() + "\" ", e);
                break;
            case WARNING:
                log.warn(EXCEPTION_MSG + t.getName() + "\" ", e);
                break;
            case INFO:
                log.info(EXCEPTION_MSG + t.getName() + "\" ", e);
                break;
        default:
            break;
        }
    }

    /**
     * Walks the cause chain and returns the first client common exception, or null when the chain
     * ends.
     */
    private ClientCommonException lookForClientCommonException(Throwable e) {
        if (e == null) {
            return null;
        }
        if (e instanceof ClientCommonException) {
            return (ClientCommonException)e;
        }
        // InvocationTargetException is followed through its target exception.
        if (e instanceof InvocationTargetException) {
            InvocationTargetException ite = (InvocationTargetException)e;
            return lookForClientCommonException(ite.getTargetException());
        }
        return lookForClientCommonException(e.getCause());
    }
}
