package cpdt.desktop.view.renderers;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer that shows the text its {@link ValueConverter} makes of each item. A null
 * text shows as an empty cell.
 */
public class ConvertingListCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 2087338711436226384L;

    private final ValueConverter converter;

    public ConvertingListCellRenderer(ValueConverter converter) {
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
