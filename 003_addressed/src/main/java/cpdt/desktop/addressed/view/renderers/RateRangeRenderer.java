package cpdt.desktop.addressed.view.renderers;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Range Renderer for rates to be shown with 3 digits behind the decimal point.
 * 
 */

public class RateRangeRenderer extends BigDecimalRangeRenderer {

    /**
     * Fixed at three decimals, rounded half up in plain notation, so no formatter is needed;
     * 0.12345 gives "0.123".
     */
    @Override
    protected String convertToString(BigDecimal value) {
        return value.setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

}
