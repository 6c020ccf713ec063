/*
 * Shows one icon per delivery group row for its validation status: a check for Valid, an error
 * icon for Error and a warning icon for a null value. Unknown and New show no icon. For Error
 * rows, the delivery group at the same row index in the edit adapter's list supplies the messages
 * for a multi-line tooltip. The three icons are static and are loaded once, by the first instance
 * constructed.
 */
package cpdt.desktop.ua.view.renderers;

import com.jgoodies.validation.view.ValidationResultViewFactory;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.common.Message;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer class to render the validation status icon of each delivery group row.
 */
public class DICompletionRenderer extends DefaultTableCellRenderer {

	/**
	 * These fields are shared by every instance, and the constructor fills all three when
	 * checkStatusIcon is still null.
	 */
	private static Icon checkStatusIcon;
	private static Icon errorStatusIcon;
	private static Icon invalidStatusIcon;
	private final UaMailingPlanEditAdapter uaAdapter;

	/**
	 * Construct this renderer, caching some common images.
	 */
	public DICompletionRenderer(final UaMailingPlanEditAdapter uaAdapter) {
		this.uaAdapter = uaAdapter;
		if (checkStatusIcon == null) {
			errorStatusIcon = ValidationResultViewFactory.getErrorIcon();
			checkStatusIcon = ValidationResultViewFactory.getCheckIcon();
			invalidStatusIcon = ValidationResultViewFactory.getWarningIcon();
		}
	}

	/**
	 * get the component's display contents.
	 *
	 * @return the display component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Unlike the other renderers here, hasFocus is passed through, so the focused cell gets
		// the standard focus border.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// For a null value the superclass has already set empty text, so only the icon and tooltip
		// need setting.
		if (value == null) {
			label.setIcon(invalidStatusIcon);
			label.setToolTipText(null);
			return label;
		} else if (!(value instanceof DeliveryGroupModel.ValidationStatus)) {
			label.setText("");
			return label;
		}

		DeliveryGroupModel.ValidationStatus validationStatus = (DeliveryGroupModel.ValidationStatus) value;

		// One label is reused for every cell, so the text is cleared and the tooltip reset to stop
		// an earlier Error row's tooltip showing on this row.
		label.setText("");
		label.setToolTipText(null);
		
		switch(validationStatus) {
		
		case Valid:
			label.setIcon(checkStatusIcon);
			break;
		case Error:
			label.setIcon(errorStatusIcon);
			
			String errorString = null;
			DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);
			List<Message> messages = dgm.getBean().getMessages();
			if (messages != null) { 
				// The messages are joined with "<BR>". A leading separator is then removed, a line
				// break is added after each period, and the result is wrapped in html. For
				// example, "<BR>Bad date.<BR>No site." becomes "<html>Bad date.<br><BR>No
				// site.<br></html>".
				errorString = BeanManager.getMessageDialog().getLocalizedMessagesAsString("", messages, "<BR>");
				if (errorString.startsWith("<BR>")) {
					errorString =  errorString.replaceFirst("<BR>", "");
				}
				errorString = "<html>" + errorString.replaceAll("\\.", "\\.<br>") + "</html>";
				label.setToolTipText(errorString);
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
