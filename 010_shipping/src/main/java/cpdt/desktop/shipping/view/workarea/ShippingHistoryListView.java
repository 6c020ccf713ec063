/*
 * The shipping version of the history list view. It supplies FooshiHistoryListView with shipping
 * resource strings, the option order, the units value model from shipping preferences and its help
 * identifier.
 */
package cpdt.desktop.shipping.view.workarea;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.fooshi.view.history.FooshiHistoryListView;
import cpdt.desktop.pmodel.history.DRHistoryList;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

import java.util.Comparator;

/**
 * Displays the DRHistory for this application
 */
public class ShippingHistoryListView extends FooshiHistoryListView<ShippingDRModel> {

	public ShippingHistoryListView(DRHistoryList<ShippingDRModel> drHistoryList) {
		super(drHistoryList);
	}

	/**
	 * Get SP flavored option order.
	 */
	public String getOptionOrder() {
		// The option order is read from the shipping resource key rather than built in code.
		return ShippingResourceHelper.getString("shipping.options.order");
	}

	/**
	 * @return the units value model from shipping preferences.
	 */
	public ValueModel getUnitsValueModel() {
		// Units come from the shipping preference helper's value model.
		return PreferenceHelper.getUnitsValueModel();
	}

	protected Comparator getOptionComparator() {
		// Returns null as its option comparator.
		return null;
	}

	public String getHelpIdentifier() {
		return "views.shippinghistorylistview";
	}

	public ResourceMap getResourceMap() {
		return ShippingResourceHelper.getResourceMap();
	}
}
