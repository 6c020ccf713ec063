// Stand-in for the vendor's server: its currency reference data (bean currencyService).
package cpdt.server.standin.shipping;

import cpdt.domain.currency.Currencies;
import cpdt.domain.currency.Currency;
import cpdt.domain.currency.CurrencySource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The ISO 4217 currencies the Java runtime knows, described in the asked language, by code.
 */
public class StandInCurrencyService implements CurrencySource {

    @Override
    public Currencies getCurrencies(Locale locale) {
        List<Currency> currencies = new ArrayList<Currency>();
        for (java.util.Currency jdkCurrency : java.util.Currency.getAvailableCurrencies()) {
            Currency currency = new Currency();
            currency.setCode(jdkCurrency.getCurrencyCode());
            currency.setDescription(jdkCurrency.getDisplayName(locale));
            currencies.add(currency);
        }
        currencies.sort(Comparator.comparing(Currency::getCode));
        Currencies result = new Currencies();
        result.setCurrencies(currencies);
        return result;
    }
}
