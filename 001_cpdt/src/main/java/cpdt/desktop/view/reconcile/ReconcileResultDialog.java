/*
 * Shows a modal dialog with the result of a reconcile run, built from a ReconcileResultModel that
 * setModel must supply before the content is built, because buildContent reads it. The main panel
 * is a single column whose rows depend on which sections the model reports: a header label, an
 * optional automation discount line, and optional credit card and third-party account sections.
 * Each of those sections holds a sorted table of induction set headers followed by two wrapping
 * message areas. Subclasses supply the resource map, the help identifier and the message shown
 * under each table.
 */
package cpdt.desktop.view.reconcile;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.util.Modes;
import com.jidesoft.swing.AutoResizingTextArea;

import cpdt.desktop.comparators.CreditCardTypeComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.reconcile.ReconcileResultModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.renderers.CreditCardTypeTableCellRenderer;
import cpdt.desktop.view.renderers.ThirdPartyAccountVendorTableCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.rule.util.ApplicationMessages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

public abstract class ReconcileResultDialog extends BDTAbstractDialog implements
		Editor<ReconcileResultModel> {
	/**
	 * Set by setModel and read by buildMainPanel, both table builders and isManifestProduced, so
	 * it must be non-null before any of them run.
	 */
	private ReconcileResultModel reconcileResultModel;

	public ReconcileResultDialog() {
		super(ViewUtils.getMainFrame());
		setModal(true);
		// Escape dismisses the dialog in every mode, as the OK button does.
		setEscapeCancelsMode(Modes.ALWAYS);
	}
	@Override
	public boolean hasBeenCancelled() {
		return true;
	}

	public void setModel(ReconcileResultModel model) {
		this.reconcileResultModel = model;
	}

	protected JComponent buildContent() {
		setTitle(getString("reconcilePanel.result.title"));
        JPanel content = new JPanel(new BorderLayout());
        content.add(buildMainPanel(),BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);
        return content;
	}

	private JComponent buildMainPanel() {
	    CellConstraints cc = new CellConstraints();
		// The row spec must grow by the same conditions as the section code below, or cc.xy would
		// address rows the layout lacks. The discount adds a gap row and a content row (2). Each
		// table section adds a separator, a table and two text areas, each after a gap (8). With
		// every section present: 1 + 2 + 8 + 8 = 19 rows.
		String rowConstraint = "pref";
		if (reconcileResultModel.hasAutomationDiscount()) {
			rowConstraint += ", 7dlu, fill:pref";
		}
		if (reconcileResultModel.hasCreditCardHeaders()) {
			rowConstraint += ", 7dlu, fill:pref, 4dlu, fill:pref, 4dlu, fill:p:g, 4dlu, fill:p:g";
		}
		if (reconcileResultModel.hasThirdPartyAccountHeaders()) {
			rowConstraint += ", 7dlu, fill:pref, 4dlu, fill:pref, 4dlu, fill:p:g, 4dlu, fill:p:g";

		}
		// There is one column that fills and grows with the dialog width, and the fill:p:g rows
		// give the two text areas of each section any extra height.
		FormLayout layout = new FormLayout("fill:p:grow",rowConstraint);
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());
	    builder.addLabel(reconcileResultModel.getHeaderMessage(),cc.xy(1, 1));
		// currentRow is the last row used, and each addition advances by 2 to step over the gap
		// row. Example with a discount and credit cards: discount at row 3, separator at 5, table
		// at 7, text areas at 9 and 11.
		int currentRow = 1;

		if (reconcileResultModel.hasAutomationDiscount()) {
			// The amount is rounded half-even to cents, so 12.345 becomes 12.34 and 12.355 becomes
			// 12.36. The pattern then keeps at least one integer digit, so 0.5 prints as 0.50.
			BigDecimal amount = reconcileResultModel.getAutomationDiscount().setScale(2, BigDecimal.ROUND_HALF_EVEN);
			NumberFormat formatter = new DecimalFormat("#0.00");
			String autoDiscount = BeanManager.getNumberedMessages().getLocalizedString(
							ApplicationMessages.M1371,
							formatter.format(amount));
			currentRow +=2;
			builder.addLabel(autoDiscount,cc.xy(1,currentRow ));
			
		}
		if (reconcileResultModel.hasCreditCardHeaders()) {
			currentRow +=2;
			builder.addI15dSeparator("reconcilePanel.result.confirmationTitle", cc.xy(1, currentRow ));
			JComponent creditCardComponent = getCreditCardComponent();
			currentRow +=2;
			builder.add(creditCardComponent, cc.xy(1,currentRow ));
			// The first area holds a fixed message. The second holds the subclass message and is
			// kept at least three rows tall even when the text is short.
			AutoResizingTextArea txt = BDTComponentFactory.createAutoWrappingTextArea(ApplicationMessages.M1183,
	                null, false);
			currentRow +=2;
			builder.add(txt, cc.xy(1, currentRow ));
			txt = BDTComponentFactory.createAutoWrappingTextArea(getCreditCardMsg(),
	                null, false);
			txt.setMinRows(3);
			currentRow +=2;
			builder.add(txt, cc.xy(1, currentRow ));


		}
		if (reconcileResultModel.hasThirdPartyAccountHeaders()) {
			currentRow +=2;
	        builder.addI15dSeparator("reconcilePanel.result.tpaConfirmationTitle", cc.xy(1, currentRow ));
			JComponent thirdPartyAccountComponent = getThirdPartyAccountComponent();
			currentRow +=2;
			builder.add(thirdPartyAccountComponent, cc.xy(1,currentRow ));
	        AutoResizingTextArea txt = BDTComponentFactory.createAutoWrappingTextArea(ApplicationMessages.M1184,
	                null, false);
			currentRow +=2;
			builder.add(txt,cc.xy(1,currentRow ));
			txt = BDTComponentFactory.createAutoWrappingTextArea(getThirdPartyAccountMsg(),
	                null, false);
			txt.setMinRows(3);
			currentRow +=2;
			builder.add(txt, cc.xy(1,currentRow ));

		}
		return builder.getPanel();

	}

    /**
     * Builds the credit card table. columnNames and columnProperties are parallel arrays read by
     * index, and index 1 is the card type column, which gets its own comparator and renderer. The
     * localized type header is kept so that column can be found again by its header text.
     */
    private JComponent getCreditCardComponent() {
 		String ccTypeId =getString("reconcilePanel.result.ccType");
       String[] columnNames = {
        		getString("reconcilePanel.result.orderId"),
        		ccTypeId,
        		getString("reconcilePanel.result.ccNumber"),
        		getString("reconcilePanel.result.confirmationDate"),
        		getString("reconcilePanel.result.confirmationAmount"),
        		getString("reconcilePanel.result.confirmationNumber"),
        };
        String[] columnProperties = {
        		"poNumber",
        		"creditCardAlias.code",
        		"creditCardAlias.alias",
        		"billingResult.authDate",
        		"billingResult.authAmount",
        		"billingResult.authNumber"};
        SimpleWrappedBeanTableFormat<InductionSetHeader,InductionSetHeaderModel> tabelFormat =  new
				SimpleWrappedBeanTableFormat<InductionSetHeader,InductionSetHeaderModel>
				(InductionSetHeader.class, InductionSetHeaderModel.class, columnProperties, columnNames);

		tabelFormat.setColumnComparator(1,new CreditCardTypeComparator(getResourceMap()));
        // A null comparator leaves rows in the order the model returned until a sort is chosen.
        SortedList<InductionSetHeaderModel> eventList = new SortedList(GlazedLists.eventList(reconcileResultModel.getCreditCardHeaders()), null);
        DefaultEventTableModel<InductionSetHeaderModel> tableModel = new BasicSortedEventTableModel<InductionSetHeaderModel>(eventList,
                tabelFormat);
        // The viewport asks for the table's full preferred size instead of the JTable default, so
        // the scroll pane is sized to show every row.
        WrappedBeanTable table = new WrappedBeanTable("tblReconcileResult", this.getClass(), tableModel) {
            @Override
			public Dimension getPreferredScrollableViewportSize() {
                return getPreferredSize();
            }
        };
        table.packColumns();
        TableColumn ccTypeColumn = table.getColumn(ccTypeId);
        ccTypeColumn.setCellRenderer(new CreditCardTypeTableCellRenderer(getResourceMap()));
        return ViewUtils.putInUndecoratedScrollPane(table);
	 }


    /**
     * Mirrors the credit card table for third-party account headers, with the vendor code at index
     * 1 and the masked account id as the number column. The vendor column is found by its header
     * text and gets the vendor renderer.
     */
    private JComponent getThirdPartyAccountComponent() {
 		String tpaVendorCode =getString("reconcilePanel.result.tpaVendor");
        String[] columnNames = {
        		getString("reconcilePanel.result.orderId"),
        		tpaVendorCode,
        		getString("reconcilePanel.result.tpaNumber"),
        		getString("reconcilePanel.result.confirmationDate"),
        		getString("reconcilePanel.result.confirmationAmount"),
        		getString("reconcilePanel.result.confirmationNumber"),
        };
        String[] columnProperties = {
        		"poNumber",
        		"thirdPartyAccount.code",
        		"thirdPartyAccount.maskedId",
        		"billingResult.authDate",
        		"billingResult.authAmount",
        		"billingResult.authNumber"};
        SimpleWrappedBeanTableFormat<InductionSetHeader,InductionSetHeaderModel> tabelFormat =  new
				SimpleWrappedBeanTableFormat<InductionSetHeader,InductionSetHeaderModel>
				(InductionSetHeader.class, InductionSetHeaderModel.class, columnProperties, columnNames);

		tabelFormat.setColumnComparator(1,new CreditCardTypeComparator(getResourceMap()));
        SortedList<InductionSetHeaderModel> eventList = new SortedList(GlazedLists.eventList(reconcileResultModel.getThirdPartyAccountHeaders()), null);
        DefaultEventTableModel<InductionSetHeaderModel> tableModel = new BasicSortedEventTableModel<InductionSetHeaderModel>(eventList,
                tabelFormat);
        WrappedBeanTable table = new WrappedBeanTable("tblTpaReconcileResult", this.getClass(), tableModel) {
            @Override
			public Dimension getPreferredScrollableViewportSize() {
                return getPreferredSize();
            }
        };
        table.packColumns();
        TableColumn tpaVendorColumn = table.getColumn(tpaVendorCode);
        tpaVendorColumn.setCellRenderer(new ThirdPartyAccountVendorTableCellRenderer());
        return ViewUtils.putInUndecoratedScrollPane(table);
	}

	/**
	 * The bar holds only an OK button, with the standard gap above it.
	 */
	private JComponent buildButtonBar() {

		JPanel bar = ButtonBarFactory.buildOKBar(createOKButton(true));
		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		return bar;

	}

	public abstract ResourceMap getResourceMap();

	public abstract String getHelpIdentifier();

	/**
	 * Supplies the message for the second text area under the credit card table.
	 */
	public abstract ApplicationMessages getCreditCardMsg();

	/**
	 * Supplies the message for the second text area under the third-party account table.
	 */
	public abstract ApplicationMessages getThirdPartyAccountMsg();

	/**
	 * Gives subclasses the model's manifest flag, so the model must already be set.
	 */
	protected boolean isManifestProduced() {
		return reconcileResultModel.isManifestProduced();
	}

}
