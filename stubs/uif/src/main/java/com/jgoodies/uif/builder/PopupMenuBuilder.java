// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.builder;

import com.jgoodies.uif.util.Mode;
import com.jgoodies.uif.util.Modes;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Fills a popup menu. Items created for actions show the action icons only when the icon
 * visible mode is on (off by default).
 */
public class PopupMenuBuilder {

    private final JPopupMenu popupMenu;
    private Mode iconVisibleMode = Modes.NEVER;

    public PopupMenuBuilder(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public void setIconVisibleMode(Mode mode) {
        this.iconVisibleMode = mode;
    }

    public void add(Action action) {
        JMenuItem item = new JMenuItem(action);
        if (!iconVisibleMode.isEnabled()) {
            item.setIcon(null);
        }
        popupMenu.add(item);
    }

    public void add(JMenuItem item) {
        popupMenu.add(item);
    }

    public void addSeparator() {
        popupMenu.addSeparator();
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
}
