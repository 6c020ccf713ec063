/*
 * Renders a PreparationTypeExtended in a combo-box list as the prep type description, then " - "
 * and the presort description. Each part appears only when its object and code are non-null, and a
 * null value shows blank text.
 */
package cpdt.desktop.addressed.view.renderers;

import cpdt.desktop.addressed.util.PreparationTypeExtended;
import cpdt.domain.product.PreSort;
import cpdt.domain.product.PrepType;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class PreparationTypeExtendedListRenderer extends BasicComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Any other value type fails this cast.
        PreparationTypeExtended preparationTypeExtended = (PreparationTypeExtended) value;
        if (preparationTypeExtended == null) {
            displayLabel.setText("");
        } else {
            PrepType prepType = preparationTypeExtended.getPrepType();
            PreSort preSort = preparationTypeExtended.getPreSort();

            StringBuilder sb = new StringBuilder();
            // With only a presort present the text starts with the separator, as in " - D"; with
            // only a prep type it is just that description.
            if (prepType != null && prepType.getCode() != null) {
                sb.append(prepType.getDescription());
            }
            if (preSort != null && preSort.getCode() != null) {
                sb.append(" - ");
                sb.append(preSort.getDescription());
            }

            displayLabel.setText(sb.toString());
        }

        return displayLabel;
    }

}
