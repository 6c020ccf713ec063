package cpdt.desktop.view.renderers;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows the text its {@link ValueConverter} makes of each item. A null
 * text shows as an empty item.
 */
public class ConvertingComboBoxRenderer extends BasicComboBoxRenderer {

    private static final long serialVersionUID = -4311393307556370123L;

    private final ValueConverter converter;

    public ConvertingComboBoxRenderer(ValueConverter converter) {
        this.converter = converter;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String text = converter.convert(value);
        setText(text == null ? "" : text);
        return this;
    }
}
