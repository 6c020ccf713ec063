/*
 * Builds the shipping label preference page. It has a combo box that picks the address identifier
 * used for the label's from address, and three checkboxes for what is printed on labels. Each is
 * bound to a shippingLabel property of the shared preference adapter. The components are created
 * inside buildPreferencePanel rather than in the constructor, so a fresh set is made and bound
 * each time the panel is built.
 */
package cpdt.desktop.shipping.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.view.renderers.AddressIdentifierComboBoxRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Customer Preference editor for setting the shipping label creation
 * settings.
 * 
 */
public class ShippingLabelEditor extends AbstractPreferenceEditor<ShippingPreferenceAdapter> {

  private JComboBox cbxForFromAddress;
  private JCheckBox chkPrintPackingInsts;
  private JCheckBox chkPrintPostageRate;
  private JCheckBox chkPrintInsuredValue;

  public ShippingLabelEditor(ShippingPreferenceAdapter preferenceAdapter) {
    super(ShippingResourceHelper.getString("preferences.shippingLabel.title"), preferenceAdapter);
  }

  private void initComponents() {
    cbxForFromAddress = BDTComponentFactory.createComboBox("shippingLabel.addressIdentifier",
            getAdapter().getShippingLabelAddressSelectionInList(),
            new AddressIdentifierComboBoxRenderer(getAdapter().getResourceMap()));

    // The first argument is the bound property path on the adapter. The third is a key into the
    // shipping resource map.
    chkPrintPackingInsts = BDTComponentFactory.createCheckBox("shippingLabel.printPackagingInstructionsOnlabel",
            getAdapter(),
            "preferences.shippingLabel.printPackingInstructions", ShippingResourceHelper.getResourceMap());

    chkPrintPostageRate = BDTComponentFactory.createCheckBox("shippingLabel.printPostageRateOnlabel",
            getAdapter(),
            "preferences.shippingLabel.printPostageRates", ShippingResourceHelper.getResourceMap());

    chkPrintInsuredValue = BDTComponentFactory.createCheckBox("shippingLabel.printInsuredValueOnlabel",
            getAdapter(),
            "preferences.shippingLabel.printInsuredValue", ShippingResourceHelper.getResourceMap());
  }

  @Override
  protected JComponent buildPreferencePanel() {
    initComponents();

    CellConstraints cc = new CellConstraints();
    // The four columns are right-aligned labels, a 3dlu gap, the combo box taking 40% of spare
    // width, and a filler taking the other 60%. Content sits on odd rows 1 to 11, with a wider
    // 7dlu gap before the second group.
    FormLayout layout = new FormLayout("right:pref,3dlu,fill:default:grow(0.4),15dlu:grow(0.6)",
            "p,4dlu,p,2dlu,p,7dlu,p,4dlu,p,2dlu,p");

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ShippingResourceHelper.getResourceMap());
    builder.setDefaultDialogBorder();

    // Separators and checkboxes span all four columns; only the address label and its combo box
    // use single cells.
    builder.addI15dSeparator("preferences.shippingLabel.allLabelsSeparator", cc.xywh(1, 1, 4, 1));
    builder.addI15dLabel("preferences.shippingLabel.forFromAddress", cc.xy(1, 3));
    builder.add(cbxForFromAddress, cc.xy(3, 3));
    builder.add(chkPrintPackingInsts, cc.xywh(1, 5, 4, 1));

    // Rows 7 to 11 form the second group, holding the postage and insured-value checkboxes.
    builder.addI15dSeparator("preferences.shippingLabel.usInternationalSeperator", cc.xywh(1, 7, 4, 1));
    builder.add(chkPrintPostageRate, cc.xywh(1, 9, 4, 1));
    builder.add(chkPrintInsuredValue, cc.xywh(1, 11, 4, 1));

    return builder.getPanel();
  }

  public String getHelpIdentifier() {
    return "shipping.editors.shippinglabeleditor";
  }
  
  public void SetFocusOnFirstInputComponent() {
    // cbxForFromAddress is set only when buildPreferencePanel runs, so this must be called after
    // the panel has been built.
    cbxForFromAddress.grabFocus();
  }
}
