// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Look-and-feel updates for component trees.
 */
public final class ComponentTreeUtils {

    private ComponentTreeUtils() {
    }

    /**
     * Updates the UI of the component tree and of the popup menus set on its components,
     * which are not part of the tree while hidden.
     */
    public static void updateComponentTreeUI(Component c) {
        SwingUtilities.updateComponentTreeUI(c);
        updatePopupMenus(c);
    }

    private static void updatePopupMenus(Component c) {
        if (c instanceof JComponent) {
            JPopupMenu popup = ((JComponent) c).getComponentPopupMenu();
            if (popup != null && !popup.isShowing()) {
                SwingUtilities.updateComponentTreeUI(popup);
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                updatePopupMenus(child);
            }
        }
    }
}
