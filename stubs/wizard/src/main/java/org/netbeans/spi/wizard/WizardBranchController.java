// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

import java.util.Map;

/**
 * A wizard that starts with one page and then continues with the steps of a wizard chosen from the
 * settings gathered so far.
 */
public abstract class WizardBranchController {
    private final WizardPage initialPage;

    protected WizardBranchController(WizardPage initialPage) {
        this.initialPage = initialPage;
    }

    /**
     * Returns the wizard that supplies the steps after the given step, for the current settings.
     */
    protected abstract Wizard getWizardForStep(String step, Map settings);

    public Wizard createWizard() {
        return new Wizard(this, new Wizard(null, new WizardPage[] {initialPage}, null));
    }
}
