package cpdt.desktop.app.resources;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The application bundle of {@link cpdt.desktop.app.TestApplication}: the program's own application
 * bundle (BaseCPDTClientApp's), in the current locale, so that views reading application texts find them
 * under the tests as they do in the program.
 */
public class TestApplication extends ResourceBundle {

    private static final String APPLICATION_BUNDLE = "cpdt.desktop.resources.BaseCPDTClientApp";

    private static ResourceBundle applicationBundle() {
        return ResourceBundle.getBundle(APPLICATION_BUNDLE, Locale.getDefault());
    }

    @Override
    protected Object handleGetObject(String key) {
        ResourceBundle bundle = applicationBundle();
        return bundle.containsKey(key) ? bundle.getObject(key) : null;
    }

    @Override
    public Enumeration<String> getKeys() {
        return applicationBundle().getKeys();
    }
}
