/*
 * Builds the mailing characteristics form of the pubs DR view, where each field is made by the
 * component factory from a property path and the shared edit adapter. The constructor creates the
 * components, runs the empty event hook, lays the components out and finally attaches a help
 * identifier. The layout nests a grid of five content rows under a titled separator. The separator
 * is registered with the parent view as an exception to its enable-state handling. The customer
 * reference field is exposed so the parent view can move focus into it.
 */
package cpdt.desktop.pubs.view.workarea.dr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.view.renderers.MailingInductionTypeListRenderer;
import cpdt.desktop.pubs.PubsResourceHelper;
import cpdt.desktop.pubs.pmodel.dr.DREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedUppercaseDocumentFilter;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Mailing characteristics section of the DR view: customer reference,
 * address accuracy, delivery mode code, mailing type and publication data.
 */
public class MailingCharsPanel extends JPanel {
    
    // dialogs -----------------------
    private DRView parentView;	
    
    // data live model ---------------
    private DREditAdapter editAdapter;
    
    // components --------------------
    private JTextField txtCustomerRef;
    
    private JTextField txtAddressAccuracy;
    private JXDatePicker dpExpiryDate;
    private JTextField txtDeliveryModeCode;

    private JCheckBox chkCoPackaged;

    private JComboBox cbxMailingType;

    private JTextField txtPublicationTitle;
    private JXDatePicker dpIssueDate;
    private JTextField genericPromotionalCode;
    private JComponent seperator;
  
    // ==========================================================================
    // SECTION: constructors, initializers
    // ==========================================================================

    /**
     * Constructs mailing characteristics panel for presentation of DR header. 
     *
     * @param parentView
     * @param editAdapter
     */
    public MailingCharsPanel(
        DRView 			parentView, DREditAdapter 	editAdapter) {
        // parentView must be stored before createLayout runs, because createLayout registers the
        // separator with it. initComponents must also run before createLayout, which places the
        // fields and would otherwise add nulls.
        this.parentView = parentView;
        this.editAdapter = editAdapter;
        initComponents();
        initEventHandling();
        createLayout();  
        HelpUtil.setHelpIdentifier(this, "pubs.panels.mailingChars");
    }    
    
    // ==========================================================================
    // SECTION: event handling
    // ==========================================================================
    
    /**
     * Initiates the event handling routines.
     */
    private void initEventHandling() {
    }    

    // ==========================================================================
    // SECTION: GUI initialisation methods
    // ==========================================================================

    /**
     * Initialize the individual components.
     */
    private void initComponents() {
        txtCustomerRef = 
                BDTComponentFactory.createTextField(
                    "deliveryRequestReference.customerRef", editAdapter, 12);
        // setColumns changes only the preferred display width and leaves in place whatever the
        // factory's size argument of 12 applies.
        txtCustomerRef.setColumns(20); // more than the validation says of restrictedTo...

        // Bound to the address accuracy percentage path. The factory receives 100.0 as a
        // BigDecimal together with the numeric and flag arguments, and setColumns(5) afterwards
        // sets only the preferred width.
        txtAddressAccuracy = 
            BDTComponentFactory.createNumericField(
            	"settlementDetails.addressAccuracy.percentage", editAdapter,
                3, 1, new BigDecimal("100.0"), false, true);
        txtAddressAccuracy.setColumns(5);
        
        dpExpiryDate = 
            BDTComponentFactory.createDateField(
                "settlementDetails.addressAccuracy.expiryDate", editAdapter);
        
        // As with the accuracy field, widening to five columns affects only the display width, not
        // the size argument of 1 passed to the factory.
        txtDeliveryModeCode = BDTComponentFactory.createAlphaField("settlementDetails.addressAccuracy.deliveryModeCode", editAdapter, 1, true);
        txtDeliveryModeCode.setColumns(5);

        // Items and selection come from the adapter's mailing type selection-in-list. The renderer
        // is handed the adapter's "category" value model rather than a fixed value.
        cbxMailingType = BDTComponentFactory.createComboBox(
            "inductionSpec.mailingInductionTypeCode", 
            editAdapter.getMailingTypeSelectionInList(),
            new MailingInductionTypeListRenderer(
                editAdapter.getValueModel("category")));

        // Label text is resolved from the pubs resource map under the given key.
        chkCoPackaged = 
            BDTComponentFactory.createCheckBox(
                "coPackagedWithPub", editAdapter, 
                "panels.drView.mailingChars.coPackaged", 
                PubsResourceHelper.getResourceMap());
        
        txtPublicationTitle = BDTComponentFactory.createTextField("settlementDetails.publicationSpecification.title", editAdapter, 30);
        
        dpIssueDate = BDTComponentFactory.createDateField(
                "settlementDetails.publicationSpecification.issueDate", editAdapter);
        // Issue date and publication title share the pubInfo help context. The title gets it by
        // being wrapped in a help context panel during layout.
        HelpUtil.setHelpIdentifier(dpIssueDate, "pubs.panels.pubInfo");
        
        // Takes a document filter instead of a length argument, so
        // LimitedUppercaseDocumentFilter(10) governs the text the field accepts.
        genericPromotionalCode = BDTComponentFactory.createTextField(
            "settlementDetails.genericPromotionalCode", editAdapter,
            new LimitedUppercaseDocumentFilter(10));
    }

