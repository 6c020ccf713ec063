/*
 * Shows two checkboxes, bound to the adapter's messages.displayErrorMessages and
 * messages.hideValidateMoboOnCreateMailing properties, stacked in one column. buildPreferencePanel
 * creates both and keeps the first in a field, so SetFocusOnFirstInputComponent can focus it
 * afterwards.
 */
package cpdt.desktop.preference.general.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Messages preference editor.
 * 
 * 
 */
public class MessagesEditor extends AbstractPreferenceEditor<GeneralPreferenceAdapter> {
	/**
	 * Null until buildPreferencePanel runs, so focus must not be requested before the panel is
	 * built.
	 */
	private JCheckBox chkValidationOnSave;

	/**
	 * Constructs the messages preference editor.
	 * 
	 * @param preferenceAdapter
	 *            adapter holding the edited preferences.
	 */
	public MessagesEditor(GeneralPreferenceAdapter preferenceAdapter) {
		super(ResourceHelper.getString("preferences.messages.title"), preferenceAdapter);
	}

	@Override
	protected JComponent buildPreferencePanel() {
		chkValidationOnSave = BDTComponentFactory.createCheckBox("messages.displayErrorMessages", getAdapter(),
				"preferences.messages.showValidateOnSave", ResourceHelper.getResourceMap());
		JCheckBox chkHideValidateMOBOOnCreateMailing = BDTComponentFactory
				.createCheckBox("messages.hideValidateMoboOnCreateMailing", getAdapter(),
						"preferences.messages.hideValidateMoboOnCreateMailing", ResourceHelper.getResourceMap());

		CellConstraints cc = new CellConstraints();
		// One column sized to the wider checkbox; rows 1 and 3 hold the checkboxes, with a 4dlu
		// gap between them.
		FormLayout layout = new FormLayout("p", "p, 4dlu, p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
		builder.setDefaultDialogBorder();
		
		builder.add(chkValidationOnSave, cc.xy(1, 1));
		builder.add(chkHideValidateMOBOOnCreateMailing, cc.xy(1, 3));
		
		return builder.getPanel();
	}

	@Override
	public String getHelpIdentifier() {
		return "editors.messageseditor";
	}

	@Override
	public void SetFocusOnFirstInputComponent() {
		// Only the first checkbox is kept in a field, so focus always goes to it.
		chkValidationOnSave.grabFocus();
		
	}
}
