/*
 * Holds a single start-up flag as a serializable bean. It is false on a new instance, so the
 * setting is off until set.
 */
package cpdt.domain.preference.distribution;

import java.io.Serializable;

/**
 * What the program opens at start-up.
 */
public class OnStartUpPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean openNewShipmentWindow;

    public boolean isOpenNewShipmentWindow() {
        return openNewShipmentWindow;
    }

    public void setOpenNewShipmentWindow(boolean openNewShipmentWindow) {
        this.openNewShipmentWindow = openNewShipmentWindow;
    }
}
