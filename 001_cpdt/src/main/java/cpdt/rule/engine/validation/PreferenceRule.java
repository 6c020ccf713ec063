package cpdt.rule.engine.validation;

import cpdt.domain.preference.GeneralPreference;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.NullValueInNestedPathException;

/**
 * A rule over the preferences of one type, addressed by bean property paths. A rule may apply only
 * when one of the properties named by {@link #setWhen} is set, equals {@link #setEqualTo} or, given,
 * differs from {@link #setNotEqualTo}.
 */
public abstract class PreferenceRule {

    private Class<?> preferenceType;
    private String[] when;
    private String equalTo;
    private String notEqualTo;

    public void setPreferenceType(Class<?> preferenceType) {
        this.preferenceType = preferenceType;
    }

    public void setWhen(String[] when) {
        this.when = when;
    }

    public void setEqualTo(String equalTo) {
        this.equalTo = equalTo;
    }

    public void setNotEqualTo(String notEqualTo) {
        this.notEqualTo = notEqualTo;
    }

    /**
     * Checks the preference when the rule is for its type and its condition holds.
     *
     * @param preference the preference, wrapped for reading property paths
     * @param general the general preferences edited with it, or null
     */
    void apply(BeanWrapper preference, GeneralPreference general, RuleResult result) {
        if (preferenceType.isInstance(preference.getWrappedInstance()) && conditionHolds(preference)) {
            check(preference, general, result);
        }
    }

    protected abstract void check(BeanWrapper preference, GeneralPreference general, RuleResult result);

    private boolean conditionHolds(BeanWrapper preference) {
        if (when == null) {
            return true;
        }
        for (String path : when) {
            Object value = valueOf(preference, path.trim());
            if (equalTo != null) {
                if (value != null && equalTo.equals(value.toString())) {
                    return true;
                }
            }
            else if (notEqualTo != null) {
                if (isSet(value) && !notEqualTo.equals(value.toString())) {
                    return true;
                }
            }
            else if (isSet(value)) {
                return true;
            }
        }
        return false;
    }

    /** The value at the path; null when the path runs through a null. */
    protected static Object valueOf(BeanWrapper bean, String path) {
        try {
            return bean.getPropertyValue(path);
        }
        catch (NullValueInNestedPathException e) {
            return null;
        }
    }

    /** Whether the value counts as given: not null, not false, not blank, not an empty collection. */
    protected static boolean isSet(Object value) {
        if (value == null || Boolean.FALSE.equals(value)) {
            return false;
        }
        if (value instanceof String) {
            return StringUtils.isNotBlank((String) value);
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        return true;
    }
}
