/*
 * Builds the send-to section of the domestic request screen: an address search bar, an order
 * reference field, and country, region and postal controls, bound by property path to the
 * ShippingDREditAdapter or to its search value model. The constructor runs initComponents,
 * initEventHandling and createLayout in that order. All three are protected so a subclass can
 * extend or replace them, and the protected getters give such a subclass the shared controls. A
 * change of the country value swaps which of the two region controls is visible and relabels the
 * region and postal labels. The region and postal controls are enabled from the model's
 * allowRegionAndPostal flag.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.view.renderers.SearchInComboBoxRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.CountryCodeKeySelectionManager;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.renderers.ToStringKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CountryCode;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents the SendTo panel on the Domestic Request Workarea screen.
 * It contains the following:
 * <ul>
 * <li>An address search bar</li>
 * <li>An "Order/Id #" field</li>
 * <li>A "Country" field</li>
 * <li>A "Province/State" field</li>
 * <li>A "Postal Code/Zip" field</li>
 * </ul>
 * In this class, the fields are created through the
 * {@link cpdt.desktop.view.util.BDTComponentFactory BDTComponentFactory} and are coupled to properties on the
 * {@link cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter ShippingDREditAdapter}.
 * <p>The "Country" field is a combo box containing a list of {@link cpdt.domain.common.CountryCode CountryCode}
 * objects. The "Province/State" field is a combo box for Canada and the USA and a text field for other
 * countries.</p>
 */
@SuppressWarnings({"ALL"})
public class SendToPanel extends JPanel {

    private JLabel lblSearchIn;
    private JLabel lblSearch;
    private JLabel lblOrderIdRef;
    private JLabel lblCountry;
    private JLabel lblProvinceState;
    private JLabel lblPostalCodeZip;
    private JComponent sectionSeparator;

    private JButton btnClear;
    private JButton btnSearch;
    private JComboBox cbxSrnIn;
    private JComboBox cbxCountry;
    private JComboBox cbxProvince;
    private JTextField txtAddressSearch;
    private JTextField txtOrderIdRef;
    private JTextField txtPostalCode;
    private JTextField txtIntlProvince;

    private JComponent searchPanel;

    private final DRView parentView;
    private final ShippingDREditAdapter drEditModel;

