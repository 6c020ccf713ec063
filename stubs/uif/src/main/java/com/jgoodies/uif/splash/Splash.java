// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.splash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Holds the application's splash provider. The splash stays up at least
 * {@value #MIN_DISPLAY_MILLIS} ms from its start time before {@link #ensureClosed()} closes it.
 * Call from the event dispatch thread.
 */
public final class Splash {

    static final int MIN_DISPLAY_MILLIS = 1000;

    private static SplashProvider provider;
    private static boolean open;
    private static long startTime = System.currentTimeMillis();

    private Splash() {
    }

    public static void setProvider(SplashProvider splashProvider) {
        provider = splashProvider;
    }

    /**
     * Opens the splash of the provider, if there is one and it is not open yet.
     */
    public static void open() {
        if (provider != null && !open) {
            provider.openSplash();
            open = true;
            startTime = System.currentTimeMillis();
        }
    }

    public static void setProgress(int percent) {
        if (open) {
            provider.setProgress(percent);
        }
    }

    /**
     * Restarts the minimum display time.
     */
    public static void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Closes the splash if it is open, once the minimum display time has passed.
     */
    public static void ensureClosed() {
        if (!open) {
            return;
        }
        open = false;
        final SplashProvider closing = provider;
        long remaining = MIN_DISPLAY_MILLIS - (System.currentTimeMillis() - startTime);
        if (remaining <= 0) {
            closing.closeSplash();
            return;
        }
        Timer timer = new Timer((int) remaining, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closing.closeSplash();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }
}
