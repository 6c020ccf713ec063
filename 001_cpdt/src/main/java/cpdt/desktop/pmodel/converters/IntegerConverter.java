package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import java.text.NumberFormat;

public class IntegerConverter extends AbstractConverter {

	private NumberFormat format;
	/**
	 * Defaults to true. When false, empty input, or input with no digit, stores 0
	 * instead of null.
	 */
	private boolean allowNull = true;

	public IntegerConverter(ValueModel subject, NumberFormat format, boolean allowNull) {
		this(subject, format);
		this.allowNull = allowNull;
	}

	public IntegerConverter(ValueModel subject, NumberFormat format) {
		super(subject);
		this.format = format;
	}

	public Object convertFromSubject(Object subjectValue) {
		Integer value = (Integer) subjectValue;
		if (value == null) {
			return "";
		}else if (format == null) {
			return value.toString();
		}
		return format.format(value);
	}

	public void setValue(Object newValue) {
		String strValue = (String) newValue;
		Integer subjectValue = null;
		// Only digits and a leading minus sign are kept, so separators and other text are dropped; for
		// example, "1,234 kg" becomes 1234.
		if (strValue != null && strValue.length() > 0) {
			StringBuffer buff = new StringBuffer();
			for (char ch : strValue.toCharArray()) {
				if (ch == '-') {
					if (buff.length() == 0) {
						buff.append(ch);
					}
				}else if (Character.isDigit(ch)) {
					buff.append(ch);
				}
			}
			if (buff.length() > 0 && !"-".equals(buff.toString())) {
				subjectValue = Integer.valueOf(buff.toString());
			}
		}
		if (subjectValue == null && !allowNull) {
			subjectValue = 0;
		}
		subject.setValue(subjectValue);
	}
}
