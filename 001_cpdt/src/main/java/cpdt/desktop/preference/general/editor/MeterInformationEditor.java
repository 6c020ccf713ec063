/*
 * Edits the meter number and meter manufacturer, which are bound to the adapter's meterInfo
 * properties, and shows a read-only note beneath them. buildPreferencePanel creates the inputs and
 * lays them out in a label and field grid. Only the meter number field is kept in a field, for
 * SetFocusOnFirstInputComponent.
 */
package cpdt.desktop.preference.general.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Meter Information preference editor.
 * 
 * 
 */
public class MeterInformationEditor extends AbstractPreferenceEditor<GeneralPreferenceAdapter> {

	private JTextField txtMeterNumber;

	/**
	 * Constructs the meter information preference editor.
	 * 
	 * @param preferenceAdapter
	 *            adapter holding the edited preferences.
	 */
	public MeterInformationEditor(GeneralPreferenceAdapter preferenceAdapter) {
		super(ResourceHelper.getString("preferences.meterInfo.title"), preferenceAdapter);
	}

	@Override
	protected JComponent buildPreferencePanel() {
		txtMeterNumber = BDTComponentFactory.createStringIntField("meterInfo.meterNumber", getAdapter(), 7, true);
		// The choices come from the adapter's manufacturer selection list, and null is passed
		// where the other editors pass a renderer.
		JComboBox cbxManufacturer = BDTComponentFactory.createComboBox("meterInfo.meterManufacturer",
				getAdapter().getMeterManufacturerSelectionInList(), null);

		CellConstraints cc = new CellConstraints();
		// Labels are right-aligned in column 1 and inputs sit in column 3. Rows 1, 3 and 5 hold
		// the meter number, the manufacturer and the note, with a larger 5dlu gap before the note.
		FormLayout layout = new FormLayout("right:pref,3dlu,fill:default:grow,20dlu:grow", "p,2dlu,p,5dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap(), new JPanel());
		builder.setDefaultDialogBorder();

		//Line 1
		builder.addI15dLabel("preferences.meterInfo.meterNumber", cc.xy(1, 1));
		builder.add(txtMeterNumber, cc.xy(3, 1));
		
		//Line 2
		builder.addI15dLabel("preferences.meterInfo.manufacturer", cc.xy(1, 3));
		builder.add(cbxManufacturer, cc.xy(3,3));

		// Note.
		JTextArea txtDisplayNote = new JTextArea();
		// The note area shows two rows, cannot be edited and is not focusable, so keyboard focus
		// passes over it.
		txtDisplayNote.setRows(2);
		txtDisplayNote.setEditable(false);
		txtDisplayNote.setFocusable(false);
		txtDisplayNote.setText(ResourceHelper.getString("preferences.meterInfo.note"));
		// Placed in column 3 only, so the note lines up under the inputs rather than under the
		// labels.
		builder.add(txtDisplayNote, cc.xy(3, 5));

		return builder.getPanel();
	}

	@Override
	public String getHelpIdentifier() {
		return "editors.meterinformationeditor";
	}

	@Override
	public void SetFocusOnFirstInputComponent() {
		// Requires buildPreferencePanel to have run first, because txtMeterNumber is created
		// there.
		txtMeterNumber.grabFocus();
	}
}
