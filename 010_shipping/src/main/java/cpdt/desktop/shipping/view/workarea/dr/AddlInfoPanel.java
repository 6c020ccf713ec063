/*
 * Builds the additional-information section of a DR view: a titled separator, a cost-center combo
 * box with an edit button beside it, and an item-reference text field, each bound to properties of
 * the shipping DR edit model. The constructor stores the parent view and model, then calls
 * initComponents and then createLayout, so the components exist before the layout places them.
 * Subclasses override both hooks and reach the stored view, model and components through the
 * protected getters. The item-reference field's enabled state is tied to the model's
 * allowChangingOfItemRef2 property.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddlInfoPanel extends JPanel {

    private JComponent sectionSeparator;

    private JLabel lblCostCenter;

    private JComboBox cbxCostCenter;

    private JLabel lblItemReference;

    private JTextField txtItemReference;
    
    private JButton editCostCenter;

    /** drView. */
    private DRView parentView;

    /** DR edit model. */
    private ShippingDREditAdapter drEditModel;

    /**
     * Create an instance.
     * 
     * @param thisView
     *            {@link DRView}
     * @param drEditModel
     *            {@link ShippingDREditAdapter}
     */
    public AddlInfoPanel(DRView thisView, ShippingDREditAdapter drEditModel) {
        super();
        // Both fields must be assigned before initComponents runs, because component creation
        // binds to drEditModel and checks parentView, and any subclass override called from here
        // reads them too.
        this.parentView = thisView;
        this.drEditModel = drEditModel;
        initComponents();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "panels.addressinformation");
    }

    /**
     * Return the drView.
     * 
     * @return DRView
     */
    protected DRView getParentView() {
        return this.parentView;
    }

    /**
     * Return the ShippingDREditAdapter.
     * 
     * @return drEditModel
     */
    protected ShippingDREditAdapter getDrEditModel() {
        return drEditModel;
    }

    protected JComponent getSectionSeparator() {
        return sectionSeparator;
    }

    protected JLabel getLblCostCenter() {
        return lblCostCenter;
    }

    protected JComboBox getCbxCostCenter() {
        return cbxCostCenter;
    }

    protected JLabel getLblItemReference() {
        return lblItemReference;
    }

    protected JTextField getTxtItemReference() {
        return txtItemReference;
    }
    
    public JButton getEditCostCenter() {
		return editCostCenter;
	}

    /**
     * Layout and create the panel components.
     */
    protected void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        sectionSeparator = compFactory.createSeparator(ShippingResourceHelper
                .getString("drPanel.additionalInfo.seperator"));

        lblItemReference = compFactory.createLabel(ShippingResourceHelper
                .getString("drPanel.additionalInfo.itemReference"));

        lblCostCenter = compFactory.createLabel(ShippingResourceHelper
                .getString("drPanel.additionalInfo.costCenter"));

        // Binds the combo box to the model's cost-center selection list under the
        // deliverySpec.reference.costCentre property. Because it is made non-editable, the user
        // can only pick one of the listed entries.
        cbxCostCenter = BDTComponentFactory.createComboBox("deliverySpec.reference.costCentre", drEditModel
                .getCostCenterSelectionInList(), null);
        cbxCostCenter.addPopupMenuListener(new WideComboPopupMenu());
        ViewUtils.setMinimumSize(cbxCostCenter);
        cbxCostCenter.setEditable(false);
         // The button fires the model's editCostCenters action. Zero margins keep it compact in
         // the narrow preferred-width column next to the combo box.
         editCostCenter = BDTComponentFactory.createActionButton("editCostCenters", drEditModel);
         editCostCenter.setMargin(new Insets(0, 0, 0, 0));

        txtItemReference = BDTComponentFactory.createTextField("deliverySpec.reference.customerRef2", drEditModel, 35);
        ViewUtils.addBooleanPropControlEnabler(txtItemReference, drEditModel, "allowChangingOfItemRef2", true);

        // The null check lets the panel be built without a DRView, in which case no enable-state
        // exceptions are registered.
        if (getParentView() != null) {
            // add item reference into exception which disables all components of DrView
            parentView.addEnableStateExceptions(sectionSeparator, txtItemReference);
        }
    }

    /**
     * Define the panel layout.
     */
    protected void createLayout() {
        // -- build UI --
        CellConstraints cc = new CellConstraints();
        // Columns are right-aligned labels, a 3dlu gap, a growing field column and a
        // preferred-width column for the edit button. Rows are the separator, a 4dlu gap, cost
        // center, a 2dlu gap and item reference.
        FormLayout layout = new FormLayout("right:d, 3dlu, default:grow, p", // cols
                "p, 4dlu, p, 2dlu, p"); // rows

        PanelBuilder builder = new PanelBuilder(layout, this);

        // -- layout the contained components --
        builder.add(this.sectionSeparator, cc.xywh(1, 1, 4, 1));

        builder.add(this.lblCostCenter, cc.xy(1, 3));
        builder.add(this.cbxCostCenter, cc.xy(3, 3));
        builder.add(this.editCostCenter, cc.xy(4, 3));

        builder.add(this.lblItemReference, cc.xy(1, 5));
        // Spanning columns 3 and 4 lets the item-reference field extend under the edit button to
        // the panel's right edge.
        builder.add(this.txtItemReference, cc.xyw(3, 5, 2));
    }
}
