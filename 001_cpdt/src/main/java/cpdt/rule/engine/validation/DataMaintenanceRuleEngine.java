/*
 * Each public method calls check, which wraps the object in a BeanWrapperImpl so rules read
 * properties by path. check then applies every configured rule in list order into one new
 * RuleResult. validate returns that result's messages, and getMandatoryProperties returns its
 * missing mandatory properties. setRules must be called before any check.
 */
package cpdt.rule.engine.validation;

import cpdt.domain.common.Container;
import cpdt.domain.common.Message;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.validation.DataMaintenanceValidator;

import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Checks the predefined goods and containers of the Data Maintenance dialog with the rules of
 * /cpdt/client/datamaintenance/spring-client-datamaintenance.xml (bean dataMaintenanceRuleEngine).
 */
public class DataMaintenanceRuleEngine implements DataMaintenanceValidator {

    /**
     * No default value: if setRules was never called, the loop in check throws
     * NullPointerException.
     */
    private List<PreferenceRule> rules;

    public void setRules(List<PreferenceRule> rules) {
        this.rules = rules;
    }

    @Override
    public List<Message> validate(PredefinedGood predefinedGood) {
        return check(predefinedGood).getMessages();
    }

    @Override
    public List<Message> validate(Container container) {
        return check(container).getMessages();
    }

    @Override
    public Set<String> getMandatoryProperties(PredefinedGood predefinedGood) {
        return check(predefinedGood).getMissingMandatoryProperties();
    }

    @Override
    public Set<String> getMandatoryProperties(Container container) {
        return check(container).getMissingMandatoryProperties();
    }

    /**
     * Each call builds a new result, so calling both validate and getMandatoryProperties runs the
     * rules twice.
     */
    private RuleResult check(Object bean) {
        RuleResult result = new RuleResult();
        BeanWrapperImpl subject = new BeanWrapperImpl(bean);
        for (PreferenceRule rule : rules) {
            // The general preference argument is null here, so these rules must not depend on it.
            rule.apply(subject, null, result);
        }
        return result;
    }
}
