/*
 * Modal, undecorated dialog that runs a BDTTask's task on a SafeWorker and shows its progress,
 * then a result summary with a close button. The constructor builds the components and base
 * layout. It then shows the summary at once for a task that is already done, or else starts the
 * worker, and finally opens the dialog. The worker observes the task and, on each notification,
 * posts to the event dispatch thread a setDone call if the task is done and a setProgress call
 * with the formatted running message. Cancel stops the task and cancels the worker, Background
 * only disables both buttons, and Close hides and disposes the dialog.
 */
package cpdt.desktop.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.util.SafeWorker;

import cpdt.client.task.Task;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Formatter;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Dialog that shows a progress bar while a task is being executed.
 */
public class TaskProgressDialog extends JDialog implements ActionListener {
    private final Component parentComponent;
    private BDTTask task;
    /**
     * Created in execute; stays null when the constructor finds the task done, and setDone then
     * disables Cancel.
     */
    private BackgroundTask backgroundTask;
    /**
     * Kept so showSummary can add the summary rows to the same panel after the dialog is built.
     */
    private PanelBuilder builder;
    private JButton btnBackground;
    private JButton btnCancel;
    private JButton btnClose;
    private JLabel lblCurrentAction;
    private JLabel lblTaskMessage;
    private JProgressBar progressBar;
    private JLabel lblIcon;
    /**
     * When null, showSummary lists a single "Success" entry.
     */
    private String[] successSummaryMessages;

    /**
     * The dialog is modal and undecorated. If the task is not done, execute() starts it in the
     * background and open() shows its progress; the constructor returns once the dialog is closed.
     */
    public TaskProgressDialog(Component parentComponent, BDTTask task) {
        super();

        this.parentComponent = parentComponent;
        this.task = task;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);
        setModal(true);

        initializeComponents();
        createLayout();

