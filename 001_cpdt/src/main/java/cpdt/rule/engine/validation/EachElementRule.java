/*
 * Runs a nested list of rules on every non-null element of a collection property and merges their
 * findings into the caller's result, prefixing each path with the list property and the element's
 * index. Each element gets its own RuleResult and BeanWrapperImpl, so the nested rules treat the
 * element as their preference and report paths relative to it.
 */
package cpdt.rule.engine.validation;

import cpdt.domain.common.Message;
import cpdt.domain.preference.GeneralPreference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Applies its rules to each element of a list property (the pieces of a mailing, the detail rows of a
 * piece). What they find is reported under the element's path, for example
 * deliverySpecList[1].itemSpecificationList[0].quantity.
 */
public class EachElementRule extends PreferenceRule {

    private String list;
    private List<PreferenceRule> rules = new ArrayList<PreferenceRule>();

    public void setList(String list) {
        this.list = list;
    }

    public void setRules(List<PreferenceRule> rules) {
        this.rules = rules;
    }

    @Override
    protected void check(BeanWrapper preference, GeneralPreference general, RuleResult result) {
        Object elements = valueOf(preference, list);
        // A null or non-collection value means there is nothing to check, so nothing is reported.
        if (!(elements instanceof Collection)) {
            return;
        }
        int index = 0;
        for (Object element : (Collection<?>) elements) {
            // The index advances before the null check, so a null element still takes up its
            // position: with [a, null, c] the third element reports under list[2].
            String prefix = list + "[" + index++ + "].";
            if (element == null) {
                continue;
            }
            RuleResult elementResult = new RuleResult();
            BeanWrapperImpl wrapped = new BeanWrapperImpl(element);
            for (PreferenceRule rule : rules) {
                rule.apply(wrapped, general, elementResult);
            }
            // Paths are only marked missing here because the element's messages are copied below;
            // calling missing() would add each message a second time.
            for (String path : elementResult.getMissingMandatoryProperties()) {
                result.markMissing(prefix + path);
            }
            for (Message message : elementResult.getMessages()) {
                message.setPropertyAssociation(prefix + message.getPropertyAssociation());
                result.getMessages().add(message);
            }
        }
    }
}
