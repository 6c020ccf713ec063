package cpdt.desktop.shipping;

import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.shipping.categorycustomizer.ShippingPreferenceCustomizer;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;

public class PreferenceHelper {

    /**
     * Fetches the preference set for the current customer on every call and returns its shipping
     * category entry. Nothing is cached, so each call sees the latest stored preferences.
     */
    public static ShippingPreference getPreferences(){
            PreferenceSet prefs = BeanManager.getWorkgroupService().getPreference(BeanManager.getClientState().getMoboCustomer());
            return prefs.getPreference(ShippingConst.PREFERENCE_CATEGORY);
    }


    /**
     * A new model is built on every call, wrapping freshly fetched preferences.
     */
    public static ShippingPreferenceModel getPreferenceModel(){
        return new ShippingPreferenceModel(getPreferences());
    }

    public static ValueModel getUnitsValueModel(){
        // The property path is a plain string, so renaming the model property breaks this only at
        // runtime.
        return getPreferenceAdapter().getValueModel("parcelInfo.units");
    }

    /**
     * Reads through the customizer bean's active adapter, not through getPreferenceModel.
     */
    private static WrappedBeanAdapter<ShippingPreferenceModel> getPreferenceAdapter(){
        return ((ShippingPreferenceCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingPreferenceCustomizer)).getCustomerPreferenceAdapter().getActivePreferenceAdapter();
    }
}
