package cpdt.desktop.util;

import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.MainModel;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Lookups actions annotated with @Action and configures them.
 */
public class ActionFactory {

    public static final String AUTHENTICATED_ONLY = ".authenticatedOnly";
    public static final String ONLINE_ONLY = ".onlineOnly";

    private ActionFactory() {
    }
    /**
     * Listeners on the MainModel, set up once per MainModel.
     * These listeners hold weak references to the actions to avoid memory leaks.
     */
    private static Map<MainModel,WeekReferencedListener> onlineListeners = Collections.synchronizedMap(new WeakHashMap<MainModel,WeekReferencedListener>());
    /**
     * One shared listener per MainModel for each property. The weak keys let a discarded MainModel
     * drop its entry.
     */
    private static Map<MainModel,WeekReferencedListener> authListeners = Collections.synchronizedMap(new WeakHashMap<MainModel,WeekReferencedListener>());

    /**
     * Builds the actions for the @Action annotated methods of the given object.
     * <p>
     * Unless annotated with @OfflineAction, an action is enabled only when we are online.
     * Unless annotated with @NoLoginNeededAction, an action is enabled only when the user is authenticated.
     * </p>
     * @param target contains the methods.
     * @param resourceMap for ResourceManager integration (displays etc). If null, a default ResourceMap
     * will be built off of the declaring class of each method.
     * @return A map of String key to Action.  The key is either the method name or the @Action::name field.
     * If duplicates exist on the same instance, an exception will be thrown.
     */
    public static Map<String, Action> getActions(Object target, ResourceMap resourceMap) {
        Map<String, Method> actionMethods = new HashMap<String, Method>();

        // getMethods returns only public methods, including inherited ones, so a non-public
        // @Action method is never found.
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(com.jgoodies.uif.application.Action.class)) {
                com.jgoodies.uif.application.Action annotation =
                        method.getAnnotation(com.jgoodies.uif.application.Action.class);
                // An empty annotation name means the method name is the key.
                String actionName =
                        (annotation.name().length() == 0)
                        ? method.getName()
                        : annotation.name();
                // Any @Action method that is not void, or that takes parameters other than a
                // single ActionEvent, aborts the whole lookup.
                ensureValidTypes(method);

                // Check for duplicates
                Method oldMethod = actionMethods.get(actionName);
                // Two methods resolving to one name abort the lookup. For example, a method named
                // save and another annotated with name "save" collide.
                if (oldMethod != null) {
                    throw new ActionLookupException("Duplicate action method for name \"" + actionName + "\".\n" +
                            oldMethod + "\n" + method);
                }

                // Add method to map
                actionMethods.put(actionName, method);
            }
        }

        // Actions are created only after every method passed its checks, so a failed lookup
        // registers no listeners.
        Map<String, Action> map = new HashMap<String, Action>();
        for (Map.Entry<String, Method> entry : actionMethods.entrySet()) {
            String actionName = entry.getKey();
            Method method = entry.getValue();
            WrappedAction action = createAction(actionName, target, method, resourceMap);
            map.put(actionName, action);
        }
        return map;
    }

    /**
     * Returns a new WrappedAction instance.
     */
    private static WrappedAction createAction(String actionName, Object target, Method method, ResourceMap customResourceMap) {
        Class<?> targetClass = target.getClass();
        Class<?> declaringClass = method.getDeclaringClass();
        boolean hasCustomResourceMap = customResourceMap != null;

        // A custom map always wins. Otherwise the declaring class's map is used, so an inherited
        // action method reads its superclass's resources.
        ResourceMap resourceMap;
        if (hasCustomResourceMap) {
            resourceMap = customResourceMap;
        } else if (declaringClass == targetClass){
            resourceMap = ApplicationContext.getInstance().getResourceMap(targetClass);
        } else {
            resourceMap = ApplicationContext.getInstance().getResourceMap(declaringClass);
        }

        // Every action binds to the MainModel current at creation time.
        MainModel mainModel = BeanManager.getMainModel();

        WrappedAction action = new WrappedAction(mainModel, actionName, resourceMap, target, method);

        // The listener is added before the initial state is copied, so the action starts with the
        // current online value.
        if (isActionOnlineOnly(method)) {
            addOnlineListener(mainModel, action);
            action.setOnline(mainModel.isOnline());
        }

        if (isActionAuthenticatedOnly(method)) {
            addAuthListener(mainModel, action);
            action.setAuthenticated(mainModel.isAuthenticated());

            // The authorization annotation is recorded only for actions that need login. With
            // @NoLoginNeededAction, any @AuthorizationAction is ignored.
            AuthorizationAction authAnnotation = retrieveAuthorizationAction(method);
            action.setAuthorizationAnnotation(authAnnotation);
        }

        // Without @EnabledAction the action starts disabled, whatever the online or authenticated
        // state.
        action.setEnabled(isActionInitiallyEnabled(method));

        return action;
    }

    /**
     * Only the first action for a MainModel registers a listener on it. Later actions join that
     * listener, so MainModel gets one listener per property, not one per action.
     */
    private static void addOnlineListener(MainModel mainModel, WrappedAction action) {
        WeekReferencedListener listener = onlineListeners.get(mainModel);
        if (listener == null) {
            listener = new WeekReferencedListener();
            mainModel.addPropertyChangeListener("online", listener);
            onlineListeners.put(mainModel, listener);
        }
        listener.addListener(action);
    }

    private static void addAuthListener(MainModel mainModel, WrappedAction action) {
        WeekReferencedListener listener = authListeners.get(mainModel);
        if (listener == null) {
            listener = new WeekReferencedListener();
            mainModel.addPropertyChangeListener("authenticated", listener);
            authListeners.put(mainModel, listener);
        }
        listener.addListener(action);
    }

    /**
     * Converts the hotkey list of comma delimited hotKeys into an array of KeyStokes
     * @param hotKeyList the comma delimited list of hotkeys as used in the action resource.
     * @return null if the hotkey list is null, otherwise the valid keystrokes found
     */
    public static KeyStroke[] convertHotKeyList(String hotKeyList) {
        if (hotKeyList == null) {
            return null;
        }
        // For example "ctrl S, F5" splits into "ctrl S" and " F5", and each is trimmed before
        // parsing. Invalid entries are logged and dropped, so the array can be shorter than the
        // list.
        String[] keyList = hotKeyList.split(",");
        List<KeyStroke> keyStrokes = new ArrayList<KeyStroke>(keyList.length);
        for (String key : keyList) {
            // The whole list is passed as the prefix so the warning shows where the bad entry came
            // from.
            KeyStroke keyStroke = getKeyStroke(hotKeyList, key);
            if (keyStroke != null) {
                keyStrokes.add(keyStroke);
            }
        }
        return keyStrokes.toArray(new KeyStroke[keyStrokes.size()]);
    }

    /**
     * Determines the KeyStroke value used in the accelerator hotKey list from the
     * given acceleratorString.
     * @param aPrefix the text identifying the hotkeys in the warning message.
     * @param acceleratorString the hotkey accelerator to be converted to a keystroke.
     * @return the keystroke that defines the hotkey, or <code>null</code> if no
     *    accelerator is defined or if it is not valid.
     */
    private static KeyStroke getKeyStroke(String aPrefix, String acceleratorString) {
        if (acceleratorString == null) {
            return null;
        }

        // KeyStroke.getKeyStroke returns null for text it cannot parse.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(acceleratorString.trim());
        if (keyStroke == null) {
            Logger.getLogger("ActionFactory").warning(
                    "Action " + aPrefix + " has an invalid value in hotkeylist " + acceleratorString);
        }

        return keyStroke;
    }

    /**
     * This method looks for an @EnabledAction annotation on the action method.
     * @return true if the annotation is found, false otherwise.
     */
    private static boolean isActionInitiallyEnabled(Method actionMethod) {
        EnabledAction enabledAnnot = actionMethod.getAnnotation(EnabledAction.class);
        if (enabledAnnot != null) {
            return true;
        }
        return false;
    }

    /**
     * This method looks for a @NoLoginNeededAction annotation on the action method.
     * @return true if the annotation is not found or false if the annotation is found.
     */
    private static boolean isActionAuthenticatedOnly(Method actionMethod) {
        NoLoginNeededAction authAnnot = actionMethod.getAnnotation(NoLoginNeededAction.class);
        if (authAnnot != null) {
            return false;
        }
        return true;
    }

    /**
     * This method retrieves any @AuthorizationAction from the action method
     * @return null if the annotations is not present on the method
     */
    private static AuthorizationAction retrieveAuthorizationAction(Method actionMethod) {
        if (actionMethod.isAnnotationPresent(AuthorizationAction.class)) {
            return actionMethod.getAnnotation(AuthorizationAction.class);
        }
        return null;
    }

    /**
     * This method looks for an @OfflineAction annotation on the action method.
     * @return true if the annotation is not found or false if the annotation is found.
     */
    private static boolean isActionOnlineOnly(Method actionMethod) {
        OfflineAction offlineAnnot = actionMethod.getAnnotation(OfflineAction.class);
        if (offlineAnnot != null) {
            return false;
        }
        return true;
    }

    /**
     * Only valid types for actions are no parameters or a single ActionEvent parameter.
     */
    private static void ensureValidTypes(Method method) {
        Class<?> returnType = method.getReturnType();
        if (returnType != void.class) {
            throw new IllegalArgumentException("Methods annotated with @Action must return void.");
        }

        Class<?>[] parameterTypes = method.getParameterTypes();
        // Accepts exactly () or (ActionEvent). The type is compared by identity, so a subclass of
        // ActionEvent as parameter is rejected, as is (ActionEvent, int).
        if (parameterTypes.length <= 1 && (parameterTypes.length != 1 || parameterTypes[0] == ActionEvent.class)) {
            return;
        }
        throw new IllegalArgumentException("Methods annotated with @Action must have no parameter or a single ActionEvent.");
    }

    /**
     * PropertyChange listener that passes on the change to weakly referenced listeners.
     *
     */
    private static class WeekReferencedListener implements PropertyChangeListener  {
        /**
         * Actions are held only weakly, so an action no longer referenced elsewhere can be
         * collected. Cleared references are pruned on the next event.
         */
        private Set<WeakReference<PropertyChangeListener>> listeners = new HashSet<WeakReference<PropertyChangeListener>>();

        /**
         * Adding and dispatching share one lock, so an addition cannot disturb an iteration in
         * progress. Actions are notified while the lock is held.
         */
        public synchronized void addListener(PropertyChangeListener listener) {
            listeners.add(new WeakReference<PropertyChangeListener>(listener));
        }

        @Override
        public synchronized void propertyChange(PropertyChangeEvent evt) {
            // Events whose new value is null are not forwarded.
            if (evt.getNewValue() == null) {
                return;
            }
            for (Iterator<WeakReference<PropertyChangeListener>> i = listeners.iterator(); i.hasNext();) { //NOPMD - readability here
                PropertyChangeListener listener = i.next().get();
                if (listener == null) {
                    i.remove();
                    continue;
                }
                listener.propertyChange(evt);
            }
        }
    }

    /**
     * ActionLookupException is thrown if the lookup logic encounters an error.
     */
    static final class ActionLookupException extends RuntimeException {
        ActionLookupException(String message) {
            super(message);
        }
    }
}
