/*
 * Builds a recipient-address panel with its own name, company, address line, city, phone and
 * tax-id fields, each bound to a property path of the edit model, and places them next to
 * components inherited from the base panel. initComponents creates the fields and registers them
 * with the parent view. initEventHandling ties each field's enabled state to a boolean model
 * property, and swaps the province controls and label text when the destination country changes.
 * createLayout places everything on a seven-column form grid.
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
 * Subclass of SendToPanel with its own recipient address fields.
 */
public class SendToPanelPreLabelled extends SendToPanel
{
    private JLabel lblName;
    private JLabel lblCompany;
    private JLabel lblAddrLine1;
    private JLabel lblCity;
    private JLabel lblContactPhone;
    private JLabel lblTaxId;

    private JTextField txtName;
    private JTextField txtCompany;
    private JTextField txtAddressLine1;
    private JTextField txtCity;
    private JTextField txtContactPhone;
    private JTextField txtTaxID;

    /**
     * Constructs a SendToPanelPreLabelled.
     *
     * @param parentView the parent view
     * @param mainModel the model in which to store shared fields (for other panels)
     * @param drEditModel the model containing the data
     */
    public SendToPanelPreLabelled(DRView parentView,
                                  ShippingMainModel mainModel,
                                  ShippingDREditAdapter drEditModel)
    {
        // All construction work is left to the base constructor; the fields below are only filled
        // in when initComponents runs.
        super(parentView, mainModel, drEditModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initComponents()
    {
        // The base version runs first, so getters such as getCbxProvince and getTxtPostalCode
        // return built components when initEventHandling and createLayout use them.
        super.initComponents();

        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        lblName = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.name"));
        lblCompany = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.company"));
        lblAddrLine1 = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.addrLine1"));
        lblCity = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.city"));
        lblContactPhone = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.contactPhone"));
        lblTaxId = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.taxId"));

        txtName = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.name", getDrEditModel(), 44);
        txtCompany = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.company", getDrEditModel(), 44);
        txtAddressLine1 = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.address1", getDrEditModel(), 44);
        txtCity = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.city", getDrEditModel(), 40);
        txtTaxID = BDTComponentFactory.createTextField("settlementDetails.taxId", getDrEditModel(), 18);
        txtContactPhone = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.phoneNumber", getDrEditModel(), 25);
        // Sets a fixed preferred size of 60 by 22 pixels. The phone field sits alone in column 7
        // of row 19, beside the postal code, and the layout starts from this size.
        txtContactPhone.setPreferredSize(new Dimension(60, 22));

        txtName.setToolTipText(ShippingResourceHelper.getString("drPanel.sendTo.nameToolTip"));
        txtAddressLine1.setToolTipText(ShippingResourceHelper.getString("drPanel.sendTo.addrLine1ToolTip"));
        txtContactPhone.setToolTipText(ShippingResourceHelper.getString("drPanel.sendTo.contactPhoneToolTip"));


        //add components which may have to be selectively enabled to list of controls in which
        // we do not want to control enabled state
        getParentView().addEnableStateExceptions(txtTaxID);
        // Excluding all six fields matters because initEventHandling binds each one to its own
        // allow property, which the parent view's enable handling would otherwise compete with.
        getParentView().addEnableStateExceptions(txtCity);
        getParentView().addEnableStateExceptions(txtAddressLine1);
        getParentView().addEnableStateExceptions(txtName);
        getParentView().addEnableStateExceptions(txtCompany);
        getParentView().addEnableStateExceptions(txtContactPhone);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initEventHandling()
    {
        // Tax id has its own allowChangeTaxID property, separate from the address properties
        // below, so it can be locked or unlocked independently of the address fields.
        ViewUtils.addBooleanPropControlEnabler(txtTaxID, getDrEditModel(), "allowChangeTaxID", true);

        ViewUtils.addBooleanPropControlEnabler(txtName, getDrEditModel(), "allowAddressName", true);
        ViewUtils.addBooleanPropControlEnabler(txtCompany, getDrEditModel(), "allowAddressCompany", true);
        ViewUtils.addBooleanPropControlEnabler(txtAddressLine1, getDrEditModel(), "allowAddressLine1", true);
        ViewUtils.addBooleanPropControlEnabler(txtCity, getDrEditModel(), "allowAddressCity", true);
        ViewUtils.addBooleanPropControlEnabler(txtContactPhone, getDrEditModel(), "allowAddressPhone", true);

        //when country is changed, set province label, province list values and postal code label appropriately
        getDrEditModel().getValueModel("deliverySpec.destination.recipient.country").addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String provStateKey;
                String pcodeZipKey;

                // The cast assumes the country value model only holds CountryCode values. On null
                // the method returns early and leaves the labels and visibility as they were.
                CountryCode countryCode = (CountryCode) evt.getNewValue();
                if (countryCode == null)
                {
                    return;
                }

                // Canada and USA both show the province combo; they differ only in label text,
                // with USA using the state and zip keys. Any other country hides the combo, shows
                // the free-text province field, and uses the province and postal code labels.
                if (countryCode.equals(CountryCode.CANADA))
                {
                    provStateKey = "drPanel.sendTo.province";
                    pcodeZipKey = "drPanel.sendTo.postalCode";
                    // The combo and the free-text province field occupy the same grid cell, so
                    // each branch makes exactly one of them visible.
                    SendToPanelPreLabelled.this.getCbxProvince().setVisible(true);
                    SendToPanelPreLabelled.this.getTxtIntlProvince().setVisible(false);
                }
                else if (countryCode.equals(CountryCode.USA))
                {
                    provStateKey = "drPanel.sendTo.state";
                    pcodeZipKey = "drPanel.sendTo.zip";
                    SendToPanelPreLabelled.this.getCbxProvince().setVisible(true);
                    SendToPanelPreLabelled.this.getTxtIntlProvince().setVisible(false);
                }
                else
                {
                    provStateKey = "drPanel.sendTo.province";
                    pcodeZipKey = "drPanel.sendTo.postalCode";
                    SendToPanelPreLabelled.this.getCbxProvince().setVisible(false);
                    SendToPanelPreLabelled.this.getTxtIntlProvince().setVisible(true);
                }
                SendToPanelPreLabelled.this.getLblProvinceState().setText(ShippingResourceHelper.getString(provStateKey));
                SendToPanelPreLabelled.this.getLblPostalCodeZip().setText(ShippingResourceHelper.getString(pcodeZipKey));

                // Revalidates the panel so the layout picks up the changed visibility and the new
                // label widths.
                SendToPanelPreLabelled.this.validate();
            }
        });

        // These three controls share allowRegionAndPostal, so the region and postal code inputs
        // are enabled or disabled together whichever province control is visible.
        ViewUtils.addBooleanPropControlEnabler(getCbxProvince(), getDrEditModel(), "allowRegionAndPostal", true);
        ViewUtils.addBooleanPropControlEnabler(getTxtIntlProvince(), getDrEditModel(), "allowRegionAndPostal", true);
        ViewUtils.addBooleanPropControlEnabler(getTxtPostalCode(), getDrEditModel(), "allowRegionAndPostal", true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createLayout()
    {
        CellConstraints cc = new CellConstraints();

        // Columns 1 and 5 hold right-aligned labels, and columns 3 and 7 hold growing fields,
        // separated by 3dlu gaps. In the rows, odd indexes carry content and even indexes are
        // spacing; row 3 uses fill so the search panel stretches vertically.
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, pref:grow, 3dlu, right:pref, 3dlu, pref:grow",
                "p, 4dlu, fill:p, 7dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p"
        );

        PanelBuilder builder = new PanelBuilder(layout, this);

        builder.add(getSectionSeparator(), cc.xywh(1, 1, 7, 1));
        builder.add(getSearchPanel(), cc.xyw(1, 3, 7));
        builder.add(getLblOrderIdRef(), cc.xy(1, 5));
        // Spanning five columns (3 through 7) lets the single-value address fields reach the right
        // edge of the panel.
        builder.add(getTxtOrderIdRef(), cc.xyw(3, 5, 5));
        builder.add(lblName, cc.xy(1, 7));
        builder.add(txtName, cc.xywh(3, 7, 5, 1));
        builder.add(lblCompany, cc.xy(1, 9));
        builder.add(txtCompany, cc.xywh(3, 9, 5, 1));
        builder.add(lblAddrLine1, cc.xy(1, 11));
        builder.add(txtAddressLine1, cc.xywh(3, 11, 5, 1));
        builder.add(lblCity, cc.xy(1, 13));
        builder.add(txtCity, cc.xywh(3, 13, 5, 1));
        builder.add(getLblCountry(), cc.xy(1, 15));
        // Country and province span only columns 3 to 5, leaving column 7 empty on those rows.
        builder.add(getCbxCountry(), cc.xywh(3, 15, 3, 1));
        builder.add(getLblProvinceState(), cc.xy(1, 17));
        builder.add(getCbxProvince(), cc.xywh(3, 17, 3, 1));
        // Added to the same cell as the province combo; the country listener decides which of the
        // two is shown.
        builder.add(getTxtIntlProvince(), cc.xywh(3, 17, 3, 1));
        builder.add(getLblPostalCodeZip(), cc.xy(1, 19));
        // Postal code takes only column 3, so the phone label and field can share row 19 in
        // columns 5 and 7.
        builder.add(getTxtPostalCode(), cc.xy(3, 19));
        builder.add(lblContactPhone, cc.xy(5, 19));
        builder.add(txtContactPhone, cc.xy(7, 19));
        builder.add(lblTaxId, cc.xy(1, 21));
        // Tax id is the last row, 21, matching the final row spec of the layout.
        builder.add(txtTaxID, cc.xywh(3, 21, 5, 1));
    }

}
