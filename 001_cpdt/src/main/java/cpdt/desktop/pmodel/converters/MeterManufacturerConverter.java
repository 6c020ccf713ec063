/*
 * Converter between MeterManufacturer subjects and their description strings, for a view that
 * shows text items. Two maps are filled from the same list, one for each direction.
 */
package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.preference.MeterInformationPreference.MeterManufacturer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeterManufacturerConverter extends AbstractConverter{

	Map<MeterManufacturer, String> fromSubjectMap = new HashMap<MeterManufacturer, String>();
	/**
	 * LinkedHashMap keeps insertion order, so getViewItems returns the descriptions in the order
	 * the manufacturers were given.
	 */
	Map<String, MeterManufacturer> fromViewMap = new LinkedHashMap<String, MeterManufacturer>();

	public MeterManufacturerConverter(ValueModel subject, List<MeterManufacturer> manufacturers) {
		super(subject);
		for (MeterManufacturer manufacturer : manufacturers) {
			// A null entry in the list maps to the empty string, which puts a blank item among the
			// view items.
			if (manufacturer == null) {
				fromSubjectMap.put(null, "");
				fromViewMap.put("", null);
			}else {
				fromSubjectMap.put(manufacturer, manufacturer.getDescription());
				fromViewMap.put(manufacturer.getDescription(), manufacturer);
			}
		}
	}

	public List<String> getViewItems() {
		return new ArrayList<String>(fromViewMap.keySet());
	}

	@Override
	public String convertFromSubject(Object subjectValue) {
		return fromSubjectMap.get(subjectValue);
	}

	@Override
	public void setValue(Object newValue) {
		if (newValue == null) {
			subject.setValue(null);
		}else {
			subject.setValue(fromViewMap.get(newValue));
		}
	}
}
