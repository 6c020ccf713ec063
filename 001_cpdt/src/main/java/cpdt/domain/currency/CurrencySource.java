package cpdt.domain.currency;

import java.util.Locale;

/**
 * Currencies with descriptions in the given language.
 */
public interface CurrencySource {

    Currencies getCurrencies(Locale locale);
}
