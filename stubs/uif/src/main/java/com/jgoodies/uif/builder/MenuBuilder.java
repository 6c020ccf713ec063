// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.builder;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Builds a menu with a text and mnemonic.
 */
public class MenuBuilder {

    private final JMenu menu;

    public MenuBuilder(String text, char mnemonic) {
        menu = new JMenu(text);
        menu.setMnemonic(mnemonic);
    }

    public void add(Action action) {
        menu.add(action);
    }

    public void add(JMenu subMenu) {
        menu.add(subMenu);
    }

    public void addSeparator() {
        menu.addSeparator();
    }

    public JMenu getMenu() {
        return menu;
    }
}
