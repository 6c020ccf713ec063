// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * System information for an About dialog.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * The system properties plus memory, processor, screen and look-and-feel information.
     */
    public static Properties getExtendedSystemProperties() {
        Properties properties = new Properties();
        properties.putAll(System.getProperties());
        Runtime runtime = Runtime.getRuntime();
        properties.setProperty("runtime.availableProcessors", String.valueOf(runtime.availableProcessors()));
        properties.setProperty("runtime.maxMemory", (runtime.maxMemory() / (1024 * 1024)) + " MB");
        properties.setProperty("runtime.totalMemory", (runtime.totalMemory() / (1024 * 1024)) + " MB");
        properties.setProperty("runtime.freeMemory", (runtime.freeMemory() / (1024 * 1024)) + " MB");
        if (!GraphicsEnvironment.isHeadless()) {
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration().getBounds();
            properties.setProperty("screen.size", screen.width + " x " + screen.height);
        }
        properties.setProperty("swing.lookAndFeel", UIManager.getLookAndFeel().getName());
        return properties;
    }
}
