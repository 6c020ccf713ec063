package cpdt.client.scale.service;

import cpdt.client.scale.ScaleConfig;

/**
 * Reads and stores the scale settings of this computer (bean scaleService).
 */
public interface ScaleConfigService {

    ScaleConfig getScaleConfig();

    void saveScaleConfig(ScaleConfig scaleConfig);
}
