// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * The button type of the dialog buttons.
 */
public class UIFButton extends JButton {

    public UIFButton(Action action) {
        super(action);
    }
}
