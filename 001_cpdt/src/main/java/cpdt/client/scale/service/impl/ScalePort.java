package cpdt.client.scale.service.impl;

import cpdt.client.scale.ScaleConfig;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * The scale attached to this computer, as {@link ScaleServiceImpl} reads it.
 */
public interface ScalePort {

    /**
     * The weight in grams, read with the given settings; IOException when no scale answers to them.
     */
    BigDecimal readGrams(ScaleConfig settings) throws IOException;

    /**
     * True when a scale is attached, whatever settings it answers to.
     */
    boolean isScaleAttached();
}
