package cpdt.client.dr.publish.impl;

import cpdt.client.dr.publish.PublishPolicyService;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.operating.mode.service.OperatingModeService;

/**
 * Queued delivery requests go to the server while the client works in remote mode and the server
 * answers; in local mode they wait until the user switches back.
 */
public class PublishPolicyServiceImpl implements PublishPolicyService {

    private final OperatingModeService operatingModeService;

    public PublishPolicyServiceImpl(OperatingModeService operatingModeService) {
        this.operatingModeService = operatingModeService;
    }

    @Override
    public boolean isPublishAllowed() {
        return operatingModeService.getOperatingMode() == OperatingMode.REMOTE && operatingModeService.isOnline();
    }
}
