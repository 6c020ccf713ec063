// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

/**
 * The {@link Mode} values.
 */
public final class Modes {

    public static final Mode ALWAYS = new Mode(true);

    public static final Mode NEVER = new Mode(false);

    private Modes() {
    }
}
