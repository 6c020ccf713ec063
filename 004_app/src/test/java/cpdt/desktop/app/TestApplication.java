package cpdt.desktop.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.uif.application.Application;

import cpdt.desktop.BaseCPDTClientApp;
import cpdt.desktop.global.BeanManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JOptionPane;

/**
 * Starts the program's Spring context the way the start-up does, without its windows: a running
 * application (the category group customizers register exit listeners with it), the existing Spring
 * files of BaseCPDTClientApp, java.util.prefs over the local database and the category group registry; and
 * answers the program's confirmations as the user does.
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

    /** Runs an action on the event thread and answers its confirmation with its first option. */
    public static void confirmFirstOption(Runnable action) throws Exception {
        EventQueue.invokeLater(action);
        long end = System.currentTimeMillis() + 10000;
        JOptionPane pane = null;
        while (pane == null) {
            assertTrue(System.currentTimeMillis() < end, "no confirmation shown");
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && optionPane(window) != null) {
                    pane = optionPane(window);
                }
            }
        }
        JOptionPane shown = pane;
        EventQueue.invokeAndWait(() -> shown.setValue(shown.getOptions()[0]));
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
    }

    private static JOptionPane optionPane(Component component) {
        if (component instanceof JOptionPane) {
            return (JOptionPane) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                JOptionPane found = optionPane(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
