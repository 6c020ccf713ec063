/*
 * Edit form for a single piece: title, weight, parliament flag, deposit location, date, date type,
 * 11 AM deposit, cost centre, reference and a read-only selected count. Most fields bind to the DS
 * edit adapter taken from the DR adapter's piece edit adapter. The cost centre combo and the cost
 * centre edit button bind to the DR adapter instead. The constructor creates the components, wires
 * property-driven enabling and visibility, then nests three titled sub-panels above a stale-counts
 * warning. Two components are added to the caller's exception list so central enable control
 * leaves their state to this panel.
 */
package cpdt.desktop.ua.view.workarea.dr.desctab;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.desktop.ua.view.renderers.DepositDateTypeRenderer;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

public class PiecePanel extends JPanel
{
	//Fields
	private JTextField txtTitleMailPiece;
	private JTextField txtWeightPerPiece;
	private JCheckBox chkParliament;
	private JComboBox cbxLocation;
	private JButton btnEditOutlets;
	private JXDatePicker dpDate;
	private JComboBox cbxDateType;
	private JCheckBox chk11AM;
	private JComboBox cbxCostCenter;
	private JButton btnEditCostCenters;
	private JTextField txtReference1;
	private JTextField txtSelectedPieceCountValue;

	private JTextArea countsWarningLabel;


	private DSEditAdapter dsEditAdapter;
	private DREditAdapter drEditAdapter;
	/**
	 * The list belongs to the parent; this panel only appends to it, in createLayout.
	 */
	private List<Component> compStateExceptions; // State exceptions managed by this panels parent


	public PiecePanel(DREditAdapter drEditAdapter, List<Component> compStateExceptions)
	{
		this.drEditAdapter = drEditAdapter;
		// The piece edit adapter must be a DSEditAdapter from the ua package, or this cast throws
		// and the panel cannot be built.
		this.dsEditAdapter = (DSEditAdapter) drEditAdapter.getPieceEditAdapter();
		this.compStateExceptions = compStateExceptions;

		initComponents();
		initEventHandling();
		createLayout();

		HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.descMailing.mailingPiece");
	}


	private void initComponents()
	{
		btnEditOutlets = BDTComponentFactory.createActionButton("editDepositLocations", dsEditAdapter);
		// Zero margins keep the small edit button compact beside the combo it edits.
		btnEditOutlets.setMargin(new Insets(0, 0, 0, 0));

		btnEditCostCenters = BDTComponentFactory.createActionButton("editCostCenters", drEditAdapter);
		btnEditCostCenters.setMargin(new Insets(0, 0, 0, 0));

		txtTitleMailPiece = BDTComponentFactory.createTextField("reference.description", dsEditAdapter, 30);

		// Bound to the piece weight, with an upper limit of 99999.99.
		txtWeightPerPiece = BDTComponentFactory.createNumericField("itemSpecification.physicalCharacteristics.weight", dsEditAdapter, 5, 2, new BigDecimal("99999.99"), false, true);

		chkParliament = BDTComponentFactory.createCheckBox("parliament", dsEditAdapter, "drPanel.describeTab.pdParliament", UAResourceHelper.getResourceMap());

		// The warning text is the localized message M7212, fetched once at construction.
		countsWarningLabel = BDTComponentFactory.createAutoWrappingTextArea(BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7212));

		cbxLocation = BDTComponentFactory.createComboBox("uaDepositLocation", dsEditAdapter.getDepositLocationSelectionInList(), new OutletIdListCellRenderer());
		// Name and message key use depositSpecification.outletId rather than the bound
		// uaDepositLocation, so validation results reported under the outlet id key are matched to
		// this combo.
		cbxLocation.setName("depositSpecification.outletId");
		ValidationComponentUtils.setMessageKey(cbxLocation, "depositSpecification.outletId");
		// When the direct-to-DI outlet is selected, the background goes back to the normal combo
		// colour. The class is written out in full because the ua DSEditAdapter is imported under
		// the same simple name, and the constant belongs to the addressed one.
		cbxLocation.addItemListener(e -> {
		    if (cpdt.desktop.addressed.pmodel.ds.DSEditAdapter.directToDIOutletId.equals(e.getItem())) {
		        cbxLocation.setBackground(MandatoryFieldHighlighter.NORMAL_COMBO_BACKGROUND);
		    }
		});

