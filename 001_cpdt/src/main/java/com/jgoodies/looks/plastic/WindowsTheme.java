/*
 * Extends the DesertBluer Plastic theme with three icons from PlasticWindowsUtils, which are
 * loaded once in the constructor. When the look and feel fills its defaults table,
 * addCustomEntriesToTable adds those icons, a combo-box UI class name and control-highlight
 * backgrounds, then removes F6 from the split pane key map.
 */
package com.jgoodies.looks.plastic;

import com.jgoodies.looks.plastic.theme.DesertBluer;

import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.UIDefaults;

/**
 * The default theme of the CPD client.
 */
public class WindowsTheme extends DesertBluer {

	private Icon checkBoxIcon;
	private Icon radioButtonIcon;
	private Icon checkBoxMenuItemIcon;



	public WindowsTheme() {
		super();
		checkBoxIcon = PlasticWindowsUtils.getCheckBoxIcon();
		checkBoxMenuItemIcon = PlasticWindowsUtils.getCheckBoxMenuItemIcon();
		radioButtonIcon = PlasticWindowsUtils.getRadioButtonIcon();
	}

	
	@Override
	public void addCustomEntriesToTable(UIDefaults table) {

		// The parent's entries go in first, so the keys put below replace any the parent set.
		super.addCustomEntriesToTable(table);

		// Key and value alternate: an even index holds a key, the next index holds its value.
		Object[] uiDefaults =
		{ "CheckBox.icon", checkBoxIcon, "CheckBoxMenuItem.checkIcon", checkBoxMenuItemIcon, "RadioButton.icon", radioButtonIcon,
				"ComboBoxUI", "com.jgoodies.looks.plastic.PlasticWindowsComboBoxUI", "ComboBox.background",
				PlasticLookAndFeel.getControlHighlight(), "RadioButton.interiorBackground", PlasticLookAndFeel.getControlHighlight() };

		table.putDefaults(uiDefaults);

		InputMap map = (InputMap) table.get("SplitPane.ancestorInputMap");
		// In Swing's default split pane map, F6 toggles focus between the panes; that binding is
		// dropped here.
		map.remove(KeyStroke.getKeyStroke("F6"));

	}

}
