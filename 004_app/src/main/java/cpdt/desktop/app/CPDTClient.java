package cpdt.desktop.app;

import com.jgoodies.uif.application.Application;

import cpdt.desktop.BaseCPDTClientApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Launches the application.
 */
public final class CPDTClient extends BaseCPDTClientApp {

    private static Logger logger;

    private static final String EST_ROOT = "est_data_root";

    public static void main(String[] arguments) {

        // load system properties from external config, if available.
        loadSystemProperties(); 
        
        /* if none defined, set estRoot to user's home directory */
        String estRootDirProp = System.getProperty(EST_ROOT);
        // An empty value counts as unset.
        if ((estRootDirProp == null) || (estRootDirProp.length() == 0)){
            estRootDirProp = System.getProperty("user.home");
        }
        /* Set the est_data_root in system properties to estRootDirProp value*/
        System.setProperty(EST_ROOT, estRootDirProp);
        /* Set the est_data_root_cache in system properties to an xml-escaped copy of estRootDirProp*/
        if (estRootDirProp.contains("&")){
            // dir names can contain &, which need to be escaped in xml.
            String ampReg = "&";
            Pattern ampPattern = Pattern.compile(ampReg);
            String escapeAmp = "&amp;";
            // Ampersands must be escaped before apostrophes, or the & in &apos; would become
            // &amp;apos;. For example, R&D's becomes R&amp;D&apos;s.
            estRootDirProp = ampPattern.matcher(estRootDirProp).replaceAll(escapeAmp);
        }
        if (estRootDirProp.contains("'")){
            // dir names can contain ', which need to be escaped in xml.
            String aposReg = "'";
            Pattern aposPattern = Pattern.compile(aposReg);
            String escapeApos = "&apos;";
            estRootDirProp = aposPattern.matcher(estRootDirProp).replaceAll(escapeApos);
        }
        // Only this cached copy is escaped; est_data_root keeps the raw path.
        System.setProperty("est_data_root_cache", estRootDirProp);

        logger = LoggerFactory.getLogger(CPDTClient.class);
        logger.info("system.properties={}", System.getProperties());
        
        // Set before launch so the application's first Preferences access uses this factory.
        System.setProperty("java.util.prefs.PreferencesFactory", "cpdt.desktop.global.PreferencesFactory");

        Application.launch(BaseCPDTClientApp.class, arguments);
    }
    
    /**
     * Reads est_config.properties from the working directory. A value found there overrides any
     * est_data_root already set. A missing file, missing key or read error leaves the property
     * unchanged.
     */
    private static void loadSystemProperties() {
        File propConfigFile = new File("est_config.properties");
        if (propConfigFile.exists()){
            Properties properties = new Properties();
            try (FileInputStream fis = new FileInputStream(propConfigFile)) {
                properties.load(fis);
                String estRootDirProp = properties.getProperty(EST_ROOT);
                if (estRootDirProp != null) {
                    System.setProperty(EST_ROOT, estRootDirProp);
                }
            } catch (IOException e) {
                // the config file is optional; read errors are ignored
            }
        }
    }

}
