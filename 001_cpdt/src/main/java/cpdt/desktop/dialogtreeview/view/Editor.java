/*
 * Describes what a host needs to show an editor: its decorations, toolbar and content panel.
 */
package cpdt.desktop.dialogtreeview.view;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public interface Editor<T> {
    Icon getIcon();

    String getTitle();

    JToolBar getToolBar();

    JComponent getPanel();
}
