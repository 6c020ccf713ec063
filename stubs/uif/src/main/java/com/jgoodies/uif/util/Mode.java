// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

/**
 * Whether a UI feature (border painting, wide margins, icons, Escape handling) is on.
 */
public final class Mode {

    private final boolean enabled;

    Mode(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
