package cpdt.domain.currency;

import java.io.Serializable;
import java.util.List;

/**
 * The currencies a customs declaration may be made in.
 */
public class Currencies implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Currency> currencies;

    public List<Currency> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<Currency> currencies) {
        this.currencies = currencies;
    }
}
