/*
 * Shows a modal dialog where the user filters delivery coverage by dwelling type, delivery mode,
 * demand level and a quick-select region, and sees the resulting point-of-call counts in a check
 * tree table that fills its nodes lazily. Almost every widget is bound by property name to a
 * TargetAreaAdapter, whose value models drive enabling, visibility, column display, repaints and
 * tree expansion through the listeners wired in initEventHandling. setModel must run before
 * buildContent, because building the components dereferences that adapter. Apply and Save-and-Next
 * validate through the DSEditAdapter, copy the chosen target area and its count back into it, and
 * accept the dialog. Cancel reverts piece changes through the DREditAdapter.
 */
package cpdt.desktop.ua.view.workarea.dr.desctab;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.util.Resizer;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.table.checktree.CheckTreeCellRenderer;
import cpdt.desktop.view.table.checktree.CheckTreeTable;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.dr.TargetArea;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/**
 * The Delivery Coverage Dialog allows the user to select from the controls
 * the coverage desired and then lets them see the effect of their selections in terms
 * of counts to be produced on the tree table.
 */
@SuppressWarnings("serial")
public class DeliveryCoverageDialog extends BDTAbstractDialog implements Editor<TargetAreaModel>, StorableSizes {

    /**
     * Save-and-Next and Apply run the same validation and copy-back steps; they differ only in the
     * value written to isNextEntryRequired.
     */
    private JButton saveAndNext;
    private JButton btnApply;
    private JButton btnSelect; 
    private JButton btnRefresh;
    private JButton btnCancel;
    /**
     * Borderless red text area bound to the adapter's statusLabel property, used as the inline
     * status message next to Refresh.
     */
    private JTextArea txtMessage;
    private JCheckBox chkTaHouses;
    private JCheckBox chkTaApartments;
    private JCheckBox chkTaFarms;
    private JCheckBox chkTaBusinesses;
    private JCheckBox chkAllTaDwellings;
    private JCheckBox chkDmAllTypes;
    private JCheckBox chkDmCf;
    private JCheckBox chkDmDr;
    private JCheckBox chkDmGd;
    private JCheckBox chkDmLb;
    private JCheckBox chkDmLc;
    private JCheckBox chkDmMr;
    private JCheckBox chkDmRr;
    private JCheckBox chkDmSs;
    /**
     * Bound to TargetAreaModel.TA_AUTO_COMPLETE_SW; like chkAllPoints, it is not added to
     * compStateExceptions.
     */
    private JCheckBox chkAutoCompleteSw;
    private JCheckBox chkAllPoints;
    /**
     * Shown or hidden by the adapter's lcWarningVisible property; it spans the full width under
     * the filter panels.
     */
    private JLabel lblLCWarning;
    /**
     * All three radios are bound to the same TA_FILTER_DEMAND property, each standing for one
     * DemandTypeCode (ALL, SD or HD). They are laid out only when the demand feature is active.
     */
    private JRadioButton radioAllDemand;
    private JRadioButton radioExcludeHigh;
    private JRadioButton radioHighOnly;
    private JComboBox cbxProvince;
    private JTextField txtDaOrPostalCode;
    private JLabel lblHouseholdCounts;
    private JLabel lblNumSelectedPOC;
    /**
     * Created on first use by getTable, which also configures its columns and lazy node loading.
     */
    private CheckTreeTable tblSelected;
    /**
     * Created lazily by getCancelAction and shared by the Cancel button.
     */
    private Action cancelAction;


    /**
     * Supplies DR writability, the piece editor state, missing mandatory properties and the
     * cancelPieceChanges call used on Cancel.
     */
    private final DREditAdapter drEditAdapter;
	/**
	 * Validates the input before Apply or Save-and-Next, receives the chosen target area and
	 * counts, and has the target area adapter registered with it in setModel.
	 */
	private final DSEditAdapter dsEditAdapter;
    /**
     * Null until setModel is first called; initComponents, getTable and initEventHandling all
     * dereference it.
     */
    private TargetAreaAdapter taEditAdapter;

    //separators
    private JComponent dcfSeperator;
    /**
     * Each separator field is kept only so it can be added to compStateExceptions as its panel is
     * built.
     */
    private JComponent gaqsSeperator;
    private JComponent gasSeperator;
    /**
     * Components handed to ViewUtils.setContainerEnableState together with the DR writability flag
     * in setVisible, and also shared with PiecePanel; widgets append themselves as they are
     * created.
     */
    private final List<Component> compStateExceptions = new ArrayList<Component>();
    /**
     * Comma-separated row offsets of expanded tree rows, written by StoreExpansionStateListener
     * and read by RestoreExpansionStateListener.
     */
    private String expansionState;

    /**
     * Records which accept button closed the dialog: true after Save-and-Next, false after Apply.
     */
    private boolean isNextEntryRequired = false;

    /**
     * The dialog is modal over the main frame. The target area adapter is not created here, so
     * setModel must be called before the content is built.
     */
    public DeliveryCoverageDialog(DREditAdapter drEditAdapter,
			DSEditAdapter dsEditAdapter) {
        super(ViewUtils.getMainFrame(), UAResourceHelper.getString("delCoverageDialog.title"), true);
        this.drEditAdapter = drEditAdapter;
		this.dsEditAdapter = dsEditAdapter;
    }
 
