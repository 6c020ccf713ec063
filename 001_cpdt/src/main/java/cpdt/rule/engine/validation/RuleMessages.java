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
    static final String CARD_NUMBER_INVALID = "CARD_NUMBER_INVALID";
    static final String CARD_EXPIRED = "CARD_EXPIRED";
    /** The card security code (CVV) is not valid. */
    static final String CVV_INVALID = "2802";

    private RuleMessages() {
    }
}
