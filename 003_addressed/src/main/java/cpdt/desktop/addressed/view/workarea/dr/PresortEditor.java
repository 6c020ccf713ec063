/*
 * Dialog that splits the pieces of one item specification across presort levels, with a quantity
 * and a metered rate per level. setModel must come before the dialog is built, because
 * buildContent throws without an adapter. buildMainPanel then reads the presort codes from the
 * adapter, creates one quantity field and one rate field per code in the same index order, and
 * prefills them from the item's stored presort specifications. OK and Cancel only set the
 * cancelled flag and close; callers then read the rows through getPreSortSpecifications.
 * setReadonly is read during the build, so it takes effect only if called before the dialog opens.
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.NumericDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.PreSortCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PreSortSpecification;
import cpdt.domain.mailing.MailingConst;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class PresortEditor extends BDTAbstractDialog implements Editor<DSEditAdapter> {

	private boolean cancelled = false;
	
	private DSEditAdapter adapter;
	
	private Action okAction;
	private Action cancelAction;
	
	private JLabel lblWeight;
	private JLabel lblNumberOfPieces;
	private JLabel lblConsolidation;
	private JLabel lblNumberOfPiecesHeader;
	private JLabel lblMeteredRateHeader;
	
	private JTextArea lblReminder;
	
	/**
	 * Filled by buildMainPanel. Index i of preSorts, txtNumberOfPieces and txtMeteredRates always
	 * refers to the same presort row.
	 */
	private List<PreSortCode> preSorts = null;
	private List<JTextField> txtNumberOfPieces;
	private List<JTextField> txtMeteredRates;
	
	/**
	 * Read only while the content is built, where it picks the button bar and whether quantity
	 * fields are editable.
	 */
	private boolean isReadonly = false;
	private ProductCategory  category = null;
	
	public PresortEditor() {
		super(ViewUtils.getMainFrame());
		initComponents();
	}
	
	
	public boolean isReadonly() {
		return isReadonly;
	}

	public void setReadonly(boolean isReadonly) {
		this.isReadonly = isReadonly;
	}

	public boolean hasBeenCancelled() {
		return cancelled;
	}

	public ProductCategory getCategory() {
		return category;
	}

	/**
	 * Besides storing the category, switches the help identifier for PUB_CATEGORY and AA_CATEGORY.
	 * Any other category, or null, keeps the current identifier.
	 */
	public void setCategory(ProductCategory category) {
		this.category = category;
		if (category != null) {
			if (MailingConst.PUB_CATEGORY.equals(category)) {
			    changeHelpIdentifier("pubs.editors.presorteditor");
			}
			else if (MailingConst.AA_CATEGORY.equals(category)) {
			    changeHelpIdentifier("aa.editors.presorteditor");
			}
		}
	}
	
	public void setModel(DSEditAdapter adapter) {
		this.adapter = adapter;
		
		// The item shown is the one at the adapter's selected index in the bean's item
		// specification list.
		ItemSpecification itemSpecification = adapter.getBean().getBean().getItemSpecificationList().get(adapter.getSelectedItemSpecificationIndex());
		if (itemSpecification != null) {
			if (itemSpecification.getQuantity() != null) {
				lblNumberOfPieces.setText(String.valueOf(itemSpecification.getQuantity()));
			}
			if (itemSpecification.getPhysicalCharacteristics().getWeight() != null) {
				// toPlainString avoids exponent notation, so a weight stored as 1E+1 shows as 10.
				lblWeight.setText(itemSpecification.getPhysicalCharacteristics().getWeight().toPlainString());
			}
		}
	}
	
	public List<PreSortSpecification> getPreSortSpecifications() {
		// Returns null when there is no result: the dialog was cancelled, or its rows were never
		// built.
		if (cancelled || (preSorts == null) || (txtNumberOfPieces == null) || txtNumberOfPieces.isEmpty()) {
			return null;
		}
		List<PreSortSpecification> psps = new ArrayList<PreSortSpecification>();
		for (int i=0; i < preSorts.size(); i++) {
			String quantityStr = txtNumberOfPieces.get(i).getText();
			int quantity       = 0;
			
			// A blank quantity counts as 0 pieces, while a blank rate becomes a null rate. For
			// example, "" and "0.125" yield quantity 0 with rate 0.125.
			if (quantityStr.trim().length() != 0) {
			    quantity = Integer.parseInt(quantityStr);
			}
			String meteredRateStr = txtMeteredRates.get(i).getText();
			BigDecimal meterRate  = null;
			if (meteredRateStr.trim().length() != 0) {
			    meterRate = new BigDecimal(meteredRateStr);
			}
			
			// One specification is returned for every presort code, in the adapter's order,
			// including rows left empty.
			PreSortSpecification psp = new PreSortSpecification(preSorts.get(i), quantity, meterRate);
			psps.add(psp);
		}
		return psps;
	}
	
	private JComponent buildButtonBar() {
		JPanel bar = null;
		// A read-only dialog gets only a close button, so it offers no way to apply entries.
		if (isReadonly) {
			bar = ButtonBarFactory.buildCloseBar(createCloseButton(true));
		}
		else {
			bar = ButtonBarFactory.buildOKCancelBar(createOKButton(true), createCancelButton());
		}
		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		
		return bar;
	}
	
	private void initEventHandling() {}
	
	private void initComponents() {
		lblWeight                       = new JLabel();
		lblNumberOfPieces               = new JLabel();
		lblNumberOfPiecesHeader         = new JLabel(AddressedResourceHelper.getString("editors.presorteditor.numberofpieces"));
		lblNumberOfPiecesHeader.setFont(lblNumberOfPiecesHeader.getFont().deriveFont(Font.BOLD));
		
		lblConsolidation = new JLabel(AddressedResourceHelper.getString("editors.presorteditor.levelofconsolidation"));
		lblConsolidation.setFont(lblConsolidation.getFont().deriveFont(Font.BOLD));
		
		lblMeteredRateHeader = new JLabel(AddressedResourceHelper.getString("editors.presorteditor.meteredRate"));
		lblMeteredRateHeader.setFont(lblMeteredRateHeader.getFont().deriveFont(Font.BOLD));
		
		lblReminder         = BDTComponentFactory.createAutoWrappingTextArea(AddressedResourceHelper.getResourceMap(), "editors.presorteditor.reminder", false);
		lblReminder.setFont(lblReminder.getFont().deriveFont(Font.BOLD));
		
		txtNumberOfPieces = new ArrayList<JTextField>();
		
		txtMeteredRates   = new ArrayList<JTextField>();
	}
	
	private JComponent buildMainPanel() {
		CellConstraints cc         = new CellConstraints();
		// Fixed rows are: 1 the reminder text, 3 the piece count, 5 the weight per piece, 7 a
		// separator, 9 the column headers, each followed by a gap.
		StringBuilder detailRowSpecification = new StringBuilder("f:52dlu:g,2dlu,p,2dlu,p,4dlu,p,4dlu,p,4dlu");
		
		preSorts = adapter.getPreSorts();
		
		// Each presort code adds a content row and a 2dlu gap. With three codes the layout has 16
		// rows, and the detail rows are 11, 13 and 15.
		for (int i=0; i < preSorts.size(); i++) {
			detailRowSpecification.append(",p,2dlu");
		}
		
		FormLayout layout = new FormLayout(
				"right:max(10dlu;p), 3dlu, p, 3dlu, p",
				detailRowSpecification.toString());
		
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());
		builder.add(lblReminder,        cc.xyw(1, 1, 5, "f, f"));
		builder.addI15dLabel("editors.presorteditor.numberofpieces", cc.xy(1, 3));
		builder.add(lblNumberOfPieces,  cc.xy(3, 3));
		
		builder.addI15dLabel("editors.presorteditor.weightperpiece", cc.xy(1, 5));
		builder.add(lblWeight,          cc.xy(3, 5));
		
		builder.addSeparator(null, cc.xyw(1, 7, 5));
		
		builder.add(lblConsolidation,     cc.xy(1, 9));
		builder.add(lblNumberOfPiecesHeader, cc.xy(3, 9));
		builder.add(lblMeteredRateHeader, cc.xy(5, 9));
		
		int detailRow = 11;
		
		List<PreSortSpecification> presortSpecifications = (adapter.getBean().getBean().
				getItemSpecificationList().get(adapter.getSelectedItemSpecificationIndex())).
				getPreSortSpecificationList();
		// a preparation type change clears the row's presorts to null
		if (presortSpecifications == null) {
			presortSpecifications = new ArrayList<PreSortSpecification>();
		}
		
		// The lists are emptied before rebuilding, so a second build does not leave the previous
		// build's fields at the front.
		txtNumberOfPieces.clear();
		txtMeteredRates.clear();
		
		// The rate fields take their enabled state from this adapter value.
		boolean enableMeterRateFields = (Boolean) adapter.getValue("presortMeteredRateEnabled");
		
		for (int i=0; i < preSorts.size(); i++) {
			PreSortCode presortCode = preSorts.get(i);
			// The row caption is the description that the description source holds for this
			// presort code.
			String description = BeanManager.getDescriptionSource().getPreSort(presortCode).getDescription();
			builder.add(new JLabel(description), cc.xy(1, detailRow));
			
			JTextField txtQuantity = new JTextField();
			txtQuantity.setColumns(8);
			txtQuantity.setEditable(! isReadonly);
			NumericDocumentFilter numericFilter = new NumericDocumentFilter(8, 0, null, false, new HashSet<Character>());
			((AbstractDocument) txtQuantity.getDocument()).setDocumentFilter(numericFilter);
			// Adding at index i keeps the field aligned with preSorts.get(i), which
			// getPreSortSpecifications relies on when it pairs them up.
			txtNumberOfPieces.add(i, txtQuantity);
			
			JTextField txtMeteredRate = new JTextField();
			txtMeteredRate.setColumns(6);
			numericFilter = new NumericDocumentFilter(2, 3, null, false, ViewUtils.getAllowDecimalSeparators());
			((AbstractDocument) txtMeteredRate.getDocument()).setDocumentFilter(numericFilter);
			ViewUtils.setEnabled(txtMeteredRate, enableMeterRateFields);
			txtMeteredRates.add(i, txtMeteredRate);
			
			// Only the first stored specification with the same code prefills the row. A code with
			// no match leaves both fields blank.
			for (PreSortSpecification preSortSpecification : presortSpecifications) {
				if (! presortCode.equals(preSortSpecification.getPreSortCode())) {
					continue;
				}

				txtQuantity.setText(String.valueOf(preSortSpecification.getQuantity()));
				// A matched quantity is shown even when it is 0, but the rate only when the
				// quantity is non-zero and a rate exists. A rate of 0.25 is shown as 0.250 after
				// setScale(3).
				if ((preSortSpecification.getQuantity() != 0) && (preSortSpecification.getMeteredRate() != null)) {
				    txtMeteredRate.setText(preSortSpecification.getMeteredRate().setScale(3).toPlainString());
				}
				break;
			}
			
			builder.add(txtQuantity, cc.xy(3, detailRow));
			builder.add(txtMeteredRate, cc.xy(5, detailRow));
			detailRow = detailRow + 2;
		}
		return builder.getPanel();
	}
	
	/**
	 * Builds and answers the dialog's content panel.
	 */
	protected JComponent buildContent() {
		// setModel has to come first, because buildMainPanel reads the presorts and the item
		// specification through the adapter.
		if (adapter == null) {
			throw new IllegalStateException("The model has to be set before opening the dialog");
		}
		setTitle(getString("editors.presorteditor.title"));
		
		CellConstraints cc = new CellConstraints();
		
		FormLayout layout = new FormLayout(
				"p",
				"f:p:g, 7dlu, p");
		
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());
		builder.add( buildMainPanel(), cc.xy(1, 1));
		builder.add( buildButtonBar(), cc.xy(1, 3));
		
		builder.getPanel();
		initEventHandling();
		
		return builder.getPanel();
	}
	
	public String getHelpIdentifier() {
		return "editors.presorteditor";
	}
	
	public Action getOKAction() {
		if (okAction == null)
			okAction = new OkAction();
		return okAction;
	}

	public Action getCancelAction() {
		if (cancelAction == null)
			cancelAction = new CancelAction();
		return cancelAction;
	}
	
	public ResourceMap getResourceMap() {
		return AddressedResourceHelper.getResourceMap();
	}
	
	/**
	 * Closing the dialog with the window close button is equivalent to clicking Cancel.
	 */
	@Override
	protected void doCloseWindow() {
		// Marks the dialog as cancelled, so getPreSortSpecifications returns null afterwards.
		cancelled = true;
		doCancel();
	}
	
	/**
	 * Carries the Apply text. It only clears the cancelled flag and closes, leaving the caller to
	 * read the fields.
	 */
	private final class OkAction extends AbstractAction {

		private OkAction() {
			super(getString("dialog.options.Apply"));
		}

		public void actionPerformed(ActionEvent e) {
			cancelled = false;
			close();
		}
	}
	
	private final class CancelAction extends AbstractAction {

		private CancelAction() {
			super(getString("dialog.options.Cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			// Makes getPreSortSpecifications return null for this session.
			cancelled = true;
			close();
		}
	}
}
