/*
 * Orders country codes with Canada first, the USA second, and all others by their country
 * description compared ignoring case; a null code comes before any non-null one.
 */
package cpdt.desktop.comparators;

import cpdt.desktop.util.CountryUtil;
import cpdt.domain.common.CountryCode;

import java.util.Comparator;

/**
 * Used to sort list of country codes. Sorts country codes in Canada, US, 
 * Everywhere Else order and alphabetically within those groups.
 */
public class CountryCodeComparator implements Comparator<CountryCode>
{
    @Override
    public int compare(CountryCode code1, CountryCode code2) {
        if (code1 == null) {
            if (code2 == null) {
                return 0;
            }
            return -1;
        }
        
        if (code2 == null) {
            return 1;
        }
        
        // Entered only when neither code is Canada; the inner test then sends non-USA pairs to the
        // description comparison, while USA against another code gives -1 and the reverse gives 1.
        if (!code1.equals(CountryCode.CANADA) && !code2.equals(CountryCode.CANADA)) {
            if (!code1.equals(CountryCode.USA) && !code2.equals(CountryCode.USA)) {
                String desc1 = CountryUtil.getCountryById(code1).getDescription();
                String desc2 = CountryUtil.getCountryById(code2).getDescription();
                return desc1.compareToIgnoreCase(desc2);
            }
            if (code1.equals(CountryCode.USA)) {
                return code2.equals(CountryCode.USA) ? 0 : -1;   
            }
            return 1;
        }
        
        // At least one code is Canada here, so Canada against another code returns -1, the reverse
        // returns 1, and two Canadas return 0.
        if(code1.equals(CountryCode.CANADA)) {
            return code2.equals(CountryCode.CANADA) ? 0 : -1;
        }
        return 1;
    }
}
