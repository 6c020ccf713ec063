/*
 * Builds the Manifest preference page: a drop-down of manifest addresses and, only when the
 * adapter reports shipping, two check boxes for the properties manifest.alwaysPrintDetailed and
 * manifest.notPrintCustomerCopy. initComponents creates every control on each build, and
 * buildPreferencePanel then decides which of them reach the panel.
 */
package cpdt.desktop.fooshi.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.renderers.AddressIdentifierComboBoxRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/** 
 * Order Preferences - Manifest Pref Editor
 * @see AbstractPreferenceEditor
 */
public class ManifestEditor<T extends FooshiPreferenceAdapter> extends AbstractPreferenceEditor<T> {
    
    private JComboBox manifestAddress;
    private JCheckBox printDetails;
    private JCheckBox notPrintCustomerCopy;
    /**
     * Shared placement object. xy and xyw update and return this same instance, so each result
     * goes straight into add.
     */
    private CellConstraints cc = new CellConstraints(); 
    /** help identifier */
    private String helpIdentifier = "editors.manifesteditor"; //default

    public ManifestEditor(T preferenceAdapter) {
        super(preferenceAdapter.getResourceMap().getString("preferences.manifest.title"), preferenceAdapter);
    }
    
    private void initComponents() {
        // The renderer receives the adapter's resource map alongside the address selection list.
        this.manifestAddress = BDTComponentFactory.createComboBox("manifest.addressIdentifier",
                getAdapter().getManifestAddressSelectionInList(), new AddressIdentifierComboBoxRenderer(
                        getAdapter().getResourceMap()));
                
        this.printDetails = BDTComponentFactory.createCheckBox("manifest.alwaysPrintDetailed",
                              getAdapter(),"preferences.manifest.alwaysPrintDetailedManifest", getAdapter().getResourceMap());
        this.notPrintCustomerCopy = BDTComponentFactory.createCheckBox("manifest.notPrintCustomerCopy",
                getAdapter(),"preferences.manifest.notPrintCustomerCopy", getAdapter().getResourceMap());
    }
    
    protected JComponent buildPreferencePanel() {
        
        initComponents();
        // Three columns with a 3dlu gap, and three content rows separated by 4dlu spacers.
        FormLayout layout = new FormLayout(
                "pref, 3dlu, pref",
                "pref, 4dlu, pref, 4dlu, pref"
        );
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
        builder.setDefaultDialogBorder();
        builder.addI15dLabel("preferences.manifest.forManifestAddress", cc.xy(1,1));
        builder.add(manifestAddress, cc.xy(3,1));
        // When not shipping, the two check boxes are created but never added, so rows 3 and 5 stay
        // empty. Otherwise xyw(1,3,3) spans all three columns, so each check box also uses the
        // label column.
        if(getAdapter().isShipping()) {
            builder.add(printDetails, cc.xyw(1,3,3));
            builder.add(notPrintCustomerCopy, cc.xyw(1,5,3));
        }
        return builder.getPanel();
    }
    
    public String getHelpIdentifier() {
        return helpIdentifier;
    }
    
    public void setHelpIdentifier(String helpIdentifier) {
        this.helpIdentifier = helpIdentifier;
    }
    
    public void SetFocusOnFirstInputComponent() {
        // Requires buildPreferencePanel to have run first, because manifestAddress is null before
        // then.
        manifestAddress.grabFocus();
    }
    
}
