package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.RegionCode;
import cpdt.domain.geography.Region;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converter that shows Region objects while the subject stores a RegionCode, with an optional
 * placeholder Region standing for null in both directions.
 */
public class RegionToRegionCodeConverter extends AbstractConverter {
	private Map<RegionCode, Region> regionMap;
	private Region nullRegion;

	public RegionToRegionCodeConverter(ValueModel subject) {
		super(subject);
		regionMap = new HashMap<RegionCode, Region>();
	}

	public void setRegions(List<Region> regions) {
		// Clearing first means a region dropped from the new list no longer resolves, and a code
		// stored for it now converts to null.
		regionMap.clear();
		for (Region region : regions) {
			regionMap.put(region.getCode(), region);
		}
	}

	public void setNullItem(Region nullRegion) {
		this.nullRegion = nullRegion;
	}

	@Override
	public Object convertFromSubject(Object subjectValue) {
		// The placeholder is compared by identity: with a placeholder set, a null subject converts
		// to it and selecting it stores null.
		if (subjectValue == null || subjectValue == nullRegion) {
			return nullRegion;
		}
		RegionCode id = (RegionCode)subjectValue;
		return regionMap.get(id);
	}

	@Override
	public void setValue(Object newValue) {
		if (newValue == null || newValue == nullRegion) {
			subject.setValue(null);
		}else {
			Region region = (Region) newValue;
			subject.setValue(region == null ? null : region.getCode());
		}
	}
}
