/*
 * Abstract bean model that wraps a DistributionPreferences object, passing it straight to
 * AbstractBeanModel and adding no members of its own.
 */
package cpdt.desktop.fooshi.preference;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.domain.preference.distribution.DistributionPreferences;

public abstract class FooshiPreferenceModel<T extends DistributionPreferences> extends AbstractBeanModel<T> {

    public FooshiPreferenceModel(T preference) {
        super(preference);
    }

}