    /**
     * Creates and binds every widget first, then lays out the piece panel, filter and quick-select
     * panels, LC warning, tree table, counts, and a bottom row of refresh/message and buttons, all
     * inside an undecorated scroll pane.
     */
    @Override
	protected JComponent buildContent() {
        initComponents();
        initEventHandling();
        // Returning true from isValidateRoot makes revalidation requests from children stop at
        // this panel instead of travelling up to the scroll pane and dialog.
        JPanel panel = new JPanel() {
            public boolean isValidateRoot() {
                return true;
            }
        };
        JPanel panel2 = new JPanel() {
            public boolean isValidateRoot() {
                return true;
            }
        };
        PiecePanel piecePanel = new PiecePanel(drEditAdapter, compStateExceptions);        
        CellConstraints cc = new CellConstraints();
        // Columns split the filters and quick-select panels about 80/20 with a 7dlu gap; row 7 is
        // the only growing row, so extra height goes to the tree table.
        FormLayout layout = new FormLayout(
            "fill:p:grow(0.8),7dlu,fill:p:grow(0.2)", 
            "p,7dlu,fill:p,7dlu,10dlu,4dlu,fill:p:grow,7dlu,p,7dlu,p");
        
        PanelBuilder builder = new PanelBuilder(layout, panel);
        builder.add(piecePanel, cc.xyw(1, 1, 3));
        builder.add(getCoverageFiltersPanel(), cc.xy(1, 3));
        builder.add(getQuickSelectPanel(), cc.xy(3, 3));
        builder.add(lblLCWarning, cc.xyw(1, 5, 3));
        builder.add(getSelectionPanel(), cc.xywh(1, 7, 3, 1,
                CellConstraints.FILL, CellConstraints.FILL));
        builder.add(getCountsPanel(), cc.xyw(1, 9, 3));
        FormLayout layout2 = new FormLayout(
            	"fill:p:grow,7dlu,fill:p:grow",
            	"p");
        PanelBuilder builder2 = new PanelBuilder(layout2, panel2);
        builder2.add(getLeftBottomPanel(), cc.xywh(1, 1, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        builder2.add(getButtonPanel(), cc.xywh(3, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        builder.add(builder2.getPanel(), cc.xywh(1, 11, 3,1));
        
        // The viewport's preferred size is pinned to the scroll pane's preferred size taken before
        // the pin, so the content shows in full without scrollbars at its natural size.
        JScrollPane spane = ViewUtils.putInUndecoratedScrollPane(builder.getPanel());
        spane.getViewport().setPreferredSize(spane.getPreferredSize());
        
        // The highlighter listens for later changes to missingMandatoryProperties, and updateView
        // is called once with the current set so fields already missing are marked when the dialog
        // opens.
        MandatoryFieldHighlighter mandatoryFieldHighlighter = new MandatoryFieldHighlighter(
                spane);
        ValueModel missingMandatoryPropsVM = drEditAdapter
                .getValueModel("missingMandatoryProperties");
        missingMandatoryPropsVM.addValueChangeListener(mandatoryFieldHighlighter);
        Set<String> missingMandatoryProps = (Set<String>) missingMandatoryPropsVM.getValue();
        mandatoryFieldHighlighter.updateView(missingMandatoryProps);
        return spane;
    }
    
    /**
     * Builds an 11-column grid; labels sit in column 1 and checkboxes in the odd columns 3 to 11,
     * with delivery modes wrapping onto a second row.
     */
    private JPanel getCoverageFiltersPanel() {
    	CellConstraints cc = new CellConstraints();
    	FormLayout layout = new FormLayout(
    			"right:pref,3dlu,d,7dlu,d,7dlu,d,7dlu,d,7dlu,left:d:grow",
  	            "p,4dlu,p,2dlu,p,4dlu,p,2dlu,p,4dlu,p,3dlu,p,4dlu,p,4dlu,p"
  	        );
  	      I15dPanelBuilder2  builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
  	      dcfSeperator = builder.addI15dSeparator("delCoverageDialog.dcfSeperator", cc.xyw(1, 1, 11));
  	      compStateExceptions.add(dcfSeperator);
  	      builder.addI15dLabel("delCoverageDialog.targetAreas", cc.xy(1, 3));
  	      builder.add(chkAllTaDwellings, cc.xyw(3, 3, 3));
  	      builder.add(chkTaHouses, cc.xyw(7, 3, 3));
  	      builder.add(chkTaApartments, cc.xy(11, 3));
  	      builder.add(chkTaFarms, cc.xyw(7, 5, 3));
  	      builder.add(chkTaBusinesses, cc.xy(11, 5));
  	      
  	      builder.addI15dLabel("delCoverageDialog.deliveryModes", cc.xy(1, 7));
  	      builder.add(chkDmAllTypes, cc.xyw(3, 7, 3));
  	      builder.add(chkDmCf, cc.xy(7, 7));
  	      builder.add(chkDmDr, cc.xy(9, 7));
  	      builder.add(chkDmGd, cc.xy(11, 7));
  	      builder.add(chkDmLb, cc.xy(3, 9));
  	      builder.add(chkDmLc, cc.xy(5, 9));
  	      builder.add(chkDmMr, cc.xy(7, 9));
  	      builder.add(chkDmRr, cc.xy(9, 9));
  	      builder.add(chkDmSs, cc.xy(11, 9));
  	      FeatureActivationService serv = (FeatureActivationService) BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
		   // The demand-level label and radios are added only while the HIGH_DEMAND_ACTIVE feature
		   // is active on the system date; otherwise row 13 stays empty.
		   if (serv.getActivatedFeaturesBySysDate().contains("HIGH_DEMAND_ACTIVE")) {
  	      builder.addI15dLabel("delCoverageDialog.demandLevel", cc.xy(1, 13));
  	      builder.add(radioAllDemand, cc.xy(3, 13));
  	      builder.add(radioExcludeHigh, cc.xyw(5, 13, 4));
  	      builder.add(radioHighOnly, cc.xyw(9, 13, 3));
		   }
  	      // Auto-complete spans columns 1 to 9 and all-points takes column 11 of the same row.
  	      builder.add(chkAutoCompleteSw, cc.xyw(1, 15, 9));
  	      builder.add(chkAllPoints, cc.xyw(11, 15, 1));
  	    HelpUtil.setHelpIdentifier(builder.getPanel(), "unaddressedAdmail.panels.descMailing.deliveryCoverage");
  	      return builder.getPanel();
    }

    /**
     * The growing 4dlu row between the postal code field and the Select button pushes the button
     * to the bottom-right of the panel.
     */
    private JPanel getQuickSelectPanel() {
    	CellConstraints cc = new CellConstraints();
    	FormLayout layout = new FormLayout(
    			"right:p,3dlu,fill:p:grow", 
    			"p,2dlu,p,2dlu,p,fill:4dlu:grow,p");
    	 I15dPanelBuilder2  builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
    	 gaqsSeperator = builder.addI15dSeparator("delCoverageDialog.gaqsSeperator", cc.xyw(1, 1, 3));
    	 compStateExceptions.add(gaqsSeperator);
    	 builder.addI15dLabel("delCoverageDialog.province", cc.xy(1, 3));
    	 builder.add(cbxProvince, cc.xy(3, 3));
    	 builder.addI15dLabel("delCoverageDialog.daorPostalCode", cc.xy(1, 5));
    	 builder.add(txtDaOrPostalCode, cc.xy(3, 5));
    	 builder.add(btnSelect, cc.xywh(3, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.BOTTOM));
    	HelpUtil.setHelpIdentifier(builder.getPanel(), "unaddressedAdmail.panels.descMailing.deliveryCoverage");
    	 return builder.getPanel();
    }
    
    /**
     * The scroll pane's preferred size, and so its viewport's, is set to 200x200 so the table
     * starts small and grows only through the growing layout row.
     */
    private JPanel getSelectionPanel() {
    	JScrollPane scrollPane = ViewUtils.putInUndecoratedScrollPane(getTable());
    	scrollPane.setAutoscrolls(true);
    	scrollPane.setPreferredSize(new Dimension(200, 200));
    	scrollPane.getViewport().setPreferredSize(scrollPane.getPreferredSize());
    	CellConstraints cc = new CellConstraints();
    	FormLayout layout = new FormLayout(
    			"fill:p:grow", 
    			"p,4dlu,fill:p:grow");
    	I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
    	gasSeperator = builder.addI15dSeparator("delCoverageDialog.gasSeperator", cc.xy(1, 1));
    	compStateExceptions.add(gasSeperator);
    	builder.add(scrollPane, cc.xy(1, 3));
    	return builder.getPanel();
    }

    /**
     * The 50dlu:grow column keeps the household count on the left and the POC count on the right.
     */
    private JPanel getCountsPanel() {
    	CellConstraints cc = new CellConstraints();
    	FormLayout layout = new FormLayout(
    			"right:d,3dlu,fill:p,50dlu:grow,right:d,3dlu,p", 
    			"p");
   	 	I15dPanelBuilder2  builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap());
   	 	builder.addI15dLabel("delCoverageDialog.householderCounts", cc.xy(1, 1));
   	 	builder.add(lblHouseholdCounts, cc.xy(3, 1));
   	 	builder.addI15dLabel("delCoverageDialog.pocSelected", cc.xy(5, 1));
   	 	builder.add(lblNumSelectedPOC, cc.xy(7, 1));
   	 	return builder.getPanel();
    }
    
    
    /**
     * The leading glue right-aligns the buttons in the order Save-and-Next, Apply, Cancel.
     */
    private JPanel getButtonPanel() {
        final ButtonBarBuilder2 bbBuilder = new ButtonBarBuilder2();
        bbBuilder.addGlue();
        bbBuilder.addButton(saveAndNext);
        bbBuilder.addRelatedGap();
        bbBuilder.addButton(btnApply);
        bbBuilder.addRelatedGap();        
        bbBuilder.addButton(btnCancel);
        return bbBuilder.getPanel();
    }
    

    /**
     * The message area's column is fixed at 250dlu so long status text wraps instead of widening
     * the dialog.
     */
    private JPanel getLeftBottomPanel() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("left:p,7dlu,fill:250dlu", "p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(btnRefresh, cc.xy(1, 1));
		builder.add(txtMessage, cc.xy(3, 1));
		return builder.getPanel();

	}
    
    /**
     * Creates every widget bound to taEditAdapter by property name; the adapter must already
     * exist, or the call to getRegionSelectionInList throws a NullPointerException.
     */
    private void initComponents() {
        saveAndNext = BDTComponentFactory.createButton(
                "saveNextDcDialog", new SaveAndNextButtonListener(),
                UAResourceHelper.getResourceMap());
        compStateExceptions.add(saveAndNext);
        btnApply = BDTComponentFactory.createButton(
                "applyDcDialog", new ApplyButtonListener(),
                UAResourceHelper.getResourceMap());
        compStateExceptions.add(btnApply);
        // Select starts disabled; the selectEnabled binding in initEventHandling takes over its
        // state afterwards.
        btnSelect = BDTComponentFactory
				.createActionButton("selectDcDialog", taEditAdapter);
	btnSelect.setEnabled(false);
	compStateExceptions.add(btnSelect);
        btnRefresh = BDTComponentFactory
				.createActionButton("refreshDcDialog", taEditAdapter);
        compStateExceptions.add(btnRefresh);
        // Cancel uses the shared lazily built CancelAction, so the button and any other user of
        // getCancelAction run the same steps.
        btnCancel = new JButton(getCancelAction());
        compStateExceptions.add(btnCancel);
        // The message area takes the dialog's background and an empty border so it reads as a
        // label, with red text for status messages.
        txtMessage = BDTComponentFactory.createAutoWrappingTextArea("statusLabel", taEditAdapter);
        txtMessage.setColumns(24);
        txtMessage.setBorder(new EmptyBorder(0, 0, 0, 0));
        txtMessage.setBackground(this.getBackground());
        txtMessage.setForeground(Color.red);
        compStateExceptions.add(txtMessage);
        chkTaHouses = BDTComponentFactory.createCheckBox("houses",
				taEditAdapter, "delCoverageDialog.houses",
				UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkTaHouses);
        chkTaApartments = BDTComponentFactory.createCheckBox("apartments",
				taEditAdapter, "delCoverageDialog.apts",
				UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkTaApartments);
        chkTaFarms = BDTComponentFactory.createCheckBox("farms", taEditAdapter,
				"delCoverageDialog.farms", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkTaFarms);
        chkTaBusinesses = BDTComponentFactory.createCheckBox("businesses",
				taEditAdapter, "delCoverageDialog.businesses",
				UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkTaBusinesses);
        // These two "all" boxes are not added to compStateExceptions, unlike the individual
        // dwelling and mode boxes.
        chkDmAllTypes = BDTComponentFactory.createCheckBox("allTypes",
				taEditAdapter, "delCoverageDialog.allTypes",
				UAResourceHelper.getResourceMap());
        chkAllTaDwellings = BDTComponentFactory.createCheckBox("allDwellings",
				taEditAdapter, "delCoverageDialog.allTypes",
				UAResourceHelper.getResourceMap());
        chkDmCf = BDTComponentFactory.createCheckBox("cf", taEditAdapter,
				"delCoverageDialog.cf", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkDmCf);
        chkDmDr = BDTComponentFactory.createCheckBox("dr", taEditAdapter,
				"delCoverageDialog.dr", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkDmDr);
        chkDmGd = BDTComponentFactory.createCheckBox("gd", taEditAdapter,
				"delCoverageDialog.gd", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkDmGd);
        chkDmLb = BDTComponentFactory.createCheckBox("lb", taEditAdapter,
				"delCoverageDialog.lb", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkDmLb);
        chkDmLc = BDTComponentFactory.createCheckBox("lc", taEditAdapter,
				"delCoverageDialog.lc", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkDmLc);
        chkDmMr = BDTComponentFactory.createCheckBox("mr", taEditAdapter,
				"delCoverageDialog.mr", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkDmMr);
        chkDmRr = BDTComponentFactory.createCheckBox("rr", taEditAdapter,
				"delCoverageDialog.rr", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkDmRr);
        chkDmSs = BDTComponentFactory.createCheckBox("ss", taEditAdapter,
				"delCoverageDialog.ss", UAResourceHelper.getResourceMap());
        compStateExceptions.add(chkDmSs);
        // All three radios write TA_FILTER_DEMAND, so the current property value decides which one
        // appears selected.
        radioAllDemand = BDTComponentFactory.createRadioButton(
				TargetAreaModel.TA_FILTER_DEMAND, taEditAdapter,
				DemandTypeCode.ALL, "delCoverageDialog.demandAll",
				UAResourceHelper.getResourceMap());
        radioHighOnly = BDTComponentFactory.createRadioButton(
				TargetAreaModel.TA_FILTER_DEMAND, taEditAdapter,
				DemandTypeCode.HD, "delCoverageDialog.demandHigh",
				UAResourceHelper.getResourceMap());
        radioExcludeHigh = BDTComponentFactory.createRadioButton(
				TargetAreaModel.TA_FILTER_DEMAND, taEditAdapter,
				DemandTypeCode.SD, "delCoverageDialog.demandStandard",
				UAResourceHelper.getResourceMap());
        chkAutoCompleteSw = BDTComponentFactory.createCheckBox(
				TargetAreaModel.TA_AUTO_COMPLETE_SW, taEditAdapter,
				"delCoverageDialog.autoComplete",
				UAResourceHelper.getResourceMap());
        chkAllPoints = BDTComponentFactory.createCheckBox(
				TargetAreaModel.TA_ALL_POC, taEditAdapter,
				"delCoverageDialog.allPointsOfCall",
				UAResourceHelper.getResourceMap());

        //quick select panel widgets
    	cbxProvince = BDTComponentFactory.createComboBox("province",
				taEditAdapter.getRegionSelectionInList(),
				new InternationalizedDescriptionComboBoxRenderer());
		txtDaOrPostalCode = BDTComponentFactory.createTextField(
				"dasOrPostalCode", taEditAdapter, 30, false);
		txtDaOrPostalCode.setColumns(25);
		// Pressing Enter in the DA or postal code field fires Select through doClick, which goes
		// through the button model and does nothing while Select is disabled.
		txtDaOrPostalCode.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if(e.getKeyChar() == '\n'){
					btnSelect.doClick();
				}
			};
		});
		
		lblHouseholdCounts = BDTComponentFactory.createLabel("asOfDateValue",
				taEditAdapter);
		// The selected POC count is shown with an integer format.
		lblNumSelectedPOC = BDTComponentFactory.createLabel(
				"currentPocCount", taEditAdapter,
				TextFieldFormatters.createIntegerFormat());
		// The LC warning text comes from this dialog's resource map; its visibility is bound to
		// lcWarningVisible later.
		lblLCWarning = BDTComponentFactory.createLabel(
				getResourceMap(), "delCoverageDialog.lcWarning");
    }
    
    
	/**
	 * Builds the check tree table once from the adapter's tree table and tree selection models,
	 * with single-row selection and fixed, non-reorderable, non-resizable headers.
	 */
	private CheckTreeTable getTable() {
		if (tblSelected == null) {
			DefaultTreeTableModel selectedTreeModel = taEditAdapter
					.getTreeTableModel();
			tblSelected = new CheckTreeTable(selectedTreeModel,
					taEditAdapter.getTreeSelectionModel(), true,
					"UaDeliveryCoverage", false);
			tblSelected.getTableHeader().setReorderingAllowed( false );
			tblSelected.getTableHeader().setResizingAllowed( false );
			tblSelected.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			TableColumnModel tcm = tblSelected.getColumnModel();
			// widthToUse carries the largest padded width seen so far, so column widths never
			// shrink left to right; padded widths 60, 40 and 80 give columns set to 60, 60 and 80.
			// Column 0 and columns with an empty identifier are skipped.
			int widthToUse = -1;
			// The widths are only computed when no stored column widths were loaded for this
			// table.
			if (!tblSelected.isPreferredColumnWidthsLoaded()) {
				for (int i = 1; i < tcm.getColumnCount(); i++) {
					TableColumn column = tcm.getColumn(i);
					if (!"".equals(column.getIdentifier())) {
						int maxWidth = ViewUtils.getPaddedColumnWidth(column,
								tblSelected, 20);
						if ((widthToUse == -1) || (widthToUse < maxWidth)) {
							widthToUse = maxWidth;
						}
						column.setMaxWidth(widthToUse);
						column.setPreferredWidth(widthToUse);
					}
				}
			}
			// Every non-tree column with a non-empty identifier gets a centred count renderer,
			// whether or not stored widths were loaded.
			for (int i = 1; i < tcm.getColumnCount(); i++) {
				TableColumn column = tcm.getColumn(i);
				if (!"".equals(column.getIdentifier())) {
					column.setCellRenderer(new CountRenderer());
				}
			}
			// The demand column follows the HIGH_DEMAND_ACTIVE feature flag; the four
			// dwelling-type columns start hidden and are shown later by the adapter's show*Col
			// properties.
			FeatureActivationService serv = (FeatureActivationService) BeanManager
					.getBean(BeanManager.BeanNames.featureActivationService);
			tblSelected.setColumnVisible(
					TargetAreaAdapter.DEMAND_COLUMN_HEADER, serv
							.getActivatedFeaturesBySysDate().contains(
									"HIGH_DEMAND_ACTIVE"));
			tblSelected.setColumnVisible(
					TargetAreaAdapter.HOUSES_COLUMN_HEADER, false);
			tblSelected.setColumnVisible(
					TargetAreaAdapter.APARTMENTS_COLUMN_HEADER, false);
			tblSelected.setColumnVisible(
					TargetAreaAdapter.BUSINESSES_COLUMN_HEADER, false);
			tblSelected.setColumnVisible(
					TargetAreaAdapter.FARMS_COLUMN_HEADER, false);
			// Expanding a node first asks the adapter to populate it, so children are loaded on
			// demand. The wait cursor is reset in finally even if populating throws. Collapsing
			// needs no work.
			tblSelected.addTreeWillExpandListener(new TreeWillExpandListener() {
				public void treeWillCollapse(TreeExpansionEvent event)
						throws ExpandVetoException {

				}

				public void treeWillExpand(TreeExpansionEvent event)
						throws ExpandVetoException {
					try {
						setCursor(new Cursor(Cursor.WAIT_CURSOR));
						taEditAdapter.populateNode(event.getPath());
					} finally {
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}

			});
		}
		compStateExceptions.add(tblSelected);
		return tblSelected;
	}
    
	/**
	 * Wires adapter properties to view changes: column visibility, Apply/Save-and-Next enabling,
	 * repaints, expansion store/restore, focusing a path, and the enabled or visible state of the
	 * filter controls.
	 */
	private void initEventHandling() {
	        PropertyChangeListener housesColPcl = new PropertyChangeListener() {
	            public void propertyChange(PropertyChangeEvent evt) {
	                // A null new value is treated as false, so the column is hidden when the
	                // property is cleared.
	                boolean isSelected = (evt.getNewValue() == null) ? false : (Boolean)evt.getNewValue();
	                getTable().setColumnVisible(TargetAreaAdapter.HOUSES_COLUMN_HEADER, isSelected);
	            }
	        };

	        PropertyChangeListener aptsColPcl = new PropertyChangeListener() {
	            public void propertyChange(PropertyChangeEvent evt) {
	                boolean isSelected = (evt.getNewValue() == null) ? false : (Boolean)evt.getNewValue();
	                getTable().setColumnVisible(TargetAreaAdapter.APARTMENTS_COLUMN_HEADER, isSelected);
	            }
	        };

	        PropertyChangeListener busColPcl = new PropertyChangeListener() {
	            public void propertyChange(PropertyChangeEvent evt) {
	                boolean isSelected = (evt.getNewValue() == null) ? false : (Boolean)evt.getNewValue();
	                getTable().setColumnVisible(TargetAreaAdapter.BUSINESSES_COLUMN_HEADER, isSelected);
	            }
	        };
	        
	        PropertyChangeListener farmsColPcl = new PropertyChangeListener() {
	            public void propertyChange(PropertyChangeEvent evt) {
	                boolean isSelected = (evt.getNewValue() == null) ? false : (Boolean)evt.getNewValue();
	                getTable().setColumnVisible(TargetAreaAdapter.FARMS_COLUMN_HEADER, isSelected);
	            }
	        };

	        // The demand column's visibility follows only the HIGH_DEMAND_ACTIVE feature flag,
	        // read again on each event, and not the boolean carried by the event.
	        PropertyChangeListener demandColPcl = new PropertyChangeListener() {
	            public void propertyChange(PropertyChangeEvent evt) {
	            	 FeatureActivationService serv = (FeatureActivationService) BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
	                boolean isSelected = (evt.getNewValue() == null) ? false : (Boolean)evt.getNewValue();
	                getTable().setColumnVisible(TargetAreaAdapter.DEMAND_COLUMN_HEADER, serv.getActivatedFeaturesBySysDate().contains("HIGH_DEMAND_ACTIVE"));
	            }
	        };
	        
	        // Apply needs applyEnabled and a writable DR. Save-and-Next also needs the piece
	        // editor in the Add state, so it stays disabled while editing an existing piece.
	        PropertyChangeListener applyEnablePcl = new PropertyChangeListener() {
	            public void propertyChange(PropertyChangeEvent evt) {
	                boolean isEnabled = (evt.getNewValue() == null) ? false : (Boolean)evt.getNewValue();
	                boolean isWritable = drEditAdapter.isDRWritable();
	                saveAndNext.setEnabled(isEnabled && isWritable && drEditAdapter.getPieceEditorState() == cpdt.desktop.addressed.pmodel.dr.DREditAdapter.PieceEditorState.Add);
	                btnApply.setEnabled(isEnabled && isWritable);
	            }
	        };
	        
	        // The adapter signals a repaint through a value change; the event's value itself is
	        // not used.
	        taEditAdapter.getValueModel("repaintTree").addValueChangeListener(new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent evt) {
					tblSelected.repaint();
				}
	        	
	        });
	        
