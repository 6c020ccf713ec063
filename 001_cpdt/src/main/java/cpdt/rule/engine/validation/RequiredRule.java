package cpdt.rule.engine.validation;

import cpdt.domain.preference.GeneralPreference;

import org.springframework.beans.BeanWrapper;

/**
 * The properties must be given. Each one without a value is a missing mandatory property,
 * reported with the rule's message (by default 7304, "This field is required.").
 */
public class RequiredRule extends PreferenceRule {

    private String[] properties;
    private String messageId = RuleMessages.FIELD_REQUIRED;

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    protected void check(BeanWrapper preference, GeneralPreference general, RuleResult result) {
        for (String path : properties) {
            if (!isSet(valueOf(preference, path.trim()))) {
                result.missing(path.trim(), messageId);
            }
        }
    }
}
