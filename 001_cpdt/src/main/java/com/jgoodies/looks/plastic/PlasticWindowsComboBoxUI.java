package com.jgoodies.looks.plastic;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The combo box UI that the program's {@link WindowsTheme} registers: Plastic's combo box, whose
 * value area takes the theme's "ComboBox.background".
 */
public class PlasticWindowsComboBoxUI extends PlasticComboBoxUI {

    public static ComponentUI createUI(JComponent comboBox) {
        // Plastic's own factory keeps the text field that combo boxes take their height from
        // in the current look; its instance is replaced by this class.
        PlasticComboBoxUI.createUI(comboBox);
        return new PlasticWindowsComboBoxUI();
    }
}
