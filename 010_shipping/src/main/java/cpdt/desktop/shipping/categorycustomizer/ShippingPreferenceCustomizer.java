/*
 * Lazily creates the shipping preference adapter and the nodes-and-editors object, and caches each
 * after its first request. The nodes-and-editors object is built through
 * getCustomerPreferenceAdapter, so both getters share one adapter instance.
 */
package cpdt.desktop.shipping.categorycustomizer;

import cpdt.desktop.categorycustomizer.PreferenceCustomizer;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceNodesAndEditors;

/**
 * Provides the user preferences for the shipping category.
 *
 */
public class ShippingPreferenceCustomizer
    extends PreferenceCustomizer<ShippingPreferenceAdapter, ShippingPreferenceNodesAndEditors> {

    private ShippingPreferenceAdapter shippingPreferenceAdapter;
    private ShippingPreferenceNodesAndEditors nodesAndEditors;

    @Override
    public ShippingPreferenceAdapter getCustomerPreferenceAdapter() {
        // The adapter is created on first use and reused afterwards, so edits and reads see the
        // same object.
        if (shippingPreferenceAdapter == null) {
            shippingPreferenceAdapter = new ShippingPreferenceAdapter();
        }
        return shippingPreferenceAdapter;
    }

    @Override
    public ShippingPreferenceNodesAndEditors getPreferenceNodesAndEditors() {
        if (nodesAndEditors == null) {
            // Calling the getter rather than the field ensures the adapter exists before the
            // editors wrap it.
            nodesAndEditors = new ShippingPreferenceNodesAndEditors(getCustomerPreferenceAdapter());
        }
        return nodesAndEditors;
    }
}
