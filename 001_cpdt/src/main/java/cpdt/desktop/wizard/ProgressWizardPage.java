/*
 * Wizard page that runs one task through the application's TaskRunner and shows its progress,
 * cancel and background controls and a result summary. The constructor hands the page to its
 * TaskConfiguration, and setTask must prepare the task descriptor before execute starts it.
 * execute then blocks the calling thread on taskFinishedLock until the descriptor is done or the
 * page is switched to the background. The public callbacks update the labels and the bar, and the
 * completing ones wake the waiting execute. Progress passes through setProgress, which ignores
 * every call after one that marked the task complete.
 */
package cpdt.desktop.wizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.task.Task;
import cpdt.desktop.backgroundtasks.TaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.text.StyledEditorKit;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Custom wizard page implementation for the progress dialog.
 */
public class ProgressWizardPage<T> extends WizardPage {
    private static final String PAGE_ID = "ProgressPage";

    private final TaskConfiguration<T> taskConfiguration;
    /**
     * Null until setTask; taskStarting, taskCompleted and execute dereference it.
     */
    private TaskDescriptor<T> taskDescriptor;
    /**
     * Monitor that execute waits on; notifyTaskFinished wakes it so it can recheck its loop
     * condition.
     */
    private final Object taskFinishedLock = new Object();

    private final Locale locale;

    /**
     * Set by cancelRequested; taskCompleted then shows the canceled text and keeps the cancelling
     * text in the task message label.
     */
    private boolean stopRequested;
    private boolean switchToBackground;

    private JButton btnBackground;
    private JButton btnCancel;
    private JLabel lblCurrentAction;
    private JLabel lblTaskMessage;
    private JProgressBar progressBar;
    private JLabel lblIcon;

    private JComponent summarySeperator;
    private JEditorPane txtSummary;
    private boolean complete;

    public ProgressWizardPage(TaskConfiguration<T> taskConfiguration) {
        super(PAGE_ID, taskConfiguration.getName());

        this.complete = false;
        this.taskConfiguration = taskConfiguration;
        this.taskConfiguration.setDefaultProgressEmbedded();

        locale = BeanManager.getClientState().getLocale();

        taskConfiguration.setWizardProgressPage(this);
        initializeComponents();
        buildLayout();
    }

    private void initializeComponents() {
        btnBackground = new JButton();
        btnBackground.setVisible(false);

        btnCancel = new JButton();
        btnCancel.setVisible(false);
        lblCurrentAction = new JLabel();
        lblTaskMessage = new JLabel();
        lblTaskMessage.setText(taskConfiguration.getTaskStartMessage());

        progressBar = new JProgressBar();
        progressBar.setPreferredSize(new Dimension(280, 22));
        progressBar.setVisible(false);

        lblIcon = new JLabel(taskConfiguration.getTaskIcon());

        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        summarySeperator = compFactory.createSeparator(ResourceHelper.getString("BDTWizard.progressWizardPage.resultsseperator"));
        summarySeperator.setVisible(false);

        txtSummary = new JEditorPane();
        txtSummary.setEditable(false);
        txtSummary.setVisible(false);
        txtSummary.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        // A fresh JLabel supplies the look-and-feel label font, so the summary text matches the
        // other labels; its text has no effect.
        JLabel label = new JLabel("test");
        txtSummary.setFont(label.getFont());
    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();
        // Nine columns, with the icon in column 1 and the message spanning columns 3 to 9; rows 5
        // to 13 hold the bar, current action, buttons, separator and summary, and only the summary
        // row grows.
        FormLayout bottomLayout = new FormLayout("p,3dlu,p,3dlu,p:grow,3dlu,p,3dlu,p", "p,20dlu,p,4dlu,p,4dlu,p,20dlu,p,20dlu,p,4dlu,fill:p:grow");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);

        builder.add(lblIcon, cc.xy(1, 1));
        builder.add(lblTaskMessage, cc.xyw(3, 1, 7));
        builder.add(progressBar, cc.xyw(1, 5, 9));
        builder.add(lblCurrentAction, cc.xyw(1, 7, 9));
        builder.add(btnBackground, cc.xy(7, 9));
        builder.add(btnCancel, cc.xy(9, 9));