        if (task.getTask().isDone()) {
            setDone(true);
        } else {
            execute();
        }
        open();
    }

    private void initializeComponents() {
        btnBackground = new JButton();
        btnBackground.setText(ResourceHelper.getString("taskprogressdialog.backgroundbutton"));
        btnCancel = new JButton();
        btnCancel.setText(ResourceHelper.getString("taskprogressdialog.cancelbutton"));
        btnClose = new JButton();
        btnClose.setText(ResourceHelper.getString("taskprogressdialog.closebutton"));
        // The close button gets its listener here but is placed in the panel only by showSummary.
        btnClose.addActionListener(this);
        btnBackground.setEnabled(true);
        btnBackground.addActionListener(this);
        // Cancel is enabled and listened to only for a stoppable task.
        btnCancel.setEnabled(task.getTask().isStoppable());
        if (task.getTask().isStoppable()) {
            btnCancel.addActionListener(this);
        }

        lblCurrentAction = new JLabel();
        lblTaskMessage = new JLabel();
        lblTaskMessage.setText(task.getOperationDesription());

        progressBar = new JProgressBar();
        progressBar.setPreferredSize(new Dimension(280, 22));

        Icon icon = ResourceHelper.getIcon("taskprogressdialog.icon");
        lblIcon = new JLabel();
        lblIcon.setIcon(icon);
    }

    protected void createLayout() {
        CellConstraints cc = new CellConstraints();
        // Rows 11, 13 and 15 stay empty until showSummary fills them with the separator, the list
        // and the close button; only row 13 grows.
        FormLayout bottomLayout = new FormLayout("p,3dlu,p,3dlu,p:grow,3dlu,p,3dlu,p", "p,20dlu,p,4dlu,p,4dlu,p,20dlu,p,20dlu,p,4dlu,fill:p:grow,4dlu,p");
        builder = new PanelBuilder(bottomLayout, new JPanel());
        builder.setBorder(Borders.DLU7_BORDER);

        builder.add(lblTaskMessage, cc.xyw(3, 1, 7));
        builder.add(lblIcon, cc.xy(1, 1));
        builder.add(progressBar, cc.xyw(1, 5, 9));
        builder.add(lblCurrentAction, cc.xyw(1, 7, 9));
        builder.add(btnBackground, cc.xy(7, 9));
        builder.add(btnCancel, cc.xy(9, 9));
        setContentPane(builder.getPanel());
    }

    public void open() {
        pack();
        // With no parent, the dialog keeps its default location.
        if (parentComponent != null) {
            ViewUtils.locateOnParentScreenCenter(this, parentComponent);
        }
        super.setVisible(true);
    }

    private void setProgress(String message) {
        setProgress(message, 0, 0);
    }

    /**
     * A maximum of 0 makes the bar indeterminate, as in the one-argument form; e.g. 3 of 10 sets a
     * determinate bar with maximum 10 and value 3.
     */
    private void setProgress(String message, int current, int max) {
        if (max == 0) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setIndeterminate(false);
            progressBar.setMaximum(max);
            progressBar.setValue(current);
        }

        lblCurrentAction.setText(message);
    }

    public void close(boolean dispose) {
        setVisible(false);
        if (dispose) {
            dispose();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the three buttons register this listener, so the source is a JButton.
        JButton button = (JButton) e.getSource();

        if (button.equals(btnCancel)) {
            btnCancel.setEnabled(false);
            btnBackground.setEnabled(false);

            setProgress(ResourceHelper.getString("taskprogressdialog.cancelling"));
            // Asks the task to stop and cancels the worker. The canceled text is shown right away,
            // without waiting for the task to stop.
            task.getTask().stop();
            backgroundTask.cancel(true);
            setProgress(ResourceHelper.getString("taskprogressdialog.canceled"));
        } else if (button.equals(btnBackground)) {
            btnCancel.setEnabled(false);
            btnBackground.setEnabled(false);
        } else if (button.equals(btnClose)) {
            close(true);
        }
    }

    /**
     * Does nothing for a null task. Otherwise it starts the task in the background and returns.
     */
    public void execute() {
        if (this.task != null) {
            lblTaskMessage.setText(task.getTaskRunningMessage());
            // setDone(false) changes nothing; only a true argument updates the dialog.
            setDone(false);
            // The worker subscribes to the task in its constructor, so it is already observing
            // before execute starts the task.
            backgroundTask = new BackgroundTask(task.getTask(), this, task.getProgressRunningMessage());
            backgroundTask.execute();
            // Passes no numbers, so the bar is indeterminate and the running text is shown
            // unformatted until the worker's first update.
            setProgress(task.getProgressRunningMessage());
        }
    }

    /**
     * With true, disables both buttons, shows the finished texts and appends the summary rows
     * through showSummary.
     */
    public void setDone(boolean done) {
        if (done) {
            btnBackground.setEnabled(false);
            btnCancel.setEnabled(false);

            lblTaskMessage.setText(task.getTaskFinishedMessage());
            lblCurrentAction.setText(task.getProgressFinishedMessage());

            showSummary();
        }
    }

    private void showSummary() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        JComponent summarySeperator = compFactory.createSeparator(ResourceHelper.getString("taskprogressdialog.resultsseperator"));

        JList summaryList;
        if (successSummaryMessages != null) {
            summaryList = new JList(successSummaryMessages);
        } else {
            summaryList = new JList(new String[] {"Success"} );
        }
        JScrollPane summaryScrollPane = new JScrollPane(summaryList);

        CellConstraints cc = new CellConstraints();
        builder.add(summarySeperator, cc.xyw(1, 11, 9));
        builder.add(summaryScrollPane, cc.xyw(1, 13, 9));
        builder.add(btnClose, cc.xy(9, 15));

        // Forces a new layout pass for the rows just added, and sizes the dialog to them.
        invalidate();
        pack();
        repaint();
    }

    /**
     * Runs the task on SafeWorker's background thread and, as an Observer of the task, relays the
     * task's progress to the dialog.
     */
    private class BackgroundTask extends SafeWorker<Object, Object> implements Observer {
        Task<?> task;
        TaskProgressDialog dialog;
        String progressMessage;

        public BackgroundTask(Task<?> task, TaskProgressDialog dialog, String progressMessage) {
            super();
            this.task = task;
            this.dialog = dialog;
            this.progressMessage = progressMessage;
            task.addObserver(this);
        }

        @Override
        protected Object doInBackground() throws Exception {
            // A task that is already done is not started again; the result is null either way.
            if (task != null && !task.isDone()) {
                task.start();
            }
            return null;
        }

        protected void interrupted(InterruptedException ex) {
            // keep the interrupted state set.
            Thread.currentThread().interrupt();
        }

        protected void finished() {
            // do nothing
        }

        @Override
        public void update(Observable o, Object arg) {
            if (o instanceof Task) {
                Task<?> task = (Task<?>) o;

                // The task's state is read on its own thread and the dialog is changed on the event
                // dispatch thread. setDone runs first, so the setProgress below replaces the finished
                // text in the current-action label with the formatted running message.
                if (task.isDone()) {
                    SwingUtilities.invokeLater(() -> dialog.setDone(true));
                }

                int current = task.getCurrentProgress();
                int max = task.getMaxProgress();
                StringBuilder sb = new StringBuilder();
                // A null locale means no localization, so e.g. "%d of %d" with 3 and 10 gives "3
                // of 10" whatever the user's locale.
                Formatter formatter = new Formatter(sb, null);
                String message = formatter.format(progressMessage, current, max).toString();
                formatter.close();

                // current and max are effectively final locals, so the lambda captures the values
                // read at this notification.
                SwingUtilities.invokeLater(() -> dialog.setProgress(message, current, max));
            }
        }
    }
}
