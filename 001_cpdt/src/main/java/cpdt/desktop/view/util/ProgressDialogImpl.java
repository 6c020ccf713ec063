package cpdt.desktop.view.util;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Dialog to show operation progress for a task.
 */
public class ProgressDialogImpl implements ProgressDialog {

    /** Dialog for containing these components. */
    private JDialog dialog;

    /** Message to display. */
    private String message;

    /** Progress bar for this operation. */
    private final JProgressBar progressBar = new JProgressBar();

    /** Owner defining the position of dialog. */
    private Component parentComponent;

    /**
     * Task to control, is optional (may not be present when
     * we just want a generic progress indicator).
     */
    private TaskDescriptor<?> taskDescriptor;

    /** True once the dialog layout has been created. */
    private boolean isInitialized;

    /**
     * Initializes the progress dialog.
     *
     * @param parentComponent Parent component to open over.
     * @param message message to display.
     */
    @Override
    public void init(Component parentComponent, String message) {
        this.parentComponent = parentComponent;
        this.message = message;

        // Build dialog and decorate
        if (isInitialized) {
            return;
        }
        if (parentComponent instanceof Frame) {
            this.dialog = new JDialog((Frame) parentComponent);

        } else if (parentComponent instanceof Dialog) {
            this.dialog = new JDialog((Dialog) parentComponent);

        } else {
            this.dialog = new JDialog();
        }

        // The layout and decoration settings are applied only once per instance.
        if (!isInitialized) {
            this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            this.dialog.setUndecorated(true);
            this.dialog.setResizable(false);
            createLayout();
            isInitialized = true;
        }
    }

    /**
     * Initializes the progress dialog with given task descriptor
     * so that dialog can be improved and made more advanced.
     *
     * @param taskDescriptor task whose configuration defines the dialog.
     */
    @Override
    public void init(TaskDescriptor<?> taskDescriptor) {
        // Does nothing once the layout exists.
        if (!isInitialized) {
            // Save for further advanced usage
            this.taskDescriptor = taskDescriptor;

            // Build with the progress dialog parent and message
            TaskConfiguration<?> taskConfiguration = taskDescriptor.getTaskConfiguration();
            init(taskConfiguration.getProgressDialogParent(), taskConfiguration.getProgressDialogMessage());

            // Decorate dialog - after layout was created
            if (taskConfiguration.isProgressDialogDecorated()) {
                this.dialog.setTitle(taskConfiguration.getProgressDialogTitle());
                this.dialog.setPreferredSize(taskConfiguration.getProgressDialogSize());
                // Swing refuses setUndecorated on a displayable window, and the earlier pack made
                // it displayable. dispose undoes that, and pack then lays the dialog out again
                // with its frame and the configured size.
                this.dialog.dispose();
                this.dialog.setUndecorated(false);
                this.dialog.pack();
            }
        }
    }

    protected void createLayout() {
        // The fixed bar width sets the dialog width; the message wraps to fit it.
        this.progressBar.setPreferredSize(new Dimension(305, 22));
        FormLayout layout = new FormLayout("pref:grow", "p, 4dlu, p");
        PanelBuilder builder = new PanelBuilder(layout, new JPanel());
        builder.setBorder(Borders.DLU4_BORDER);

        JTextArea txtArea = BDTComponentFactory.createAutoWrappingTextArea(this.message);
        txtArea.setBorder(new EmptyBorder(0,0,0,0));
        txtArea.setEditable(false);

        CellConstraints cc = new CellConstraints();
        builder.add(txtArea, cc.xy(1, 1));
        builder.add(progressBar, cc.xy(1, 3));

        JPanel borderedPanel = new JPanel(new BorderLayout());
        borderedPanel.setBorder(new EtchedBorder());
        borderedPanel.add(builder.getPanel(), BorderLayout.CENTER);

        // Allow adding stop button
        if (this.taskDescriptor != null) {
            // The stop button is always last. With background allowed the bar is [background,
            // stop], otherwise [stop].
            JButton[] buttons;

            // Background button (if applicable)
            if (this.taskDescriptor.getTaskConfiguration().isAllowBackground()) {
                buttons = new JButton[2];
                buttons[0] = BDTComponentFactory.createActionButton(
                        "tasks.progressDlg.background", taskDescriptor);
            } else {
                buttons = new JButton[1];
            }

            // Stop button
            buttons[buttons.length - 1] = BDTComponentFactory.createActionButton(
                    taskDescriptor.getStopActionName(), taskDescriptor);

            // Build panel
            borderedPanel.add(ButtonBarFactory.buildRightAlignedBar(buttons),
                    BorderLayout.SOUTH);
        }

        this.dialog.getContentPane().add(borderedPanel);
        this.dialog.pack();
    }

    @Override
    public void open(boolean isIndeterminate) {
        // A modal dialog makes setVisible(true) block the calling thread until the dialog is
        // hidden, so close must come from another event or thread.
        this.dialog.setModal(true);
        this.progressBar.setIndeterminate(isIndeterminate);

        // Center on parent screen and show
        if (this.parentComponent != null) {
            ViewUtils.locateOnParentScreenCenter(this.dialog, this.parentComponent);
        }
        this.dialog.setVisible(true);
    }

    @Override
    public void close(boolean dispose) {
        // Stops the indeterminate animation before hiding.
        this.progressBar.setIndeterminate(false);
        this.dialog.setVisible(false);
        if (dispose) {
            this.dialog.dispose();
        }
    }

    @Override
    public JProgressBar getProgressBar() {
        return this.progressBar;
    }
}
