// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.splash;

/**
 * A splash screen that {@link Splash} opens, updates and closes.
 */
public interface SplashProvider {

    void openSplash();

    void closeSplash();

    void setProgress(int percent);
}
