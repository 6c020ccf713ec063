// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.application;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * Global access point to the running application, its resource maps and its preferences.
 */
public final class ApplicationContext {

    private static final ApplicationContext INSTANCE = new ApplicationContext();

    private final Map<Class<?>, ResourceMap> resourceMaps = new HashMap<Class<?>, ResourceMap>();

    private Application application;

    private ApplicationContext() {
    }

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }

    synchronized void setApplication(Application application) {
        this.application = application;
    }

    public synchronized Application getApplication() {
        return application;
    }

    /**
     * Returns the (cached) resource map of the given class: the bundle
     * {@code <package>.resources.<SimpleName>} of that class. Keys it lacks are looked up in
     * the application's resource map (the bundle of the application class), which has no
     * parent itself.
     */
    public synchronized ResourceMap getResourceMap(Class<?> c) {
        ResourceMap map = resourceMaps.get(c);
        if (map == null) {
            ResourceMap parent = null;
            if (application != null && c != application.getClass()) {
                parent = getResourceMap(application.getClass());
            }
            map = new ResourceMap(parent, c);
            resourceMaps.put(c, map);
        }
        return map;
    }

    /**
     * The user preferences node of the application (the node of the application class's
     * package below {@link Preferences#userRoot()}), fetched through the installed
     * PreferencesFactory on every call.
     */
    public Preferences getUserPreferences() {
        return Preferences.userRoot().node(preferencesPath());
    }

    /**
     * The system preferences node of the application, below {@link Preferences#systemRoot()}.
     */
    public Preferences getSystemPreferences() {
        return Preferences.systemRoot().node(preferencesPath());
    }

    private String preferencesPath() {
        Application app = getApplication();
        if (app == null) {
            return "/";
        }
        return "/" + app.getClass().getPackage().getName().replace('.', '/');
    }
}
