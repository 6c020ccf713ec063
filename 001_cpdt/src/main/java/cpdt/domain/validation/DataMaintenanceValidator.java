/*
 * For each kind of object there is a pair of methods: validate gives the messages of a check, and
 * getMandatoryProperties gives the mandatory property names that check reports.
 */
package cpdt.domain.validation;

import cpdt.domain.common.Container;
import cpdt.domain.common.Message;
import cpdt.domain.common.PredefinedGood;
import java.util.List;
import java.util.Set;

/**
 * Checks predefined goods and containers kept in data maintenance.
 */
public interface DataMaintenanceValidator {

    List<Message> validate(PredefinedGood predefinedGood);

    List<Message> validate(Container container);

    Set<String> getMandatoryProperties(PredefinedGood predefinedGood);

    Set<String> getMandatoryProperties(Container container);
}
