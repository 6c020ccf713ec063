/*
 * Checks the site address of the general preferences once, into a scratch result. It then flags
 * each listed property whose value is AddressIdentifier.Site while that check found anything.
 */
package cpdt.rule.engine.validation;

import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.GeneralPreference;

import org.springframework.beans.BeanWrapper;

/**
 * A property that chooses the site address (AddressIdentifier.Site) needs a usable site address
 * in the general preferences edited with it.
 */
public class SiteAddressReferenceRule extends PreferenceRule {

    private static final String SITE_ADDRESS = "siteAddress.siteContactInfo.mailingAddress";

    private String[] properties;

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    @Override
    protected void check(BeanWrapper preference, GeneralPreference general, RuleResult result) {
        // Without general preferences, as RegisteredMailItemRuleEngine calls it, the rule reports
        // nothing.
        if (general == null) {
            return;
        }
        // Only whether this result is empty matters; the address's own messages never reach the
        // caller's result.
        RuleResult siteAddressResult = new RuleResult();
        AddressRule.checkAddress(SITE_ADDRESS, general.getSiteAddress() == null ? null
                : general.getSiteAddress().getSiteContactInfo().getMailingAddress(), siteAddressResult);
        for (String path : properties) {
            // The value is compared by identity with the enum constant, so null or another
            // identifier is never flagged. For example, Site with an incomplete address gives one
            // SITE_ADDRESS_INCOMPLETE at that path.
            if (AddressIdentifier.Site == valueOf(preference, path.trim()) && !siteAddressResult.isEmpty()) {
                result.error(path.trim(), RuleMessages.SITE_ADDRESS_INCOMPLETE);
            }
        }
    }
}
