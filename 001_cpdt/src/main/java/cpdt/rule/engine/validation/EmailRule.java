/*
 * Reports each listed property whose value is given but does not match the address pattern, under
 * the trimmed path.
 */
package cpdt.rule.engine.validation;

import cpdt.domain.preference.GeneralPreference;

import java.util.regex.Pattern;

import org.springframework.beans.BeanWrapper;

/**
 * The e-mail addresses given at the properties must be well formed (message 2146).
 */
public class EmailRule extends PreferenceRule {

    /**
     * The match ignores case, and the final label must be two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^['_a-z0-9\\-\\+]+(\\.['_a-z0-9\\-\\+]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,})$",
            Pattern.CASE_INSENSITIVE);

    private String[] properties;

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    @Override
    protected void check(BeanWrapper preference, GeneralPreference general, RuleResult result) {
        for (String path : properties) {
            Object value = valueOf(preference, path.trim());
            if (isSet(value) && !EMAIL.matcher(value.toString().trim()).matches()) {
                result.error(path.trim(), RuleMessages.EMAIL_INVALID);
            }
        }
    }
}
