/*
 * Builds the parcel-details section of a delivery-request form: a container choice with an edit
 * button, a weight field with a scale refresh button, length, width and height fields, and, when
 * includeOptions is set, an oversized checkbox and a row of parcel-type checkboxes. Every field is
 * bound to a property path on the shared ShippingDREditAdapter, which also supplies the button
 * actions, boolean properties that enable controls, and a REFRESH_WEIGHT event that moves focus to
 * the weight field. The constructor runs initComponents before createLayout because the layout
 * places fields that must already exist, and both steps test includeOptions the same way.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.view.util.BDTShippingComponentFactory;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.UnitType;
import cpdt.desktop.view.renderers.ContainerComboBoxRenderer;
import cpdt.desktop.view.renderers.ContainerKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ParcelInfoPanel extends JPanel {
    private JComponent sectionSeparator;
    private JLabel lblContainer;
    private JLabel lblWeight;
    private JLabel lblLength;
    private JLabel lblWidth;
    private JLabel lblHeight;
    private JLabel lblType;
    private JComboBox cbxContainer;
    private JTextField txtWeight;
    private JTextField txtLength;
    private JTextField txtWidth;
    private JTextField txtHeight;
    private JCheckBox chkUnpackaged;
    private JCheckBox chkOversized;
    private JCheckBox chkDocument;
    private JCheckBox chkMailingTube;
    private JButton btnRefreshWeight;
    private JButton editContainers;
	/**
	 * May be null; initComponents then skips registering enable-state exceptions with the parent.
	 */
	private final DRView parentView;
	private final ShippingDREditAdapter drEditModel;
	/**
	 * When false, lblType and the four type checkboxes are never created and stay null, so any new
	 * code that touches them must check this flag first.
	 */
	private final boolean includeOptions;    

    /**
     * The order matters: createLayout adds the fields to the grid, so initComponents must have
     * created them first.
     */
    public ParcelInfoPanel(DRView parentView, ShippingDREditAdapter drEditModel, boolean includeOptions) {
    	this.parentView = parentView;
    	this.drEditModel = drEditModel;
    	this.includeOptions = includeOptions;
        initComponents();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "panels.parcelinfo");
    }

    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        sectionSeparator = compFactory.createSeparator(ShippingResourceHelper.getString("drPanel.parcelInfo.seperator"));

        lblContainer = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.parcelInfo.container"));
        lblWeight = BDTShippingComponentFactory.createLabelForUnits(
        		ShippingResourceHelper.getString("drPanel.parcelInfo.weight.metric")
        		, ShippingResourceHelper.getString("drPanel.parcelInfo.weight.imperial")
        );
        lblLength = BDTShippingComponentFactory.createLabelForUnits(
        		ShippingResourceHelper.getString("drPanel.parcelInfo.length.metric")
        		, ShippingResourceHelper.getString("drPanel.parcelInfo.length.imperial")
        );
        lblWidth = BDTShippingComponentFactory.createLabelForUnits(
        		ShippingResourceHelper.getString("drPanel.parcelInfo.width.metric")
        		, ShippingResourceHelper.getString("drPanel.parcelInfo.width.imperial")
        );
        lblHeight = BDTShippingComponentFactory.createLabelForUnits(
        		ShippingResourceHelper.getString("drPanel.parcelInfo.height.metric")
        		, ShippingResourceHelper.getString("drPanel.parcelInfo.height.imperial")
        );

        // The choices come from the model's container selection list, so selecting an item here
        // updates the model's selection rather than a value held by the combo box.
        cbxContainer = BDTComponentFactory
        .createComboBox(
        		"cbxContainer"
        		, drEditModel.getContainerSelectionInList()
        		, new ContainerComboBoxRenderer()
        		, new ContainerKeySelectionManager()
        );
        cbxContainer.addPopupMenuListener(new WideComboPopupMenu());
        ViewUtils.setMinimumSize(cbxContainer);

        // The button's action is the model's "refreshWeight" action, so a click runs model code,
        // not code in this panel.
        btnRefreshWeight = BDTComponentFactory.createActionButton("refreshWeight", drEditModel);
        /* Hide the weight refresh button if the scale feature is not available. */
        if(!BeanManager.getFeatureAuthorizationService().isAllowed("scale")) {
        	// The button is only hidden, not left out, so createLayout can still add it and the
        	// enabler at the end of initComponents still applies.
        	btnRefreshWeight.setVisible(false);
        }
        
        txtWeight = BDTShippingComponentFactory
        .createNumericField(
        		"deliverySpec.itemSpecification.physicalCharacteristics.weight"
        		, drEditModel
        		, UnitType.KG, 3, 3
        );
        txtWeight.setColumns(5);

        // Only the REFRESH_WEIGHT property name is acted on; every other property change from the
        // model is ignored, and focus then lands in the weight field.
        drEditModel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if("REFRESH_WEIGHT".equals(evt.getPropertyName()))
				{
					txtWeight.requestFocus();
				}
			}
		});
        

        // Length, width and height share the same CM unit and the same numeric settings, and each
        // is bound to its own physicalCharacteristics path.
        txtLength = BDTShippingComponentFactory
        .createNumericField(
        		"deliverySpec.itemSpecification.physicalCharacteristics.length"
        		, drEditModel
        		, UnitType.CM, 3, 1
        );
        txtLength.setColumns(5);

        txtWidth = BDTShippingComponentFactory
        .createNumericField(
        		"deliverySpec.itemSpecification.physicalCharacteristics.width"
        		, drEditModel
        		, UnitType.CM, 3, 1
        );
        txtWidth.setColumns(5);

        txtHeight = BDTShippingComponentFactory
        .createNumericField(
        		"deliverySpec.itemSpecification.physicalCharacteristics.height"
        		, drEditModel
        		, UnitType.CM, 3, 1
        );
        txtHeight.setColumns(5);
        
        // The type label and checkboxes exist only in this branch; createLayout and the exception
        // list below rely on the same flag.
        if(includeOptions) {
	        lblType = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.parcelInfo.type"));
	        
	        chkUnpackaged = BDTComponentFactory
	        .createCheckBox(
	        		"deliverySpec.itemSpecification.physicalCharacteristics.unpackaged"
	        		, drEditModel
	        		, "drPanel.parcelInfo.unpackaged"
	        		, ShippingResourceHelper.getResourceMap()
	        );
	
	        chkOversized = BDTComponentFactory
	        .createCheckBox(
	        		"deliverySpec.itemSpecification.physicalCharacteristics.oversized"
	        		, drEditModel
	        		, "drPanel.parcelInfo.oversized"
	        		, ShippingResourceHelper.getResourceMap()
	        );
	        
	        chkDocument = BDTComponentFactory
	        .createCheckBox(
	        		"deliverySpec.itemSpecification.physicalCharacteristics.document"
	        		, drEditModel
	        		, "drPanel.parcelInfo.document"
	        		, ShippingResourceHelper.getResourceMap()
	        );
	
	        chkMailingTube = BDTComponentFactory
	        .createCheckBox(
	        		"deliverySpec.itemSpecification.physicalCharacteristics.mailingTube"
	        		, drEditModel
	        		, "drPanel.parcelInfo.mailingTube"
	        		, ShippingResourceHelper.getResourceMap()
	        );
        
	        // Each checkbox is enabled from its own allowUserSet... boolean property, so the
	        // model, not this panel, decides when the user may change it.
	        ViewUtils.addBooleanPropControlEnabler(chkOversized, drEditModel, "allowUserSetOversize", true);
	        ViewUtils.addBooleanPropControlEnabler(chkDocument, drEditModel, "allowUserSetDocument", true);
	        ViewUtils.addBooleanPropControlEnabler(chkMailingTube, drEditModel, "allowUserSetMailingTube", true);
	        ViewUtils.addBooleanPropControlEnabler(chkUnpackaged, drEditModel, "allowUserSetUnpackaged", true);
	        
	        // show unpackaged only when it is allowed for the destination.
	        drEditModel.getValueModel("allowUserSetUnpackagedForDestination")
	        .addValueChangeListener(new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent evt) {
					// A null new value leaves the checkbox's current visibility as it is, rather
					// than hiding it.
					Boolean unpackagedAllowedForSomeProduct = (Boolean) evt.getNewValue();
					if(unpackagedAllowedForSomeProduct != null) {
						chkUnpackaged.setVisible(unpackagedAllowedForSomeProduct);
					}
				}});
	       
        }
        
        editContainers = BDTComponentFactory.createActionButton("editContainers", drEditModel);
        // Zero insets keep the button small next to the combo box in the shared container row.
        editContainers.setMargin(new Insets(0, 0, 0, 0));
        
        cbxContainer.setEnabled(true);
        // Not editable, so the user can only pick an existing container from the list.
        cbxContainer.setEditable(false);
        
        // Enabling follows enableScaleButton, separate from the feature check above, which
        // controls only visibility.
        ViewUtils.addBooleanPropControlEnabler(btnRefreshWeight, drEditModel, "enableScaleButton", true);
        if(parentView != null) {
        	parentView.addEnableStateExceptions(sectionSeparator);
        	// The checkboxes are passed only when they were created, since they are null without
        	// options.
        	if(includeOptions)
        		parentView.addEnableStateExceptions(
        			chkUnpackaged
        			, chkDocument
        			, chkOversized
        			, chkMailingTube
        		);
        }
    }

    private void createLayout() {
        CellConstraints cc = new CellConstraints();

        // The combo column grows to fill the row while the button column keeps its preferred
        // width.
        FormLayout containerLayout = new FormLayout("fill:d:grow, p", "p");
        PanelBuilder containerBuilder = new PanelBuilder(containerLayout);
        containerBuilder.add(cbxContainer, cc.xy(1,1));
        containerBuilder.add(editContainers, cc.xy(2,1));
        JPanel containerPanel = containerBuilder.getPanel();

        // Layout the Parcel Info Panel
        FormLayout mainLayout = new FormLayout("right:d, 3dlu, d:grow, 3dlu, right:d:grow(0.1), 3dlu, d:grow, 3dlu, right:d, 3dlu, default:grow", "p, 4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");
        // Eleven columns form three label-gap-field groups (columns 1/3, 5/7, 9/11) separated by
        // 3dlu gaps; the rows are content rows 1, 3, 5, 7, 9 and 11 with gaps between.
        PanelBuilder mainBuilder = new PanelBuilder(mainLayout, this);

        // Add to builder to position in main Panel
        mainBuilder.add(sectionSeparator, cc.xywh(1, 1, 11, 1));
        mainBuilder.add(lblContainer, cc.xy(1, 3));
        // The container panel spans columns 3 to 11, the full width right of the label.
        mainBuilder.add(containerPanel, cc.xyw(3, 3, 9));
        mainBuilder.add(lblWeight, cc.xy(1, 5));
        mainBuilder.add(txtWeight, cc.xy(3, 5));
        // The refresh button spans columns 5 to 10, aligned left and centered vertically, so it
        // sits just after the weight field.
        mainBuilder.add(btnRefreshWeight, cc.xyw(5, 5, 6, "l, c"));
        // All three dimensions share row 7, one per label-field group.
        mainBuilder.add(lblLength, cc.xy(1, 7));
        mainBuilder.add(txtLength, cc.xy(3, 7));
        mainBuilder.add(lblWidth, cc.xy(5, 7));
        mainBuilder.add(txtWidth, cc.xy(7, 7));
        mainBuilder.add(lblHeight, cc.xy(9, 7));
        mainBuilder.add(txtHeight, cc.xy(11, 7));

        if(includeOptions) {
        	FormLayout typeLayout = new FormLayout("default, 3dlu, default, 3dlu, default", "p");
        	PanelBuilder typeBuilder = new PanelBuilder(typeLayout);
        	typeBuilder.add(chkDocument, cc.xy(1, 1));
        	typeBuilder.add(chkMailingTube, cc.xy(3, 1));
        	typeBuilder.add(chkUnpackaged, cc.xy(5, 1));

	        // Oversized spans columns 3 to 5 on row 9; the other type checkboxes go into a nested
	        // panel on row 11.
	        mainBuilder.add(chkOversized, cc.xyw(3, 9, 3));
	        mainBuilder.add(lblType, cc.xy(1, 11));
	        mainBuilder.add(typeBuilder.getPanel(), cc.xyw(3, 11, 9));
        }
        
        // Grouping columns 3, 7 and 11 gives the three field columns equal widths so the dimension
        // fields line up.
        mainLayout.addGroupedColumn(3);
        mainLayout.addGroupedColumn(7);
        mainLayout.addGroupedColumn(11);
        
    }

	public void putFocusInWeightField() {

		// invokeLater puts the focus request after the events already queued, such as those that
		// show or lay out the panel, so it is not lost.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				txtWeight.requestFocus();
			}
		});

	}

	/**
	 * Gives callers direct access to the weight field.
	 */
	public JTextField getTxtWeight() {
		return txtWeight;
	}

        
}
