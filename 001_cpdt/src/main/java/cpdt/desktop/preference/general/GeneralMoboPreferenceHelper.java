/*
 * Gives static access to the active Mobo general preference through the customizer that
 * BeanManager registers under generalMoboPreferenceCustomizer.
 */
package cpdt.desktop.preference.general;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.domain.preference.GeneralMoboPreference;

public class GeneralMoboPreferenceHelper {

    public static GeneralMoboPreference getPreferences() {
        GeneralMoboPreferenceModel model = getPreferenceAdapter().getBean();
        // When no preference model is active this returns null instead of unwrapping a bean.
        if (model == null) {
            return null;
        }
        return model.getBean();
    }

    public static WrappedBeanAdapter<GeneralMoboPreferenceModel> getPreferenceAdapter() {
        return ((GeneralMoboPreferenceCustomizer) BeanManager.getBean(BeanManager.BeanNames.generalMoboPreferenceCustomizer)).getCustomerPreferenceAdapter().getActivePreferenceAdapter();
    }
}
