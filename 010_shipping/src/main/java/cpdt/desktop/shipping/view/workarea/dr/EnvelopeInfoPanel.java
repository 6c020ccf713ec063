/*
 * A Swing panel for choosing a prepaid envelope product and showing its type, maximum size and
 * maximum weight. Its title comes from domesticUsa. The constructor must run component creation,
 * listener registration and layout in that order, because the listeners and layout use the
 * components already built. The product code combo is bound to the edit model. The three value
 * labels are refreshed by updateDescription whenever "skuProductWithDetails" or the units
 * preference changes. Size is shown in millimetres and inches, and weight in kilograms or pounds
 * depending on the "parcelInfo.units" preference.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.client.product.service.PrepaidProduct;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.product.Limitations;
import cpdt.domain.util.Units;
import cpdt.rule.util.UnitsUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EnvelopeInfoPanel  extends JPanel {
    //GUI components
    private JComponent sectionSeparator;
    private JLabel lblProductCode;
    private JLabel lblType;
    private JLabel lblSize;
    private JLabel lblWeight;
    private JComboBox cbxProductCode;
    private JLabel lblTypeValue;
    private JLabel lblSizeValue;
    private JLabel lblWeightValue;
    //constants
    private static final BigDecimal TEN = new BigDecimal(10);
    //models
    private ShippingDREditAdapter drEditModel;
    private String domesticUsa = null;     //selects the section title; any other value uses the default title
     //showDomestic options
    public static final String SHOW_DOMESTIC = "domestic"; //show domestic title
    public static final String SHOW_USA = "USA";   //show USA title
    
    public EnvelopeInfoPanel(ShippingDREditAdapter drEditModel, String domesticUsa) {
        this.domesticUsa = domesticUsa;
        this.drEditModel = drEditModel;
        initComponents();
        initEventHandling();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "panels.envelopeinformation");
    }
    
    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        // equalsIgnoreCase returns false for a null argument, so a null domesticUsa, like any
        // unmatched value, gets the default title; matching ignores case, so "usa" selects the USA
        // title.
        if (SHOW_DOMESTIC.equalsIgnoreCase(domesticUsa)) {
            sectionSeparator = compFactory.createSeparator(ShippingResourceHelper.getString("drPanel.envelope.title.domestic"));
        } else if (SHOW_USA.equalsIgnoreCase(domesticUsa)) {
            sectionSeparator = compFactory.createSeparator(ShippingResourceHelper.getString("drPanel.envelope.title.usa"));
        } else { 
            sectionSeparator = compFactory.createSeparator(ShippingResourceHelper.getString("drPanel.envelope.title"));
        }
        lblProductCode = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.envelope.productCode"));
        lblType = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.envelope.type"));
        lblSize = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.envelope.size"));
        lblWeight = compFactory.createLabel(ShippingResourceHelper.getString("drPanel.envelope.weight"));
        
        // The editable combo is bound to the model property "deliverySpec.sku" and offers the
        // adapter's envelope SKU list.
        cbxProductCode = BDTComponentFactory.createEditableComboBox("deliverySpec.sku", drEditModel, drEditModel.getEnvelopeSkuSelectionInList(), null);
        // Validation messages keyed "deliverySpec.productId" are attached to this combo even
        // though it edits "deliverySpec.sku", so errors on the product id show on this field.
        ValidationComponentUtils.setMessageKey(cbxProductCode, "deliverySpec.productId");
        cbxProductCode.setName("deliverySpec.productId");
        
        // The value labels start empty and are filled only by updateDescription, which is not run
        // by the constructor, so they stay blank until the first product or units change.
        lblTypeValue = compFactory.createLabel("");
        lblSizeValue = compFactory.createLabel("");
        lblWeightValue = compFactory.createLabel("");
    }
    
    private void initEventHandling() {
        //listen for changes in the selected product
        drEditModel.getValueModel("skuProductWithDetails").addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateDescription();
            }
        });
        //listen for a change in units so we can refresh the description when the units change
        PreferenceHelper.getUnitsValueModel().addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateDescription();
            }
        });
    }
    
    private void createLayout() {
        CellConstraints cc = new CellConstraints();
        // Right-aligned labels, a 3dlu gap and a growing value column; the separator sits in row 1
        // and the four label/value pairs in rows 3, 5, 7 and 9.
        FormLayout layout = new FormLayout("right:pref, 3dlu, default:grow", "p, 4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");
        PanelBuilder builder = new PanelBuilder(layout, this);
        
        // The separator spans all three columns as the section heading.
        builder.add(sectionSeparator, cc.xywh(1, 1, 3, 1));
        
        builder.add(lblProductCode, cc.xy(1, 3));
        builder.add(cbxProductCode, cc.xy(3, 3));
        
        builder.add(lblType, cc.xy(1, 5));
        builder.add(lblTypeValue, cc.xy(3, 5));
        
        builder.add(lblSize, cc.xy(1, 7));
        builder.add(lblSizeValue, cc.xy(3, 7));
        
        builder.add(lblWeight, cc.xy(1, 9));
        builder.add(lblWeightValue, cc.xy(3, 9));
    }

    private void updateDescription() {
        //update the description panel with the appropriate values
        PrepaidProduct prepaidProduct = (PrepaidProduct) drEditModel.getValue("skuProductWithDetails");
        // With no product selected, all three value labels are blanked.
        if (prepaidProduct == null) {
            lblTypeValue.setText("");
            lblSizeValue.setText("");
            lblWeightValue.setText("");
            return;
        } 

        // The type text comes from the adapter's description, so it is set even when the product
        // has no limitations.
        lblTypeValue.setText(drEditModel.getPrepaidProductDescription());
        Limitations limitation = prepaidProduct.getLimitations();
        
        // Without limitations only size and weight are blanked; the type text set above stays.
        if (limitation == null) {
            //description cannot be determined
            lblSizeValue.setText("");
            lblWeightValue.setText("");
            return;
        }
        BigDecimal length = limitation.getMaxLength();
        BigDecimal width = limitation.getMaxWidth();
        BigDecimal weight = limitation.getMaxWeight();
        String dimensions = "";
        // Size is shown only when both length and width are present; if either is missing the size
        // label is cleared.
        if (length != null && width != null) {
            dimensions = length.multiply(TEN).setScale(0, BigDecimal.ROUND_HALF_UP) + ShippingResourceHelper.getString("units.mm") + " x " + 
                        width.multiply(TEN).setScale(0, BigDecimal.ROUND_HALF_UP) + ShippingResourceHelper.getString("units.mm") + " (" + 
                        UnitsUtil.cmToIn(length, 1, true) + ShippingResourceHelper.getString("units.in") + " x " + 
                        UnitsUtil.cmToIn(width, 1, true) + ShippingResourceHelper.getString("units.in") + ")";
        }
        lblSizeValue.setText(dimensions);
        
        
        String weightStr = "";
        if (weight != null) {
            // Compares by reference with the METRIC constant, so any other preference value,
            // including null, takes the imperial branch.
            boolean isMetric = Units.METRIC == PreferenceHelper.getPreferenceModel().getValue("parcelInfo.units");
            if (isMetric) {
                // The weight is converted with gTokg, to two decimal places, and wrapped in the
                // resource prefix and suffix.
                weightStr = ShippingResourceHelper.getString("drPanel.envelope.weightPrefix") + ' ' +
                        UnitsUtil.gTokg(weight, 2) + ShippingResourceHelper.getString("units.kg") + ' ' +
                        ShippingResourceHelper.getString("drPanel.envelope.weightSuffix");   
            } else { //Imperial
                // Imperial display converts the same weight with grToLb, to two decimal places,
                // and uses the pound unit label.
                weightStr = ShippingResourceHelper.getString("drPanel.envelope.weightPrefix") + ' ' +
                            UnitsUtil.grToLb(weight, 2, true) + ShippingResourceHelper.getString("units.lb") + ' ' +
                            ShippingResourceHelper.getString("drPanel.envelope.weightSuffix");
            }
        }
        lblWeightValue.setText(weightStr);
        // Label texts change width, so the panel is laid out again to fit them.
        validate();
    }
}
