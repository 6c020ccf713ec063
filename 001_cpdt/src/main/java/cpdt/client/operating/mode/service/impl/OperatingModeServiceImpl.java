package cpdt.client.operating.mode.service.impl;

import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.client.properties.service.ClientPropertyService;
import cpdt.client.user.LoginService;

import org.springframework.dao.PermissionDeniedDataAccessException;

/**
 * Keeps the operating mode as the client property {@value #OPERATING_MODE} (REMOTE until the user
 * switches to LOCAL), and finds out whether the server can be reached by asking the server's login
 * service to connect; a refusal for want of a signed-in user also means the server answered.
 */
public class OperatingModeServiceImpl implements OperatingModeService {

    static final String OPERATING_MODE = "operatingMode";

    private final ClientPropertyService clientPropertyService;
    private final LoginService remoteLoginService;

    public OperatingModeServiceImpl(ClientPropertyService clientPropertyService, LoginService remoteLoginService) {
        this.clientPropertyService = clientPropertyService;
        this.remoteLoginService = remoteLoginService;
    }

    @Override
    public OperatingMode getOperatingMode() {
        String mode = clientPropertyService.get(OPERATING_MODE);
        return mode == null ? OperatingMode.REMOTE : OperatingMode.valueOf(mode);
    }

    @Override
    public void setOperatingMode(OperatingMode operatingMode) {
        clientPropertyService.saveOrUpdate(OPERATING_MODE, operatingMode.name());
    }

    @Override
    public boolean isOnline() {
        try {
            remoteLoginService.connect();
            return true;
        } catch (PermissionDeniedDataAccessException e) {
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
