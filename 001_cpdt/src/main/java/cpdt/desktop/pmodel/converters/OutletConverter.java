package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * A Converter used in binding Outlets to views.  This is an extension of the JGoodies
 * AbstractConverter.  The list of outlets is kept as a hashmap from outlet code to outlet,
 * so the view works with Outlet objects while the subject holds OutletIds.
 */
public class OutletConverter extends AbstractConverter {
	private static final long serialVersionUID = 6673901554017439996L;

	private Map<OutletId, Outlet> outletMap;

	public OutletConverter(ValueModel subject, List<Outlet> outletList) {
		super(subject);
		setList(outletList);
	}

	/**
	 * Replaces the whole map. An outlet with a code already seen replaces the earlier one, and
	 * subject codes not in the list convert to null.
	 */
	public void setList(List<Outlet> outletList) {
		outletMap = new HashMap<OutletId, Outlet>();
		for (Outlet outlet : outletList) {
			outletMap.put(outlet.getCode(), outlet);
		}
	}

	@Override
	public Object convertFromSubject(Object subjectValue) {
        return outletMap.get(subjectValue);
	}

	@Override
	public void setValue(Object newValue) {
        OutletId outletID;
        // A cleared selection stores a null OutletId.
        if (newValue == null) {
        	outletID = null;
        }else {
        	outletID = ((Outlet) newValue).getCode();
        }
		subject.setValue(outletID);
	}
}
