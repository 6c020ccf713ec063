/*
 * Table cell renderer that right-aligns its text, set once in the constructor.
 */
package cpdt.desktop.view.renderers;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The RightAlignedTableCellRenderer
 */
public class RightAlignedTableCellRenderer extends DefaultTableCellRenderer {

  public RightAlignedTableCellRenderer() {
    this.setHorizontalAlignment(SwingConstants.RIGHT);
  }

}
