/*
 * Base for a category group's main model: subclasses supply the job list, resource map, group code
 * and reset behaviour. All three action methods delegate to one action registry that is built
 * lazily.
 */
package cpdt.desktop.pmodel;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.pmodel.job.JobListModel;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.domain.common.CategoryGroupCode;

import javax.swing.Action;

public abstract class CategoryGroupMainModel implements ActionProvider {

    private ActionRegistry actionRegistry;

    public abstract JobListModel getJobListModel();

    public abstract ResourceMap getResourceMap();

    public abstract CategoryGroupCode getCategoryGroup();

    public abstract void reset();
    
    /**
     * Built on first access with this object as provider and the subclass's resource map, so
     * getResourceMap must already return a usable map when any action method is first called.
     */
    private ActionRegistry getActionRegistry() {
        if (actionRegistry == null) {
            actionRegistry = new ActionRegistry(this, getResourceMap());
        }
        return actionRegistry;
    }

    /**
     * @see cpdt.desktop.util.ActionProvider#disableAction(java.lang.String)
     */
    public void disableAction(String actionName) {
        getActionRegistry().disableAction(actionName);
    }

    /**
     * @see cpdt.desktop.util.ActionProvider#enableAction(java.lang.String)
     */
    public void enableAction(String actionName) {
        getActionRegistry().enableAction(actionName);
    }

    /**
     * @see cpdt.desktop.util.ActionProvider#getAction(java.lang.String)
     */
    public Action getAction(String actionName) {
        return getActionRegistry().getAction(actionName);
    }


}
