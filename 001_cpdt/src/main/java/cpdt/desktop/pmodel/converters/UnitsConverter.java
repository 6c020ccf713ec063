/*
 * Base converter for a BigDecimal measure stored in centimetres or grams and shown in the units
 * system a subclass reports from getUnitsSystem. With the imperial system, CM values are shown in
 * inches and G and KG values in pounds; with any other system only KG changes, from grams to
 * kilograms. setValue applies the reverse conversion, and refreshUnitsOfMeasure re-reads the
 * subject so the view shows the current system.
 */
package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.util.UnitType;
import cpdt.domain.util.Units;
import cpdt.rule.util.UnitsUtil;

import java.math.BigDecimal;

public abstract class UnitsConverter extends AbstractConverter {

	private UnitType unitType;
	private int decimals;

	public UnitsConverter(ValueModel subject, UnitType unitType, int decimals) {
		super(subject);
		this.unitType = unitType;
		this.decimals = decimals;
	}

	public abstract Units getUnitsSystem();

	@Override
	public Object convertFromSubject(Object subjectValue) {
		BigDecimal value = (BigDecimal) subjectValue;
		if (value != null) {
			if (getUnitsSystem() == Units.IMPERIAL) {
				switch (unitType) {
				case CM:
					value = UnitsUtil.cmToIn(value, decimals);
					break;
				case G:
					value = UnitsUtil.grToLb(value, decimals);
					break;
				case KG:
					value = UnitsUtil.grToLb(value, decimals);
					break;
				default:
				}
			}else{
				if (unitType == UnitType.KG) {
					value = UnitsUtil.gTokg(value, decimals);
				}
			}
		}
		return value;
	}

	@Override
	public void setValue(Object newValue) {
		BigDecimal value = (BigDecimal) newValue;
		if (value != null) {
			if (getUnitsSystem() == Units.IMPERIAL) {
				switch (unitType) {
				case CM:
					value = UnitsUtil.inTocm(value, decimals);
					break;
				case G:
					value = UnitsUtil.lbTog(value, decimals);
					break;
				case KG:
					value = UnitsUtil.lbTog(value, decimals);
					break;
				default:
				}
			}else{
				if (unitType == UnitType.KG) {
					value = UnitsUtil.kgTog(value, 0);
				}
			}
		}
		subject.setValue(value);
	}

	public void refreshUnitsOfMeasure()  {
		BigDecimal newValue = (BigDecimal) convertFromSubject(subject.getValue());
		// Passing null as the old value means PropertyChangeSupport never suppresses the event as
		// unchanged, so listeners always re-read.
		fireValueChange(null, newValue);
	}

}
