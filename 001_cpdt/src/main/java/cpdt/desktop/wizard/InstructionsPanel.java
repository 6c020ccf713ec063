package cpdt.desktop.wizard;

import java.awt.Container;

/**
 * Defines additional functionality needed for the instructions panels on all BDTWizardPages.
 */
public interface InstructionsPanel {
    /**
     * Returns the UI container component
     *
     * @return UI panel
     */
    Container getComponent();

    /**
     * Sets this wizard page to be the last in the series were result of the operation should be displayed.
     *
     * @param inSummaryPage whether a page should be in a summary mode
     */
    void setInSummaryPage(boolean inSummaryPage);
}
