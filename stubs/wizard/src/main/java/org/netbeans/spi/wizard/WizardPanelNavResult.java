// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

/**
 * Verdict of a page's allowNext, allowBack or allowFinish: move on, or stay on the page.
 */
public enum WizardPanelNavResult {
    PROCEED,
    REMAIN_ON_PAGE
}
