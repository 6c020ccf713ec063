package cpdt.desktop.view.util;

import cpdt.desktop.backgroundtasks.TaskDescriptor;

import java.awt.Component;

import javax.swing.JProgressBar;

/**
 * Progress dialog interface.
 */
public interface ProgressDialog {

    /**
     * Initializes the progress dialog.
     *
     * @param parentComponent Parent component to open over.
     * @param message message to display.
     */
    void init(Component parentComponent, String message);

    /**
     * Initializes the progress dialog with given task descriptor
     * so dialog can be improved and made more advanced.
     *
     * @param taskDescriptor task whose configuration defines the dialog.
     */
    void init(TaskDescriptor<?> taskDescriptor);

    /**
     * The flag selects an indeterminate progress bar.
     */
    void open(boolean indeterminate);

    /**
     * true releases the window; false only hides it.
     */
    void close(boolean dispose);

    /**
     * Callers update progress through this bar.
     */
    JProgressBar getProgressBar();
}
