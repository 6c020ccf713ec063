/*
 * Converter that shows WrappedBeanModel items while the subject holds the wrapped bean, using a
 * map from bean to wrapper rebuilt by setList and an optional placeholder item that stands for
 * null.
 */
package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrappedBeanModelConverter<T extends WrappedBeanModel<?>> extends AbstractConverter {

	private Map<Object, T> codeMap = new HashMap<Object, T>();
	private T nullItem;

	public WrappedBeanModelConverter(ValueModel subject) {
		super(subject);
	}

	public void setList(List<T> list) {
		codeMap.clear();
		for (T item : list) {
			if (item == null) {
				// A null list entry is stored under the null key, though convertFromSubject
				// returns the placeholder for null before consulting the map.
				codeMap.put(null, item);
			}else {
				codeMap.put(item.getBean(), item);
			}
		}
	}

	public void setNullItem(T nullItem) {
		this.nullItem = nullItem;
	}

	@Override
	public T convertFromSubject(Object subjectValue) {
		if (subjectValue == null || subjectValue == nullItem) {
			return nullItem;
		}
		return codeMap.get(subjectValue);
	}

	@Override
	public void setValue(Object newValue) {
		if (newValue == null || newValue == nullItem) {
			subject.setValue(null);
		}else {
			subject.setValue(((WrappedBeanModel) newValue).getBean());
		}
	}
}
