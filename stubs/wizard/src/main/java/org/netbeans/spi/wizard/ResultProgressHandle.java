// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

/**
 * Given to {@link DeferredWizardResult#start}; reports the progress and the end of the background work.
 */
public interface ResultProgressHandle {

    /**
     * Shows progress of unknown length with the given text (null for none).
     */
    void setBusy(String description);

    /**
     * Ends the work with its result. A {@link Summary} is shown in the wizard; any other result closes it.
     */
    void finished(Object result);

    /**
     * Ends the work with an error message. With canNavigateBack the user may go back and try again.
     */
    void failed(String message, boolean canNavigateBack);
}
