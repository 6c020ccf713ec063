/*
 * Renders an outlet id cell as the outlet's site id and description, looked up through the outlet
 * service. When the id is null or prints as an empty string, it shows a localized pickup label
 * instead.
 */
package cpdt.desktop.iilp.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class IILPOutletPreviewCellRenderer extends DefaultTableCellRenderer {

    public static final String PICKUP_ENG = "(Pick Up)";
    public static final String PICKUP_FR = "(Ramassage)";

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // Focus is passed as false, so the focus border is never drawn.
        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table,
                value, isSelected, false, row, column);


        OutletId outletId = (OutletId) value;

        if (outletId == null || outletId.toString().equals("")) {
            // Only the Canadian French locale gets the French label; every other locale falls back
            // to English.
            if (BeanManager.getClientState().getLocale().equals(Locale.CANADA_FRENCH)) {
                displayLabel.setText(PICKUP_FR);
            } else {
                displayLabel.setText(PICKUP_ENG);
            }

        } else {
            Outlet outlet = BeanManager.getOutletService().getOutletById(outletId);
            displayLabel.setText(outlet.getSiteId() + " - " + outlet.getDescription());
        }

        return displayLabel;
    }
}
