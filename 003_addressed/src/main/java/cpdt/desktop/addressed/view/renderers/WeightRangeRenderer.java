/*
 * Range renderer formatting both weight bounds with two decimal places.
 */
package cpdt.desktop.addressed.view.renderers;

public class WeightRangeRenderer extends BigDecimalRangeRenderer {

    public WeightRangeRenderer() {
        super(2);
    }

}
