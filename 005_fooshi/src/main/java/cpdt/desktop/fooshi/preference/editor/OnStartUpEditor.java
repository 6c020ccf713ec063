/*
 * Builds the On Start Up preference page. It holds one check box, created through
 * BDTComponentFactory against the adapter's onStartUp.openNewShipmentWindow property and placed in
 * a one-cell form with the default dialog border.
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
 * Order Preferences - On Start Up Pref Editor
 * @see AbstractPreferenceEditor
 */
public class OnStartUpEditor<T extends FooshiPreferenceAdapter> extends AbstractPreferenceEditor<T> {
    
    private JCheckBox openNewShipment;
    private CellConstraints cc = new CellConstraints();
    
    /** help identifier */
    private String helpIdentifier = "editors.onstartupeditor"; //default

    public OnStartUpEditor(T preferenceAdapter) {
        // The adapter must be non-null, since its resource map supplies the title before the
        // superclass constructor runs.
        super(preferenceAdapter.getResourceMap().getString("preferences.onStartUp.title"), preferenceAdapter);
    }
    
    protected JComponent buildPreferencePanel() {
        
        // Creates the check box on every build, so openNewShipment is null until this method has
        // run at least once.
        initComponents();
        FormLayout layout = new FormLayout(
                "pref","pref"
        );
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
        builder.setDefaultDialogBorder();
        builder.add(openNewShipment, cc.xy(1,1));
        return builder.getPanel();
    }
    
    private void initComponents() {
        openNewShipment = BDTComponentFactory.createCheckBox("onStartUp.openNewShipmentWindow", 
                                getAdapter(), "preferences.onStartUp.openNewShippingWindow", getAdapter().getResourceMap());
    }

    public String getHelpIdentifier() {
        return helpIdentifier;
    }
    
    public void setHelpIdentifier(String helpIdentifier) {
        this.helpIdentifier = helpIdentifier;
    }
    
    public void SetFocusOnFirstInputComponent() {
        // Assumes buildPreferencePanel has already run. Otherwise openNewShipment is null and this
        // call throws NullPointerException.
        openNewShipment.grabFocus();
    }
    
}
