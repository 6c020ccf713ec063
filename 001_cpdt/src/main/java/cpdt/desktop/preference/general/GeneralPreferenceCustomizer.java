/*
 * Lazily creates and caches one GeneralPreferenceAdapter and one GeneralPreferenceNodesAndEditors
 * per customizer. The nodes and editors are built around that same adapter, so the tree and its
 * editors share one model.
 */
package cpdt.desktop.preference.general;

import cpdt.desktop.categorycustomizer.PreferenceCustomizer;

public class GeneralPreferenceCustomizer extends
                                PreferenceCustomizer<GeneralPreferenceAdapter, GeneralPreferenceNodesAndEditors>
{
    private GeneralPreferenceAdapter generalPreferenceAdapter;
    private GeneralPreferenceNodesAndEditors nodesAndEditors;


    /*
     * (non-Javadoc)
     *
     * @see cpdt.desktop.categorycustomizer.PreferenceCustomizer#getCustomerPreferenceAdapter()
     */
    @Override
    public GeneralPreferenceAdapter getCustomerPreferenceAdapter()
    {
        if (generalPreferenceAdapter == null)
        {
            generalPreferenceAdapter = new GeneralPreferenceAdapter();
        }

        return generalPreferenceAdapter;
    }


    /*
     * (non-Javadoc)
     *
     * @see cpdt.desktop.categorycustomizer.PreferenceCustomizer#getPreferenceNodesAndEditors()
     */
    @Override
    public GeneralPreferenceNodesAndEditors getPreferenceNodesAndEditors()
    {
        if (nodesAndEditors == null)
        {
            // Goes through getCustomerPreferenceAdapter rather than the field, so the adapter is
            // created first if it does not yet exist.
            nodesAndEditors = new GeneralPreferenceNodesAndEditors(getCustomerPreferenceAdapter());
        }

        return nodesAndEditors;
    }
}
