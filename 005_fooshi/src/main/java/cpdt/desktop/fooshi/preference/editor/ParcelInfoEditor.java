/*
 * Builds the Parcel Info preference page: drop-downs for measurement units and container, an
 * oversized check box and, only when the adapter reports shipping, mailing-tube and unpackaged
 * check boxes. Each control is created through BDTComponentFactory from a selection list or a
 * property path on the shared adapter. The controls are then placed on a form with right-aligned
 * labels in the first column.
 */
package cpdt.desktop.fooshi.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.renderers.ContainerIdComboBoxRenderer;
import cpdt.desktop.view.renderers.UnitsListCellRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/** 
 * Order Preferences - Parcel Info Pref Editor
 * @see AbstractPreferenceEditor
 */
public class ParcelInfoEditor<T extends FooshiPreferenceAdapter> extends AbstractPreferenceEditor<T> {
    
    private JComboBox unitsDd;
    private JComboBox containerDd;
    private JCheckBox oversized;
    private JCheckBox mailingTube;
    private JCheckBox unpackaged;
    private CellConstraints cc = new CellConstraints();
    
    /** help identifier */
    private String helpIdentifier = "editors.parcelinfoeditor"; //default

    public ParcelInfoEditor(T preferenceAdapter) {
        // The title comes from FooshiResourceHelper, not from the adapter's resource map that the
        // labels below use.
        super(FooshiResourceHelper.getString("preferences.parcelInfo.title"), preferenceAdapter);
    }
    
    private void initComponents() {
        unitsDd = BDTComponentFactory.createComboBox("parcelInfo.units", 
                getAdapter().getUnitsSelectionInList(), new UnitsListCellRenderer());
        containerDd = BDTComponentFactory.createComboBox("parcelInfo.containerId", 
                getAdapter().getContainerSelectionInList(), new ContainerIdComboBoxRenderer());
        // All three check boxes are built every time, even when buildPreferencePanel later leaves
        // two of them out.
        oversized = BDTComponentFactory.createCheckBox("parcelInfo.oversized", 
                getAdapter(), "preferences.parcelInfo.overSized", getAdapter().getResourceMap());
        mailingTube = BDTComponentFactory.createCheckBox("parcelInfo.mailingTube", 
                getAdapter(), "preferences.parcelInfo.mailingTube", getAdapter().getResourceMap());
        unpackaged = BDTComponentFactory.createCheckBox("parcelInfo.unpackaged", 
                getAdapter(), "preferences.parcelInfo.unpackaged", getAdapter().getResourceMap());
    }
    
    protected JComponent buildPreferencePanel() {
        
        initComponents();
        // Five content rows at the odd indexes 1 to 9, with 4dlu spacers between them. Labels are
        // right-aligned in column 1, with a 3dlu gap before the controls.
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, pref",
                "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref"
        );
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
        
        builder.setDefaultDialogBorder();
        builder.addI15dLabel("preferences.parcelInfo.measureUnits", cc.xy(1, 1));
        builder.add(unitsDd, cc.xy(3, 1));
        builder.addI15dLabel("preferences.parcelInfo.container", cc.xy(1, 3));
        builder.add(containerDd, cc.xy(3, 3));
        // Check boxes carry their own text, so they span all three columns (xyw width 3) instead
        // of taking a label cell.
        builder.add(oversized, cc.xyw(1, 5, 3));
        // Outside shipping mode, rows 7 and 9 receive nothing, leaving only the spacer gaps below
        // the oversized check box.
        if(getAdapter().isShipping()) {
            builder.add(mailingTube, cc.xyw(1, 7, 3));
            builder.add(unpackaged, cc.xyw(1, 9, 3));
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
        // Requires buildPreferencePanel to have run, because unitsDd is null before that.
        unitsDd.grabFocus();
    }
    
}
