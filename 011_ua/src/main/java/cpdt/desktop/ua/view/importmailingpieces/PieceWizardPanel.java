/*
 * Builds a Swing panel for editing one mailing piece, with most fields bound to the piece edit
 * adapter. The cost centre and parliament visibility bind to the delivery request adapter. The
 * constructor creates the bound components, then wires property-driven enabling and visibility,
 * then lays out three titled sections: description, deposit details and references. Below them
 * sits an auto-wrapping warning shown while the target area counts are out of date.
 */
package cpdt.desktop.ua.view.importmailingpieces;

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

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * The piece edit view.
 */
public class PieceWizardPanel extends JPanel
{

    private JTextField                txtTitleMailPiece;
    private JTextField                txtWeightPerPiece;
    private JCheckBox                 chkParliament;
    private JComboBox                 cbxLocation;
    private JButton                   btnEditOutlets;
    private JXDatePicker              dpDate;
    private JComboBox                 cbxDateType;
    private JCheckBox                 chk11AM;
    private JComboBox                 cbxCostCenter;
    private JButton                   btnEditCostCenters;
    private JTextField                txtReference1;
    /**
     * Read-only display of destination.targetArea.totalCount.
     */
    private JTextField txtSelectedPieceCountValue;
    /**
     * Warning text built from message M7212; visible only while destination.targetArea.outOfDate
     * is true.
     */
    private JTextArea countsWarningLabel;


    /**
     * Piece-level adapter taken from drEditAdapter; most widgets bind to it.
     */
    private DSEditAdapter      dsEditAdapter;
    private DREditAdapter   drEditAdapter; // Used to get at data shared by all pieces
    
    /**
     * Order matters: initEventHandling and createLayout use the components that initComponents
     * creates, and would meet null fields if run first.
     */
    public PieceWizardPanel(DREditAdapter drEditAdapter)
    {
        this.drEditAdapter = drEditAdapter;
        // Cast to the DSEditAdapter imported here; any other piece adapter type throws
        // ClassCastException.
        this.dsEditAdapter = (DSEditAdapter) drEditAdapter.getPieceEditAdapter();
        initComponents();
        initEventHandling();
        createLayout();
        // Help identifier for the whole panel; each subpanel sets a narrower one of its own.
        HelpUtil.setHelpIdentifier(this, "unaddressedAdmail.panels.descMailing.mailingPiece");
    }    

    /**
     * Init all components to be used in the panel.
     */
    private void initComponents()
    {
        // -----------------------------------------------------------------------------------------
        // buttons
        // -----------------------------------------------------------------------------------------
        btnEditOutlets = BDTComponentFactory.createActionButton( "editDepositLocations", dsEditAdapter);
        // Zero insets keep the edit buttons compact beside their combos.
        btnEditOutlets.setMargin( new Insets(0,0,0,0) );
        btnEditCostCenters = BDTComponentFactory.createActionButton( "editCostCenters", drEditAdapter);
        btnEditCostCenters.setMargin( new Insets(0,0,0,0) );
        
        // -----------------------------------------------------------------------------------------
        // text fields
        // -----------------------------------------------------------------------------------------
        //Piece description Panel
        txtTitleMailPiece = BDTComponentFactory.createTextField( "reference.description", dsEditAdapter, 30);
        // Weight field bound to the piece's physical weight, with an upper limit of 99999.99.
        txtWeightPerPiece = BDTComponentFactory.createNumericField( "itemSpecification.physicalCharacteristics.weight", dsEditAdapter, 5, 2, new BigDecimal("99999.99"), false, false, true );
        // -----------------------------------------------------------------------------------------
        // check boxes
        // -----------------------------------------------------------------------------------------
        // Piece description Panel
        chkParliament = BDTComponentFactory.createCheckBox( "parliament", dsEditAdapter, "drPanel.describeTab.pdParliament", UAResourceHelper.getResourceMap());        
        
        // -----------------------------------------------------------------------------------------
        // labels
        // -----------------------------------------------------------------------------------------
        countsWarningLabel = BDTComponentFactory.createAutoWrappingTextArea( BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7212, new Object[0]));
        // -----------------------------------------------------------------------------------------
        // auto-completing combos
        // -----------------------------------------------------------------------------------------
        // Deposit Details Panel
        cbxLocation = BDTComponentFactory.createComboBox( "uaDepositLocation", dsEditAdapter.getDepositLocationSelectionInList(), new OutletIdListCellRenderer() );
        // Name and message key use the same property path, so validation messages for the outlet
        // id attach to this combo.
        cbxLocation.setName("depositSpecification.outletId");
        ValidationComponentUtils.setMessageKey(cbxLocation, "depositSpecification.outletId");
        
