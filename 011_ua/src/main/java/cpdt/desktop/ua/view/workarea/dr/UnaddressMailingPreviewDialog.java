/*
 * Builds the read-only unit table for a mailing preview dialog and picks which pricing columns it
 * shows from four facts about the current preview. All column specs are built first, each tying a
 * resource key and a row property to a cell renderer. One of sixteen fixed arrays is then chosen
 * from four facts: the mailing induction type, the HIGH_DEMAND_ACTIVE feature, whether the active
 * customer is a partner, and whether the items' summed nlcDiscount is non-zero. The chosen array
 * becomes a table format over the adapter's sorted unit model list, and the table is returned
 * disabled, with single selection and no drag or header reordering. A nested renderer fills blank
 * deposit locations with the direct-to-outlet description.
 */
package cpdt.desktop.ua.view.workarea.dr;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.view.workarea.dr.AddressedMailingPreviewDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewUnitModel;
import cpdt.desktop.view.renderers.WeightTableCellRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.util.Units;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dialog subclass whose own code is the unit table built by getSOMUnitTable and the private
 * deposit location renderer; the preview adapter, its bean and its unit model event list are
 * inherited from the parent dialog.
 */
public class UnaddressMailingPreviewDialog extends AddressedMailingPreviewDialog {

	private static final long serialVersionUID = -5310466520493263125L;

