package cpdt.domain.addressed.lettermail;

import cpdt.domain.common.Message;
import java.util.List;
import java.util.Set;

/**
 * Checks a registered mail item: messages for its faults, and the property paths that must still be filled in.
 */
public interface RegisteredMailItemValidator {

    List<Message> validate(RegisteredMailItem item);

    Set<String> getMandatoryProperties(RegisteredMailItem item);
}