			// The adapter triggers saving and restoring of expanded rows around tree changes, and
			// sets pathToFocus to bring a node into view.
			taEditAdapter.getValueModel("storeExpansionState").addValueChangeListener(new StoreExpansionStateListener());
			taEditAdapter.getValueModel("restoreExpansionState").addValueChangeListener(new RestoreExpansionStateListener());
			taEditAdapter.getValueModel("pathToFocus").addValueChangeListener(new ExpandAndMakeVisibleListener());
			
	        // Each show*Col property toggles its column through the listeners above.
	        ViewUtils.addBooleanViewDoStuffController(housesColPcl, taEditAdapter, "showHousesCol");
	        ViewUtils.addBooleanViewDoStuffController(aptsColPcl, taEditAdapter, "showAptsCol");
	        ViewUtils.addBooleanViewDoStuffController(busColPcl, taEditAdapter, "showBusinessesCol");
	        ViewUtils.addBooleanViewDoStuffController(farmsColPcl, taEditAdapter, "showFarmsCol");
	        ViewUtils.addBooleanViewDoStuffController(demandColPcl, taEditAdapter, "showDemandCol");
	        ViewUtils.addBooleanViewDoStuffController(applyEnablePcl, taEditAdapter, "applyEnabled");
	        
			// configure the visibility of the control components
			ViewUtils.addBooleanPropVisibilityController(chkAllPoints, taEditAdapter,
					"allPocEnabled", true);
			// Each enabler ties a control's enabled state to the adapter's matching boolean
			// property.
			ViewUtils.addBooleanPropControlEnabler(chkTaApartments, taEditAdapter,
					"apartmentsEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkTaBusinesses, taEditAdapter,
					"businessesEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkTaFarms, taEditAdapter,
					"farmsEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkTaHouses, taEditAdapter,
					"housesEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkDmCf, taEditAdapter,
					"cfEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkDmDr, taEditAdapter,
					"drEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkDmGd, taEditAdapter,
					"gdEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkDmLb, taEditAdapter,
					"lbEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkDmLc, taEditAdapter,
					"lcEnabled", true);
			// The LC warning is the only control here whose visibility binding is given false
			// rather than true.
			ViewUtils.addBooleanPropVisibilityController(lblLCWarning, taEditAdapter,
					"lcWarningVisible", false);
			ViewUtils.addBooleanPropControlEnabler(chkDmMr, taEditAdapter,
					"mrEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkDmRr, taEditAdapter,
					"rrEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(chkDmSs, taEditAdapter,
					"ssEnabled", true);
			
