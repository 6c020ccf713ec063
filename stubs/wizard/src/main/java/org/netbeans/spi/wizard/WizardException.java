// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

/**
 * Thrown by a finish that cannot complete; the wizard stays open and shows the message.
 */
public class WizardException extends Exception {

    public WizardException(String message) {
        super(message);
    }
}
