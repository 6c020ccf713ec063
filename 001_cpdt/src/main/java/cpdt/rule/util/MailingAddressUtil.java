package cpdt.rule.util;

import cpdt.domain.common.MailingAddress;

/**
 * Rules over mailing addresses. The formatting of an address for display is in
 * cpdt.desktop.util.MailingAddressUtil.
 */
public final class MailingAddressUtil {

    private MailingAddressUtil() {
    }

    /**
     * An address can be used as a from (sender) address when it names somebody (a name or a company)
     * and has a street line, city, province/state, postal code and country.
     */
    public static boolean isUsableAsFromAddress(MailingAddress address) {
        if (address == null) {
            return false;
        }
        boolean named = !isBlank(address.getName()) || !isBlank(address.getCompany());
        return named
                && !isBlank(address.getAddress1())
                && !isBlank(address.getCity())
                && !isBlank(address.getProvState())
                && !isBlank(address.getPostalZipCode())
                && address.getCountry() != null;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
