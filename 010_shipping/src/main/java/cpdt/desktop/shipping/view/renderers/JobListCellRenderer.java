package cpdt.desktop.shipping.view.renderers;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.domain.job.Job;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders a job (folder) by its name; the default job shows the same label as in the navigation
 * tree.
 */
public class JobListCellRenderer extends BasicComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        Job job = (Job) value;
        String displayValue = "";
        if (job != null) {
            displayValue = job.isDefaultJob() ? ShippingResourceHelper.getString("tree.shipping.job.defaultname")
                    : job.getName();
        }
        setText(displayValue);
        return this;
    }
}
