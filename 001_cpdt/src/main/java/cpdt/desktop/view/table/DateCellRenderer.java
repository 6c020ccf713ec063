package cpdt.desktop.view.table;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A label renderer for dates.
 * 
 */
public class DateCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -5115261561572854216L;
    private DateFormat format;
    
    public DateCellRenderer() {
        // Four-digit year, then two-digit month and day, separated by slashes.
        this(new SimpleDateFormat("yyyy/MM/dd"));
    }
    
    public DateCellRenderer(DateFormat format) {
        this.format = format;
    }

    /**
     * Passes hasFocus as false, so the focus border is never drawn. A non-Date value fails the
     * Date cast below.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        
        
        // First ask the parent to configure itself - the method accepts and
        // uses value = null
        JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value,
                isSelected, false, row, column);
        
        // Let's test the value
        Date date = (Date)value;
        // The parent renders a null value as its default text, so the text is cleared explicitly.
        if (date == null) {
            // make sure the label shows no text for a missing date
            displayLabel.setText("");
            return displayLabel;
        }
        
        // The value is now a "Date", fine tune the label and return it.
        displayLabel.setText(format.format(date));

        return displayLabel;
    }
}
