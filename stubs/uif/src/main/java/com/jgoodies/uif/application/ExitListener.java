// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.application;

import java.util.EventObject;

/**
 * Asked by {@link Application#exit(EventObject)} whether the application may end, and told when
 * it ends.
 */
public interface ExitListener {

    boolean applicationExitAllowed(EventObject e);

    void applicationExiting();
}
