/*
 * Abstract base for a resizable preview dialog. Subclasses supply the billing panel, the item
 * table and the charge summary, and this class arranges them with separators beside a non-charge
 * summary that it computes itself. mailingPreviewAdapter is never assigned in this class, but
 * buildContent, the title, the totals and close all read it, so it must be set before those run.
 * Showing the dialog restores stored sizes. Closing stores the sizes, then asks the mailing
 * preview client service to delete the preview's induction set, and only then closes the window.
 */
package cpdt.desktop.mailing.view.workarea.dr;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.looks.LookUtils;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewAdapter;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.rule.util.UnitsUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class MailingPreviewDialog<T extends MailingPreviewAdapter> extends BDTAbstractDialog implements
		Editor<T>, StorableSizes {

	/**
	 * Low-resolution screens get the smaller 800x500 default; others get 1000x800.
	 */
	private static final Dimension PREFERRED_SIZE = LookUtils.IS_LOW_RESOLUTION ? new Dimension(800, 500)
			: new Dimension(1000, 800);

	protected T mailingPreviewAdapter;
	protected JPanel content;
	protected JPanel buttonBar;
	/**
	 * Article ids counted as samples; consulted only when isSampleAware returns true, and nothing
	 * in this class adds to it.
	 */
	protected ArrayList<String> sampleArticleList = new ArrayList<String>(2);

	public MailingPreviewDialog() {
		super(ViewUtils.getMainFrame());
		setResizable(true);
		setPreferredSize(PREFERRED_SIZE);
	}
	
	/**
	 * The dialog has no cancel path, only close, so it never reports a cancel.
	 */
	public boolean hasBeenCancelled() {
		return false;
	}

	@Override
	protected JComponent buildContent() {
		// Set here rather than in the constructor because the title reads the adapter's model,
		// which the constructor does not have.
		setTitle(getTitleBasedOnStatus());
		content = new JPanel(new BorderLayout());

		content.add(buildMainPanel(), BorderLayout.CENTER);
		// The generate button is driven by the adapter's action named generateMailingStatement.
		JButton generatePreviewSOM = BDTComponentFactory.createActionButton("generateMailingStatement", mailingPreviewAdapter);

		JButton closeButton = new JButton(getCloseAction());

		buttonBar = ButtonBarFactory.buildRightAlignedBar(generatePreviewSOM, closeButton);
		buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);

		content.add(buttonBar, BorderLayout.SOUTH);

		return content;

	}
	
	protected String getTitleBasedOnStatus() {

		MailingPreviewModel model = mailingPreviewAdapter.getBean();
		DeliveryRequestStatus status = (DeliveryRequestStatus) model.getDRValue("status");

		String title = getResourceMap().getString("mailingPreview.title");

		// Comparing from the constant side means a null status simply keeps the plain title.
		boolean isReconciled = DeliveryRequestStatus.RECONCILED.equals(status);
		if (isReconciled) {
			String poNumber = (String) model.getDRValue("reconcileDetails.poNumber");

			// For a reconciled request the title becomes the reconciled text, then " - ", then the
			// purchase order number.
			title = getResourceMap().getString("mailingPreview.titleReconciled") + " - " + poNumber;
		}

		return title;

	}

	protected JComponent buildMainPanel() {
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		final CellConstraints cc = new CellConstraints();
		// Column 2 grows and holds the item table; column 5 holds the charge and non-charge
		// summaries, with 14dlu and 7dlu of space between them; the two fill:pref:grow rows absorb
		// extra height.
		final FormLayout layout = new FormLayout("7dlu, fill:pref:grow, 14dlu, 7dlu, p",
				"p, 4dlu, p, 14dlu, p, 4dlu, fill:pref:grow, 4dlu, p, 4dlu, fill:pref:grow");

		final I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());

		JComponent billingDataSectionSeparator = compFactory
				.createSeparator(getResourceMap().getString("mailingPreview.billingInfo.title"));
		builder.add(billingDataSectionSeparator, cc.xyw(1, 1, 5));

		builder.add(getBillingInfo(), cc.xyw(2, 3, 4));

		// the som section

		JComponent somSectionSeparator = compFactory.createSeparator(getResourceMap().getString("mailingPreview.itemList.title"));
		builder.add(somSectionSeparator, cc.xyw(1, 5, 2));
		WrappedBeanTable tblSOMList = getSOMUnitTable();
		JScrollPane somUnitScroll = ViewUtils.putInScrollPane(tblSOMList);
		// Width 20 is only a minimum, since the column fills; height is five times a combo box's
		// preferred height, for example 5 × 22 = 110 pixels when a combo box asks for 22.
		somUnitScroll.setPreferredSize(new Dimension(20, (int) new JComboBox().getPreferredSize().getHeight() * 5));
		// Spans rows 7 to 11 so the table runs alongside both the charge and the non-charge
		// sections.
		builder.add(somUnitScroll, cc.xywh(2, 7, 1, 5));

		// the charge section
		JComponent chargeSectionSeparator = compFactory.createSeparator(getResourceMap().getString("mailingPreview.charge.title"));
		builder.add(chargeSectionSeparator, cc.xyw(4, 5, 2));

		builder.add(getChargeSummary(), cc.xy(5, 7));

		// the non charge section

		JComponent nonChargeSummarySeparator = compFactory.createSeparator(getResourceMap().getString(
				"mailingPreview.noncharge.title"));
		builder.add(nonChargeSummarySeparator, cc.xyw(4, 9, 2));

		builder.add(getNonChargeSummary(), cc.xy(5, 11));

		JScrollPane mainScroll = ViewUtils.putInUndecoratedScrollPane(builder.getPanel());
		// A tiny preferred size stops the scroll pane from requesting the whole panel's size, so
		// the dialog's own size decides and the content scrolls inside it.
		mainScroll.setPreferredSize(new Dimension(20, 10));
		return mainScroll;
	}

	public abstract WrappedBeanTable getSOMUnitTable();

	public abstract Component getBillingInfo();

	protected abstract JComponent getChargeSummary();
	
	/**
	 * Subclasses return true to leave the articles in sampleArticleList out of the piece count.
	 */
	protected boolean isSampleAware() {
		return false;
	}
	
	protected JComponent getNonChargeSummary() {
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		final CellConstraints cc = new CellConstraints();
		final FormLayout layout = new FormLayout("p, 4dlu, r:p:grow", "p, 2dlu, p");

		final I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());

		MailingPreviewInfo model = mailingPreviewAdapter.getBean().getBean();
		MailingPreview preview = model.getMailingPreview();

		BigDecimal totalWeight = BigDecimal.ZERO;
		long totalPieces = 0;

		// samples are left out of the piece count when the dialog is sample aware
		for (MailingPreviewItem item : preview.getMailingPreviewItems()) {
			// Pieces skip sample articles only in sample-aware mode, while weight below still adds
			// every item. For example, 100 regular pieces at 500 g plus 2 sample pieces at 40 g
			// give 100 pieces and 540 g.
			if (!isSampleAware() || !sampleArticleList.contains(item.getArticleId())) {
				totalPieces += item.getNumberOfPieces();
			}
			totalWeight = totalWeight.add(item.getWeight());
		}

		// The gram sum is passed to UnitsUtil.gTokg with 2 as its second argument before display.
		totalWeight = UnitsUtil.gTokg(totalWeight, 2);

		JLabel lblTotalPieces = compFactory.createLabel(getResourceMap().getString("mailingPreview.noncharge.pieces"));
		builder.add(lblTotalPieces, cc.xy(1, 1));

		NumberFormat piecesFormat = TextFieldFormatters.createIntegerFormat();
		JLabel totalPiecesStr = compFactory.createLabel(piecesFormat.format(totalPieces));

		builder.add(totalPiecesStr, cc.xy(3, 1));

		JLabel lblTotalWeight = compFactory.createLabel(getResourceMap().getString("mailingPreview.noncharge.weight"));
		builder.add(lblTotalWeight, cc.xy(1, 3));

		NumberFormat weightFormat = TextFieldFormatters.createDecimalFormat(2);
		// Forces two decimals, so a total of 5 is shown as 5.00.
		weightFormat.setMinimumFractionDigits(2);
		JLabel totalWeightStr = compFactory.createLabel(weightFormat.format(totalWeight));

		builder.add(totalWeightStr, cc.xy(3, 3));

		return builder.getPanel();
	}

	@SuppressWarnings("serial")
	public Action getCloseAction() {
		// Returns a fresh action on every call instead of caching one.
		return new CloseAction();
	}

	@SuppressWarnings("serial")
	private final class CloseAction extends AbstractAction {

		private CloseAction() {
			super(getString("dialog.options.Close"));
		}

		public void actionPerformed(final ActionEvent e) {
			close();
		}
	}

	public String getHelpIdentifier() {
		return "mailing.editors.sompreview";
	}

	/**
	 * Convenience overload that always makes the dialog resizable.
	 */
	protected void setResizable() {
		super.setResizable(true);
	}

	public T getMailingPreviewAdapter() {
		return this.mailingPreviewAdapter;
	}
	
	/**
	 * Reports 0 and ignores set values; the layout built here has no divider.
	 */
	public int getDividerLocation() {
		return 0;
	}

	public void setDividerLocation(int location) {
	}

	@Override
	public void setVisible(boolean b) {

		// Sizes are restored only when showing, before the window appears; close() stores them
		// again.
		if (b) {
			ViewUtils.restoreSizes(this);
		}

		super.setVisible(b);

	}

	@Override
	public void close() {
		// The sizes are stored first so they are kept even though the deletion runs before the
		// window closes. If the deletion call throws, super.close() is not reached.
		ViewUtils.storeSizes(this);

		MailingPreviewInfo previewInfo = getMailingPreviewAdapter().getBean()
				.getBean();
		MailingPreview mailingPreview = previewInfo.getMailingPreview();

		MailingPreviewClientService previewService = (MailingPreviewClientService) BeanManager
				.getBean(BeanManager.BeanNames.mailingPreviewClientService);
		previewService.deletePreviewInductionSet(mailingPreview.getInductionSetId());

		super.close();

	}

}
