// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.panel;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * A panel showing one of its children (added with a name as constraint) at a time.
 */
public class CardPanel extends JPanel {

    public CardPanel() {
        super(new CardLayout());
    }

    public void showCard(String name) {
        ((CardLayout) getLayout()).show(this, name);
    }
}