        builder.add(summarySeperator, cc.xyw(1, 11, 9));
        builder.add(txtSummary, cc.xyw(1, 13, 9));
    }

    @Override
    protected String validateContents(Component component, Object event) {
        // no validation necessary in here
        return null;
    }

    public TaskConfiguration<T> getTaskConfiguration() {
        return taskConfiguration;
    }

    /**
     * Switches to the running texts, wires the cancel button to the descriptor's stop action and
     * shows the bar; one-argument setProgress passes a maximum of 0, so the bar starts
     * indeterminate.
     */
    public void taskStarting() {
        setCursor(Cursor.getDefaultCursor());

        lblTaskMessage.setText(taskConfiguration.getTaskRunningMessage());

        boolean allowBackground = taskDescriptor.getTaskConfiguration().isAllowBackground();
        if (allowBackground) {
            btnBackground.setAction(taskDescriptor.getAction("tasks.progressDlg.background"));
        }
        btnBackground.setVisible(allowBackground);

        btnCancel.setAction(taskDescriptor.getStopAction());
        btnCancel.setVisible(true);

        progressBar.setVisible(true);

        setProgress(taskConfiguration.getProgressStartMessage());

        validate();
        repaint();
    }

    /**
     * Draws a full bar: a maximum of 0 becomes 1 of 1, and otherwise current is raised to the
     * maximum, e.g. 7 of 10 becomes 10 of 10, so the descriptor's current value read here is not
     * shown.
     */
    public void taskCompleted(String resultMessage) {
        int current = taskDescriptor.getCurrentProgress();
        int maximum = taskDescriptor.getMaxProgress();
        if (maximum == 0) {
            current = maximum = 1;
        } else {
            current = maximum;
        }

        String progressMsg;
        if (this.stopRequested) {
            progressMsg = ResourceHelper.getString("BDTWizard.progressWizardPage.canceled");
        } else {
            lblTaskMessage.setText(taskConfiguration.getTaskFinishedMessage());
            // Formats with the page locale, so a finished text of "%d of %d" gives "10 of 10" for
            // a maximum of 10.
            progressMsg = String.format(locale, taskConfiguration.getProgressFinishedMessage(), current, maximum);
        }
        setProgress(progressMsg, current, maximum, true);

        showSummary(resultMessage);
        // Runs after the summary is shown; execute wakes and returns only if the descriptor now
        // reports done.
        notifyTaskFinished();
    }

    public void cancelRequested() {
        this.stopRequested = true;
        lblTaskMessage.setText(ResourceHelper.getString("BDTWizard.progressWizardPage.cancelling"));
    }

    public void taskFailed(String errorMessage) {
        lblTaskMessage.setText(ResourceHelper.getString("BDTWizard.progressWizardPage.failed", taskConfiguration.getName()));

        String cancelMsg = ResourceHelper.getString("BDTWizard.progressWizardPage.canceled");
        // Only a visible, indeterminate bar is switched to the fixed values 1 and 3 and marked
        // complete; otherwise just the label changes and later progress updates still apply.
        if (progressBar.isVisible() && progressBar.isIndeterminate()) {
            setProgress(cancelMsg, 1, 3, true);
        } else {
            lblCurrentAction.setText(cancelMsg);
        }

        showSummary(errorMessage);
        notifyTaskFinished();
    }

    private void notifyTaskFinished() {
        synchronized (taskFinishedLock) {
            taskFinishedLock.notifyAll();
        }
    }

    public boolean isSwitchToBackground() {
        return switchToBackground;
    }

    /**
     * Sets the flag before notifying, so the waiting execute sees it and returns even though the
     * task is not done.
     */
    public void switchToBackground() {
        this.switchToBackground = true;
        notifyTaskFinished();
    }

    public void execute() {
        TaskRunner runner = BeanManager.getTaskRunner();
        runner.run(taskDescriptor);

        // wait until the task is done or has been switched to the background
        synchronized (taskFinishedLock) {
            // Both conditions are rechecked on each wakeup, so a spurious wakeup does not end the
            // wait and a state reached before the block skips it; an interrupt is swallowed and
            // the wait resumes.
            while (!taskDescriptor.isDone()
                    && !switchToBackground) {
                try {
                    taskFinishedLock.wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
    }

    /**
     * Must run before taskStarting, taskCompleted or execute, which all use the descriptor
     * prepared here from the task, its completion activity and this page's configuration.
     */
    public void setTask(Task<T> task, TaskCompletionActivity<T> taskCompletionActivity) {
        TaskRunner runner = BeanManager.getTaskRunner();
        this.taskDescriptor = runner.prepareTask(task, taskCompletionActivity, taskConfiguration);
    }

    public void showProgress(int current, int maximum) {
        String message = String.format(locale, taskConfiguration.getProgressRunningMessage(), current, maximum);
        setProgress(message, current, maximum, false);
    }

    private void showSummary(String resultMessage) {
        String contentType;
        // Text containing "<html>" is rendered as HTML; null or any other text is shown as plain
        // text in a fresh StyledEditorKit.
        if (resultMessage != null && resultMessage.contains("<html>")) {
            contentType = "text/html";
        } else {
            contentType = "text/plain";
            StyledEditorKit seKit = new StyledEditorKit();
            txtSummary.setEditorKit(seKit);
            // "__EndOfLine__" is Swing's end-of-line document property; it is set to a single
            // newline here.
            txtSummary.getDocument().putProperty("__EndOfLine__", "\n");
        }
        txtSummary.setContentType(contentType);
        txtSummary.setText(resultMessage);
        txtSummary.setVisible(true);
        summarySeperator.setVisible(true);

        repaint();
    }

    private void setProgress(String message) {
        setProgress(message, 0, 0, false);
    }

    private void setProgress(String message, int current, int max, boolean complete) {
        // do not set any more progress if the task already completed.
        if (this.complete) return;
        // The flag is stored before the bar is updated, so the completing call itself still draws;
        // e.g. after taskCompleted, a showProgress(5, 10) changes nothing.
        this.complete = complete;

        if (max == 0) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setIndeterminate(false);
            progressBar.setMaximum(max);
            progressBar.setValue(current);
        }

        lblCurrentAction.setText(message);
    }
}
