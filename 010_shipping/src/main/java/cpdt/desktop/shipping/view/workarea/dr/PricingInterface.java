/*
 * Editor over a ShippingDREditAdapter that can also be given a list of price quotes.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.util.Editor;
import cpdt.domain.dr.pricing.PriceQuote;

import java.util.List;

public interface PricingInterface extends Editor<ShippingDREditAdapter>{

	public void setPriceQuotes(List<PriceQuote> toSet);

}
