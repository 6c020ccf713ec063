/*
 * Adds recipient name, company, additional info, two address lines, city, contact phone and tax ID
 * fields to the send-to section, bound by property path to the same ShippingDREditAdapter. It
 * hooks into the base constructor's sequence. initComponents extends the base version.
 * initEventHandling and createLayout replace the base versions outright: they re-register the
 * country listener and region enablers, and they place the base controls through the protected
 * getters in a wider two-column grid. The tax ID field is enabled from the allowChangeTaxID
 * property.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CountryCode;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class extends the {@link SendToPanel SendToPanel} class. It's intended for use with a
 * {@link ShippingDREditAdapter ShippingDREditAdapter} value holder; its controls are
 * coupled to a property on the Domestic Request being edited.
 * It contains the following components:
 * <ul>
 * <li>An "Order/Id #" field</li>
 * <li>A "Name" field</li>
 * <li>A "Company" field</li>
 * <li>An "Additional Info" field</li>
 * <li>An "Address Line 1" field</li>
 * <li>An "Address Line 2" field</li>
 * <li>A "City" field</li>
 * <li>A "Country" field (combo box containing {@link cpdt.domain.common.CountryCode CountryCode} objects)</li>
 * <li>A "Province/State" field ({@link javax.swing.JComboBox JComboBox} or text field)</li>
 * <li>A "Postal Code/Zip" field</li>
 * <li>A "Contact Phone" field</li>
 * <li>A "Tax ID" field, enabled by the "allowChangeTaxID" property</li>
 * </ul>
 */
public class SendToPanelExtended extends SendToPanel {

    private JLabel lblName;
    private JLabel lblCompany;
    private JLabel lblAddlInfo;
    private JLabel lblAddrLine1;
    private JLabel lblAddrLine2;
    private JLabel lblCity;
    private JLabel lblContactPhone;
    private JLabel lblTaxId;

    private JTextField txtName;
    private JTextField txtCompany;
    private JTextField txtAdditionalInfo;
    private JTextField txtAddressLine1;
    private JTextField txtAddressLine2;
    private JTextField txtCity;
    private JTextField txtContactPhone;
    private JTextField txtTaxID;

    /**
     * The overridden initComponents, initEventHandling and createLayout run inside this super
     * call. The fields here have no initializers, so the values they are given during that call
     * are kept afterward.
     */
    public SendToPanelExtended(DRView parentView, ShippingMainModel mainModel, ShippingDREditAdapter drEditModel) {
        super(parentView, mainModel, drEditModel);
    }

    /**
     * super runs first so the base controls and the cached search panel exist before the extra
     * fields are added and before createLayout places them all.
     */
    protected void initComponents() {
        super.initComponents();

        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        lblName = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.name"));
        lblCompany = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.company"));
        lblAddlInfo = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.addlInfo"));
        lblAddrLine1 = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.addrLine1"));
        lblAddrLine2 = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.addrLine2"));
        lblCity = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.city"));
        lblContactPhone = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.contactPhone"));
        lblTaxId = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.taxId"));

        txtName = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.name", getDrEditModel(), 44);
        txtCompany = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.company", getDrEditModel(), 44);
        txtAdditionalInfo = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.additionalInfo",
                getDrEditModel(), 44);
        txtAddressLine1 = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.address1", getDrEditModel(), 44);
        txtAddressLine2 = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.address2", getDrEditModel(), 44);
        txtCity = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.city", getDrEditModel(), 40);
        txtTaxID = BDTComponentFactory.createTextField("settlementDetails.taxId", getDrEditModel(), 18);

