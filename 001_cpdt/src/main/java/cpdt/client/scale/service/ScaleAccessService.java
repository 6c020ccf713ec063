package cpdt.client.scale.service;

import cpdt.client.scale.ScaleConfig;

import java.math.BigDecimal;

/**
 * Reads the weight, in grams, from the scale (bean scaleService).
 */
public interface ScaleAccessService {

    /**
     * The weight on the scale with the stored settings.
     */
    BigDecimal getWeight();

    /**
     * The weight on the scale with the given settings, to test them.
     */
    BigDecimal getWeight(ScaleConfig scaleConfig);

    /**
     * True when a scale answers but not with the stored settings.
     */
    boolean isScaleConnectButWrongSetting();
}
