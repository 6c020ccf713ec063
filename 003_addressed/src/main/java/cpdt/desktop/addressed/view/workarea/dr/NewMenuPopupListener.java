package cpdt.desktop.addressed.view.workarea.dr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 
 * Handles the new menu popup.
 * 
 */
public class NewMenuPopupListener implements ActionListener {

    private NewDrPopupMenu menu;
    private JButton button;

    /**
     * Creates the new menu popup listener.
     * 
     * @param button - the button to show the popup from.
     * @param menu - the popup menu to show.
     */
    public NewMenuPopupListener(JButton button, NewDrPopupMenu menu) {
        this.button = button;
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        // x 0 and y equal to the button height place the popup at the button's lower-left corner.
        menu.show(button, 0, button.getHeight());
    }
}
