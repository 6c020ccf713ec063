/*
 * Wraps a GeneralPreference for the editors and adds an allowDefaultCif flag kept only in this
 * wrapper, false when created.
 */
package cpdt.desktop.preference.general;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.preference.GeneralPreference;

public class GeneralPreferenceModel extends AbstractBeanModel<GeneralPreference>
{
    public static final String ALLOW_DEFAULT_CIF = "allowDefaultCif";
    private boolean allowDefaultCif = false;

    public GeneralPreferenceModel( GeneralPreference preference )
    {
        super( preference );
    }

    public boolean isAllowDefaultCif()
    {
        return allowDefaultCif;
    }

    public void setAllowDefaultCif( boolean allowDefaultCif )
    {
        this.allowDefaultCif = allowDefaultCif;
    }


    /**
     * Only the wrapped preference is cloned; the flag is not carried over, so a copy always starts
     * with allowDefaultCif false.
     */
    @Override
    public GeneralPreferenceModel duplicate()
    {
        return new GeneralPreferenceModel(
            BeanManager.getDomainObjectCloner().createClone( this.getBean() ) );
    }

}
