// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

import java.util.Map;

/**
 * A finish result whose work runs on a background thread after the user pressed Finish.
 */
public abstract class DeferredWizardResult {

    public DeferredWizardResult() {
    }

    /**
     * Called on a background thread with the wizard's settings; must end by calling
     * {@link ResultProgressHandle#finished} or {@link ResultProgressHandle#failed}.
     */
    public abstract void start(Map settings, ResultProgressHandle progress);
}
