/*
 * check wraps the request in a BeanWrapperImpl. It runs, in list order, the rules of every rule
 * set whose categories include the request's category code, all into one RuleResult. A category
 * listed in two sets gets the rules of both. A null request or category gives an empty result.
 */
package cpdt.rule.engine.validation;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.validation.DeliveryRequestValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Checks a delivery request with the rule sets of its product category. The rules address the
 * request by bean property paths (deliverySpec.destination.recipient.name, ...).
 */
public class DeliveryRequestRuleEngine implements DeliveryRequestValidator {

    /**
     * Empty by default, so an engine without rule sets reports nothing.
     */
    private List<DeliveryRequestRuleSet> ruleSets = new ArrayList<DeliveryRequestRuleSet>();

    public void setRuleSets(List<DeliveryRequestRuleSet> ruleSets) {
        this.ruleSets = ruleSets;
    }

    @Override
    public List<Message> validate(DeliveryRequest dr) {
        return check(dr).getMessages();
    }

    @Override
    public Set<String> getMandatoryProperties(DeliveryRequest dr) {
        return check(dr).getMissingMandatoryProperties();
    }

    private RuleResult check(DeliveryRequest dr) {
        RuleResult result = new RuleResult();
        // With no request or category, there are no messages and no missing properties.
        if (dr == null || dr.getCategory() == null) {
            return result;
        }
        BeanWrapperImpl subject = new BeanWrapperImpl(dr);
        for (DeliveryRequestRuleSet ruleSet : ruleSets) {
            // Matched by the category's toString(), the code the rule sets list.
            if (ruleSet.covers(dr.getCategory().toString())) {
                for (PreferenceRule rule : ruleSet.getRules()) {
                    // The general preference argument is null, as in the data maintenance engine.
                    rule.apply(subject, null, result);
                }
            }
        }
        return result;
    }
}
