// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

/**
 * Told by a {@link Wizard} when its steps, its navigability or its current step change.
 */
public interface WizardObserver {

    void stepsChanged(Wizard wizard);

    void navigabilityChanged(Wizard wizard);

    void selectionChanged(Wizard wizard);
}
