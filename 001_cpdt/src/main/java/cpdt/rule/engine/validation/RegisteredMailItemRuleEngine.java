/*
 * Runs the configured rules in list order against one registered mail item, into a fresh
 * RuleResult on each call. validate returns the messages and getMandatoryProperties returns the
 * missing paths, so calling both runs every rule twice.
 */
package cpdt.rule.engine.validation;

import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.addressed.lettermail.RegisteredMailItemValidator;
import cpdt.domain.common.Message;

import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Checks a registered lettermail item with the rules of bean rmItemValidator
 * (/cpdt/rule/engine/validation/applicationContext-rule-lm.xml).
 */
public class RegisteredMailItemRuleEngine implements RegisteredMailItemValidator {

    private List<PreferenceRule> rules;

    public void setRules(List<PreferenceRule> rules) {
        this.rules = rules;
    }

    @Override
    public List<Message> validate(RegisteredMailItem item) {
        return check(item).getMessages();
    }

    @Override
    public Set<String> getMandatoryProperties(RegisteredMailItem item) {
        return check(item).getMissingMandatoryProperties();
    }

    /**
     * No general preferences are passed, so SiteAddressReferenceRule reports nothing here. The
     * rules list must be set before either call.
     */
    private RuleResult check(RegisteredMailItem item) {
        RuleResult result = new RuleResult();
        BeanWrapperImpl subject = new BeanWrapperImpl(item);
        for (PreferenceRule rule : rules) {
            rule.apply(subject, null, result);
        }
        return result;
    }
}
