package cpdt.rule.engine.validation;

/**
 * The ids of the numbered messages the preference rules report. The PREF_ ones are in the bundle
 * cpdt/rule/message/PreferenceRuleMessages.properties.
 */
final class RuleMessages {

    /** This field is required. */
    static final String FIELD_REQUIRED = "7304";
    /** The e-mail address is not valid. */
    static final String EMAIL_INVALID = "2146";
    static final String POSTAL_CODE_INVALID = "PREF_POSTAL_CODE_INVALID";
    static final String VALUE_NOT_POSITIVE = "PREF_VALUE_NOT_POSITIVE";
    static final String SITE_ADDRESS_INCOMPLETE = "PREF_SITE_ADDRESS_INCOMPLETE";

    private RuleMessages() {
    }
}
