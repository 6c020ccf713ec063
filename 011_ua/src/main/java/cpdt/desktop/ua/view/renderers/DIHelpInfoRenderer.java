/*
 * Shows an information icon on delivery group rows whose status is Error and whose messages
 * include the M1622 message id. Every other status, a null value and any non-status value show a
 * blank cell. The messages come from the delivery group at the same row index in the edit
 * adapter's list.
 */
package cpdt.desktop.ua.view.renderers;

import com.jgoodies.validation.view.ValidationResultViewFactory;

import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.common.Message;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer class to render an info icon for delivery group rows carrying the M1622 message.
 */
public class DIHelpInfoRenderer extends DefaultTableCellRenderer {

	/**
	 * The icon is static, shared by all instances, and loaded only when it is still null.
	 */
	private static Icon infoStatusIcon;
	private final UaMailingPlanEditAdapter uaAdapter;

	/**
	 * Construct this renderer, caching some common images.
	 */
	public DIHelpInfoRenderer(final UaMailingPlanEditAdapter uaAdapter) {
		this.uaAdapter = uaAdapter;
		if (infoStatusIcon == null) {
			infoStatusIcon = ValidationResultViewFactory.getInfoIcon();
		}
	}

	/**
	 * get the component's display contents.
	 *
	 * @return the display component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The icon is cleared before any branch, because the label is reused for every cell and
		// would otherwise keep an earlier row's info icon.
		label.setIcon(null);
		if (value == null) {
			label.setText("");
			return label;
		} else if (!(value instanceof DeliveryGroupModel.ValidationStatus)) {
			label.setText("");
			return label;
		}

		DeliveryGroupModel.ValidationStatus validationStatus = (DeliveryGroupModel.ValidationStatus) value;

		label.setText("");
		label.setToolTipText(null);
			
		switch(validationStatus) {
		
		case Valid:
			label.setIcon(null);
			break;
		case Error:
			DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);
			List<Message> messages = dgm.getBean().getMessages();
			// Messages are matched by message id alone, and a null message list counts as no
			// match.
			if (messages != null && messages.stream().anyMatch(x -> x.getMessageId().equals(ApplicationMessages.M1622.getMessageId()))) {
				label.setIcon(infoStatusIcon);
			} 
			else {
				label.setIcon(null);
			}
			break;
		case Unknown:
			label.setIcon(null);
			break;
		case New:
			label.setIcon(null);
			break;
		default:
			break;
		}
		return label;
	}
}
