// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

import java.awt.Component;
import java.awt.Window;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Window helpers.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * The window that holds the event's source component; a popup menu is followed to the
     * component that opened it. Without such a window (no event, no component source) the
     * root frame of {@link JOptionPane#getRootFrame()} is returned.
     */
    public static Window getParent(EventObject e) {
        Object source = e == null ? null : e.getSource();
        Component c = source instanceof Component ? (Component) source : null;
        while (c != null) {
            if (c instanceof Window) {
                return (Window) c;
            }
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return JOptionPane.getRootFrame();
    }
}
