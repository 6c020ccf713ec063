package cpdt.client.operating.mode.service;

import cpdt.client.operating.mode.OperatingMode;

/**
 * The local (unplugged) mode switch and the connection state to the server (bean operatingModeService).
 */
public interface OperatingModeService {

    OperatingMode getOperatingMode();

    void setOperatingMode(OperatingMode operatingMode);

    /**
     * True while the server can be reached.
     */
    boolean isOnline();
}
