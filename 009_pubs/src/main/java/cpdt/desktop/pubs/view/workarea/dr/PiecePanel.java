/*
 * Builds and drives the Swing panel for the mailing piece section, binding each field to the DS
 * edit adapter or the DR edit adapter. The top of the panel holds fixed fields (service, deposit
 * location, date and number of deposit, cost center, mailing id). Beside them, a scrollable grid
 * holds one row per item specification. The constructor must run component creation, column
 * measuring, listener wiring and layout in that order. Each change of the item specification list
 * unbinds the old row fields, creates new ones and swaps a rebuilt details panel into the scroll
 * pane. A keyboard focus listener keeps the adapter's selected item specification index in step
 * with the row that has focus.
 */
package cpdt.desktop.pubs.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pubs.PubsResourceHelper;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.dr.DeliverySpecification;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Panel whose row controls are rebuilt whenever the bound item specification list changes; the
 * fixed controls are created once.
 */
public class PiecePanel extends JPanel { 
	private JComponent sectionSeparator;
	private JLabel lblService;
	private JLabel lblDepositLocation;
	private JLabel lblMailingId;
	private JLabel lblDateOfDeposit;
	private JLabel lblCostCenter;
	private JLabel lblDepositNumber;
	private JComboBox cbxProductSelector;
	private JComboBox cbxDepositLocation;
	private JComboBox cbxCostCenter;
	private JTextField txtMailingId;
	private JTextField txtDepositNumber;
	private JXDatePicker datDateOfDeposit;
	private JButton btnEditCostCenter;
	private JButton btnEditDepositLocation;
	private DRView parentView;
	private DSEditAdapter dsEditAdapter;
	/**
	 * Package-private, unlike the other fields, so other classes in this package can reach the DR
	 * edit adapter.
	 */
	DREditAdapter drEditAdapter;
	
	private JScrollPane detailScrollPane;
	private JButton btnAddDetailRow;
	private JButton btnDeleteDetailRow;
	/**
	 * Stays 0 until the first list change; while it is 0, getDetailsPanel adds no rows and never
	 * touches the row lists, which are still null.
	 */
	private int itemSpecificationCount = 0;
	/**
	 * Parallel lists indexed by item specification position: element i of each list belongs to row
	 * i.
	 */
	private ArrayList<JTextField> txtNumberOfPieces; //ZERO based
	private ArrayList<JTextField> txtWeight;
	private ArrayList<JCheckBox> chkAverage;
	private ArrayList<JButton> btnEditPresorts;
	/**
	 * Quantity fields and presort buttons that setContainerEnableState skips when it applies the
	 * DR writable state to the details panel.
	 */
	private ArrayList<Component> exclusions;
	private JLabel lblNumberOfPieces;
	private JLabel lblWeight;
	private JLabel lblAverage;
	private JLabel lblItemSpecificationNumber;
	
	/**
	 * Column spec shared by the header and every details panel so their columns line up; it is
	 * built once from label and field widths.
	 */
	private String inductionSpecRowLayout;
	/**
	 * Column count used both for the quantity fields and for measuring the quantity column width.
	 */
	private static final int PIECE_COL = 9;
	private static final int WEIGHT_COL = 8;	
	
	
	public PiecePanel(DRView parentView, DREditAdapter drEditAdapter) {
		super();
		this.parentView = parentView;
		this.drEditAdapter = drEditAdapter;
		this.dsEditAdapter = drEditAdapter.getPieceEditAdapter();
		initComponents();
		// Must follow initComponents because it measures the labels, and must precede createLayout
		// because the layouts use the spec it builds.
		this.initInductionSpecColumnWidths();
		initEventHandling();
		createLayout();
		HelpUtil.setHelpIdentifier(this, "pubs.panels.piece");
	}
	