	/**
	 * Rebuilds every spec and a new WrappedBeanTable on each call, so customer, feature and item
	 * state are read as they are at that moment. The adapter's bean must already hold its preview
	 * items, since their discounts decide whether the nlcDiscount column is included.
	 */
	public WrappedBeanTable getSOMUnitTable() {

		// Each spec is created once and shared by all sixteen arrays below; it pairs a key looked
		// up in AddressedResourceHelper's resource map with the property read from each row.
		// Service is the only column built with the short constructor, so it is given no explicit
		// renderer.
		final WrappedBeanColumnSpec serviceColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.service", "service",
				AddressedResourceHelper.getResourceMap(), false);
		// Deposit location uses the nested renderer so a blank depositLocationDesc still shows
		// text in the cell.
		final WrappedBeanColumnSpec depositLocationColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.depositLocation",
				"depositLocationDesc", AddressedResourceHelper
						.getResourceMap(), false, -1,
				new DepositLocationCellRenderer(), null);
		final WrappedBeanColumnSpec depositDateColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.depositDate",
				"depositDate", AddressedResourceHelper.getResourceMap(), false,
				-1, new DateCellRenderer(), null);
		// Deposit number is included only when the induction type is neither FULL_MAILING nor
		// PARTIAL_MAILING_DETAIL_UNKNOWN, which also covers a null type.
		final WrappedBeanColumnSpec depositNumberColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.depositNumber",
				"depositNumber", AddressedResourceHelper.getResourceMap(),
				false, -1, new DefaultTableCellRenderer(), null);
		final WrappedBeanColumnSpec costCentreColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.costCentre", "costCentre",
				AddressedResourceHelper.getResourceMap(), false, -1, new DefaultTableCellRenderer(),
				null);
		// Weight per piece goes through WeightTableCellRenderer set to Units.METRIC.
		final WrappedBeanColumnSpec weightPerPieceColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.weightPerPiece",
				"weightPerPiece", AddressedResourceHelper.getResourceMap(),
				false, -1, new WeightTableCellRenderer(Units.METRIC, true), null);
		final WrappedBeanColumnSpec numberPieceColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.numberPiece",
				"numberOfPieces", AddressedResourceHelper.getResourceMap(),
				false, -1, new DefaultTableCellRenderer(), null);
		// Money and rate columns use BigDecimalTableCellRenderer with a per-column argument: 4 for
		// price per piece, postage and net postage; 5 for price per kg, the high-demand, ssDate,
		// discount and transport columns; 2 for partner discount, the three taxes and net amount
		// due.
		final WrappedBeanColumnSpec pricePieceColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.pricePiece",
				"pricePerPiece", AddressedResourceHelper.getResourceMap(),
				false, -1, new BigDecimalTableCellRenderer(4), null);
		final WrappedBeanColumnSpec priceKgColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.priceKg", "pricePerKg",
				AddressedResourceHelper.getResourceMap(), false,
				-1, new BigDecimalTableCellRenderer(5), null);
		final WrappedBeanColumnSpec highDemandPricePerPieceColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.highDemandPricePerPiece",
				"highDemandPricePerPiece", AddressedResourceHelper
						.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(5), null);
		final WrappedBeanColumnSpec highDemandColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.highDemand", "highDemand",
				AddressedResourceHelper.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(5), null);
		final WrappedBeanColumnSpec ssDateColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.ssDate", "ssDate",
				AddressedResourceHelper.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(5), null);
		// This spec takes its key from ruralDisc but reads the nlcDiscount property; it is placed
		// just before postage and only when nlcDiscPresent is true.
		final WrappedBeanColumnSpec nlcDiscColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.ruralDisc", "nlcDiscount",
				AddressedResourceHelper.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(5), null);
		final WrappedBeanColumnSpec ventureOneDiscountColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.ventureOneDiscount",
				"ventureOneDiscount", AddressedResourceHelper.getResourceMap(),
				false, -1, new BigDecimalTableCellRenderer(5), null);
		final WrappedBeanColumnSpec genericPromotionalDiscountColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.genericPromotionalDiscount",
				"genericPromotionalDiscount", AddressedResourceHelper
						.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(5), null);
		final WrappedBeanColumnSpec transportPriceBaseColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.transportPriceBase",
				"transportPriceBase", AddressedResourceHelper.getResourceMap(),
				false, -1, new BigDecimalTableCellRenderer(5), null);
		final WrappedBeanColumnSpec pricePieceTransportationColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.pricePieceTransportation",
				"transportPricePerPiece", AddressedResourceHelper
						.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(5), null);
		final WrappedBeanColumnSpec postageColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.postage", "postage",
				AddressedResourceHelper.getResourceMap(), false,
				-1, new BigDecimalTableCellRenderer(4), null);
		// Partner discount appears only for partner customers, after genericPromotionalDiscount.
		final WrappedBeanColumnSpec partnerDiscountColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.partnerDiscount",
				"partnerDiscount", AddressedResourceHelper.getResourceMap(),
				false, -1, new BigDecimalTableCellRenderer(2), null);
		final WrappedBeanColumnSpec netPostageColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.netPostage", "netPostage",
				AddressedResourceHelper.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(4), null);
		final WrappedBeanColumnSpec gstColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.gst", "gstAmount",
				AddressedResourceHelper.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(2), null);
		final WrappedBeanColumnSpec hstColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.hst", "hstAmount",
				AddressedResourceHelper.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(2), null);
		final WrappedBeanColumnSpec pstColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.pst", "pstAmount",
				AddressedResourceHelper.getResourceMap(), false, -1,
				new BigDecimalTableCellRenderer(2), null);
		final WrappedBeanColumnSpec netAmountDueColSpec = new WrappedBeanColumnSpec(
				"mailingPreview.mailingPreviewItem.netAmountDue",
				"netAmountDue", AddressedResourceHelper.getResourceMap(),
				false, -1, new BigDecimalTableCellRenderer(2), null);

		// Looks up the customer record for the active customer held in client state; its partner
		// flag decides whether partnerDiscountColSpec is in the chosen array.
		boolean isPartnerCustomer = BeanManager.getCustomerService()
				.getCustomer(
						BeanManager.getClientState().getActiveCustomer())
				.isPartner();
		// The raw preview items are read only to total their nlc discounts; the table's rows come
		// from the unit model event list further down.
		List<MailingPreviewItem> items = (getMailingPreviewAdapter()
				.getBean()).getMailingPreviewItem();
		// Null discounts are skipped rather than added, and an empty item list leaves the total at
		// zero, which hides the column.
		BigDecimal nlcDisc = BigDecimal.ZERO;
		for (MailingPreviewItem item : items) {
			if (item.getNlcDiscount() != null)
				nlcDisc = nlcDisc.add(item.getNlcDiscount());
		}
		// compareTo is used instead of equals so a zero of any scale, such as 0.00, counts as
		// zero. The test is on the sum, not on each item: discounts of 1.50 and -1.50 total 0 and
		// hide the column, just as all-null discounts do.
		boolean nlcDiscPresent = (nlcDisc.compareTo(BigDecimal.ZERO) != 0);

		TableFormat<MailingPreviewUnitModel> somUnitTableFormat = null;
		// Every branch of the nested if/else below assigns specs, so it is definitely assigned
		// when the table format is built.
		WrappedBeanColumnSpec[] specs;

		// The induction type is read through a property path on the adapter; any value other than
		// the two codes tested below, null included, takes the outer else branch that adds the
		// deposit number column.
		Object mailingType = getMailingPreviewAdapter().getDRValue(
				"inductionSpec.mailingInductionTypeCode");

		// Feature flags come from the service fetched through BeanManager; only one of the two
		// contains checks below runs per call.
		final FeatureActivationService serv = (FeatureActivationService) BeanManager
				.getBean(BeanManager.BeanNames.featureActivationService);

		// The null check keeps mailingType.equals from throwing; FULL_MAILING.equals already
		// handles null. Both matching codes lead to arrays without depositNumberColSpec.
		if (mailingType != null
				&& (MailingInductionTypeCode.FULL_MAILING.equals(mailingType) || mailingType
						.equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN))) {
			// With HIGH_DEMAND_ACTIVE among the features active by system date,
			// highDemandPricePerPieceColSpec follows the transport price per piece and
			// highDemandColSpec comes just before transportPriceBase.
			if (serv.getActivatedFeaturesBySysDate().contains(
					"HIGH_DEMAND_ACTIVE")) {
				if (isPartnerCustomer) {
					// Widest array of this branch: 23 columns, with every optional column except
					// deposit number.
					if (nlcDiscPresent)
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								costCentreColSpec, weightPerPieceColSpec,
								numberPieceColSpec, pricePieceColSpec,
								priceKgColSpec, pricePieceTransportationColSpec,
								highDemandPricePerPieceColSpec, ssDateColSpec,
								nlcDiscColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								partnerDiscountColSpec, highDemandColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
					else
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								costCentreColSpec, weightPerPieceColSpec,
								numberPieceColSpec, pricePieceColSpec,
								priceKgColSpec, pricePieceTransportationColSpec,
								highDemandPricePerPieceColSpec, ssDateColSpec,
								postageColSpec, ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								partnerDiscountColSpec, highDemandColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
				} else {
					// Non-partner arrays are the partner ones without partnerDiscountColSpec,
					// keeping the rest in the same order.
					if (nlcDiscPresent)
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								costCentreColSpec, weightPerPieceColSpec,
								numberPieceColSpec, pricePieceColSpec,
								priceKgColSpec, pricePieceTransportationColSpec,
								highDemandPricePerPieceColSpec, ssDateColSpec,
								nlcDiscColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								highDemandColSpec, transportPriceBaseColSpec,
								netPostageColSpec, gstColSpec, hstColSpec,
								pstColSpec, netAmountDueColSpec };
					else
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								costCentreColSpec, weightPerPieceColSpec,
								numberPieceColSpec, pricePieceColSpec,
								priceKgColSpec, pricePieceTransportationColSpec,
								highDemandPricePerPieceColSpec, ssDateColSpec,
								postageColSpec, ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								highDemandColSpec, transportPriceBaseColSpec,
								netPostageColSpec, gstColSpec, hstColSpec,
								pstColSpec, netAmountDueColSpec };
				}
			} else {
				// Without the feature both high-demand columns are dropped, so ssDate directly
				// follows the transport price per piece.
				if (isPartnerCustomer) {
					if (nlcDiscPresent)
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								costCentreColSpec, weightPerPieceColSpec,
								numberPieceColSpec, pricePieceColSpec,
								priceKgColSpec, pricePieceTransportationColSpec,
								ssDateColSpec, nlcDiscColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								partnerDiscountColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
					else
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								costCentreColSpec, weightPerPieceColSpec,
								numberPieceColSpec, pricePieceColSpec,
								priceKgColSpec, pricePieceTransportationColSpec,
								ssDateColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								partnerDiscountColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
				} else {
					// The else array here is the narrowest of all sixteen at 19 columns: service
					// first, netAmountDue last, and no optional column.
					if (nlcDiscPresent)
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								costCentreColSpec, weightPerPieceColSpec,
								numberPieceColSpec, pricePieceColSpec,
								priceKgColSpec, pricePieceTransportationColSpec,
								ssDateColSpec, nlcDiscColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
					else
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								costCentreColSpec, weightPerPieceColSpec,
								numberPieceColSpec, pricePieceColSpec,
								priceKgColSpec, pricePieceTransportationColSpec,
								ssDateColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
				}
			}
		} else {
			// Arrays in this half mirror those above, each with depositNumberColSpec inserted
			// after depositDateColSpec, so every one is a column wider.
			if (serv.getActivatedFeaturesBySysDate().contains(
					"HIGH_DEMAND_ACTIVE")) {
				if (isPartnerCustomer) {
					// Widest array overall: 24 columns, with deposit number, both high-demand
					// columns, nlcDiscount and partner discount all present.
					if (nlcDiscPresent)
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								depositNumberColSpec, costCentreColSpec,
								weightPerPieceColSpec, numberPieceColSpec,
								pricePieceColSpec, priceKgColSpec,
								pricePieceTransportationColSpec,
								highDemandPricePerPieceColSpec, ssDateColSpec,
								nlcDiscColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								partnerDiscountColSpec, highDemandColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
					else
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								depositNumberColSpec, costCentreColSpec,
								weightPerPieceColSpec, numberPieceColSpec,
								pricePieceColSpec, priceKgColSpec,
								pricePieceTransportationColSpec,
								highDemandPricePerPieceColSpec, ssDateColSpec,
								postageColSpec, ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								partnerDiscountColSpec, highDemandColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
				} else {
					if (nlcDiscPresent)
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								depositNumberColSpec, costCentreColSpec,
								weightPerPieceColSpec, numberPieceColSpec,
								pricePieceColSpec, priceKgColSpec,
								pricePieceTransportationColSpec,
								highDemandPricePerPieceColSpec, ssDateColSpec,
								nlcDiscColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								highDemandColSpec, transportPriceBaseColSpec,
								netPostageColSpec, gstColSpec, hstColSpec,
								pstColSpec, netAmountDueColSpec };
					else
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								depositNumberColSpec, costCentreColSpec,
								weightPerPieceColSpec, numberPieceColSpec,
								pricePieceColSpec, priceKgColSpec,
								pricePieceTransportationColSpec,
								highDemandPricePerPieceColSpec, ssDateColSpec,
								postageColSpec, ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								highDemandColSpec, transportPriceBaseColSpec,
								netPostageColSpec, gstColSpec, hstColSpec,
								pstColSpec, netAmountDueColSpec };
				}
			} else {
				// Same as the feature-off arrays above plus deposit number: 22 columns with
				// nlcDiscount and 21 without.
				if (isPartnerCustomer) {
					if (nlcDiscPresent)
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								depositNumberColSpec, costCentreColSpec,
								weightPerPieceColSpec, numberPieceColSpec,
								pricePieceColSpec, priceKgColSpec,
								pricePieceTransportationColSpec, ssDateColSpec,
								nlcDiscColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								partnerDiscountColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
					else
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								depositNumberColSpec, costCentreColSpec,
								weightPerPieceColSpec, numberPieceColSpec,
								pricePieceColSpec, priceKgColSpec,
								pricePieceTransportationColSpec, ssDateColSpec,
								postageColSpec, ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								partnerDiscountColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
				} else {
					// Without partner or high-demand columns these arrays hold 21 columns with
					// nlcDiscount and 20 without.
					if (nlcDiscPresent)
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								depositNumberColSpec, costCentreColSpec,
								weightPerPieceColSpec, numberPieceColSpec,
								pricePieceColSpec, priceKgColSpec,
								pricePieceTransportationColSpec, ssDateColSpec,
								nlcDiscColSpec, postageColSpec,
								ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
					else
						specs = new WrappedBeanColumnSpec[] { serviceColSpec,
								depositLocationColSpec, depositDateColSpec,
								depositNumberColSpec, costCentreColSpec,
								weightPerPieceColSpec, numberPieceColSpec,
								pricePieceColSpec, priceKgColSpec,
								pricePieceTransportationColSpec, ssDateColSpec,
								postageColSpec, ventureOneDiscountColSpec,
								genericPromotionalDiscountColSpec,
								transportPriceBaseColSpec, netPostageColSpec,
								gstColSpec, hstColSpec, pstColSpec,
								netAmountDueColSpec };
				}
			}
		}

		// The raw TableFormat cast lets the untyped WrappedBeanTableFormat serve as a format for
		// MailingPreviewUnitModel rows; it is given both the item and unit model classes, and the
		// column order follows the chosen specs array.
		somUnitTableFormat = (TableFormat) new WrappedBeanTableFormat(
				MailingPreviewItem.class, MailingPreviewUnitModel.class,
				specs);

		// Rows come from the adapter's sorted unit model list, which BasicSortedEventTableModel
		// pairs with the format just built.
		SortedList<MailingPreviewUnitModel> mailingPreviewEventList = mailingPreviewAdapter
				.getMailingPreviewUnitModelEventList();
		// The table is created with the name tblSOM and this dialog's class alongside the model.
		final WrappedBeanTable tblSOMUnit = new WrappedBeanTable("tblSOM",
				this.getClass(), new BasicSortedEventTableModel(mailingPreviewEventList, somUnitTableFormat));
		// Single selection, together with the disabled table below, leaves the grid as a
		// display-only view.
		tblSOMUnit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblSOMUnit.setShowHorizontalLines(true);
		tblSOMUnit.setShowVerticalLines(true);
		tblSOMUnit.setShowGrid(true);
		// Auto-resize is off so columns keep their own widths instead of being squeezed to fit the
		// viewport, which matters with up to 24 columns.
		tblSOMUnit.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		tblSOMUnit.setDragEnabled(false);
		// Header reordering is off so the columns stay in the order of the specs array.
		tblSOMUnit.getTableHeader().setReorderingAllowed(false);
		tblSOMUnit.setEnabled(false);

		return tblSOMUnit;
	}

	/**
	 * A cell renderer which shows the direct-to-outlet description when no
	 * deposit location is given.
	 */
	private class DepositLocationCellRenderer extends
			DefaultTableCellRenderer {
		/**
		 * The superclass call sets up the label's colours, font and border for the selection and
		 * focus state; only its text is replaced afterwards.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JLabel label = (JLabel) super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			// A null or empty location falls back to the direct-to-outlet description
			String helpCode = (String)value;
			String display = null;
			// The value must be a String or null, since the cast above fails for any other type.
			// Only null and the zero-length string fall back; a string of spaces is not empty and
			// is shown as it is.
			if (helpCode  == null || helpCode.isEmpty()) {
				display = DSEditAdapter.directToDIOutlet.getDescription();
			} else {
				display = helpCode;
			}

			// Setting the text here replaces the text the superclass set from the value, so the
			// description or location shown is always the one chosen above.
			label.setText(display);
			return label;
		}
	}

}
