/*
 * Both methods take a workgroup and any number of preferences as varargs; validate gives messages,
 * and getMandatoryProperties gives property names.
 */
package cpdt.domain.validation;

import cpdt.domain.common.Message;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.preference.Preference;
import java.util.List;
import java.util.Set;

/**
 * Checks preferences against the rules of a workgroup.
 */
public interface PreferenceValidator {

    List<Message> validate(WorkgroupId workgroupId, Preference... preferences);

    Set<String> getMandatoryProperties(WorkgroupId workgroupId, Preference... preferences);
}
