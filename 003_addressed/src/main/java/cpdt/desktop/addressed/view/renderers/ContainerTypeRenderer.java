/*
 * Shows a ContainerTypeCode as its description, both in table cells and in list or combo-box
 * cells. Both render methods let a standard renderer style the label, then take the text from
 * getDescription. getDescription fetches the service from BeanManager on every call and reads the
 * current product category from the shared ValueModel. It then searches that category's codes for
 * a match. A code not listed for the current category renders as empty text.
 */
package cpdt.desktop.addressed.view.renderers;

import com.jgoodies.binding.value.ValueModel;

import cpdt.client.mailing.containertype.service.ContainerTypeService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.ProductCategory;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;

public class ContainerTypeRenderer extends DefaultTableCellRenderer implements ListCellRenderer {
    /**
     * The class itself is a table renderer, so list cells are styled by this separate list
     * renderer.
     */
    private final DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    /**
     * Read on every render, so a category change alters the descriptions shown without creating a
     * new renderer.
     */
    private ValueModel categoryModel;

    public ContainerTypeRenderer(final ValueModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // For null the superclass has already set empty text.
        if (value == null) {
            return displayLabel;
        }
        ContainerTypeCode contCode = (ContainerTypeCode) value;
        String displayValue = getDescription(contCode);
        displayLabel.setText(displayValue);
        return displayLabel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value == null) {
            return label;
        }

        ContainerTypeCode code = (ContainerTypeCode) value;
        label.setText(getDescription(code));
        return label;
    }

    private String getDescription(ContainerTypeCode code) {
        ContainerTypeService service = ((ContainerTypeService) BeanManager.getBean(BeanManager.BeanNames.containerTypeService));
        ProductCategory productCategory = (ProductCategory) categoryModel.getValue();
        Collection<ContainerTypeCode> containerTypeCodes = service.getContainerTypeCodes(productCategory);
        // Remains empty when the code is absent from the current category's codes.
        String displayValue = "";
        // Linear search by equals; the first matching code supplies the description.
        for (ContainerTypeCode typeCode : containerTypeCodes) {
            if (typeCode.equals(code)) {
                displayValue = service.getDecription(typeCode);
                break;
            }
        }
        return displayValue;
    }
}