			// Select and Refresh follow the adapter's selectEnabled and refreshEnabled properties.
			ViewUtils.addBooleanPropControlEnabler(btnSelect, taEditAdapter, "selectEnabled", true);
			ViewUtils.addBooleanPropControlEnabler(btnRefresh, taEditAdapter, "refreshEnabled", true);
	 }

    // implementing Editor
    public boolean hasBeenCancelled() {
    	// Delegates to the base dialog's hasBeenCanceled to satisfy the Editor interface spelling.
    	return super.hasBeenCanceled();
    }

    // implementing Editor
    public void setModel(TargetAreaModel model) {
        // The adapter is created and registered with the DS adapter on the first call only; later
        // calls just rebind the new model, so widgets already bound to the adapter keep working.
        if (taEditAdapter == null) {
            taEditAdapter = new TargetAreaAdapter(dsEditAdapter, model);
			this.dsEditAdapter.setTargetAreaAdapter(taEditAdapter);
        }
        taEditAdapter.setBean(model);
    }

    /**
     * Help id for the whole dialog; the filter and quick-select panels set their own id.
     */
    public String getHelpIdentifier() {
        return "unaddressedAdmail.dialogs.deliveryCoverage";
    }

    public ResourceMap getResourceMap() {
        return UAResourceHelper.getResourceMap();
    }
    
    /**
     * Created on first request and then reused.
     */
    public Action getCancelAction() {
        if (cancelAction == null) {
            cancelAction = new CancelAction();
        }
        return cancelAction;
    }

    /**
     * Cancel action labelled from the shared dialog options resource.
     */
    private final class CancelAction extends AbstractAction {
        private CancelAction() {
            super(getString("dialog.options.Cancel"));
        }

        /**
         * The base cancel runs first, then sizes are stored, piece changes are reverted through
         * the DR adapter, and the dialog closes.
         */
        public void actionPerformed(ActionEvent e) {
            doCancel();
            ViewUtils.storeSizes(DeliveryCoverageDialog.this);
            drEditAdapter.cancelPieceChanges(e);
            close();
        }
    }
    
    
    /**
     * Lets the user resize the dialog.
     */
    @Override
    protected void setResizable() {
        this.setResizable(true);
    }
	 
    @Override
    protected void resizeHook(JComponent component) {
        // A preferred size of 900x700 is set on the content before it is handed to the
        // five-to-four resizer.
        component.setPreferredSize(new Dimension(900, 700));		
        Resizer.FIVE2FOUR.resizeDialogContent(component);
    }

    // implementing Interface StorableSizes
    public int getDividerLocation() {
        // Always 0, as the dialog has no split pane.
        return 0;
    }

	public void setDividerLocation(int location) {
	// No implementation needed, because there are no horizontal splitpanes....
	}

    /**
     * Fixed id for this dialog's stored sizes.
     */
    public String getScreenId() {
        return "UADeliveryCoverageDialog";
    }
     
    /**
     * Reaches the check tree renderer through the chain table cell (0,0) renderer as JTree, its
     * JXTree.DelegatingRenderer, then the delegate, and sets its enabled state. The casts throw if
     * the table uses a different renderer chain, and tblSelected must already be built.
     */
    private void doCheckTreeEnableState(boolean isDrWritable) {
        JTree tree = (JTree)tblSelected.getCellRenderer(0, 0);
        JXTree.DelegatingRenderer delegate = (JXTree.DelegatingRenderer)tree.getCellRenderer();
        CheckTreeCellRenderer ctcr = (CheckTreeCellRenderer)delegate.getDelegateRenderer();
        ctcr.setEnabled(isDrWritable );
    }

    /**
     * Sizes and enabled states are set before super.setVisible, because for this modal dialog
     * showing blocks until it closes. The check tree renderer is touched only when the DR is
     * read-only.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ViewUtils.restoreSizes(this);
            boolean drWritable = drEditAdapter.isDRWritable();
            if (!drWritable )
            	doCheckTreeEnableState(drWritable);
            ViewUtils.setContainerEnableState(this, compStateExceptions, drWritable);   
        }

        super.setVisible(visible);
    }

    /**
     * Accepts the dialog with the current selections and marks no follow-up entry.
     */
    private final class ApplyButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
			// M7331 is shown when the DS adapter rejects the input for this dialog, and M7023 when
			// its date is before today; either stops the action with the dialog still open.
			if (!dsEditAdapter.isValidForDcDialog()) {
				String message = BeanManager.getNumberedMessages()
						.getLocalizedString(ApplicationMessages.M7331,
								new Object[] {});
				BeanManager.getMessageDialog().showLocalizedError(e, message);
				return;
			}
			if (!dsEditAdapter.isDateGreaterThanEqualToday()) {
				String message = BeanManager.getNumberedMessages()
						.getLocalizedString(ApplicationMessages.M7023,
								new Object[] {});
				BeanManager.getMessageDialog().showLocalizedError(e, message);
				return;
			}
			// If anything in this block throws, the cursor is still reset but the dialog is not
			// accepted.
			try {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// Selections are applied first so the model's bean and currentPocCount reflect
				// them before they are copied.
				taEditAdapter.applyCurrentSelections();
				TargetAreaModel targetAreaModel = taEditAdapter
						.getBean();
				TargetArea targetArea = targetAreaModel.getBean();
				// The target area is copied to the destination, and currentPocCount becomes both
				// the target area's totalCount and the item quantity.
				dsEditAdapter.setValue("destination.targetArea", targetArea);
				dsEditAdapter.setValue("destination.targetArea.totalCount",
						targetAreaModel.getValue("currentPocCount"));
				dsEditAdapter.setValue("itemSpecification.quantity",
						targetAreaModel.getValue("currentPocCount"));
				ViewUtils.storeSizes(DeliveryCoverageDialog.this);
			} finally {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
            // The flag is set before doAccept so it is in place when the dialog closes.
            setNextEntryRequired(false);
			doAccept();
        }
    }    
    
    /**
     * Same steps as Apply, except that it marks a following entry as required.
     */
    private final class SaveAndNextButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
			if (!dsEditAdapter.isValidForDcDialog()) {
				String message = BeanManager.getNumberedMessages()
						.getLocalizedString(ApplicationMessages.M7331,
								new Object[] {});
				BeanManager.getMessageDialog().showLocalizedError(e, message);
				return;
			}
			if (!dsEditAdapter.isDateGreaterThanEqualToday()) {
				String message = BeanManager.getNumberedMessages()
						.getLocalizedString(ApplicationMessages.M7023,
								new Object[] {});
				BeanManager.getMessageDialog().showLocalizedError(e, message);
				return;
			}
			try {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				taEditAdapter.applyCurrentSelections();
				TargetAreaModel targetAreaModel = taEditAdapter
						.getBean();
				TargetArea targetArea = targetAreaModel.getBean();
				dsEditAdapter.setValue("destination.targetArea", targetArea);
				dsEditAdapter.setValue("destination.targetArea.totalCount",
						targetAreaModel.getValue("currentPocCount"));
				dsEditAdapter.setValue("itemSpecification.quantity",
						targetAreaModel.getValue("currentPocCount"));
				ViewUtils.storeSizes(DeliveryCoverageDialog.this);
			} finally {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
            setNextEntryRequired(true);
			doAccept();
        }
    }
   
    /**
     * Centres count cells; (int) JTable.CENTER_ALIGNMENT turns 0.5f into 0, which equals
     * SwingConstants.CENTER.
     */
    private class CountRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            JLabel theLabel =
                (JLabel)super.getTableCellRendererComponent(table, value,
                        isSelected,
                        hasFocus,
                        row,
                        column);
            theLabel.setHorizontalAlignment((int)JTable.CENTER_ALIGNMENT);
            return theLabel;
        }
    }
    
    /**
     * Saves the expanded rows of the subtree starting at row 0 into expansionState.
     */
    private class StoreExpansionStateListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            expansionState = getExpansionState(0);
        }

        /**
         * True only when path1 is strictly deeper than path2 and its ancestor at path2's depth
         * equals path2; for example [R,A,B] under [R,A] is true, and equal paths are false.
         */
        private boolean isDescendant(TreePath path1, TreePath path2) {
            int count1 = path1.getPathCount();
            int count2 = path2.getPathCount();
            if (count1 <= count2)
                return false;
            while (count1 != count2) {
                path1 = path1.getParentPath();
                count1--;
            }
            return (path1.equals(path2));
        }

        /**
         * Walks rows from the start row until the first row not under it, appending ",offset" for
         * each expanded row; if rows 0 and 2 are expanded and row 1 is not, the result is ",0,2".
         * With no rows it returns an empty string.
         */
        private String getExpansionState(int row) {
            TreePath rowPath = tblSelected.getPathForRow(row);
            StringBuffer buf = new StringBuffer();
            int rowCount = tblSelected.getRowCount();
            for (int i = row; i < rowCount; ++i) {
                // we try to search elements up until we have a row that is NOT a child of row
                TreePath path = tblSelected.getPathForRow(i);
                if ((i == row) || isDescendant(path, rowPath)) {
                    if (tblSelected.isExpanded(path))
                        buf.append("," + String.valueOf(i - row));
                } else
                    break; // elements of children are finished!
            }
            return buf.toString();
        }
    }
    
    /**
     * Re-expands the rows recorded by StoreExpansionStateListener, counting from row 0.
     */
    private class RestoreExpansionStateListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            restoreExpansionState(0);
        }

        /**
         * StringTokenizer skips the leading empty token, so ",0,2" yields 0 and 2. Rows expand in
         * the saved ascending order, so each earlier expansion inserts its children and later
         * offsets point at the same rows they had when saved.
         */
        private void restoreExpansionState(int row) {
            StringTokenizer stok = 
            	new StringTokenizer(expansionState, ",");

            while (stok.hasMoreTokens()) {
                int token = row + Integer.parseInt(stok.nextToken());
                tblSelected.expandRow(token);
            }
        }
    }
    
    /**
     * Scrolls the adapter's pathToFocus into view, aiming to put its row at the top of the
     * viewport, then expands it.
     */
    private class ExpandAndMakeVisibleListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            // A null value, such as when the property is cleared, is ignored.
            if (evt.getNewValue() == null) {
                return;
            }

            TreePath path = (TreePath)evt.getNewValue();
            tblSelected.scrollPathToVisible(path);
            Rectangle row = tblSelected.getCellRect(tblSelected.getRowForPath(path), 0, false);
            Rectangle view = tblSelected.getVisibleRect();
            // When the row lies below the viewport top, the target rectangle is moved down by one
            // viewport height minus a row, so scrolling to it puts the row at the top. For
            // example, a row at y=500 of height 20 in a view at y=300 of height 200 moves to 680,
            // and the view scrolls to 500..700.
            if (row.y > view.y) {
                row.y = row.y + view.height - row.height;
                tblSelected.scrollRectToVisible(row);
            }
            // Expansion comes after scrolling, so the room below the row takes the node's
            // children.
            tblSelected.expandPath(path);
        }

    }
    
    /**
     * Read after the dialog has been accepted; true only when Save-and-Next closed it.
     */
    public boolean isNextEntryRequired() {
        return isNextEntryRequired;
    }

    public void setNextEntryRequired(boolean nextEntryRequired) {
        isNextEntryRequired = nextEntryRequired;
    }
}
