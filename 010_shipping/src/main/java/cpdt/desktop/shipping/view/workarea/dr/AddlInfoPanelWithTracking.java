/*
 * Extends the additional-information panel with a tracking-number row above the cost-center and
 * item-reference rows. It reuses the parent's construction sequence: the base constructor calls
 * the overridden initComponents, which builds the inherited components and then the tracking label
 * and field, and the overridden createLayout places all of them in a seven-row form. Only after
 * the base constructor returns does initEventHandling tie the tracking field's enabled state to
 * the model's allowTrackingNumber property.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.TrackingNumberDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class AddlInfoPanelWithTracking extends AddlInfoPanel {

    private JLabel lblTrackingNum;

    private JTextField txtTrackingNum;

    /**
     * Create an instance.
     * 
     * @param thisView
     *            {@link DRView}
     * @param shippingDRModel
     *            {@link ShippingDREditAdapter}
     */
    public AddlInfoPanelWithTracking(DRView thisView, ShippingDREditAdapter shippingDRModel) {
        super(thisView, shippingDRModel);
        // Runs after the base constructor has finished initComponents, so txtTrackingNum is
        // already non-null here.
        initEventHandling();
    }

    /**
     * Layout and create the panel components.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        lblTrackingNum = compFactory.createLabel(ShippingResourceHelper
                .getString("drPanel.additionalInfo.trackingNumber"));

        this.txtTrackingNum = BDTComponentFactory.createTextField("deliverySpec.reference.itemId",
                this.getDrEditModel(), new TrackingNumberDocumentFilter());

        // Unlike the base class, this call has no null check, so this panel requires a non-null
        // DRView.
        getParentView().addEnableStateExceptions(this.txtTrackingNum);

    }

    protected void initEventHandling() {

        ViewUtils.addBooleanPropControlEnabler(this.txtTrackingNum, this.getDrEditModel(), "allowTrackingNumber", true);
    }

    /**
     * Define the panel layout.
     */
    @Override
    protected void createLayout() {
        // -- build UI --
        CellConstraints cc = new CellConstraints();
        // The columns match the base panel. The rows gain a 2dlu gap and a fourth content row,
        // which moves cost center to row 5 and item reference to row 7.
        FormLayout layout = new FormLayout("right:d, 3dlu, default:grow, p", // cols
                "p, 4dlu, p, 2dlu, p, 2dlu, p"); // rows

        PanelBuilder builder = new PanelBuilder(layout, this);

        // -- layout the contained components --
        builder.add(this.getSectionSeparator(), cc.xyw(1, 1, 4));

        builder.add(this.lblTrackingNum, cc.xy(1, 3));
        builder.add(this.txtTrackingNum, cc.xyw(3, 3, 2));
        builder.add(this.getLblCostCenter(), cc.xy(1, 5));
        builder.add(this.getCbxCostCenter(), cc.xy(3, 5));
         builder.add(this.getEditCostCenter(), cc.xy(4, 5));

        builder.add(this.getLblItemReference(), cc.xy(1, 7));
        builder.add(this.getTxtItemReference(), cc.xyw(3, 7, 2));
    }

    public JTextField getTxtTrackingNum() {
        return this.txtTrackingNum;
    }

}
