package cpdt.desktop.ua.view.renderers;

import com.jgoodies.validation.view.ValidationResultViewFactory;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the 'Total Pieces' column in the Mailing Plan DG Table.
 * It displays a warning if the total pieces is less than the original piece count.
 */
public class DITotalPiecesTableCellRenderer extends DefaultTableCellRenderer {

	private UaMailingPlanEditAdapter adapter;

	private NumberFormat formatter;

	/**
	 * One icon per instance. The tooltip is built once in the constructor, not per render.
	 */
	ImageIcon warningIcon = ValidationResultViewFactory.getWarningIcon();
	String warningTooltip = null;

	/**
	 * Construct this table cell renderer, caching information used during each render.
	 *
	 * @param adapter the edit adapter to obtain the delivery groups and validation issues
	 */
	public DITotalPiecesTableCellRenderer(UaMailingPlanEditAdapter adapter) {
		super();
		this.adapter = adapter;
		formatter = TextFieldFormatters.createIntegerFormat();
		// Right-aligned so that pieces counts line up.
		this.setHorizontalAlignment(JLabel.RIGHT);
		warningTooltip = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M1439, new Object[0]);
		// Each period becomes ".<br>" so the tooltip wraps after every sentence.
		warningTooltip = "<html>" + warningTooltip.replaceAll("\\.", "\\.<br>") + "</html>";
	}

	/**
	 * get the component's display contents.
	 *
	 * @return the display component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// Icon and tooltip are reset because the label is reused. setToolTipText acts on this
		// renderer, which is the returned label.
		displayLabel.setIcon(null);
		setToolTipText(null);

		// A null value keeps the empty text set by super.
		if (value != null) {
			displayLabel.setText(formatter.format(value));
		}

		DeliveryGroupModel dgm = adapter.getDeliveryGroupList().get(row);

		if (dgm != null && dgm.getBean() != null) {
			// Strictly less only: total 900 against original 1000 warns, while 1000 against 1000
			// does not.
			if (dgm.getBean().getTotalPieces() < dgm.getBean().getOriginalPieceCount()) {
				displayLabel.setIcon(this.warningIcon);
				setToolTipText(warningTooltip);
			}
		}
		return displayLabel;
	}
}
