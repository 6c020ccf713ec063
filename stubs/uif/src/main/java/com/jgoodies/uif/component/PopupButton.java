// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A main button with an arrow button beside it that opens a popup menu below the main button.
 */
public class PopupButton {

    private final JButton mainButton;
    private final JButton arrowButton;

    public PopupButton(JButton mainButton, final JPopupMenu menu) {
        this.mainButton = mainButton;
        this.arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
        arrowButton.setFocusable(false);
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menu.show(PopupButton.this.mainButton, 0, PopupButton.this.mainButton.getHeight());
            }
        });
    }

    /**
     * Adds the main button and the arrow button to the tool bar.
     */
    public void addTo(JToolBar toolBar) {
        toolBar.add(mainButton);
        toolBar.add(arrowButton);
    }
}
