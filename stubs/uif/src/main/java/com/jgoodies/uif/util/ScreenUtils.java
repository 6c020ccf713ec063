// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.prefs.Preferences;

/**
 * Window placement and preferences per screen configuration.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Centres the component horizontally and places it at a third of the free height of its
     * screen (the optical centre, slightly above the middle).
     */
    public static void locateOnOpticalScreenCenter(Component component) {
        GraphicsConfiguration gc = component.getGraphicsConfiguration();
        Rectangle screen = gc != null ? gc.getBounds()
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        int x = screen.x + (screen.width - component.getWidth()) / 2;
        int y = screen.y + (screen.height - component.getHeight()) / 3;
        component.setLocation(Math.max(screen.x, x), Math.max(screen.y, y));
    }

    /**
     * The child of root named after the current screen configuration (the sizes of all
     * screens), so that window bounds are stored per configuration.
     */
    public static Preferences screenConfigurationNode(Preferences root) {
        StringBuilder name = new StringBuilder("screens");
        if (GraphicsEnvironment.isHeadless()) {
            name.append("_headless");
        } else {
            for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
                Rectangle bounds = device.getDefaultConfiguration().getBounds();
                name.append('_').append(bounds.width).append('x').append(bounds.height);
            }
        }
        String nodeName = name.length() > Preferences.MAX_NAME_LENGTH
                ? name.substring(0, Preferences.MAX_NAME_LENGTH) : name.toString();
        return root.node(nodeName);
    }
}
