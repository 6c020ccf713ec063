/*
 * Converter that lets a view work with CodMethodOfCollection objects while the subject stores only
 * their CodMethodOfCollectionCode ids, using a lookup table built once from
 * CoverageAndCodDefaults.COD_MOPS.
 */
package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.CodMethodOfCollection;
import cpdt.domain.common.CodMethodOfCollectionCode;
import cpdt.domain.preference.CoverageAndCodDefaults;

import java.util.HashMap;
import java.util.Map;

public class CODConverter extends AbstractConverter {

	private Map<CodMethodOfCollectionCode, CodMethodOfCollection> codMap =
        new HashMap<CodMethodOfCollectionCode, CodMethodOfCollection>();

    public CODConverter(ValueModel subject) {
        super(subject);
        // Built in the constructor, so an id not in COD_MOPS at that time converts to null; a
        // later duplicate id replaces the earlier entry.
        for (CodMethodOfCollection cod : CoverageAndCodDefaults.COD_MOPS) {
        	codMap.put(cod.getId(), cod);
        }
    }

    @Override
    public Object convertFromSubject(Object subjectValue) {
        CodMethodOfCollectionCode id = (CodMethodOfCollectionCode) subjectValue;
        return codMap.get(id);
    }

    @Override
    public void setValue(Object newValue) {
        CodMethodOfCollection cod = (CodMethodOfCollection) newValue;
        subject.setValue(cod.getId());
    }
}
