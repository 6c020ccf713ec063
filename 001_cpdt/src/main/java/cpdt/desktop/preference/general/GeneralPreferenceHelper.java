package cpdt.desktop.preference.general;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.domain.preference.GeneralPreference;

public class GeneralPreferenceHelper
{

    /**
     * Returns the underlying bean containing the GeneralPreference
     */
    public static GeneralPreference getPreferences() {
       // The model is null until preferences have been loaded, and then this returns null.
       GeneralPreferenceModel model = getPreferenceAdapter().getBean();
       if (model == null) {
          return null;
       }
       return model.getBean();
    }
    
    /**
     * Returns the preference adapter that contains the general preferences
     */
    public static WrappedBeanAdapter<GeneralPreferenceModel> getPreferenceAdapter()
    {
        // Returns the customizer's active preference adapter, not the GeneralPreferenceAdapter
        // itself.
        return ((GeneralPreferenceCustomizer)BeanManager.getBean(BeanManager.BeanNames.generalPreferenceCustomizer)).getCustomerPreferenceAdapter().getActivePreferenceAdapter();
    }


    /**
     * Returns whether error messages should be displayed or not.
     */
    public static boolean isDisplayErrorMessages()
    {
        // A null or non-Boolean value counts as false.
        return Boolean.TRUE.equals(getPreferenceAdapter().getValue("messages.displayErrorMessages"));
    }
}