        // Resets the dropdown to the normal background when the direct-to-DI outlet is chosen.
        cbxLocation.addItemListener(
            new java.awt.event.ItemListener()
            {
                // Only resets the background, never sets a highlight. It fires on deselection too,
                // so leaving the direct-to-DI item also resets the colour.
                public void itemStateChanged(ItemEvent e)
                {
                    // Compares with directToDIOutletId from the addressed-mail DSEditAdapter, a
                    // different class from the one imported here.
                    if (cpdt.desktop.addressed.pmodel.ds.DSEditAdapter.directToDIOutletId.equals(e.getItem()))
                        cbxLocation.setBackground(MandatoryFieldHighlighter.NORMAL_COMBO_BACKGROUND);
                }
            }
        );
        
        dpDate = BDTComponentFactory.createDateField( "depositSpecification.date", dsEditAdapter, "dateOfDepositInterrimValue" );
        // Fixed preferred size of 110 by 21 pixels for the date picker.
        dpDate.setPreferredSize( new Dimension(110, 21) );
        dpDate.setName("depositSpecification.date");
        
        // Since name is only set on the outer component it does not
        // match the internal formatted text field. So need to set it
        // here to same.
        dpDate.getEditor().setName("depositSpecification.date");       
        
        // Date type options come from the piece adapter's list and are drawn by
        // DepositDateTypeRenderer.
        cbxDateType = BDTComponentFactory.createComboBox( "depositSpecification.depositDateType", dsEditAdapter.getDepositDateTypeSelectionInList(), new DepositDateTypeRenderer() );
        cbxDateType.setName("depositSpecification.depositDateType");
        cbxDateType.addPopupMenuListener( new WideComboPopupMenu() );
        ViewUtils.setMinimumSize( cbxDateType );
        
        chk11AM = BDTComponentFactory.createCheckBox("depositSpecification.earlyDeposit", dsEditAdapter, 
                                                "drPanel.describeTab.dd11AM", UAResourceHelper.getResourceMap());
        // Starts disabled; initEventHandling then ties its enabled state to deposit11AmEnabled.
        chk11AM.setEnabled(false);
        
        // References Panel
        cbxCostCenter = BDTComponentFactory.createComboBox( "reference.costCentre", drEditAdapter.getCostCenterSelectionInList(), null);

        txtReference1 = BDTComponentFactory.createTextField( "reference.customerRef1", dsEditAdapter, 20);
        
