/*
 * Builds the mailing detail panel of a delivery request view: customer reference, address accuracy
 * percentage with expiry date, delivery mode code, mailing type selector and a co-packaged check
 * box. Each control comes from the component factory, given a property path and the shared edit
 * model, and is placed in an inner grid under a localized separator. The constructor must create
 * the controls before laying them out. Only the separator is handed to the parent view as an
 * enable-state exception.
 */
package cpdt.desktop.lm.view.workarea.dr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.lm.LMResourceHelper;
import cpdt.desktop.lm.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.view.renderers.MailingInductionTypeListRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Panel showing details about the mailing the delivery request references.
 * Contains the customer reference, an address accuracy with its expiry date, a delivery mode code
 * and the mailing type.
 */
public class MailingCharsPanel extends JPanel {

    private DrView parentView;
    private DREditAdapter editModel;

    private JTextField txtCustomerRef;
    private JTextField txtAddressAccuracy;
    private JXDatePicker dpExpiryDate;
    private JTextField txtDeliveryModeCode;
    private JComboBox cbxMailingType;
    private JCheckBox chkCoPackaged;

    /**
     * The call order matters: createLayout adds the fields that initComponents creates, so
     * swapping the two calls would hand null components to the builders.
     */
    public MailingCharsPanel(DrView parentView, DREditAdapter editModel) {
        this.parentView = parentView;
        this.editModel = editModel;
        initComponents();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "lm.panels.mailingChars");
    }

    private void initComponents() {
        txtCustomerRef = BDTComponentFactory.createTextField("deliveryRequestReference.customerRef", editModel, 12);

        txtAddressAccuracy = BDTComponentFactory.createNumericField(
                "settlementDetails.addressAccuracy.percentage", editModel, 3, 1, new BigDecimal("100.0"), false, true);
        // setColumns changes only the field's preferred display width; it does not touch the
        // limits passed to the factory.
        txtAddressAccuracy.setColumns(5);

        dpExpiryDate = BDTComponentFactory.createDateField("settlementDetails.addressAccuracy.expiryDate", editModel);

        txtDeliveryModeCode = BDTComponentFactory.createAlphaField("settlementDetails.addressAccuracy.deliveryModeCode",
                editModel, 1, true);
        txtDeliveryModeCode.setColumns(3);

        // Besides the selection list taken from the edit model, the renderer gets the edit model's
        // "category" value model.
        cbxMailingType = BDTComponentFactory.createComboBox("inductionSpec.mailingInductionTypeCode", editModel.getMailingTypeSelectionInList(), new MailingInductionTypeListRenderer(editModel.getValueModel("category")));

        chkCoPackaged = BDTComponentFactory.createCheckBox("coPackagedWithPub", editModel, "panels.drView.mailingChars.coPackaged", LMResourceHelper.getResourceMap());

    }

    private void createLayout() {
        CellConstraints cc = new CellConstraints();

        // inner panel
        FormLayout detailLayout = new FormLayout("right:p, 3dlu, f:pref, 7dlu, right:p, 3dlu, " +
                "f:pref:g, 14dlu, right:p, 3dlu, f:pref:g", "p, 2dlu, p, 2dlu, p, 2dlu, p");

        I15dPanelBuilder2 detailBuilder = new I15dPanelBuilder2(detailLayout, LMResourceHelper.getResourceMap());
        detailBuilder.addI15dLabel("panels.drView.mailingChars.custReference", cc.xy(1, 1));
        detailBuilder.add(txtCustomerRef, cc.xyw(3, 1, 5));
        // Column 9 is the third label column, right-aligned by the layout, so the check box
        // overrides the alignment to LEFT to sit at the start of that column.
        detailBuilder.add(chkCoPackaged, cc.xyw(9, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        detailBuilder.addI15dLabel("panels.drView.mailingChars.addrAccuracy", cc.xy(1, 3));
        detailBuilder.add(txtAddressAccuracy, cc.xy(3, 3));
        detailBuilder.addI15dLabel("panels.drView.mailingChars.expiryDate", cc.xy(5, 3));
        detailBuilder.add(dpExpiryDate, cc.xy(7, 3));
        detailBuilder.addI15dLabel("panels.drView.mailingChars.delModeCode", cc.xy(1, 5));
        detailBuilder.add(txtDeliveryModeCode, cc.xy(3, 5));

        detailBuilder.addI15dLabel("panels.drView.mailingChars.mailingType", cc.xy(1, 7));
        detailBuilder.add(cbxMailingType, cc.xyw(3, 7, 5));

        // outside layout, including the panel header and the inner panel
        FormLayout layout = new FormLayout("fill:p:grow", "d,4dlu,top:pref");
        I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(layout, LMResourceHelper.getResourceMap(), this);

        JComponent seperator = outsideBuilder.addI15dSeparator("panels.drView.mailingChars.seperator", cc.xy(1, 1));
        outsideBuilder.add(detailBuilder.getPanel(), cc.xy(1, 3));
        // Only the separator is registered as an enable-state exception with the parent view; the
        // input fields are left to its normal handling.
        parentView.addEnableStateExceptions(new Component[]{ seperator });

    }

    /**
     * Exposes the customer reference field, which is non-null once the constructor has finished.
     */
    public JTextField getTxtCustomerRef() {
        return txtCustomerRef;
    }
}
