package cpdt.desktop.app;

import com.jgoodies.uif.application.Application;

import cpdt.desktop.BaseCPDTClientApp;
import cpdt.desktop.global.BeanManager;

import java.nio.file.Path;

/**
 * Starts the program's Spring context the way the start-up does, without its windows: a running
 * application (the category group customizers register exit listeners with it), the existing Spring
 * files of BaseCPDTClientApp, java.util.prefs over the local database and the category group registry.
 */
public class TestApplication extends Application {

    @Override
    protected void configureLogging() {
    }

    @Override
    protected void configureUI() {
    }

    @Override
    protected void configureSplash() {
    }

    @Override
    protected void startup(String[] args) {
    }

    /**
     * Builds the context once per JVM (surefire runs each test class in its own) over the given data root.
     */
    public static void start(Path estDataRoot) {
        System.setProperty("est_data_root", estDataRoot.toString());
        System.setProperty("java.util.prefs.PreferencesFactory", "cpdt.desktop.global.PreferencesFactory");
        Application.launch(TestApplication.class, new String[0]);
        BaseCPDTClientApp app = new BaseCPDTClientApp();
        BeanManager.init(app.getExistingResources(app.getSpringConfigFiles()));
        BeanManager.getBean(BeanManager.BeanNames.javaPreferencesFactory);
        BeanManager.getCategoryGroupRegistry().init();
    }
}
