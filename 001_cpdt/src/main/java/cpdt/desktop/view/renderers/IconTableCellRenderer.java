/*
 * Draws a header cell as a fixed centred label followed by an icon, whatever value is passed in.
 * It borrows the table header's colours, font and the look-and-feel header border so it matches
 * the other header cells.
 */
package cpdt.desktop.view.renderers;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Column header renderer that shows a fixed label followed by an icon, for example to mark an
 * editable column.
 */
public class IconTableCellRenderer extends DefaultTableCellRenderer {

    private final String label;

    private final Icon icon;

    public IconTableCellRenderer(String label, Icon icon) {
        this.label = label;
        this.icon = icon;
        setHorizontalAlignment(SwingConstants.CENTER);
        // LEADING puts the text before the icon in reading order, so in a left-to-right layout the
        // icon sits after the label.
        setHorizontalTextPosition(SwingConstants.LEADING);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A header can be rendered with a null table or a table without a header. In that case the
        // default renderer's colours and font stay.
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            cell.setForeground(header.getForeground());
            cell.setBackground(header.getBackground());
            cell.setFont(header.getFont());
        }
        cell.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        cell.setText(label);
        cell.setIcon(icon);
        return cell;
    }
}
