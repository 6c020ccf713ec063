package cpdt.desktop.view.renderers;

import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.domain.util.Units;
import cpdt.rule.util.UnitsUtil;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * We always receive BigDecimal, which is converted to the
 * users preferred /active domain units, either lb or kg,
 * unless grams are requested.
 * The preference is indicated by the Units.
 * 
 */
public class WeightTableCellRenderer extends DefaultTableCellRenderer {

    private Units unitSystem;
    private boolean useGrams;
    
    private DecimalFormat formatter;
    
    
    public WeightTableCellRenderer(Units unitSystem, boolean useGrams) {
        this.unitSystem = unitSystem;
        this.useGrams = useGrams;
        formatter = TextFieldFormatters.createDecimalFormat(2);
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable tblDataTable,
            Object value, boolean isSelected, boolean hasFocus, int markedRow,
            int col) {
        
        // hasFocus is passed as false, so the focus border is never drawn on a weight cell. The
        // cast holds because DefaultTableCellRenderer returns itself, and it is a JLabel.
        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(tblDataTable, value, isSelected, false, markedRow, col);
        // Any non-null value that is not a BigDecimal throws ClassCastException here.
        BigDecimal weight = (BigDecimal) value;
        
        // Null, zero and negative weights all render as an empty cell.
        if (weight == null || weight.signum() <= 0) {
            displayLabel.setText("");
        } else {
            boolean isMetric  = useGrams || (unitSystem == Units.METRIC);
            // Otherwise the received grams become kg or lb, rounded to 2 places.
            if (!useGrams) {  // if useGrams is on, the weight is shown in grams as received
                if (isMetric) {
                    weight = UnitsUtil.gTokg(weight, 2);
                } else {
                    weight = UnitsUtil.grToLb(weight, 2);
                }
            }
            
            displayLabel.setText(getFormatter().format(weight));
        }
        
        return displayLabel;
    }

    protected DecimalFormat getFormatter() {
        return formatter;
    }


}