    /**
     * Setup the layout manager.
     */
    private void createLayout() {
		CellConstraints cc = new CellConstraints();

		// Eleven columns form three label/gap/field triples at 1-3, 5-7 and 9-11, separated by
		// 7dlu gaps. Of the nine rows, odd rows hold content and even rows are 2dlu spacers, which
		// is why row advances by 2.
		FormLayout detailLayout = new FormLayout("right:p,3dlu,f:p,7dlu,"
				+ "right:p,3dlu,f:m:g,7dlu,right:p,3dlu,f:pref:g",
				"p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");

		I15dPanelBuilder2 detailBuilder = new I15dPanelBuilder2(
				detailLayout, PubsResourceHelper.getResourceMap());

		int row = 1;
		detailBuilder.addI15dLabel("panels.drView.mailingChars.custReference", cc
				.xy(1, row));
		// A width of 5 spans columns 3 to 7 and covers the middle label column, so this row has no
		// middle label.
		detailBuilder.add(txtCustomerRef, cc.xyw(3, row, 5));
		// Spans the third triple (columns 9-11) and is right aligned, so the check box sits at the
		// far right of the first row.
		detailBuilder.add(chkCoPackaged, cc.xyw(9, row, 3, CellConstraints.RIGHT,
				CellConstraints.DEFAULT));
		row += 2;
		detailBuilder.addI15dLabel("panels.drView.mailingChars.addrAccuracy", cc.xy(
				1, row));
		// Width 1 with left alignment keeps the short field at its preferred width instead of
		// filling column 3.
		detailBuilder.add(txtAddressAccuracy, 
				cc.xyw(3, row, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
		detailBuilder.addI15dLabel("panels.drView.mailingChars.expiryDate", cc.xy(5, 
				row));
		detailBuilder.add(dpExpiryDate, cc.xy(7, row));
		row += 2;
		detailBuilder.addI15dLabel("panels.drView.mailingChars.delModeCode", cc.xy(1,
				row));
		detailBuilder.add(txtDeliveryModeCode, cc.xyw(3, row, 1, 
				CellConstraints.LEFT, CellConstraints.DEFAULT));
		row += 2;
		detailBuilder.addI15dLabel("panels.drView.mailingChars.mailingType", 
				cc.xy(1,row));
		detailBuilder.add(cbxMailingType, cc.xyw(3,row,5));
		
		// Title and issue date use the third triple (label at 9, field at 11) on the mailing type
		// and promotional code rows. The title is added as its help wrapper, not as the raw field.
		detailBuilder.addI15dLabel("panels.drView.mailingChars.publicationTitle", cc.xy(9, row));
		detailBuilder.add(HelpUtil.wrapInHelpContextPanel(txtPublicationTitle, "pubs.panels.pubInfo"), 	cc.xy(11,row));
		
		row += 2;
		detailBuilder.addI15dLabel("panels.drView.mailingChars.genericPromotionalCode", 
				cc.xy(1, row));
		detailBuilder.add(genericPromotionalCode, cc.xyw(3, row, 5));
		
		detailBuilder.addI15dLabel("panels.drView.mailingChars.issueDate", cc.xy(9, row));
		detailBuilder.add(dpIssueDate, cc.xy(11, row));

		// The outer layout puts the separator in row 1, a 4dlu gap in row 2 and the detail grid in
		// row 3, aligned to the top.
		FormLayout layout = new FormLayout("fill:p:grow", "d, 4dlu, top:pref");
		
		// Passing this makes the outer builder lay out directly into this panel instead of
		// creating a new one.
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(
				layout, PubsResourceHelper.getResourceMap(), this);
		
		seperator = outsideBuilder.addI15dSeparator("panels.drView.mailingChars.seperator", cc.xy(1, 1));
		outsideBuilder.add(detailBuilder.getPanel(), cc.xy(1, 3));
		
		// the separator is excluded from the view's enable state handling
		parentView.addEnableStateExceptions(new Component[] { seperator});
	}
    
	/**
	 * Used by DRView to move focus into this field when its outer panel gains focus.
	 */
	public JTextField getTxtCustomerRef() {
		return txtCustomerRef;
	}

}
