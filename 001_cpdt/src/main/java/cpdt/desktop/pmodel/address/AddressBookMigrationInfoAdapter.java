package cpdt.desktop.pmodel.address;

import cpdt.desktop.global.BeanManager;

/**
 * Extends the {@link AddressBookLocationInfoAdapter}
 * with respect to the dynamic availability of the components,
 * dependend on the current operating mode:
 * If in <em>offline mode</em> the components are disabled.
 */
public class AddressBookMigrationInfoAdapter extends AddressBookLocationInfoAdapter {

    ////
    //// AddressBookLocationInfoAdapter overrides
    ////

    /**
     * Reads the check state out of the <code>OperatingModeService</code>.
     * Components are enabled only if in <em>online mode</em>.
     */
    @Override
    public boolean componentEnabled(final String resourceKey) {

        // enable only, if in online mode
        if (!BeanManager.getOperatingModeService().isOnline()) {
            // The mode is queried on every call, so a mode switch applies at the next check.
            // Offline disables every component, whatever the resourceKey.
            return false;
        }
        return true;
    }
}