        // Filter block
        txtSelectedPieceCountValue = BDTComponentFactory.createNumericIntField( "destination.targetArea.totalCount", dsEditAdapter, 8, new BigDecimal("99999999"), false, false);
        // Eight columns fit the eight-digit maximum of 99999999.
        txtSelectedPieceCountValue.setColumns(8);
        // Both disabled and non-editable, so the count is display only.
        txtSelectedPieceCountValue.setEnabled(false);
        txtSelectedPieceCountValue.setEditable(false);
    } 
    
    
    /**
     * Initialize event handling
     */
    private void initEventHandling()
    {
        // "Early" Deposit Details Panel
        ViewUtils.addBooleanPropControlEnabler( chk11AM, dsEditAdapter, "deposit11AmEnabled", true); 

        // Parliament checkbox visibility follows the DR-level parliamentEnabled property, not a
        // piece property.
        ViewUtils.addBooleanPropVisibilityController( chkParliament, drEditAdapter, "parliamentEnabled", true); 
        // The warning stays hidden unless the target area is marked out of date.
        ViewUtils.addBooleanPropVisibilityController( countsWarningLabel, dsEditAdapter, "destination.targetArea.outOfDate", true); 
        
    }
    
    /**
     * Create and populate the layout for the whole piece panel.
     */
    private void createLayout()
    {
        CellConstraints cc = new CellConstraints();
        // Form and Panel Builder
        FormLayout form = new FormLayout( "fill:d:grow", "top:p,7dlu,p" );
        // Inner form: detail panel in row 1 and warning in row 3, separated by a 7dlu gap row.
        PanelBuilder  builder = new PanelBuilder( form );
        builder.add( getDetailPanel(), cc.xy(1,1) );
        builder.add( countsWarningLabel, cc.xy(1,3) );
        
        // Create and add this panel to itself. we need to do this because we want to use UIF
        // on this wrapping panel so that it automatically populates the panel's name and tool tip whereas
        // if we just use the normal form, it will not do this for us. However cannot simply start with UIF,
        // as it doesn't support all the layout options below.
        FormLayout layout2 = new FormLayout( "fill:d:grow", "fill:p:grow" );
        // The outer builder targets this panel itself, filling its single growing cell with the
        // inner form's panel.
        I15dPanelBuilder2 builder2 = new I15dPanelBuilder2( layout2, UAResourceHelper.getResourceMap(), this );
     
        builder2.add( builder.getPanel(), cc.xy(1,1) );
    }    

    
    // -----------------------------------------------------------------------------------------
    // Describe Panel Card -- Mailing Piece Details
    // -----------------------------------------------------------------------------------------
    /**
     * Create the detail panel for the Mailing Piece.
     */
    private JPanel getDetailPanel()
    {
        CellConstraints cc = new CellConstraints(); 
        
        // Three columns with a 14dlu gap. Description and deposit panels sit in column 1 only,
        // while references spans all three columns in row 5.
        FormLayout   form  = new FormLayout( "fill:d:grow,14dlu,fill:d:grow", "top:p,7dlu,top:p,7dlu,top:p" );
        PanelBuilder builder  = new PanelBuilder( form );
        
        builder.add( getPieceDescPanel(), cc.xy(1,1) );
        builder.add( getDepDetailsPanel(), cc.xy(1,3) );
        builder.add( getRefsPanel(), cc.xyw(1,5,3) );
        
        return builder.getPanel();       
    } 
    
    /**
     * The Title/Weight panel for the Mailing Piece Details.
     * This panel is shown to the user.
     * 
     * @return the piece description panel
     */
    private JPanel getPieceDescPanel()
    {
        CellConstraints cc = new CellConstraints(); 
        
        // Label column, preferred-width column and growing column. The title spans columns 3 to 5,
        // while weight takes column 3 and the parliament checkbox column 5 of the same row.
        FormLayout   form  = new FormLayout( "right:d,3dlu,p,3dlu,fill:d:grow", "p,4dlu,p,2dlu,p" );
        I15dPanelBuilder2 builder  = new I15dPanelBuilder2( form, UAResourceHelper.getResourceMap() );
        
        // Separator spans all five columns.
        builder.addI15dSeparator( "drPanel.describeTab.pieceDescSeperator", cc.xyw(1,1,5) );
        
        builder.addI15dLabel(     "drPanel.describeTab.pdTitleOfMailPiece", cc.xy(1,3) );
        builder.add( txtTitleMailPiece, cc.xyw(3,3,3) );
        
        builder.addI15dLabel( "drPanel.describeTab.pdWeightPerPiece", cc.xy(1,5) );
        builder.add( txtWeightPerPiece, cc.xy(3,5) );
        
        builder.add( chkParliament,           cc.xy(5,5)   );
             
        HelpUtil.setHelpIdentifier(builder.getPanel(), "unaddressedAdmail.panels.descMailing.pieceDescription");
        return builder.getPanel();
    }
    
             
    /**
     * The deposit details panel for the Mailing Piece Details.
     * This panel is shown to the user.
     * 
     * @return the deposit details panel
     */       
    private JPanel getDepDetailsPanel()
    {
        CellConstraints cc = new CellConstraints(); 
        
        // The location combo spans columns 3 to 5, with its edit button in column 7. The date
        // picker takes column 3 and the date type spans 5 to 7. The 0.7 grow weight applies to
        // column 5.
        FormLayout   form  = new FormLayout( "right:d,3dlu,fill:d,3dlu,fill:d:grow(0.7),1dlu,default", 
                                                                "p,4dlu,p,2dlu,p,2dlu,p" );
        I15dPanelBuilder2 builder  = new I15dPanelBuilder2( form, UAResourceHelper.getResourceMap() );
        
        builder.addI15dSeparator( "drPanel.describeTab.depositDetailsSeperator", cc.xywh(1,1,7,1) );
        
        builder.addI15dLabel(     "drPanel.describeTab.ddLocation", cc.xy(1,3) );
        builder.add( cbxLocation, cc.xywh(3,3,3,1) );
        builder.add( btnEditOutlets, cc.xy(7,3) );
        
        builder.addI15dLabel(     "drPanel.describeTab.ddDate", cc.xy(1,5) );
        builder.add( dpDate, cc.xy(3,5) );
        builder.add( cbxDateType, cc.xywh(5,5,3,1) );
        // The 11 AM box spans columns 3 to 7 on its own row, left-aligned instead of stretched.
        builder.add( chk11AM,  cc.xywh(3,7,5,1,CellConstraints.LEFT, CellConstraints.DEFAULT)  );
        
        HelpUtil.setHelpIdentifier(builder.getPanel(), "unaddressedAdmail.panels.descMailing.depositDetails");
        return builder.getPanel();
    }    
        
         
    /**
     * The "References" panel for the Mailing Piece Details Page.
     * This panel is shown to the user.
     * 
     * @return the "References" panel
     */     
    private JPanel getRefsPanel()
    {
        CellConstraints cc = new CellConstraints(); 
        
        // The cost centre combo grows in column 3 with its edit button in column 5; the reference
        // field shares column 3 on the row below.
        FormLayout   form  = new FormLayout( "right:d,3dlu,fill:d:grow,1dlu,p,7dlu,p", "p,4dlu,p,2dlu,p" );
        I15dPanelBuilder2 builder  = new I15dPanelBuilder2( form, UAResourceHelper.getResourceMap() );
        
        builder.addI15dSeparator( "drPanel.describeTab.referencesSeperator", cc.xywh(1,1,7,1) );
         
        builder.addI15dLabel(     "drPanel.describeTab.refsCostCenter", cc.xy(1,3) );
        builder.add( cbxCostCenter, cc.xy(3,3) );    
        builder.add( btnEditCostCenters, cc.xy(5,3) );

        builder.addI15dLabel(     "drPanel.describeTab.refsReference1", cc.xy(1,5) );
        builder.add( txtReference1, cc.xy(3,5) );
        
        HelpUtil.setHelpIdentifier(builder.getPanel(), "unaddressedAdmail.panels.descMailing.reference");
        return builder.getPanel();
    }  
    
    /**
     * Returning true makes revalidate calls from child components stop at this panel, so layout is
     * redone from here down rather than further up the hierarchy.
     */
    @Override
    public boolean isValidateRoot()
    {
        return true;
    }
}
