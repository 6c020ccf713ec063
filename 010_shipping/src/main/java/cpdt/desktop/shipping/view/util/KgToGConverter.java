/*
 * Wraps a value model so reads pass through UnitsUtil.gTokg and writes through UnitsUtil.kgTog,
 * both using the given decimals count.
 */
package cpdt.desktop.shipping.view.util;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.rule.util.UnitsUtil;

import java.math.BigDecimal;

public class KgToGConverter extends AbstractConverter
{
	private int decimals;

	public KgToGConverter(ValueModel subject, int decimals)
	{
		super(subject);
		this.decimals = decimals;
	}


	@Override
	public Object convertFromSubject(Object subjectValue) {
		BigDecimal value = (BigDecimal)subjectValue;
		// Null values pass through unconverted in both directions, so an empty field stays empty.
		if (value != null) value = UnitsUtil.gTokg(value, decimals);
		return value;
	}

	@Override
	public void setValue(Object newValue) {
		BigDecimal value = (BigDecimal)newValue;
		if (value != null) value = UnitsUtil.kgTog(value, decimals);
		this.subject.setValue(value);
	}


}
