package cpdt.desktop.util;

import javax.swing.Action;

/**
 * Action provides access to various actions used on this view.
 *
 */
public interface ActionProvider {   
    public Action getAction(String actionName);
    public void enableAction(String actionName);
    public void disableAction(String actionName);
}
