/*
 * Presents a value model that holds a SizeClassCode as the matching SizeClass object, for binding
 * to a selection list. Reads look the code up in a map built from the supplied list. Writes put
 * the chosen class's code back into the subject.
 */
package cpdt.desktop.addressed.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.SizeClass;
import cpdt.domain.common.SizeClassCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SizeClassConverter extends AbstractConverter {

    private static final long serialVersionUID = -845231891727226224L;

    private Map<SizeClassCode, SizeClass> sizeClassMap;

    public SizeClassConverter(ValueModel subject, List<SizeClass> sizeClassList) {
        super(subject);
        setList(sizeClassList);
    }

    /**
     * Replaces the whole map. Duplicate codes keep the last entry, and codes missing from the new
     * list read back as null until the list is set again.
     */
    public void setList(List<SizeClass> sizeClassList) {
        sizeClassMap = new HashMap<SizeClassCode, SizeClass>();
        for (SizeClass sizeClass : sizeClassList) {
            sizeClassMap.put(sizeClass.getCode(), sizeClass);
        }
    }

    @Override
    public Object convertFromSubject(Object subjectValue) {
        return sizeClassMap.get(subjectValue);
    }

    @Override
    public void setValue(Object newValue) {
        // A null selection becomes a null code in the subject.
        SizeClassCode code;
        if (newValue == null) {
            code = null;
        } else {
            code = ((SizeClass) newValue).getCode();
        }
        subject.setValue(code);
    }
}
