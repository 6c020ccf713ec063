/*
 * Reaches the active mailing preferences through the addressed preference customizer registered in
 * BeanManager. getPreferenceAdapter fetches that bean by name, casts it and asks its customer
 * adapter for the active preference adapter. getPreferences then unwraps the model held there down
 * to the domain MailingPreference.
 */
package cpdt.desktop.addressed;

import cpdt.desktop.addressed.categorycustomizer.AddressedPreferenceCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.preference.MailingPreferenceModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.domain.mailing.preference.MailingPreference;

public class PreferenceHelper {

    public static MailingPreference getPreferences() {
        MailingPreferenceModel model = getPreferenceAdapter().getBean();
        // When there is no active preference model the method returns null rather than throwing,
        // so callers must check the result.
        if (model == null) {
            return null;
        }
        return model.getBean();
    }
    
    
    public static WrappedBeanAdapter<MailingPreferenceModel> getPreferenceAdapter() {
        AddressedPreferenceCustomizer customizer = (AddressedPreferenceCustomizer)BeanManager
                .getBean(BeanManager.BeanNames.addrMailPreferenceCustomizer);
        return customizer.getCustomerPreferenceAdapter().getActivePreferenceAdapter();
    }
    
}
