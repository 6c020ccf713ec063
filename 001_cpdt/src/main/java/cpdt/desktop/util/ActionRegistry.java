package cpdt.desktop.util;

import com.jgoodies.uif.application.ResourceMap;

import java.util.Collection;
import java.util.Map;

import javax.swing.Action;

/**
 * The ActionRegistry builds the map of actions available for a particular view
 * and provides method to lookup and access the actions.
 *
 */
public class ActionRegistry {

    private final Map<String,Action> actionMap;
    private final ActionProvider provider;

    /**
     * Create an action registry for a given provider and resource map.
     * @param provider The object containing the @Action methods.
     * @param resourceMap The resource map which provides action configuration settings.
     */
    public ActionRegistry(ActionProvider provider, ResourceMap resourceMap) {
        this.provider = provider;
        // Built once. The set of actions is fixed for the registry's lifetime, and an invalid or
        // duplicate action method makes construction throw.
        actionMap = ActionFactory.getActions(provider, resourceMap);
    }

    /**
     * Get a specific action from the action registry.
     * @param actionName The name of the action to retrieve.
     * @return The action found in the registry.
     */
    public Action getAction(String actionName) {
        Action action = actionMap.get(actionName);
        // An unknown name throws, naming the provider class, rather than returning null.
        if (action == null) {
            throw new NullPointerException("Action '" + actionName + "' does not exist on " + provider.getClass().getName());
        }
        return action;
    }

    /**
     * Get all the actions from the registry.
     * @return all actions in the registry.
     */
    public Collection<Action> getAllActions() {
        // The returned collection is backed by the registry's map, so removing from it removes the
        // action from the registry.
        return actionMap.values();
    }

    /**
     * Enable an action with a matching action name.
     * @param actionName The name of the action to enable.
     * @throws NullPointerException if actionName cannot be found.
     */
    public void enableAction(String actionName) {
        getAction(actionName).setEnabled(true);
    }

    /**
     * Disable an action with a matching action name.
     * @param actionName The name of the action to disable.
     * @throws NullPointerException if actionName cannot be found.
     */
    public void disableAction(String actionName) {
        getAction(actionName).setEnabled(false);
    }
}
