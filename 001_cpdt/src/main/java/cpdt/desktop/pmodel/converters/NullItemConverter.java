/*
 * Converter that substitutes a chosen placeholder for null: the view sees the placeholder when the
 * subject is null, and selecting the placeholder stores null. Matching is by identity, and until
 * setNullItem is called the placeholder is null.
 */
package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class NullItemConverter<T> extends AbstractConverter {

	private T nullItem;

	public NullItemConverter(ValueModel subject) {
		super(subject);
	}

	public void setNullItem(T nullItem) {
		this.nullItem = nullItem;
	}

	@Override
	public T convertFromSubject(Object subjectValue) {
		if (subjectValue == null || subjectValue == nullItem) {
			return nullItem;
		}
		return (T) subjectValue;
	}

	@Override
	public void setValue(Object newValue) {
		if (newValue == null || newValue == nullItem) {
			subject.setValue(null);
		}else {
			subject.setValue(newValue);
		}
	}
}