		dpDate = BDTComponentFactory.createDateField("depositSpecification.date", dsEditAdapter);
		// Fixed preferred size of 110 by 21 pixels for the date picker.
		dpDate.setPreferredSize(new Dimension(110, 21));
		dpDate.setName("depositSpecification.date");
		// The editor gets the same name as the picker, so a lookup by name reaches the text editor
		// too.
		dpDate.getEditor().setName("depositSpecification.date");

		cbxDateType = BDTComponentFactory.createComboBox("depositSpecification.depositDateType", dsEditAdapter.getDepositDateTypeSelectionInList(), new DepositDateTypeRenderer());
		cbxDateType.setName("depositSpecification.depositDateType");
		cbxDateType.addPopupMenuListener(new WideComboPopupMenu());
		ViewUtils.setMinimumSize(cbxDateType);

		chk11AM = BDTComponentFactory.createCheckBox("depositSpecification.earlyDeposit", dsEditAdapter, "drPanel.describeTab.dd11AM", UAResourceHelper.getResourceMap());
		// Starts disabled; afterwards only the deposit11AmEnabled property enables it, and central
		// control leaves it alone because it is registered as an exception.
		chk11AM.setEnabled(false);

		cbxCostCenter = BDTComponentFactory.createComboBox("reference.costCentre", drEditAdapter.getCostCenterSelectionInList(), null);

		txtReference1 = BDTComponentFactory.createTextField("reference.customerRef1", dsEditAdapter, 20);

