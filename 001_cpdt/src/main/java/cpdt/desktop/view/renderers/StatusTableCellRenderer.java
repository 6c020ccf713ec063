/*
 * Shows a delivery request status as localized text from the resource map given at construction.
 * When the status is PRINTED and the table uses a DefaultEventTableModel, the label count of that
 * row's delivery request is added to the text if it is greater than one.
 */
package cpdt.desktop.view.renderers;

import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.util.ResourceIDs;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Public class StatusTableCellRenderer.
 */
public class StatusTableCellRenderer extends DefaultTableCellRenderer { //NOPMD

    private ResourceMap resourceMap;

    public StatusTableCellRenderer(ResourceMap resourceMap) {
        this.resourceMap = resourceMap;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // A null status leaves the text set by the base renderer.
        DeliveryRequestStatus status = (DeliveryRequestStatus) value;
        if (status != null ) {

            if (DeliveryRequestStatus.PRINTED.equals(status)) {
                // Only an event table model can supply the row's DRModel; any other model gets the
                // plain status text.
                if (table.getModel()!= null && table.getModel() instanceof DefaultEventTableModel ) {
                    @SuppressWarnings("unchecked")
                    DefaultEventTableModel tableModel = (DefaultEventTableModel) table.getModel();
                    // The row index is used directly to fetch the element, which is cast to
                    // DRModel to reach the delivery request.
                    DRModel model = (DRModel) tableModel.getElementAt(row);
                    DeliveryRequest dr = model.getBean();
                    int count = dr.getDeliverySpec().getLabelCount();
                    // For example, a label count of 3 gives the status text followed by " (3) ",
                    // while a count of 1 or less shows the status text alone.
                    if (count > 1) {
                        label.setText(resourceMap.getString(ResourceIDs.Dr.Status.getDrStatusID(status)) + " (" + count + ") ");
                    }
                    else {
                        label.setText(resourceMap.getString(ResourceIDs.Dr.Status.getDrStatusID(status)));
                    }
                }
                else {
                    label.setText(resourceMap.getString(ResourceIDs.Dr.Status.getDrStatusID(status)));
                }

            }
            else {
                label.setText(resourceMap.getString(ResourceIDs.Dr.Status.getDrStatusID(status)));
            }
        }
        return label;
    }

  

}
