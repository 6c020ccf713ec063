/*
 * Builds the Additional Info preference page: a cost-centre drop-down, a check box for the adapter
 * property additionalInfo.useCostCenterAsItemRef, and an item-reference text field, all created
 * through BDTComponentFactory against the shared preference adapter. buildPreferencePanel first
 * creates the controls, then places them on a two-column form. The check box's boolean property
 * also governs whether the text field is enabled.
 */
package cpdt.desktop.fooshi.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** 
 * Order Preferences - Additional Info Pref Editor
 * @see AbstractPreferenceEditor
 */
public class AddlInfoEditor<T extends FooshiPreferenceAdapter> extends AbstractPreferenceEditor<T> {
    
    private JComboBox costCenterDd;
    private JCheckBox useCostCenterCbx;
    private JTextField itemRef2Txt;
    /**
     * Reused for every placement. xy updates and returns this same instance, so each result is
     * passed straight to add before the next call.
     */
    private final CellConstraints cc = new CellConstraints();
    
    /** help identifier */
    private String helpIdentifier = "editors.addinfoeditor"; //default

    public AddlInfoEditor(T preferenceAdapter) {
        // The title comes from FooshiResourceHelper rather than from the adapter's resource map,
        // which the labels use.
        super(FooshiResourceHelper.getString("preferences.additionalInfo.title"), preferenceAdapter);
    }
    
    private void initComponents() {
        costCenterDd = BDTComponentFactory.createComboBox("additionalInfo.costCenterId", 
                getAdapter().getCostCenterSelectionInList(), null);
        useCostCenterCbx = BDTComponentFactory.createCheckBox("additionalInfo.useCostCenterAsItemRef", 
                getAdapter(), "preferences.additionalInfo.costCentreAsItemRef", getAdapter().getResourceMap());
        itemRef2Txt = BDTComponentFactory.createTextField("additionalInfo.itemReference2", getAdapter(), 35, false);
        
        // The property path the check box edits also drives the text field's enabled state, passed
        // here with the flag false. This call must come after the field has been created.
        ViewUtils.addBooleanPropControlEnabler(itemRef2Txt, getAdapter(), "additionalInfo.useCostCenterAsItemRef", false);
    }
    
    protected JComponent buildPreferencePanel() {
        
        initComponents();
        // Three columns, with a 3dlu gap between label and control. Odd rows hold content and even
        // rows are 4dlu spacers, so the check box in row 3 sits under the drop-down with no label
        // beside it.
        FormLayout layout = new FormLayout(
                "pref, 3dlu, pref",
                "pref, 4dlu, pref, 4dlu, pref"
        );
        
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
        builder.setDefaultDialogBorder();
        
        builder.addI15dLabel("preferences.additionalInfo.costCentre", cc.xy(1, 1));
        builder.add(costCenterDd, cc.xy(3, 1));
        builder.add(useCostCenterCbx, cc.xy(3, 3));
        builder.addI15dLabel("preferences.additionalInfo.itemRef", cc.xy(1, 5));
        builder.add(itemRef2Txt, cc.xy(3, 5));

        
        return builder.getPanel();
    }

    public String getHelpIdentifier() {
        return helpIdentifier;
    }
    
    public void setHelpIdentifier(String helpIdentifier) {
        this.helpIdentifier = helpIdentifier;
    }
    
    public void SetFocusOnFirstInputComponent() {
        // Only valid after buildPreferencePanel has run, because costCenterDd stays null until
        // initComponents creates it.
        costCenterDd.grabFocus();
    }
    
}
