/*
 * Table cell renderer that shows a weight value in kilograms or pounds with a unit suffix,
 * following a units value model. The constructor reads the current units and listens for changes,
 * updating the cached suffix and metric flag and repainting the whole table so every cell redraws.
 */
package cpdt.desktop.shipping.view.util;

import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.util.Units;
import cpdt.rule.util.UnitsUtil;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class KgWeightTableCellRenderer extends DefaultTableCellRenderer
{
	private String weightUnits = null;
	private boolean isMetric = false;

	// The jtable is retained to repaint in the cell renderer in event the table changes units
	public KgWeightTableCellRenderer(final JTable table, ValueModel unitsValueModel)
	{
		// Any value other than METRIC, including null, selects pounds.
		updateUnits((Units)unitsValueModel.getValue());
		unitsValueModel.addValueChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				Units units = (Units)evt.getNewValue();
				// Null units are ignored, keeping the previous setting.
				if (units != null)
				{
					updateUnits(units);
					table.repaint();
				}
			}
		});
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
														Object value,
														boolean isSelected,
														boolean hasFocus,
														int row,
														int column)
	{
		// Passing false for hasFocus draws the cell without a focus border.
		JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);


		BigDecimal weight = (BigDecimal)value;
		// Null, zero and negative weights display as blank.
		if (weight == null || weight.signum() <= 0)
		{
			displayLabel.setText("");
		}
		else
		{
			StringBuffer result = new StringBuffer();
			// Without a suffix the value is shown as gTokg at 3 decimals with no unit label.
			if(weightUnits == null)
			{
				result.append(UnitsUtil.gTokg(weight,3));
			}
			else
			{
				// Metric uses gTokg, otherwise grToLb, each at 3 decimals, then the suffix is
				// appended.
				if (isMetric) {
					weight = UnitsUtil.gTokg(weight,3);
	        	}
				else {
					weight = UnitsUtil.grToLb(weight,3);
	        	}
	        	result.append(weight);
	        	result.append(weightUnits);
			}
        	displayLabel.setText(result.toString());
		}
		return displayLabel;

	}

    private void updateUnits(Units newValue) {
        this.isMetric = (newValue == Units.METRIC);
        if (isMetric) {
            this.weightUnits = ResourceHelper.getString("units.kg");
        }
        else {
        	this.weightUnits = ResourceHelper.getString("units.lb");
        }
    }

}