		// Display-only count with at most 8 digits (up to 99999999). It is disabled and not
		// editable, and is listed as an exception so central control does not re-enable it.
		txtSelectedPieceCountValue = BDTComponentFactory.createNumericIntField("destination.targetArea.totalCount", dsEditAdapter, 8, new BigDecimal("99999999"), false, false);
		txtSelectedPieceCountValue.setColumns(8);
		txtSelectedPieceCountValue.setEnabled(false);
		txtSelectedPieceCountValue.setEditable(false);
	}


	private void initEventHandling()
	{
		// Enables the 11 AM checkbox while deposit11AmEnabled is true and disables it otherwise.
		ViewUtils.addBooleanPropControlEnabler(chk11AM, dsEditAdapter, "deposit11AmEnabled", true);
		ViewUtils.addBooleanPropVisibilityController(chkParliament, drEditAdapter, "parliamentEnabled", true);
		// The warning appears only while the target area counts are flagged out of date.
		ViewUtils.addBooleanPropVisibilityController(countsWarningLabel, dsEditAdapter, "destination.targetArea.outOfDate", true);
	}


	private void createLayout()
	{
		CellConstraints cc = new CellConstraints();
		// Detail block on top, warning underneath, separated by a 7dlu gap.
		FormLayout layout = new FormLayout("fill:d:grow", "top:p,7dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);
		
		
		builder.add(getDetailPanel(), cc.xy(1, 1));
		builder.add(countsWarningLabel, cc.xy(1, 3));
		
		// Outer builder that places the above layout in this panel
		FormLayout outsideLayout = new FormLayout("fill:d:grow", "fill:p:grow");
		// The outer builder lays out into this panel itself; the inner one built its own panel.
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, UAResourceHelper.getResourceMap(), this);
		outsideBuilder.add(builder.getPanel(), cc.xy(1, 1));

		//Register compnents whose state we do not want to be changed by centralized control
		compStateExceptions.add(txtSelectedPieceCountValue);
		compStateExceptions.add(chk11AM);
	}


	private JPanel getDetailPanel()
	{
		CellConstraints cc = new CellConstraints();
		// The description block sits on the left and the deposit details on the right, with
		// references spanning all three columns below.
		FormLayout layout = new FormLayout("fill:d:grow,14dlu,fill:d:grow", "top:p,7dlu,top:p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(getPieceDescPanel(), cc.xy(1, 1));
		builder.add(getDepDetailsPanel(), cc.xy(3, 1));
		builder.add(getRefsPanel(), cc.xyw(1, 3, 3));
		return builder.getPanel();
	}


	private JPanel getPieceDescPanel()
	{
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("right:d,3dlu,fill:d:grow", "p,4dlu,p,2dlu,p,2dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
		builder.addI15dSeparator("drPanel.describeTab.pieceDescSeperator", cc.xyw(1, 1, 3));
		builder.addI15dLabel("drPanel.describeTab.pdTitleOfMailPiece", cc.xy(1, 3));
		builder.add(txtTitleMailPiece, cc.xy(3, 3));
		builder.addI15dLabel("drPanel.describeTab.pdWeightPerPiece", cc.xy(1, 5));
		builder.add(txtWeightPerPiece, cc.xy(3, 5));
		builder.add(chkParliament, cc.xy(3, 7));

		HelpUtil.setHelpIdentifier(builder.getPanel(), "unaddressedAdmail.panels.descMailing.pieceDescription");
		return builder.getPanel();
	}


	private JPanel getDepDetailsPanel()
	{
		CellConstraints cc = new CellConstraints();
		// Seven columns: labels, the date, a growing column, a 1dlu gap and a button column. The
		// location combo spans columns 3 to 5 beside its edit button, the date type spans 5 to 7,
		// and the 11 AM checkbox spans 3 to 7, left aligned.
		FormLayout layout = new FormLayout("right:d,3dlu,fill:d,3dlu,fill:d:grow(0.7),1dlu,default", "p,4dlu,p,2dlu,p,2dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
		builder.addI15dSeparator("drPanel.describeTab.depositDetailsSeperator", cc.xywh(1, 1, 7, 1));
		builder.addI15dLabel("drPanel.describeTab.ddLocation", cc.xy(1, 3));
		builder.add(cbxLocation, cc.xywh(3, 3, 3, 1));
		builder.add(btnEditOutlets, cc.xy(7, 3));
		builder.addI15dLabel("drPanel.describeTab.ddDate", cc.xy(1, 5));
		builder.add(dpDate, cc.xy(3, 5));
		builder.add(cbxDateType, cc.xywh(5, 5, 3, 1));
		builder.add(chk11AM, cc.xywh(3, 7, 5, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

		HelpUtil.setHelpIdentifier(builder.getPanel(), "unaddressedAdmail.panels.descMailing.depositDetails");
		return builder.getPanel();
	}


	private JPanel getRefsPanel()
	{
		CellConstraints cc = new CellConstraints();
		// One row holds the cost centre label, combo and edit button, then the reference label and
		// field, with the two text columns growing.
		FormLayout layout = new FormLayout("right:d,3dlu,fill:d:grow,1dlu,p,7dlu,p,7dlu,fill:d:grow", "p,4dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
		builder.addI15dSeparator("drPanel.describeTab.referencesSeperator", cc.xywh(1, 1, 9, 1));
		builder.addI15dLabel("drPanel.describeTab.refsCostCenter", cc.xy(1, 3));
		builder.add(cbxCostCenter, cc.xy(3, 3));
		builder.add(btnEditCostCenters, cc.xy(5, 3));
		builder.addI15dLabel("drPanel.describeTab.refsReference1", cc.xy(7, 3));
		builder.add(txtReference1, cc.xy(9, 3));

		HelpUtil.setHelpIdentifier(builder.getPanel(), "unaddressedAdmail.panels.descMailing.reference");
		return builder.getPanel();
	}

	/**
	 * Returning true stops revalidation requests from children at this panel. For example,
	 * toggling the warning's visibility redoes layout here without walking further up the
	 * container tree.
	 */
	@Override
	public boolean isValidateRoot() {
		return true;
	}
}
