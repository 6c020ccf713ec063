/*
 * Supplies the Mobo general preference adapter and its tree nodes and editors, creating each one
 * on first request and returning it on later calls. The nodes-and-editors object is built around
 * the same adapter instance that getCustomerPreferenceAdapter returns.
 */
package cpdt.desktop.preference.general;

import cpdt.desktop.categorycustomizer.PreferenceCustomizer;

public class GeneralMoboPreferenceCustomizer extends PreferenceCustomizer<GeneralMoboPreferenceAdapter, GeneralMoboPreferenceNodesAndEditors> {
    private GeneralMoboPreferenceAdapter generalMoboPreferenceAdapter;
    private GeneralMoboPreferenceNodesAndEditors nodesAndEditors;

    public GeneralMoboPreferenceCustomizer() {
        super();
    }

    @Override
    public GeneralMoboPreferenceAdapter getCustomerPreferenceAdapter() {
        if (generalMoboPreferenceAdapter == null) {
            generalMoboPreferenceAdapter = new GeneralMoboPreferenceAdapter();
        }
        return generalMoboPreferenceAdapter;
    }

    @Override
    public GeneralMoboPreferenceNodesAndEditors getPreferenceNodesAndEditors() {
        if (nodesAndEditors == null) {
            nodesAndEditors = new GeneralMoboPreferenceNodesAndEditors(getCustomerPreferenceAdapter());
        }
        return nodesAndEditors;
    }
}
