/*
 * Wraps a GeneralMoboPreference bean for the editor; duplicate builds a new model around a clone
 * made by the domain object cloner.
 */
package cpdt.desktop.preference.general;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.preference.GeneralMoboPreference;

public class GeneralMoboPreferenceModel extends AbstractBeanModel<GeneralMoboPreference> {
    public GeneralMoboPreferenceModel(GeneralMoboPreference preference) {
        super(preference);
    }

    @Override
    public GeneralMoboPreferenceModel duplicate() {
        return new GeneralMoboPreferenceModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
    }
}
