/*
 * The minimal contract the editor area reads when it swaps a view in.
 */
package cpdt.desktop.dialogtreeview.view;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface View {
    Icon getIcon();

    String getTitle();

    JComponent getPanel();
}