        txtContactPhone = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.phoneNumber",
                getDrEditModel(), 25);
        // A fixed preferred size replaces the width implied by the 25-column setting, and the
        // layout's preferred sizing uses that size in column 7.
        txtContactPhone.setPreferredSize(new Dimension(60, 22));

        txtName.setToolTipText(ShippingResourceHelper.getString("drPanel.sendTo.nameToolTip"));
        txtAddressLine1.setToolTipText(ShippingResourceHelper.getString("drPanel.sendTo.addrLine1ToolTip"));
        txtAddressLine2.setToolTipText(ShippingResourceHelper.getString("drPanel.sendTo.addrLine2ToolTip"));
        txtContactPhone.setToolTipText(ShippingResourceHelper.getString("drPanel.sendTo.contactPhoneToolTip"));

        // Registered with the parent view in the same way as the base region and postal controls,
        // which likewise have their own enabler; here allowChangeTaxID drives it.
        getParentView().addEnableStateExceptions(txtTaxID);
    }

    /**
     * super is not called, so the base country listener and enablers are never registered. This
     * version registers its own copies. It repeats the base's country mapping but reads the
     * country from the event's new value instead of the model.
     */
    protected void initEventHandling() {
        ViewUtils.addBooleanPropControlEnabler(txtTaxID, getDrEditModel(), "allowChangeTaxID", true);
        getDrEditModel()
                .getValueModel("deliverySpec.destination.recipient.country")
                .addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        CountryCode countryCode = (CountryCode) evt.getNewValue();
                        // A null new value, such as a cleared country, leaves the labels and
                        // region control as they were.
                        if (countryCode == null) return;

                        String provStateKey;
                        String pcodeZipKey;

                        if (countryCode.equals(CountryCode.CANADA)) {
                            provStateKey = "drPanel.sendTo.province";
                            pcodeZipKey = "drPanel.sendTo.postalCode";
                            getCbxProvince().setVisible(true);
                            getTxtIntlProvince().setVisible(false);
                        } else if (countryCode.equals(CountryCode.USA)) {
                            provStateKey = "drPanel.sendTo.state";
                            pcodeZipKey = "drPanel.sendTo.zip";
                            getCbxProvince().setVisible(true);
                            getTxtIntlProvince().setVisible(false);
                        } else {
                            provStateKey = "drPanel.sendTo.province";
                            pcodeZipKey = "drPanel.sendTo.postalCode";
                            getCbxProvince().setVisible(false);
                            getTxtIntlProvince().setVisible(true);
                        }
                        getLblProvinceState().setText(ShippingResourceHelper.getString(provStateKey));
                        getLblPostalCodeZip().setText(ShippingResourceHelper.getString(pcodeZipKey));
                        // Re-lays out the panel so the region control swap and label changes are
                        // applied.
                        validate();
                    }
                });

        ViewUtils.addBooleanPropControlEnabler(getCbxProvince(), getDrEditModel(), "allowRegionAndPostal", true);
        ViewUtils.addBooleanPropControlEnabler(getTxtIntlProvince(), getDrEditModel(), "allowRegionAndPostal", true);
        ViewUtils.addBooleanPropControlEnabler(getTxtPostalCode(), getDrEditModel(), "allowRegionAndPostal", true);
    }

    protected void createLayout() {
        CellConstraints cc = new CellConstraints();

        // Seven columns: label, gap, main field, gap, right-aligned second label, gap, second
        // field. Rows run 1 to 25, with content on odd rows and gaps on even rows.
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow, 3dlu, right:pref, 3dlu, pref:grow",
                "p, 4dlu, fill:p, 7dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, " +
                        "p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");

        PanelBuilder builder = new PanelBuilder(layout, this);

        builder.add(getSectionSeparator(), cc.xywh(1, 1, 7, 1));
        builder.add(getSearchPanel(), cc.xyw(1, 3, 7));
        builder.add(getLblOrderIdRef(), cc.xy(1, 5));
        // Full-width fields span columns 3 through 7, including the second label and field
        // columns.
        builder.add(getTxtOrderIdRef(), cc.xyw(3, 5, 5));
        builder.add(lblName, cc.xy(1, 7));
        builder.add(txtName, cc.xywh(3, 7, 5, 1));
        builder.add(lblCompany, cc.xy(1, 9));
        builder.add(txtCompany, cc.xywh(3, 9, 5, 1));
        builder.add(lblAddlInfo, cc.xy(1, 11));
        builder.add(txtAdditionalInfo, cc.xywh(3, 11, 5, 1));
        builder.add(lblAddrLine1, cc.xy(1, 13));
        builder.add(txtAddressLine1, cc.xywh(3, 13, 5, 1));
        builder.add(lblAddrLine2, cc.xy(1, 15));
        builder.add(txtAddressLine2, cc.xywh(3, 15, 5, 1));
        builder.add(lblCity, cc.xy(1, 17));
        builder.add(txtCity, cc.xywh(3, 17, 5, 1));

        builder.add(getLblCountry(), cc.xy(1, 19));
        // Country and region span only columns 3 through 5, so they stop short of the second field
        // column.
        builder.add(getCbxCountry(), cc.xywh(3, 19, 3, 1));
        builder.add(getLblProvinceState(), cc.xy(1, 21));
        builder.add(getCbxProvince(), cc.xywh(3, 21, 3, 1));
        // Shares the region cell with the combo box; the country listener keeps only one of them
        // visible.
        builder.add(getTxtIntlProvince(), cc.xywh(3, 21, 3, 1));
        builder.add(getLblPostalCodeZip(), cc.xy(1, 23));
        // Postal code takes column 3 alone so the contact phone label and field can sit on the
        // same row 23, in columns 5 and 7.
        builder.add(getTxtPostalCode(), cc.xy(3, 23));

        builder.add(lblContactPhone, cc.xy(5, 23));
        builder.add(txtContactPhone, cc.xy(7, 23));

        builder.add(lblTaxId, cc.xy(1, 25));
        // Tax ID fills the last row, 25, at full width.
        builder.add(txtTaxID, cc.xywh(3, 25, 5, 1));
    }
}
