package cpdt.desktop.comparators;

import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Country;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * A comparator of countries that compares country descriptions, with the
 * exception of Canada and US. They float to the top of the list.
 */
public class CountryComparator implements Comparator<Country>
{
    @Override
    public int compare(Country o1, Country o2) {
        if (o1 == null) {
            if (o2 == null) {
                return 0;
            }
            return -1;
        }
        
        if (o2 == null) {
            return 1;
        }
        
        // Codes must be non-null, otherwise the equals calls below throw NullPointerException.
        CountryCode code1 = o1.getCode();
        CountryCode code2 = o2.getCode();

        // If neither country is Canada or the USA, the descriptions are compared with a US
        // collator. Otherwise the USA sorts first.
        if (!code1.equals(CountryCode.CANADA) && !code2.equals(CountryCode.CANADA)) {
            if (!code1.equals(CountryCode.USA) && !code2.equals(CountryCode.USA)) {
                // Primary strength ignores case and accent differences.
                Collator usCollator = Collator.getInstance(Locale.US);
                usCollator.setStrength(Collator.PRIMARY);
                return usCollator.compare(o1.getDescription(), o2.getDescription());
            }
            
            if (code1.equals(CountryCode.USA)) {
                return code2.equals(CountryCode.USA) ? 0 : -1;   
            }
            
            return 1;
        }
        
        // At least one country is Canada, which sorts before all others, including the USA.
        if(code1.equals(CountryCode.CANADA)) {
            return code2.equals(CountryCode.CANADA) ? 0 : -1;
        }
        
        return 1;
    }
}
