/*
 * Builds the Validations preference page: three check boxes, created through BDTComponentFactory
 * against the adapter's validations properties and stacked in a single-column form. The on-screen
 * order (order id reference, cost centre, additional address) differs from the creation order in
 * initComponents. The top check box on screen is also the focus target.
 */
package cpdt.desktop.fooshi.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/** 
 * Order Preferences - Validations Pref Editor
 * @see AbstractPreferenceEditor
 */
public class ValidationsEditor<T extends FooshiPreferenceAdapter> extends AbstractPreferenceEditor<T> {
   
    private JCheckBox costCenterCbx;
    private JCheckBox addlAddressCbx;
    private JCheckBox orderIdRef1Cbx;
    
    /** help identifier */
    private String helpIdentifier = "editors.validationseditor"; //default

    public ValidationsEditor(T preferenceAdapter) {
         super(preferenceAdapter.getResourceMap().getString("preferences.validations.title"), preferenceAdapter);
    }
    
    protected JComponent buildPreferencePanel() {
        
        initComponents();
        // A fresh CellConstraints is made on each build rather than kept as a field. xy returns
        // this same instance, so each call feeds add directly.
        CellConstraints cc = new CellConstraints();
        // One column, with three content rows at 1, 3 and 5 separated by 4dlu gaps.
        FormLayout layout = new FormLayout("pref", "pref, 4dlu, pref, 4dlu, pref");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
        
        builder.setDefaultDialogBorder();
        
        // The placement order here, not the order in initComponents, fixes the top-to-bottom order
        // on screen.
        builder.add(orderIdRef1Cbx, cc.xy(1, 1));
        builder.add(costCenterCbx, cc.xy(1, 3));
        builder.add(addlAddressCbx, cc.xy(1, 5));
        
        return builder.getPanel();
    }

    private void initComponents() {  
        
        costCenterCbx = BDTComponentFactory.createCheckBox("validations.costCenterRequired",
                getAdapter(),"preferences.validations.costCentreRequired", getAdapter().getResourceMap());
                
        addlAddressCbx = BDTComponentFactory.createCheckBox("validations.additionalAddressRequired",
                getAdapter(),"preferences.validations.addlAddrInfoRequired", getAdapter().getResourceMap());
                
        orderIdRef1Cbx = BDTComponentFactory.createCheckBox("validations.orderIdRef1Required",
                getAdapter(),"preferences.validations.orderIdRefNumRequired", getAdapter().getResourceMap());
    }
    
    public String getHelpIdentifier() {
        return helpIdentifier;
    }
    
    public void setHelpIdentifier(String helpIdentifier) {
        this.helpIdentifier = helpIdentifier;
    }
    
    public void SetFocusOnFirstInputComponent() {
        // Focuses the top check box. buildPreferencePanel must have run first, or orderIdRef1Cbx
        // is null.
        orderIdRef1Cbx.grabFocus();
    }
    
}