	//=============================================
	// Components Initialization
	//=============================================
	private void initComponents() {
		DefaultComponentFactory compFactory = DefaultComponentFactory
				.getInstance();
		sectionSeparator = compFactory.createSeparator(PubsResourceHelper
				.getString("panels.piece.mailingpieceseparator"));
		lblService = compFactory
				.createLabel(PubsResourceHelper.getString("panels.piece.service"));
		lblDepositLocation = compFactory
				.createLabel(PubsResourceHelper
						.getString("panels.piece.depositlocation"));
		lblMailingId = compFactory
				.createLabel(PubsResourceHelper.getString("panels.piece.mailingid"));
		lblDateOfDeposit = compFactory
				.createLabel(PubsResourceHelper.getString("panels.piece.dateofdeposit"));
		lblCostCenter = compFactory
				.createLabel(PubsResourceHelper.getString("panels.piece.costcenter"));
		lblDepositNumber = compFactory
				.createLabel(PubsResourceHelper.getString("panels.piece.depositnumber"));

		// The document filter caps the mailing id at 10 characters, and the field is sized to
		// match.
		txtMailingId = BDTComponentFactory.createTextField("reference.mailingId",
				dsEditAdapter, false, new LimitedLengthDocumentFilter(10));
		txtMailingId.setColumns(10);
		
		txtDepositNumber = BDTComponentFactory.createNumericIntFieldImmediateCommit("depositSpecification.depositNumber",
				dsEditAdapter, 2, null, false);
		txtDepositNumber.setColumns(2);
		
		datDateOfDeposit = BDTComponentFactory.createDateField(
				"depositSpecification.date", dsEditAdapter,
				"dateOfDepositInterrimValue");

		cbxProductSelector = BDTComponentFactory.createComboBox(
				"productSelector", dsEditAdapter
						.getProductSelectorSelectionInList(), null);
		// Name and message key are both set to "productId" so validation messages for that key
		// attach to this combo box.
		cbxProductSelector.setName("productId");
		ValidationComponentUtils.setMessageKey(cbxProductSelector, "productId");
		cbxProductSelector.setEditable(false);
		cbxDepositLocation = BDTComponentFactory.createComboBox(
				"depositSpecification.outletId", drEditAdapter
						.getDepositLocationSelectionInList(), new OutletIdListCellRenderer());
		cbxDepositLocation.setEditable(false);		

		cbxCostCenter = BDTComponentFactory.createComboBox("reference.costCentre",
				drEditAdapter.getCostCenterSelectionInList(), null);
		cbxCostCenter.setEditable(false);
		
		btnEditDepositLocation = BDTComponentFactory.createActionButton("editDepositLocations", drEditAdapter);
		// Zero margins keep the icon buttons as small as the combo box rows beside them.
		btnEditDepositLocation.setMargin(new Insets(0, 0, 0, 0));
		
		btnEditCostCenter = BDTComponentFactory.createActionButton("editCostCenters", drEditAdapter);
		btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));
		
		btnAddDetailRow = BDTComponentFactory.createActionButton("addDetailRow", dsEditAdapter);
		btnAddDetailRow.setMargin(new Insets(0, 0, 0, 0));
		
		btnDeleteDetailRow = BDTComponentFactory.createActionButton("deleteDetailRow", dsEditAdapter);
		btnDeleteDetailRow.setMargin(new Insets(0, 0, 0, 0));		
		
		this.lblNumberOfPieces = compFactory.createLabel(
				PubsResourceHelper.getString("panels.piece.numberofpieces"));
		this.lblWeight = compFactory.createLabel(
				PubsResourceHelper.getString("panels.piece.weightingrams"));
		this.lblWeight.setHorizontalAlignment(SwingConstants.CENTER);
		this.lblAverage = compFactory.createLabel(
				PubsResourceHelper.getString("panels.piece.averageweight"));
		this.lblItemSpecificationNumber = new JLabel("#");
	}
	
	private void initEventHandling() {
		// Each control's enabled state follows a boolean property of the adapter.
		ViewUtils.addBooleanPropControlEnabler(cbxProductSelector,
				dsEditAdapter, "serviceEnabled", true);
		ViewUtils.addBooleanPropControlEnabler(txtMailingId,
				dsEditAdapter, "mailingIDEnabled", true);
		ViewUtils.addBooleanPropControlEnabler(txtDepositNumber,
				dsEditAdapter, "depositNumberEnabled", true);
		
		// Respond to a change in the item specification list by re-initializing the item specification data entry fields
		PropertyChangeListener itemSpecificationChangeHandler = new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				
				// With no bean there is nothing to rebuild, so the old panel stays in place.
				if (dsEditAdapter.getBean() != null) {
					initializeItemSpecification();
					
					//Re-add the scroll pane viewport to the new detail panel
					JComponent detailsPanel = getDetailsPanel();
					// Wrapping in IconFeedbackPanel lets the new row fields show validation icons
					// from the DR validation result model.
					IconFeedbackPanel feedBack = new IconFeedbackPanel(drEditAdapter.getValidationResultModel(), detailsPanel);
					// Applies the DR writable state to the fresh controls, leaving out the
					// quantity fields and presort buttons listed in exclusions.
					ViewUtils.setContainerEnableState(detailsPanel, exclusions, drEditAdapter.isDRWritable());
					detailScrollPane.setViewportView(feedBack);					
					// Validate comes first so the scroll bar maximum reflects the new content,
					// then the view scrolls to the bottom so the last row, for example a newly
					// added one, is visible.
					detailScrollPane.validate();
					detailScrollPane.getVerticalScrollBar().setValue(
							detailScrollPane.getVerticalScrollBar().getMaximum());
					
					// Runs after the rebuild so the mandatory property markers cover the new row
					// fields.
					drEditAdapter.synchronizeMandatoryProperties();
				}
			}
		};
		dsEditAdapter.getValueModel("itemSpecificationList")
				.addPropertyChangeListener(itemSpecificationChangeHandler);
		
		// Release the item specification bindings before the bean changes
		PropertyChangeListener unbindHandler = new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				unbind();
			}
		};
		// Runs before the adapter's bean is replaced, so the row fields' property adapters are
		// removed while they still refer to the old bean.
		dsEditAdapter.addPropertyChangeListener("beforeBean",unbindHandler);
		
		
		// Respond to a change in the unit of measure and change the label accordingly
		PropertyChangeListener unitOfMeasureChangeHandler = new PropertyChangeListener() {
			
			// Only the g and kg units change the label; a null or other unit leaves the current
			// text unchanged.
			public void propertyChange(PropertyChangeEvent evt) {
				if (dsEditAdapter.getBean() != null) {
					if (lblWeight != null) {
						WeightUnitOfMeasure weightUnitOfMeasure = dsEditAdapter.getBean().getWeightUnitOfMeasure();
						if (weightUnitOfMeasure != null) {
							if (WeightUnitOfMeasure.g.equals(weightUnitOfMeasure)) {
								lblWeight.setText(PubsResourceHelper.getString("panels.piece.weightingrams"));
							}
							else if (WeightUnitOfMeasure.kg.equals(weightUnitOfMeasure)) {
								lblWeight.setText(PubsResourceHelper.getString("panels.piece.weightinkilograms"));
							}
						}
					}
				}
			}
		};
		dsEditAdapter.getValueModel("weightUnitOfMeasure").addPropertyChangeListener(unitOfMeasureChangeHandler);
		
		
		// Subscribe to focus change events to update the selected item specification Index
		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Registered on the global focus manager, so it sees every focus change in the
		// application, not only changes inside this panel.
		focusManager.addPropertyChangeListener(new FocusChangeListener());
		// Make some exceptions for the enabling of the controls on revert / edit
		parentView.addEnableStateExceptions(new Component[] { sectionSeparator, cbxProductSelector, txtMailingId, txtDepositNumber, btnDeleteDetailRow});		
	}
	
	//=============================================
	// Layout Creation
	//=============================================
	private void createLayout() {

		CellConstraints cc = new CellConstraints();

		// Thirteen columns and eleven rows: columns 1 to 9 hold the fixed fields, column 11 holds
		// the item specification grid and column 13 holds the add and delete buttons; the odd rows
		// hold content and the last row fills.
		FormLayout layout = new FormLayout("right:pref, 3dlu, d, 3dlu, right:pref, 3dlu, d, 3dlu, p:grow,3dlu, pref,3dlu,p", "p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, fill:p");

		PanelBuilder builder = new PanelBuilder(layout, this);
		builder.add(sectionSeparator, cc.xyw(1, 1, 13));
		builder.add(lblService, cc.xy(1, 3));
		builder.add(cbxProductSelector, cc.xyw(3, 3, 7));  //Occupy only the left side of the panel
		
		
		// Count is still 0 here, so the first details panel is empty until the item specification
		// list fires a change.
		IconFeedbackPanel feedBack = new IconFeedbackPanel(drEditAdapter.getValidationResultModel(), getDetailsPanel());
		detailScrollPane = new JScrollPane(feedBack);
		// One scroll step is the label font size plus 12 pixels, for example 24 pixels with a 12
		// point font, which is roughly one grid row.
		detailScrollPane.getVerticalScrollBar().setUnitIncrement(this.lblService.getFont().getSize() + 12);		
		JPanel header = getDetailsPanelHeader();
		// The header borrows the scroll pane border so it looks like part of the scrolling grid
		// while staying fixed above it.
		header.setBorder(detailScrollPane.getBorder());
		// The header spans rows 3 and 4, and the scroll pane spans rows 5 to 11 beside the
		// remaining fixed fields.
		builder.add(header, cc.xywh(11, 3, 1, 2));
		builder.add(detailScrollPane, cc.xywh(11, 5, 1, 7));
		builder.add(btnAddDetailRow, cc.xy(13, 5));
		builder.add(btnDeleteDetailRow, cc.xy(13, 7));

		builder.add(lblDepositLocation, cc.xy(1, 5));
		builder.add(getDepositLocationPanel(), cc.xyw(3, 5, 7));

		builder.add(lblDateOfDeposit, cc.xy(1, 7));
		builder.add(datDateOfDeposit, cc.xy(3, 7));
		builder.add(lblDepositNumber, cc.xy(5, 7));
		builder.add(txtDepositNumber, cc.xy(7, 7));

		builder.add(lblCostCenter, cc.xy(1, 9));
		builder.add(getCostCenterPanel(), cc.xyw(3, 9, 7));

		builder.add(lblMailingId, cc.xy(1, 11));
		builder.add(txtMailingId, cc.xy(3, 11));
	}
	
	private JPanel getDepositLocationPanel() {
		CellConstraints cc = new CellConstraints();

		// The combo box takes the spare width and the edit button keeps its preferred size.
		FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p",
		"p");
		
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(this.cbxDepositLocation, cc.xy(1, 1));
		builder.add(this.btnEditDepositLocation, cc.xy(3, 1));
		return builder.getPanel();
	}
	
	private JPanel getCostCenterPanel() {
		CellConstraints cc = new CellConstraints();

		FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p",
		"p");
		
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(this.cbxCostCenter, cc.xy(1, 1));
		builder.add(this.btnEditCostCenter, cc.xy(3, 1));
		return builder.getPanel();
	}

	public JComboBox getCbxPreparation() {
		return cbxProductSelector;
	}
	
	//Creates the quantity, weight, average and presort controls for each
	//item specification
	private void initializeItemSpecification() {
		// Clears the adapters and enable exceptions of the previous rows before new fields are
		// bound to the same property paths.
		this.unbind(); //ensure no residual bindings exist
		if (this.dsEditAdapter.getBean() != null) {
			// Row count comes from the list on the bean wrapped inside the adapter's bean.
			this.itemSpecificationCount = this.dsEditAdapter.getBean().getBean().getItemSpecificationList().size();
			txtNumberOfPieces = new ArrayList<JTextField>(itemSpecificationCount);
			btnEditPresorts = new ArrayList<JButton>(itemSpecificationCount);
			txtWeight = new ArrayList<JTextField>(itemSpecificationCount);
			chkAverage = new ArrayList<JCheckBox>(itemSpecificationCount);
			exclusions = new ArrayList<Component>(itemSpecificationCount);			
			String prefix = null;
			for (int i=0; i < itemSpecificationCount; i++){
				// Builds paths such as "itemSpecificationList[2].quantity"; FocusChangeListener
				// reads the row index back out of component names of this form.
				prefix = "itemSpecificationList[" + i + "].";
				JCheckBox chkBox = BDTComponentFactory.createCheckBox(prefix + "physicalCharacteristics.averageWeight",
						dsEditAdapter, null, PubsResourceHelper.getResourceMap());
				chkAverage.add(i, chkBox);				
				JTextField txtField = BDTComponentFactory.createNumericField(prefix + "physicalCharacteristics.weight",
						dsEditAdapter, 5, 2, null, false, true);
				txtField.setColumns(WEIGHT_COL);
				txtWeight.add(i, txtField);
				txtField = BDTComponentFactory.createNumericIntField(prefix + "quantity", dsEditAdapter, PIECE_COL, null, false, false);
				txtField.setColumns(PIECE_COL);
				// Quantity fields are enabled only while the adapter's allowQuantity property is
				// true.
				ViewUtils.addBooleanPropControlEnabler(txtField, dsEditAdapter, "allowQuantity", true);
				txtNumberOfPieces.add(i, txtField);
				exclusions.add(txtField);
				// Each quantity field is registered as an enable exception; unbind later removes
				// it again.
				this.parentView.addEnableStateExceptions(new Component[] { txtField });
				
				JButton btnPresort = new JButton();
				btnPresort.setMargin(new Insets(0, 0, 0, 0));
				btnPresort.setToolTipText(PubsResourceHelper.getString("panels.piece.presorttooltip"));
				btnPresort.setIcon(PubsResourceHelper.getIcon("panels.piece.presorticon"));
				// Each listener keeps its own row index, so a button always opens the presorts of
				// the row it was created for.
				btnPresort.addActionListener(new EditPresortActionListener(i));
				// Presort buttons are shown only while the adapter's presortsVisible property is
				// true.
				ViewUtils.addBooleanPropVisibilityController(btnPresort, dsEditAdapter, "presortsVisible", true);
				this.parentView.addEnableStateExceptions(new Component[] { btnPresort });
				exclusions.add(btnPresort);
				btnEditPresorts.add(i, btnPresort);
			}
			
		}
		else {
			// Nulling the lists makes the next unbind skip them; itemSpecificationCount and
			// exclusions keep their previous values.
			txtNumberOfPieces = null;
			txtWeight = null;
			chkAverage = null;
			btnEditPresorts = null;
		}
	}
	private void initInductionSpecColumnWidths(){
		FontMetrics labelMetrics = this.lblNumberOfPieces.getFontMetrics(lblNumberOfPieces.getFont());
		
		// The number column is as wide as "888", which leaves room for three-digit row numbers.
		int index = labelMetrics.stringWidth("888");
		int labelWidth = labelMetrics.stringWidth(this.lblNumberOfPieces.getText());
		int fieldWidth = new JTextField(PIECE_COL).getPreferredSize().width + 28; //TODO use a more robust solution than +28
		// Each data column takes the wider of its header text and its field; for quantity, 28
		// pixels are added to the field width first.
		int pieces = fieldWidth > labelWidth ? fieldWidth : labelWidth;
		
		labelWidth = labelMetrics.stringWidth(this.lblWeight.getText());
		fieldWidth = new JTextField(WEIGHT_COL).getPreferredSize().width;
		int weight = fieldWidth > labelWidth ? fieldWidth : labelWidth;		
		
		int avg =  labelMetrics.stringWidth(this.lblAverage.getText());
		// With widths 20, 110, 80 and 60 this gives "3dlu, left:20px, 7dlu, fill:110px, 7dlu,
		// center:80px, 7dlu, center:60px", so content sits in columns 2, 4, 6 and 8.
		inductionSpecRowLayout =  "3dlu, " +"left:"+index+"px, 7dlu, " + "fill:"+ pieces + "px, 7dlu, " + "center:"+ weight + "px, 7dlu, "+"center:"+avg+"px";
	}	
	
	private JPanel getDetailsPanel() {
		CellConstraints cc = new CellConstraints();

		// One "2dlu,p" pair per row: three rows give "2dlu,p,2dlu,p,2dlu,p"; with a count of 0 the
		// single pair remains and stays empty.
		String rowSpecification = "2dlu,p";
		for (int i=1; i < itemSpecificationCount; i++){
			rowSpecification += ",2dlu,p";
		}
		FormLayout layout = new FormLayout(inductionSpecRowLayout, rowSpecification);
		PanelBuilder builder = new PanelBuilder(layout);
		int row;
		for (int i=0; i < itemSpecificationCount; i++){
			// Content rows are the even ones, so i = 0 goes to row 2 and i = 2 goes to row 6.
			row = 2 * i + 2;
			// Row numbers are shown starting at 1, while the list indexes start at 0.
			builder.add(new JLabel(String.valueOf(i + 1)), cc.xy(2, row));
			builder.add(this.getQuantityandPresortPanel(i), cc.xy(4, row));
			builder.add(txtWeight.get(i), cc.xy(6, row));
			builder.add(chkAverage.get(i), cc.xy(8, row));
		}
	
		HelpUtil.setHelpIdentifier(builder.getPanel(), "pubs.panels.pieceDetails");
		return builder.getPanel();
	}
	
	private JPanel getDetailsPanelHeader() {
		CellConstraints cc = new CellConstraints();

		// Same columns as the details grid plus one extra 24 pixel column that the details grid
		// does not have.
		FormLayout layout = new FormLayout(inductionSpecRowLayout + ", 24px", "2dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);

			builder.add(lblItemSpecificationNumber, cc.xy(2, 2));
			builder.add(this.lblNumberOfPieces, cc.xy(4, 2));
			builder.add(this.lblWeight, cc.xy(6, 2));
			builder.add(this.lblAverage, cc.xy(8, 2));
		
		return builder.getPanel();
	}		
	/**
	 * Places a row's quantity field and its presort button side by side in one grid cell.
	 */
	private JPanel getQuantityandPresortPanel(int index) {
		CellConstraints cc = new CellConstraints();

		FormLayout layout = new FormLayout("p, 1dlu, p",
		"p");
		
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(this.txtNumberOfPieces.get(index), cc.xy(1, 1));
		builder.add(btnEditPresorts.get(index), cc.xy(3, 1));
		return builder.getPanel();
	}
	
	private class FocusChangeListener implements PropertyChangeListener  {
		private final static String ItemSpecificationListPrefix = "itemSpecificationList[";
		
		/**
		 * Position where the row number starts in a name such as
		 * "itemSpecificationList[3].weight".
		 */
		private int startIndex = ItemSpecificationListPrefix.length();
		
		public void propertyChange(PropertyChangeEvent e) {
			String prop = e.getPropertyName();
			if ("focusOwner".equals(prop)) {
				// Stays -1 when the focused component is not part of an item specification row.
				int rowIndex = -1;
				Component comp = (Component) e.getNewValue();
				if (comp != null) {
					String name = comp.getName();
					if ( (name != null) && name.startsWith(ItemSpecificationListPrefix)) {
						// Takes the text between the prefix and the first "]":
						// "itemSpecificationList[3].weight" yields "3", so the row index is 3.
						int endIndex = name.indexOf("]");
						if (endIndex != -1) {
							String indexString = name.substring(startIndex, endIndex);
							int newRowIndex = Integer.parseInt(indexString);
							if (newRowIndex != -1) {
								rowIndex = newRowIndex;
							}
						}
					}
					// Focus moving onto the delete button leaves the selected index unchanged, so
					// the row last focused stays selected when the delete action runs.
					if (!comp.equals(btnDeleteDetailRow)) {
						//Relies on the components within the details panel 
						//having their Names set to their property path
						dsEditAdapter.setSelectedItemSpecificationIndex(rowIndex);
					}
				}
				
			}
		}
	}
	
	/**
	 * Removes the property adapters of the quantity, weight and average controls by component name
	 * and drops the quantity fields and presort buttons from the parent's enable exceptions; lists
	 * that are null are skipped.
	 */
	private void unbind() {
		if (txtNumberOfPieces != null) {
			for (JTextField txt : txtNumberOfPieces) {
				this.dsEditAdapter.removePropertyAdapter(txt.getName());
				this.parentView.removeEnableStateExceptions(new Component[] { txt });
			}
		}
		if (btnEditPresorts != null) {
			for (JButton btn : btnEditPresorts) {
				this.parentView.removeEnableStateExceptions(new Component[] { btn });
			}
		}
		if (txtWeight != null){
			for (JTextField txt : txtWeight) {
				this.dsEditAdapter.removePropertyAdapter(txt.getName());
			}
		}
		if (chkAverage != null){
			for (JCheckBox chk : chkAverage) {
				this.dsEditAdapter.removePropertyAdapter(chk.getName());
			}
		}
	}	
	private class EditPresortActionListener implements ActionListener {
		private int index = -1;
		
		public EditPresortActionListener(int index){
			this.index = index;
		}
		
		public void actionPerformed(ActionEvent e) {
			// Selects the button's row first, so editPresortDetails works on that item
			// specification.
			dsEditAdapter.setSelectedItemSpecificationIndex(index);
			dsEditAdapter.editPresortDetails(null);		
		}
	}
}
