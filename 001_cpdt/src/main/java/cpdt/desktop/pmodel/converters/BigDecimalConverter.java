/*
 * Converter between a BigDecimal subject and its display text: the value is formatted with the
 * given NumberFormat, a null value shows as an empty string, and typed text is parsed back by
 * ViewUtils.parseBigDecimal before it is stored in the subject.
 */
package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.view.util.ViewUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class BigDecimalConverter extends AbstractConverter {

	private NumberFormat format;

	public BigDecimalConverter(ValueModel subject, NumberFormat format) {
		super(subject);
		this.format = format;
	}

	@Override
	public Object convertFromSubject(Object subjectValue) {
		BigDecimal value = (BigDecimal) subjectValue;
		if (value == null) {
			return "";
		}
		return format.format(value);
	}

	@Override
	public void setValue(Object newValue) {
		String strValue = (String) newValue;
		BigDecimal subjectValue = ViewUtils.parseBigDecimal(strValue);
		subject.setValue(subjectValue);
	}
}
