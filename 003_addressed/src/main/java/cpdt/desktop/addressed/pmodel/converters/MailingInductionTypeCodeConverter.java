/*
 * Presents a value model that holds a MailingInductionTypeCode as the matching
 * MailingInductionType object, for example for a selection list. Reads look the code up in a map
 * built from the given list. Writes store the chosen type's code back into the subject.
 */
package cpdt.desktop.addressed.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.MailingInductionType;
import cpdt.domain.common.MailingInductionTypeCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailingInductionTypeCodeConverter extends AbstractConverter {

    private Map<MailingInductionTypeCode, MailingInductionType> miMap;

    public MailingInductionTypeCodeConverter(ValueModel subject, List<MailingInductionType> miList) {
        super(subject);
        setList(miList);
    }

    /**
     * Rebuilds the lookup from scratch. A later entry with the same code replaces an earlier one,
     * and a code not in the list reads back as null.
     */
    public void setList(List<MailingInductionType> miList) {
        miMap = new HashMap<MailingInductionTypeCode, MailingInductionType>();
        for (MailingInductionType miType : miList) {
            miMap.put(miType.getCode(), miType);
        }
    }

    @Override
    public Object convertFromSubject(Object subjectValue) {
        return miMap.get(subjectValue);
    }

    @Override
    public void setValue(Object newValue) {
        // Clearing the selection writes a null code to the subject rather than failing on the
        // cast.
        MailingInductionTypeCode code;
        if (newValue == null) {
            code = null;
        } else {
            code = ((MailingInductionType) newValue).getCode();
        }
        subject.setValue(code);
    }
}
