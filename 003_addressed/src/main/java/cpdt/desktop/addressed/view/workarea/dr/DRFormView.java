package cpdt.desktop.addressed.view.workarea.dr;

import cpdt.desktop.view.util.IconFeedbackPanel;

import java.awt.Component;

/**
 * View to show the details of a 'DR' screen. These types of views have common components
 * that have a similar layout. These components can therefore be exposed on the
 * interface for reuse.
 */
public interface DRFormView
{

    /**
     * Add components as exceptions that should not be enabled when the form is disabled.
     *
     * @param cpt
     *            The components to add as exceptions.
     */
    public void addEnableStateExceptions(Component... cpt);

    /**
     * Get the feedback panel to display icons.
     *
     * @return The feedback panel.
     */
    public IconFeedbackPanel getIconFeedbackPanel();

}