    // Order matters here: the listeners set up in initEventHandling and the placement in
    // createLayout both use controls that initComponents creates. Overriding versions of these
    // methods run inside this constructor, before any subclass constructor body.
    public SendToPanel(DRView parentView, ShippingMainModel mainModel, ShippingDREditAdapter drEditModel) {
        this.parentView = parentView;
        this.drEditModel = drEditModel;
        initComponents();
        initEventHandling();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "panels.sendto");
    }

    protected ShippingDREditAdapter getDrEditModel() {
        return drEditModel;
    }

    protected DRView getParentView() {
        return parentView;
    }

    protected JLabel getLblOrderIdRef() {
        return lblOrderIdRef;
    }

    protected JLabel getLblCountry() {
        return lblCountry;
    }

    protected JLabel getLblProvinceState() {
        return lblProvinceState;
    }

    protected JLabel getLblPostalCodeZip() {
        return lblPostalCodeZip;
    }

    protected JComponent getSectionSeparator() {
        return sectionSeparator;
    }

    protected JComboBox getCbxCountry() {
        return cbxCountry;
    }

    protected JComboBox getCbxProvince() {
        return cbxProvince;
    }

    protected JTextField getTxtOrderIdRef() {
        return txtOrderIdRef;
    }

    protected JTextField getTxtPostalCode() {
        return txtPostalCode;
    }

    protected JTextField getTxtIntlProvince() {
        return txtIntlProvince;
    }

    // cbxProvince and txtIntlProvince are bound to the same provState property path, so whichever
    // of the two is visible edits the same value.
    protected void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        sectionSeparator = compFactory.createSeparator(ShippingResourceHelper.getString("drPanel.sendTo.seperator"));

        cbxSrnIn = BDTComponentFactory.createComboBox("searchIn",
                drEditModel.getSearchInSelectionInList(), new SearchInComboBoxRenderer(), new ToStringKeySelectionManager());

        lblSearch = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.search"));
        lblSearchIn = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.searchIn"));
        lblOrderIdRef = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.orderIdRef"));
        lblCountry = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.country"));
        lblProvinceState = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.province"));
        lblPostalCodeZip = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.sendTo.postalCode"));

        cbxCountry = BDTComponentFactory.createComboBox("deliverySpec.destination.recipient.country",
                drEditModel.getCountrySelectionInList(), new CountryCodeComboRenderer(), new CountryCodeKeySelectionManager());
        cbxProvince = BDTComponentFactory.createComboBox("deliverySpec.destination.recipient.provState",
                drEditModel.getRegionSelectionInList(), new InternationalizedDescriptionComboBoxRenderer(),
                new InternationalizedDescriptionKeySelectionManager());
        // Shares the provState property with cbxProvince and, in the layout, shares its cell;
        // updateRegionAndPostal decides which of the two is shown.
        txtIntlProvince = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.provState",
                drEditModel, 20);
        txtOrderIdRef = BDTComponentFactory.createTextField("deliverySpec.reference.customerRef1", drEditModel, 35);
        // The postal filter receives the country value model, so its filtering can follow the
        // country currently selected.
        txtPostalCode = BDTComponentFactory.createTextField("deliverySpec.destination.recipient.postalZipCode",
                drEditModel,
                new PostalZipDocumentFilter(drEditModel.getValueModel("deliverySpec.destination.recipient.country")));

        txtPostalCode.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            // Weight is refreshed on leaving the postal field only when enableScaleButton is true;
            // a null value counts as false, so a model with that flag unset skips refreshWeight.
            public void focusLost(FocusEvent e) {
                Boolean enabled = (Boolean) drEditModel.getValue("enableScaleButton");
                boolean isEnabled = (enabled == null ? false : enabled.booleanValue());
                if (isEnabled) drEditModel.refreshWeight(null);
            }
        });

        txtPostalCode.setToolTipText(ShippingResourceHelper.getString("drPanel.sendTo.postalCodeToolTip"));

        // init the visible state for the state/province control - only one should show at a time
        txtIntlProvince.setVisible(false);

        // Called here so that btnSearch and btnClear exist before they are passed to
        // addEnableStateExceptions below; otherwise both arguments would be null. The panel it
        // builds is cached and reused by createLayout.
        getSearchPanel();

        parentView.addEnableStateExceptions(sectionSeparator, cbxProvince, txtIntlProvince, txtPostalCode, btnSearch, btnClear);
    }

    // The country listener keeps the region control and labels in step with the selected country;
    // updateRegionAndPostal reads the country back from the model rather than from the event.
    protected void initEventHandling() {
        drEditModel
                .getValueModel("deliverySpec.destination.recipient.country")
                .addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        updateRegionAndPostal();
                    }
                });

        // The enabler for txtIntlProvince is registered even though the field starts hidden,
        // because a non-Canada, non-USA country makes it visible.
        ViewUtils.addBooleanPropControlEnabler(cbxProvince, drEditModel, "allowRegionAndPostal", true);
        ViewUtils.addBooleanPropControlEnabler(txtIntlProvince, drEditModel, "allowRegionAndPostal", true);
        ViewUtils.addBooleanPropControlEnabler(txtPostalCode, drEditModel, "allowRegionAndPostal", true);
    }

    // Picks the labels and the region control from the country. Canada shows the combo box with
    // the province and postal code labels. USA shows the combo box with the state and zip labels.
    // Any other country shows the free-text field with the province and postal code labels. A null
    // country returns before anything changes, so the previous state stays.
    private void updateRegionAndPostal() {
        CountryCode countryCode = (CountryCode) drEditModel.getValue("deliverySpec.destination.recipient.country");
        if (countryCode == null) return;

        String provStateKey;
        String pcodeZipKey;

        if (countryCode.equals(CountryCode.CANADA)) {
            provStateKey = "drPanel.sendTo.province";
            pcodeZipKey = "drPanel.sendTo.postalCode";
            cbxProvince.setVisible(true);
            txtIntlProvince.setVisible(false);
        } else if (countryCode.equals(CountryCode.USA)) {
            provStateKey = "drPanel.sendTo.state";
            pcodeZipKey = "drPanel.sendTo.zip";
            cbxProvince.setVisible(true);
            txtIntlProvince.setVisible(false);
        } else {
            provStateKey = "drPanel.sendTo.province";
            pcodeZipKey = "drPanel.sendTo.postalCode";
            cbxProvince.setVisible(false);
            txtIntlProvince.setVisible(true);
        }

        lblProvinceState.setText(ShippingResourceHelper.getString(provStateKey));
        lblPostalCodeZip.setText(ShippingResourceHelper.getString(pcodeZipKey));
        // validate re-lays out the panel so the visibility swap and the new label widths take
        // effect.
        validate();
    }

    // Builds the search bar on the first call only and returns the same panel on later calls.
    // initComponents calls it first, so createLayout and subclasses get the cached instance.
    protected JComponent getSearchPanel() {
        if (searchPanel == null) {
            btnClear = BDTComponentFactory.createActionButton("clearSendTo", drEditModel);
            btnSearch = BDTComponentFactory.createActionButton("searchSendTo", drEditModel);

            txtAddressSearch = BDTComponentFactory.createTextField("addressSearchName", drEditModel.getSearchValueModel(),
                    new LimitedLengthDocumentFilter(70));
            // Typing Enter in the search field clicks btnSearch, so it runs the same model action
            // as pressing the button.
            txtAddressSearch.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    if (e.getKeyChar() == '\n') {
                        btnSearch.doClick();
                    }
                }
            });

            // Odd columns 1 to 11 hold the clear button, the search label, the search field (the
            // only growing column), the search-in label, the search-in combo and the search
            // button; even columns are gaps.
            FormLayout btnBarLayout = new FormLayout("p, 7dlu, p, 3dlu, pref:grow, 3dlu, p, 3dlu, p, 3dlu, p", "f:p");
            PanelBuilder buttonBarBuilder = new PanelBuilder(btnBarLayout, new JPanel());
            CellConstraints cc = new CellConstraints();

            buttonBarBuilder.add(btnClear, cc.xy(1, 1));
            buttonBarBuilder.add(lblSearch, cc.xy(3, 1));
            buttonBarBuilder.add(txtAddressSearch, cc.xy(5, 1));
            buttonBarBuilder.add(lblSearchIn, cc.xy(7, 1));
            buttonBarBuilder.add(cbxSrnIn, cc.xy(9, 1));
            buttonBarBuilder.add(btnSearch, cc.xy(11, 1));
            searchPanel = buttonBarBuilder.getPanel();
        }
        return searchPanel;
    }

    protected void createLayout() {
        CellConstraints cc = new CellConstraints();

        // Content sits on odd rows: 1 separator, 3 search bar, 5 order reference, 7 country, 9
        // region, 11 postal code; even rows are gaps, and row 13 stays empty.
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow, pref:grow",
                "p, 4dlu, fill:p, 7dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");
        // Grouping columns 3 and 4 gives them equal width, so the postal field, which spans only
        // column 3, gets about half the width of fields spanning both.
        layout.setColumnGroups(new int[][]{{3, 4}});

        PanelBuilder builder = new PanelBuilder(layout, this);


        builder.add(sectionSeparator, cc.xyw(1, 1, 4));
        builder.add(getSearchPanel(), cc.xyw(1, 3, 4));
        builder.add(lblOrderIdRef, cc.xy(1, 5));
        builder.add(txtOrderIdRef, cc.xyw(3, 5, 2));
        builder.add(lblCountry, cc.xy(1, 7));
        builder.add(cbxCountry, cc.xyw(3, 7, 2));
        builder.add(lblProvinceState, cc.xy(1, 9));
        builder.add(cbxProvince, cc.xyw(3, 9, 2));
        // Placed in the same cell as cbxProvince; only the one left visible by the country logic
        // is seen.
        builder.add(txtIntlProvince, cc.xyw(3, 9, 2));
        builder.add(lblPostalCodeZip, cc.xy(1, 11));
        builder.add(txtPostalCode, cc.xy(3, 11));
    }

    // txtAddressSearch is created by getSearchPanel during construction, so it exists by the time
    // this is called.
    public void setDefaultFocus() {
        txtAddressSearch.requestFocus();
    }
}
