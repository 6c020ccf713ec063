/*
 * Renders physical characteristics as a bracketed "length x width x height" with the size unit,
 * then the weight with the weight unit. Metric or imperial is chosen by a shared units value
 * model. The constructor reads the current units and listens for changes. Each non-null change
 * reloads the unit labels and repaints the table. Sizes are formatted to at most two decimals and
 * weights to at most three.
 */
package cpdt.desktop.view.renderers;

import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.util.Units;
import cpdt.rule.util.UnitsUtil;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Provides a textual, unit-dependant render of the value instance of <code>PhysicalCharacteristics</code>.
 *
 */
public class PhysicalCharacteristicsTableCellRenderer extends DefaultTableCellRenderer {

    // Use thread local to ensure consistency independently of thread
    private static final ThreadLocal<NumberFormat> numberFormatTwoDecimals = new ThreadLocal<NumberFormat>() {
        // Each thread gets its own format with at most two fraction digits, because a NumberFormat
        // instance is not thread-safe.
        @Override
        protected synchronized NumberFormat initialValue() {
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(2);
            return format;
        }
    };

    // Use thread local to ensure consistency independently of thread
    private static final ThreadLocal<NumberFormat> numberFormatThreeDecimals = new ThreadLocal<NumberFormat>() {
        // Each thread gets its own format with at most three fraction digits, for weights.
        @Override
        protected synchronized NumberFormat initialValue() {
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(3);
            return format;
        }
    };

    /**
     * The unit labels and the metric flag are written only by updateUnits and are read while
     * painting.
     */
    private String weightUnits = null;
    private String sizeUnits = null;
    private boolean isMetric = false;

    public PhysicalCharacteristicsTableCellRenderer(final JTable table, ValueModel unitsValueModel) {
        // The initial units are read here. Any value other than METRIC, null included, is treated
        // as imperial.
        this.updateUnits((Units) unitsValueModel.getValue());
        unitsValueModel.addValueChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Units units = (Units) evt.getNewValue();
                // A null new value is ignored, so the previous units stay in force.
                if (units != null) {
                    updateUnits(units);
                    table.repaint();
                }
            }
        });
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int col) {

        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        PhysicalCharacteristics physical = (PhysicalCharacteristics) value;
        // When the value is null, the text set by the base renderer is kept.
        if (physical != null) {
            StringBuilder sb = new StringBuilder();
            // The bracketed part appears only when at least one dimension is set, and missing ones
            // show as "-". For example, length 10, width null and height 5 in metric give "(10 x -
            // x 5)", then the size label and a space.
            if (physical.getLength() != null || physical.getWidth() != null
                    || physical.getHeight() != null) {
                sb.append('(').append((physical.getLength() == null ? "-" : sizeToString(physical.getLength())))
                        .append(" x ");
                sb.append((physical.getWidth() == null ? "-" : sizeToString(physical.getWidth()))).append(" x ");
                sb.append((physical.getHeight() == null ? "-" : sizeToString(physical.getHeight()))).append(')'
                        + sizeUnits + ' ');
            }
            if (physical.getWeight() != null) {
                sb.append(weightToString(physical.getWeight()));
                sb.append(weightUnits);
            }
            label.setText(sb.toString());
        }
        return label;
    }

    /**
     * Sets the metric flag and loads both unit labels from resources; METRIC picks the kg and cm
     * labels, and anything else picks lb and in.
     */
    private void updateUnits(Units newValue) {
        this.isMetric = newValue == Units.METRIC;
        if (this.isMetric) {
            weightUnits = ResourceHelper.getString("units.kg");
            sizeUnits = ResourceHelper.getString("units.cm");
        } else {
            weightUnits = ResourceHelper.getString("units.lb");
            sizeUnits = ResourceHelper.getString("units.in");
        }
    }

    private String weightToString(BigDecimal number) {
        if (number == null) {
            return "";
        } else {
            if (this.isMetric) {
                // In metric the weight goes through UnitsUtil.gTokg, otherwise through
                // UnitsUtil.grToLb, both passed 3, and the result is formatted with the
                // three-decimal format.
                return numberFormatThreeDecimals.get().format(UnitsUtil.gTokg(number, 3));
            } else {
                return numberFormatThreeDecimals.get().format(UnitsUtil.grToLb(number, 3));
            }
        }
    }

    private String sizeToString(BigDecimal number) {
        if (number == null) {
            return "";
        } else {
            if (this.isMetric) {
                // Metric sizes are formatted as stored, while imperial sizes first go through
                // UnitsUtil.cmToIn with 1.
                return numberFormatTwoDecimals.get().format(number);
            } else {
                return numberFormatTwoDecimals.get().format(UnitsUtil.cmToIn(number, 1));
            }
        }
    }
}
