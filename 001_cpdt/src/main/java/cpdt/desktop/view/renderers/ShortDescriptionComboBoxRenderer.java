/*
 * Shows ShortDescription values in a combo box by their short description, through the converting
 * base renderer.
 */
package cpdt.desktop.view.renderers;

import cpdt.domain.util.ShortDescription;

/**
 * Public class ShortDescriptionComboBoxRenderer.
 */
public class ShortDescriptionComboBoxRenderer extends ConvertingComboBoxRenderer {

    public ShortDescriptionComboBoxRenderer() {
        super(new ShortDescriptionConverter());
    }

    static class ShortDescriptionConverter implements ValueConverter {
        @Override
        public String convert(Object value) {
            // Null stays null, and a non-null value must be a ShortDescription or the cast throws.
            return value == null ? null : ((ShortDescription) value).getShortDescription();
        }
    }
}
