package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.geography.Region;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Same mapping as the RegionCode converter, except the subject stores the code's toString form, so
 * lookups use the text of the code.
 */
public class RegionToStringConverter extends AbstractConverter {

	private Map<String, Region> regionMap;
	private Region nullRegion;

	public RegionToStringConverter(ValueModel subject) {
		super(subject);
		regionMap = new HashMap<String, Region>();
	}

	public void setRegions(List<Region> regions) {
		regionMap.clear();
		for (Region region : regions) {
			// Keys are code strings; two regions whose codes print the same text keep only the
			// later one.
			regionMap.put(region.getCode().toString(), region);
		}
	}

	public void setNullItem(Region nullRegion) {
		this.nullRegion = nullRegion;
	}

	@Override
	public Object convertFromSubject(Object subjectValue) {
		if (subjectValue == null || subjectValue == nullRegion) {
			return nullRegion;
		}
		// A subject value that is not a String fails this cast with ClassCastException.
		String id = (String)subjectValue;
		return regionMap.get(id);
	}

	@Override
	public void setValue(Object newValue) {
		if (newValue == null || newValue == nullRegion) {
			subject.setValue(null);
		}else {
			Region region = (Region) newValue;
			subject.setValue(region == null ? null : region.getCode().toString());
		}
	}
}
