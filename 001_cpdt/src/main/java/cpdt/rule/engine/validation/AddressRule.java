package cpdt.rule.engine.validation;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.preference.GeneralPreference;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapper;

/**
 * The mailing address at the property must be usable: a name or a company, the first address
 * line, the city and the country; in Canada and the United States also the province or state and
 * a postal or ZIP code of the country's form.
 */
public class AddressRule extends PreferenceRule {

    private static final Pattern CANADIAN_POSTAL_CODE = Pattern.compile("[A-Za-z]\\d[A-Za-z] ?\\d[A-Za-z]\\d");
    private static final Pattern ZIP_CODE = Pattern.compile("\\d{5}(-?\\d{4})?");

    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    protected void check(BeanWrapper preference, GeneralPreference general, RuleResult result) {
        checkAddress(address, (MailingAddress) valueOf(preference, address), result);
    }

    /**
     * Checks the address found at the path; a null address lacks every field.
     */
    public static void checkAddress(String path, MailingAddress mailingAddress, RuleResult result) {
        MailingAddress checked = mailingAddress == null ? new MailingAddress() : mailingAddress;
        if (StringUtils.isBlank(checked.getName()) && StringUtils.isBlank(checked.getCompany())) {
            result.missing(path + ".name", RuleMessages.FIELD_REQUIRED);
            result.markMissing(path + ".company");
        }
        required(path + ".address1", checked.getAddress1(), result);
        required(path + ".city", checked.getCity(), result);
        CountryCode country = checked.getCountry();
        if (country == null) {
            result.missing(path + ".country", RuleMessages.FIELD_REQUIRED);
        }
        else if (CountryCode.CANADA.equals(country) || CountryCode.USA.equals(country)) {
            required(path + ".provState", checked.getProvState(), result);
            String postalCode = StringUtils.trimToNull(checked.getPostalZipCode());
            if (postalCode == null) {
                result.missing(path + ".postalZipCode", RuleMessages.FIELD_REQUIRED);
            }
            else {
                Pattern form = CountryCode.CANADA.equals(country) ? CANADIAN_POSTAL_CODE : ZIP_CODE;
                if (!form.matcher(postalCode).matches()) {
                    result.error(path + ".postalZipCode", RuleMessages.POSTAL_CODE_INVALID, postalCode);
                }
            }
        }
    }

    private static void required(String path, String value, RuleResult result) {
        if (StringUtils.isBlank(value)) {
            result.missing(path, RuleMessages.FIELD_REQUIRED);
        }
    }
}
