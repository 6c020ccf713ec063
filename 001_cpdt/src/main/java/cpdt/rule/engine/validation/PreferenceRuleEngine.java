package cpdt.rule.engine.validation;

import cpdt.domain.common.Message;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.Preference;
import cpdt.domain.validation.PreferenceValidator;

import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Checks preferences with the rules of /cpdt/rule/engine/validation/applicationContext-rule-preferences.xml.
 * The first preference given is the one checked; the general preferences given with it (or the
 * first one itself, when it is the general one) are what rules about the site address read.
 */
public class PreferenceRuleEngine implements PreferenceValidator {

    private List<PreferenceRule> rules;

    public void setRules(List<PreferenceRule> rules) {
        this.rules = rules;
    }

    @Override
    public List<Message> validate(WorkgroupId workgroupId, Preference... preferences) {
        return check(preferences).getMessages();
    }

    @Override
    public Set<String> getMandatoryProperties(WorkgroupId workgroupId, Preference... preferences) {
        return check(preferences).getMissingMandatoryProperties();
    }

    private RuleResult check(Preference... preferences) {
        RuleResult result = new RuleResult();
        if (preferences.length == 0 || preferences[0] == null) {
            return result;
        }
        GeneralPreference general = null;
        for (Preference preference : preferences) {
            if (preference instanceof GeneralPreference) {
                general = (GeneralPreference) preference;
                break;
            }
        }
        BeanWrapperImpl subject = new BeanWrapperImpl(preferences[0]);
        for (PreferenceRule rule : rules) {
            rule.apply(subject, general, result);
        }
        return result;
    }
}
