/*
 * Builds the panels and button bar of a preview dialog for an addressed mailing statement.
 * setModel stores the adapter and creates the billing labels and checkboxes from its
 * delivery-request values. getBillingInfo lays those labels out in a grid. getChargeSummary totals
 * the per-unit amounts from the adapter's unit list into a charge panel and records the partner
 * discount total, which buildContent later shows next to the partner controls. Calls must follow
 * that order: setModel before the other builders, and getChargeSummary before buildContent when
 * the preview is not from history.
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.mailingpreview.AddressedMailingPreviewAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewAdapter;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewUnitModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.mailing.view.workarea.dr.MailingPreviewDialog;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.ContractUtil;
import cpdt.desktop.util.CustomerUtil;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.preference.BillingInfoPreference;
import cpdt.rule.util.ApplicationMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * The AddressedMailingPreviewDialog class.
 */
public abstract class AddressedMailingPreviewDialog extends
		MailingPreviewDialog<MailingPreviewAdapter>
{
	/**
	 * Caption labels for the billing grid; initComponents adds a trailing colon to each resource
	 * string, and getBillingInfo places them.
	 */
	private JLabel lblMobo;
	private JLabel lblPaidBy;
	private JLabel lblContract;
	private JLabel lblCustomerReference;
	private JLabel lblMailingType;
	private JLabel lblCIF;

	/**
	 * Value labels whose text is set once in initComponents from the adapter; nothing in this
	 * class updates them afterwards.
	 */
	private JLabel lblMoboValue;
	private JLabel lblPaidByValue;
	private JLabel lblContractValue;
	private JLabel lblCustomerReferenceValue;
	private JLabel lblMailingTypeValue;
	/**
	 * Display-only checkbox showing the continuous inbound freight flag; it is disabled when
	 * created.
	 */
	private JCheckBox chkContInboundFreight;
	/**
	 * Assigned only in the non-history branch of buildContent, so it stays null for history views;
	 * setVisible checks for that.
	 */
	private JButton generatePreviewSOM;
	private JCheckBox chkTogglePartner;
	private JLabel lblTogglePartner;
	private JLabel lblNonPartnerAmount;
	/**
	 * Sum of the units' partner discounts, set by getChargeSummary and read by buildContent to
	 * complete the partner amount label.
	 */
	private BigDecimal partnerAmount;

	/**
	 * The adapter is stored before initComponents runs because that method reads delivery-request
	 * values through the adapter and creates the partner checkbox against the field.
	 */
	public void setModel(MailingPreviewAdapter model) {
		this.mailingPreviewAdapter = model;
		initComponents();

		// button selection updating
		if (model instanceof AddressedMailingPreviewAdapter) {
			((AddressedMailingPreviewAdapter) model).updateActionEnablement();
		}
	}

	/**
	 * History views and live previews use different help topics, chosen by the adapter's
	 * fromHistory value.
	 */
	public String getHelpIdentifier() {
		return isFromHistory() ? "mailing.editors.somview"
				: "mailing.editors.sompreview";
	}

	/**
	 * Missing values are shown differently: a null contract shows "N/A", while a null paid-by
	 * customer or customer reference shows an empty label.
	 */
	private void initComponents() {
		DefaultComponentFactory compFactory = DefaultComponentFactory
				.getInstance();

		this.lblMobo = compFactory.createLabel(getResourceMap().getString(
				"mailingPreview.billingInfo.mailedOnBehalf") + ':');
		this.lblPaidBy = compFactory.createLabel(getResourceMap().getString(
				"mailingPreview.billingInfo.paidBy") + ':');
		this.lblContract = compFactory.createLabel(getResourceMap().getString(
				"mailingPreview.billingInfo.contract") + ':');
		this.lblCustomerReference = compFactory
				.createLabel(getResourceMap().getString(
						"mailingPreview.billingInfo.customerReference") + ':');
		this.lblMailingType = compFactory.createLabel(getResourceMap()
				.getString("mailingPreview.billingInfo.mailingType") + ':');

		this.lblCIF = compFactory.createLabel(getResourceMap().getString(
				"mailingPreview.billingInfo.cif") + ':');

		this.lblMoboValue = compFactory.createLabel(getMailingPreviewAdapter()
				.getMoboDescription());

		// getDRValue returns a plain Object keyed by a property path, so each value is cast to its
		// expected type only after the null check.
		Object value = getMailingPreviewAdapter().getDRValue(
				"settlementDetails.contractId");
		if (value == null) {
			this.lblContractValue = compFactory.createLabel("N/A");
		} else {
			this.lblContractValue = compFactory
					.createLabel(ContractUtil
							.getContractLabel((ContractId) value));
		}
		value = getMailingPreviewAdapter().getDRValue(
				"settlementDetails.paidByCustomer");
		if (value == null) {
			this.lblPaidByValue = compFactory.createLabel("");
		} else {
			this.lblPaidByValue = compFactory.createLabel(CustomerUtil
					.getCustomerLabel((CustomerId) value));
		}
		value = getMailingPreviewAdapter().getDRValue(
				"deliveryRequestReference.customerRef");
		if (value == null) {
			this.lblCustomerReferenceValue = compFactory.createLabel("");
		} else {
			this.lblCustomerReferenceValue = compFactory.createLabel(value
					.toString());
		}
		this.lblMailingTypeValue = compFactory
				.createLabel(getMailingPreviewAdapter()
						.getMailingTypeDescription());

		value = getMailingPreviewAdapter().getDRValue(
				"continuousInboundFreight");
		// A null value counts as unchecked; the && short-circuit stops a null from being unboxed.
		boolean selected = (value != null) && ((Boolean) value).booleanValue();
		this.chkContInboundFreight = new JCheckBox();
		this.chkContInboundFreight.setSelected(selected);
		this.chkContInboundFreight.setEnabled(false);

		// lets add the checkbox for partner suppression
		this.chkTogglePartner = BDTComponentFactory
				.createCheckBox("partnerSuppressed", mailingPreviewAdapter,
						null, AddressedResourceHelper.getResourceMap());
		this.chkTogglePartner.setSelected(false);
		this.chkTogglePartner.setEnabled(true);

		// Only the caption is set here; buildContent appends the formatted partner amount to this
		// text.
		this.lblNonPartnerAmount = compFactory.createLabel(getResourceMap()
				.getString("mailingPreview.partnerDiscountDisplay"));
		this.lblTogglePartner = compFactory.createLabel(getResourceMap()
				.getString("mailingPreview.partnerCheckboxLabel"));
	}

	/**
	 * Builds the dialog body: the inherited main panel in the centre and a button bar at the
	 * bottom, which depends on the history flag.
	 */
	protected JComponent buildContent() {

		// Build the title
		setTitle(getTitleBasedOnStatus());

		this.content = new JPanel(new BorderLayout());
		content.add(buildMainPanel(), BorderLayout.CENTER);
		JButton closeButton = new JButton(getCloseAction());

		// Live preview branch: generate buttons, plus the partner controls for partner customers.
		if (!isFromHistory()) {

			this.generatePreviewSOM = BDTComponentFactory.createActionButton(
					"generateMailingStatement", mailingPreviewAdapter);

			JButton generateNonPartnerPreviewSOM = BDTComponentFactory
					.createActionButton("generateNonpartnerStatement",
							mailingPreviewAdapter);

			// ! fixing the two dec place accuracy of the partner amount, even
			// if it comes back out of here as +.00001
			// start
			NumberFormat twoDecimalFormat = TextFieldFormatters
					.createCurrencyFormat();
			// partnerAmount comes from getChargeSummary and is rounded HALF_UP to two places
			// before currency formatting; for example 12.345 becomes 12.35.
			String display = twoDecimalFormat.format(partnerAmount.setScale(2,
					BigDecimal.ROUND_HALF_UP));
			// end
			this.lblNonPartnerAmount.setText(this.lblNonPartnerAmount.getText()
					+ display);

			this.lblNonPartnerAmount.setFont(this.lblNonPartnerAmount.getFont()
					.deriveFont(Font.BOLD));

			CellConstraints cc = new CellConstraints();
			// Seven columns: columns 1, 3 and 5 hold the partner label, checkbox and caption, and
			// the growing column 7 holds the right-aligned button bar. Two rows are separated by a
			// 3dlu gap.
			FormLayout layout = new FormLayout(
					"left:pref, 10dlu, left:pref, 3dlu, left:pref, 3dlu, "
							+ "right:pref:grow", "p, 3dlu, p");

			I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
					MailingResourceHelper.getResourceMap());

			// The partner amount, toggle and non-partner statement button are added only when the
			// active customer is a partner. The generate and close bar is always placed at column
			// 7, row 3.
			if (BeanManager
					.getCustomerService()
					.getCustomer(
							BeanManager.getClientState().getActiveCustomer())
					.isPartner()) {

				builder.add(this.lblNonPartnerAmount, cc.xy(1, 1));
				builder.add(this.chkTogglePartner, cc.xy(3, 1));
				builder.add(this.lblTogglePartner, cc.xy(5, 1));

				builder.add(generateNonPartnerPreviewSOM, cc.xy(1, 3));
			}

			builder.add(ButtonBarFactory.buildRightAlignedBar(
					this.generatePreviewSOM, closeButton), cc.xy(7, 3));

			this.buttonBar = builder.getPanel();
		} else {
			// History branch: the same generateMailingStatement action is relabelled as a reprint
			// and paired with a deposit print button. generatePreviewSOM is left unset.
			JButton viewSOM = BDTComponentFactory.createActionButton(
					"generateMailingStatement", mailingPreviewAdapter);

			String viewSOMLabel = MailingResourceHelper.getString(
					"reprintISH.label", new Object[0]);

			viewSOM.setText(viewSOMLabel);

			JButton printDepositSOM = BDTComponentFactory.createActionButton(
					"printDepositSom", mailingPreviewAdapter);
			this.buttonBar = ButtonBarFactory.buildRightAlignedBar(
					new JButton[] { viewSOM, printDepositSOM, closeButton });
		}

		// The gap border and the south placement apply to whichever bar either branch built.
		this.buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		this.content.add(this.buttonBar, BorderLayout.SOUTH);
		return this.content;
	}

	/**
	 * Returns false when no adapter is set; otherwise the adapter's fromHistory value decides.
	 */
	private boolean isFromHistory() {
		return (this.mailingPreviewAdapter != null)
				&& ((Boolean) this.mailingPreviewAdapter.getValue("fromHistory"))
						.booleanValue();
	}

	/**
	 * The grid holds three label/value pairs per row, in columns 1/3, 5/7 and 9/11, with 7dlu
	 * between pairs. It uses the labels made in initComponents, so setModel must have run first.
	 */
	public Component getBillingInfo() {
		CellConstraints cc = new CellConstraints();

		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, d:grow, 7dlu, right:pref, 3dlu, d:grow, 7dlu, right:pref, 3dlu, pref:grow",
				"p, 2dlu, p");

		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
				MailingResourceHelper.getResourceMap());
		builder.add(this.lblMobo, cc.xy(1, 1));
		builder.add(this.lblMoboValue, cc.xy(3, 1));
		builder.add(this.lblCustomerReference, cc.xy(5, 1));
		builder.add(this.lblCustomerReferenceValue, cc.xy(7, 1));
		builder.add(this.lblContract, cc.xy(9, 1));
		builder.add(this.lblContractValue, cc.xy(11, 1));

		builder.add(this.lblPaidBy, cc.xy(1, 3));
		builder.add(this.lblPaidByValue, cc.xy(3, 3));
		builder.add(this.lblMailingType, cc.xy(5, 3));
		builder.add(this.lblMailingTypeValue, cc.xy(7, 3));
		BillingInfoPreference billingInfo = GeneralPreferenceHelper
				.getPreferences().getBillingInfo();
		// The CIF caption and checkbox appear only when a billing preference exists and allows
		// CIF; otherwise the last pair of row two stays empty.
		if ((billingInfo != null) && (billingInfo.isAllowCIF())) {
			builder.add(this.lblCIF, cc.xy(9, 3));
			builder.add(this.chkContInboundFreight, cc.xy(11, 3));
		}
		return builder.getPanel();
	}

	public abstract WrappedBeanTable getSOMUnitTable();

	/**
	 * Renders BigDecimal cells at a fixed scale. Both constructors overwrite the default scale of
	 * 3, and the rounding mode defaults to ROUND_DOWN. For example, at scale 3 the value 1.23456
	 * shows as 1.234, or as 1.235 with ROUND_HALF_UP. Cell values must be BigDecimal or null.
	 */
	public static class BigDecimalTableCellRenderer extends
			DefaultTableCellRenderer {
		int scale = 3;
		int roundMode = BigDecimal.ROUND_DOWN;

		public BigDecimalTableCellRenderer(int scale) {
			this.scale = scale;
		}

		public BigDecimalTableCellRenderer(int scale, int roundMode) {
			this(scale);
			this.roundMode = roundMode;
		}

		public Component getTableCellRendererComponent(
				JTable tblDataTable,
				Object value,
				boolean isSelected,
				boolean hasFocus, int markedRow, int col) {

			// hasFocus is passed as false, so the focused cell is drawn like any other.
			JLabel displayLabel = (JLabel) super
					.getTableCellRendererComponent(tblDataTable, value,
							isSelected, false, markedRow, col);

			BigDecimal newValue = (BigDecimal) value;

			// A null cell is shown blank rather than as "null".
			if (newValue == null) {
				displayLabel.setText("");
				return displayLabel;
			}

			newValue = newValue.setScale(this.scale, this.roundMode);

			displayLabel.setText(String.valueOf(newValue));

			return displayLabel;

		}
	}

	/**
	 * Builds the charge summary for this mailing preview dialog.
	 * 
	 * @return the charge summary panel.
	 */
	public JComponent getChargeSummary() {
		// Each accumulator starts at zero. adjust receives nothing inside the loop; it is built
		// from the other totals afterwards.
		BigDecimal postage = BigDecimal.ZERO;
		BigDecimal adjust = BigDecimal.ZERO;
		BigDecimal adjustOption = BigDecimal.ZERO;
		BigDecimal adjustPhantom = BigDecimal.ZERO;
		BigDecimal adjustAddress = BigDecimal.ZERO;
		BigDecimal ventureOneDiscount = BigDecimal.ZERO;
		BigDecimal automationIncentive = BigDecimal.ZERO;
		BigDecimal ruralDiscount = BigDecimal.ZERO;
		BigDecimal partnerDiscount = BigDecimal.ZERO;
		BigDecimal genericPromotionalDiscount = BigDecimal.ZERO;
		BigDecimal highDemand = BigDecimal.ZERO;
		BigDecimal ssDate = BigDecimal.ZERO;
		BigDecimal lessMeteredAmount = BigDecimal.ZERO;
		BigDecimal gsthstpst = BigDecimal.ZERO;
		BigDecimal gst = BigDecimal.ZERO;
		BigDecimal hst = BigDecimal.ZERO;
		BigDecimal pst = BigDecimal.ZERO;
		BigDecimal netAmountDue = new BigDecimal(0);
		BigDecimal transportPriceBase = BigDecimal.ZERO;

		// Walks every unit model of the adapter and adds each non-null amount of its item into the
		// matching total; null amounts are skipped.
		for (MailingPreviewUnitModel mailingPreviewUnitModel : getMailingPreviewAdapter()
				.getMailingPreviewUnitModelEventList()) {
			MailingPreviewItem mailingPreviewItem = mailingPreviewUnitModel
					.getBean();
			// Determine the postage amount
			if (mailingPreviewItem.getPostage() != null) {
				postage = postage.add(mailingPreviewItem.getPostage());
			}

			// Determine the total additional postage amounts

			if (mailingPreviewItem.getOptionAmount() != null) {
				adjustOption = adjustOption
						.add(mailingPreviewItem.getOptionAmount());
			}

			if (mailingPreviewItem.getPhantomAdjustment() != null) {
				adjustPhantom = adjustPhantom.add(mailingPreviewItem
						.getPhantomAdjustment());
			}

			if (mailingPreviewItem.getAddressAccuracyAdjustment() != null) {
				adjustAddress = adjustAddress.add(mailingPreviewItem
						.getAddressAccuracyAdjustment());
			}

			if (mailingPreviewItem.getAutomationIncentive() != null) {
				automationIncentive = automationIncentive
						.add(mailingPreviewItem.getAutomationIncentive());
			}

			if (mailingPreviewItem.getVentureOneDiscount() != null) {
				ventureOneDiscount = ventureOneDiscount.add(mailingPreviewItem
						.getVentureOneDiscount());
			}
			if (mailingPreviewItem.getGenericPromotionalDiscount() != null) {
				genericPromotionalDiscount = genericPromotionalDiscount
						.add(mailingPreviewItem
								.getGenericPromotionalDiscount());
			}
			if (mailingPreviewItem.getPartnerDiscount() != null) {
				partnerDiscount = partnerDiscount.add(mailingPreviewItem
						.getPartnerDiscount());
			}
			// The metered deduction is the rate times the piece count for each unit; for example,
			// 0.85 times 100 pieces adds 85.00.
			if (mailingPreviewItem.getMeteredRate() != null) {
				lessMeteredAmount = lessMeteredAmount
						.add(mailingPreviewItem.getMeteredRate()
								.multiply(
										new BigDecimal(mailingPreviewItem
												.getNumberOfPieces())));
			}
			if (mailingPreviewItem.getGstAmount() != null) {
				gst = gst.add(mailingPreviewItem.getGstAmount());
			}
			if (mailingPreviewItem.getHstAmount() != null) {
				hst = hst.add(mailingPreviewItem.getHstAmount());
			}
			if (mailingPreviewItem.getPstAmount() != null) {
				pst = pst.add(mailingPreviewItem.getPstAmount());
			}
			if (mailingPreviewItem.getNetAmountDue() != null) {
				netAmountDue = netAmountDue.add(mailingPreviewItem
						.getNetAmountDue());
			}
			
			if (mailingPreviewItem.getHighDemand() != null) {
				highDemand = highDemand.add(mailingPreviewItem
						.getHighDemand());
			}
			
			if (mailingPreviewItem.getTransportPriceBase() != null) {
				transportPriceBase = transportPriceBase.add(mailingPreviewItem
						.getTransportPriceBase());
			}
			
			if (mailingPreviewItem.getSsDate() != null) {
				ssDate = ssDate.add(mailingPreviewItem
						.getSsDate());
			}

			// The item's NLC discount is accumulated under the rural discount total and row.
			if (mailingPreviewItem.getNlcDiscount() != null) {
				ruralDiscount = ruralDiscount.add(mailingPreviewItem
						.getNlcDiscount());
			}

		}// End for model run.

		// Recorded for buildContent, which shows it beside the partner toggle.
		partnerAmount = partnerDiscount;

		// calculate totals
		adjust = adjust.add(adjustOption).add(adjustPhantom).add(adjustAddress)
				.add(automationIncentive).add(ventureOneDiscount)
				.add(highDemand).add(ssDate).add(transportPriceBase).add(genericPromotionalDiscount).add(partnerDiscount).add(ruralDiscount);
		gsthstpst = gsthstpst.add(gst).add(hst).add(pst);

		// Produce the panel to return containing the charge summary.
		String indent = "- ";
		// Two columns, for the name and a right-aligned amount. Rows start empty and appendCharge
		// adds two rows per charge.
		FormLayout layout = new FormLayout("p, 4dlu, r:p", "");

		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
				getResourceMap());

		// Postage descriptions, amounts etc.
		appendCharge("mailingPreview.charge.postage", postage, builder, null,
				false);
		appendOptionalCharge("mailingPreview.charge.adjustment", adjust,
				builder);

		appendOptionalCharge("mailingPreview.charge.ventureOneDiscount",
				ventureOneDiscount, builder, indent);
		
		appendOptionalCharge("mailingPreview.charge.ruralDiscount",
				ruralDiscount, builder, indent);
		
		appendOptionalCharge("mailingPreview.charge.partnerDiscount",
				partnerDiscount, builder, indent);

		appendOptionalCharge( "mailingPreview.charge.genericPromotionalDiscount", genericPromotionalDiscount, builder, indent );
		
		appendOptionalCharge("mailingPreview.charge.optionAdjustment",
				adjustOption, builder, indent);

		appendOptionalCharge("mailingPreview.charge.phantomAdjustment",
				adjustPhantom, builder, indent);

		appendOptionalCharge("mailingPreview.charge.addressAccuracyAdjustment",
				adjustAddress, builder, indent);

		appendOptionalCharge("mailingPreview.charge.automationIncentive",
				automationIncentive, builder, indent);
		
		appendOptionalCharge("mailingPreview.charge.highDemandPremium",
				highDemand, builder, indent);
		
		appendOptionalCharge("mailingPreview.charge.ssDatePremium",
				ssDate, builder, indent);
		
		appendOptionalCharge("mailingPreview.charge.transportPriceBase",
				transportPriceBase, builder, indent);

		// append subtotal
		BigDecimal subTotal1 = new BigDecimal(0).add(postage).add(adjust);
		appendOptionalCharge(
				"mailingPreview.charge.subTotal",
				subTotal1, builder);

		// round the metered amount to two decimal places
		lessMeteredAmount = lessMeteredAmount.setScale(2,
				RoundingMode.HALF_UP);
		
		// hasValue is true only when a non-zero metered deduction was shown, which is the only
		// case where the second subtotal is listed.
		boolean hasValue = appendOptionalCharge("mailingPreview.charge.lessMeteredAmount", lessMeteredAmount, builder);
	
		// Second subtotal is the first minus the metered amount; for example, 95.00 minus 85.00
		// gives 10.00.
		BigDecimal subTotal2 = new BigDecimal(0).add(subTotal1).subtract(lessMeteredAmount);
		
		if (hasValue) {
			// append subtotal
			appendOptionalCharge(
					"mailingPreview.charge.subTotal",
					subTotal2, builder);	
		}

		// Labelled differently and don't show taxes if just partially metered
		if (this.mailingPreviewAdapter
				.getBean().getBean().getDeliveryRequest()
				.getSettlementDetails().getPayment().getMethod()
				.equals(PaymentMethodId.METER) && subTotal2.compareTo(BigDecimal.ZERO) > 0) { // Partial payment
			// If partially metered, hide these taxes too
			netAmountDue = new BigDecimal(0).setScale(2);
			gst = new BigDecimal(0).setScale(2);
			hst = new BigDecimal(0).setScale(2);
			pst = new BigDecimal(0).setScale(2);
			gsthstpst = new BigDecimal(0).setScale(2);
		}

		// The combined tax line comes first, then the indented GST, HST and PST parts, each only
		// when non-zero.
		appendOptionalCharge("mailingPreview.charge.gst_hst_pst", gsthstpst,
				builder);
		appendOptionalCharge("mailingPreview.charge.gst", gst, builder, indent);
		appendOptionalCharge("mailingPreview.charge.hst", hst, builder, indent);
		appendOptionalCharge("mailingPreview.charge.pst", pst, builder, indent);
		// Adds a larger gap before the bold closing line.
		builder.appendRow(FormFactory.LINE_GAP_ROWSPEC);
		
		// Same metered-remainder condition as above. With the 10.00 remainder example the bold
		// line reads as the additional meter amount, 10.00. Otherwise it shows the summed net
		// amount due.
		if (this.mailingPreviewAdapter
				.getBean().getBean().getDeliveryRequest()
				.getSettlementDetails().getPayment().getMethod()
				.equals(PaymentMethodId.METER) && subTotal2.compareTo(BigDecimal.ZERO) > 0) { // Partial payment
			// Labelled as additional meter amount
		
			appendCharge("mailingPreview.charge.additionalMeterAmount", subTotal2, builder,
					null, true);
		} else {
			appendCharge("mailingPreview.charge.netAmountDue", netAmountDue,
					builder, null, true);

		}

		// Checks for a promotional code with an expectation of discount
		String genPromoCode = this.mailingPreviewAdapter
				.getBean().getBean().getDeliveryRequest()
				.getSettlementDetails().getGenericPromotionalCode();

		// An empty promotional code is treated the same as no code.
		if (genPromoCode != null && genPromoCode.equals("")) {
			// empty string, treat as null
			genPromoCode = null;
		}

		// Calculated discount value is zero and we are using a promo code
		if ((genPromoCode != null)
				&& (genericPromotionalDiscount.compareTo(BigDecimal.ZERO) == 0)) {
			// Expecting a discount but none found, prod the user.
			Message m = new Message(
					ApplicationMessages.M7272.getMessageId(), "INFO"); //$NON-NLS-1$
			BeanManager.getMessageDialog().showLocalizedInfo(
					null, m, new Object[]{});
		}

		return builder.getPanel();
	}

	/**
	 * Appends an optional charge entry to the builder.
	 * 
	 * @param nameKey
	 *            The charge name key.
	 * @param value
	 *            The charge value.
	 * @param builder
	 *            The panel builder.
	 * @return true if a row was appended, false if not.
	 */
	private boolean appendOptionalCharge(String nameKey, BigDecimal value,
			I15dPanelBuilder2 builder) {

		// Same as the four-argument form without a name prefix.
		return appendOptionalCharge(nameKey, value, builder, null);
	}

	/**
	 * Appends an optional charge entry to the builder.
	 * 
	 * @param nameKey
	 *            The charge name key.
	 * @param value
	 *            The charge value.
	 * @param builder
	 *            The panel builder.
	 * @param prefix
	 *            Prefix string to prepend to charge name
	 * @return true if a row was appended, false if not.
	 */
	private boolean appendOptionalCharge(String nameKey, BigDecimal value,
			I15dPanelBuilder2 builder, String prefix) {

		// compareTo ignores scale, so both 0 and 0.00 are treated as zero and no row is added.
		if (value.compareTo(BigDecimal.ZERO) != 0) {
			appendCharge(nameKey, value, builder, prefix, false);
			return true;
		}
		return false;
	}

	/**
	 * Appends a charge entry to the builder. Appends a new row to the builder.
	 * 
	 * @param nameKey
	 *            The charge name key.
	 * @param value
	 *            The charge value.
	 * @param builder
	 *            The panel builder.
	 * @param prefix
	 *            A prefix to prepend onto the name
	 */
	private void appendCharge(String nameKey, BigDecimal value,
			I15dPanelBuilder2 builder, String prefix, boolean bold) {
		// Each charge takes a narrow gap row followed by a content row. Setting the row to the row
		// count targets the content row just appended.
		builder.appendRow(FormFactory.NARROW_LINE_GAP_ROWSPEC);
		builder.appendRow("p");
		builder.setRow(builder.getRowCount());
		builder.setColumn(1);

		JLabel label = null;
		if (prefix == null) {
			// The name is the optional prefix, then the resource string for nameKey, then a colon;
			// for example, "- " plus the resource text for an indented line.
			label = builder.addLabel(getResourceMap().getString(nameKey) + ':');
		} else {
			label = builder.addLabel(prefix + getResourceMap().getString(nameKey) + ':');
		}

		if (bold) {
			label.setFont(label.getFont().deriveFont(Font.BOLD));
		}

		builder.setColumn(3);

		// ! fixing the two dec place accuracy of the amount, even if it comes
		// back out of here as +.00001
		// start
		NumberFormat twoDecimalFormat = TextFieldFormatters
				.createCurrencyFormat();
		// The amount is rounded HALF_UP to two places before currency formatting, so 12.345 is
		// shown as 12.35.
		String display = twoDecimalFormat.format(value.setScale(2,
				BigDecimal.ROUND_HALF_UP));
		// end

		label = builder.addLabel(display);

		if (bold) {
			label.setFont(label.getFont().deriveFont(Font.BOLD));
		}
	}

	/**
	 * Caption and charge names are looked up in the addressed resource map, while the panel
	 * builders are given the mailing resource map.
	 */
	public ResourceMap getResourceMap() {
		return AddressedResourceHelper.getResourceMap();
	}

	/**
	 * The screen id follows the same history flag as the help identifier.
	 */
	public String getScreenId() {
		return isFromHistory() ? "AA_SOM_VIEW" : "AA_SOM_PREVIEW"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Sets the dialog visibility.
	 * 
	 * @param visible
	 *            Whether to make visible or not.
	 */
	public void setVisible(boolean visible) {

		// Focus is requested on the generate button before the dialog is shown. In history views
		// the button is null and this step is skipped.
		if (this.generatePreviewSOM != null) {
			this.generatePreviewSOM.requestFocusInWindow();
		}

		super.setVisible(visible);
	}
}
