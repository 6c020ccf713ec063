/*
 * Reports each listed property holding a number of zero or less, using the configurable message
 * id.
 */
package cpdt.rule.engine.validation;

import cpdt.domain.preference.GeneralPreference;

import java.math.BigDecimal;

import org.springframework.beans.BeanWrapper;

/**
 * The numbers given at the properties must be greater than zero.
 */
public class PositiveRule extends PreferenceRule {

    private String[] properties;
    private String messageId = RuleMessages.VALUE_NOT_POSITIVE;

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    protected void check(BeanWrapper preference, GeneralPreference general, RuleResult result) {
        for (String path : properties) {
            Object value = valueOf(preference, path.trim());
            // Values that are not a Number, null among them, are skipped. The sign is taken from
            // the decimal string, so 0, 0.00 and -3 each report while 0.001 passes.
            if (value instanceof Number && new BigDecimal(value.toString()).signum() <= 0) {
                result.error(path.trim(), messageId);
            }
        }
    }
}
