/*
 * Stores help identifiers in Swing component names under a fixed prefix, and uses them to open
 * context-sensitive help in the browser. showContextSensitiveHelp walks from the keyboard focus
 * owner up through its parents and gathers the identifiers it finds. It then tries progressively
 * broader keys against HelpResourceHelper until one maps to a help target. That target is appended
 * to the configured help root URL and passed to showHelp. setHelpIdentifier and
 * wrapInHelpContextPanel tag components so they take part in that walk.
 */
package cpdt.desktop.util;

import cpdt.desktop.HelpResourceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.view.util.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.text.StrSubstitutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for giving components help IDs. Help IDs are stored in the component's name.
 * 
 * 
 */
public class HelpUtil {

    private static final String CONTEXT_SENSITIVE_HELP_PREFIX = "help-id.";

    private static final String DELIMITER = "|";

    private static String contextSensitiveHelpURL = null;

    /**
     * Read once when the class loads; setting the system property disablehelpdisplay to any value
     * stops showHelp from opening a browser.
     */
    private static boolean helpDisplayDisabled = (System.getProperty("disablehelpdisplay") != null);

    private static String actionName = null;

    private static Logger logger = LoggerFactory.getLogger(HelpUtil.class);

    private HelpUtil() {
    }

    public static void setHelpIdentifier(Component comp, String identifier) {
        if (comp != null) {
            // Replaces whatever name the component had.
            comp.setName(CONTEXT_SENSITIVE_HELP_PREFIX + identifier);
        }
    }

    public static String getHelpIdentifier(Component comp) {
        String returnValue = null;
        if (comp != null) {
            returnValue = comp.getName();
            // Only prefixed names count: for example "help-id.shipping" yields "shipping", while
            // an untagged name or a null component yields null.
            if (returnValue != null && returnValue.startsWith(CONTEXT_SENSITIVE_HELP_PREFIX)) {
                returnValue = returnValue.substring(CONTEXT_SENSITIVE_HELP_PREFIX.length());
            } else {
                returnValue = null;
            }
        }

        return returnValue;

    }

    public static void setActionName(String actionName) {
        HelpUtil.actionName = actionName;
    }

    public static String getActionName() {
        return actionName;
    }

    /**
     * Opens the given help URL in the browser unless help display is disabled.
     * 
     * @param url
     *            the help URL to open
     */
    public static void showHelp(String url) {

        if (!helpDisplayDisabled) {
            BrowserLauncher.openURL(url);
        }
    }

    public static void openLiveChat() {
        String url = BeanManager.getConfigService().getLiveChatUrl();

        Map<String, String> tokenMap = new HashMap<String, String>();
        // remove 1st three characters from account
        tokenMap.put("custId", BeanManager.getCustomers().getMailedByCustomerId().toString().substring(3));

        // Replaces each ${custId} token in the configured URL with the shortened customer id;
        // other tokens are left as they are.
        StrSubstitutor ss = new StrSubstitutor(tokenMap);

        BrowserLauncher.openURL(ss.replace(url));
    }

    public static void showContextSensitiveHelp() {
        if (contextSensitiveHelpURL == null) {
            // Fetched from the config service on first use, then reused for later calls.
            contextSensitiveHelpURL = BeanManager.getConfigService().getContextSensitiveHelpUrl();
        }

        Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

        String focusFieldName = null;
        String componentNameHierarchy = null;
        ArrayList<String> segments = new ArrayList<String>();

        if (comp != null) {
            if (comp.getName() != null) {
                // The focused component's raw name, including the prefix if it has one, which is
                // also used as a lookup key on its own.
                focusFieldName = comp.getName();
            }

            String helpIdentifier = null;
            // Walks up to the top-level container. segments ends up innermost first, while
            // componentNameHierarchy is built outermost first and joined by "|". For example, a
            // field inside a panel tagged "search" inside a panel tagged "orders" gives segments
            // [search, orders] and hierarchy "orders|search".
            do {
                helpIdentifier = getHelpIdentifier(comp);
                if (helpIdentifier != null) {
                    segments.add(helpIdentifier);
                    if (componentNameHierarchy != null) {
                        componentNameHierarchy = helpIdentifier + DELIMITER + componentNameHierarchy;
                    } else {
                        componentNameHierarchy = helpIdentifier;
                    }
                }
                comp = comp.getParent();
            } while (comp != null);

        }

        logger.debug("Help Key: {}", componentNameHierarchy);
        logger.debug("Focus field Key: {}", focusFieldName);
        logger.debug("Context sensitive help root: {}", contextSensitiveHelpURL);

        String url = null;

        logger.debug("Help Lookup");

        logger.debug("1. Fully qualified with action not implemented IT6");

        if (url == null) {
            String fullyQualified = null;
            if (componentNameHierarchy != null) {
                if (focusFieldName != null) {
                    // Continuing the example, a focused field named "dateField" without the prefix
                    // gives the key "orders|search|dateField".
                    fullyQualified = componentNameHierarchy + DELIMITER + focusFieldName;
                } else {
                    fullyQualified = componentNameHierarchy;
                }
            }

            if (fullyQualified != null) {
                url = HelpResourceHelper.getContextTarget(fullyQualified);
            }

            logger.debug("2. Fully qualified: {} URL: {}", fullyQualified, url);
        }

        if (url == null) {

            if (focusFieldName != null) {
                // Next, try the focused component's name by itself.
                url = HelpResourceHelper.getContextTarget(focusFieldName);
            }

            logger.debug("3. Focus Field: {} URL: {}", focusFieldName, url);

        }

        String fullyQualifiedNoField = componentNameHierarchy;

        if (url == null && fullyQualifiedNoField != null) {
            // Then try the tag path without the field name.
            url = HelpResourceHelper.getContextTarget(fullyQualifiedNoField);
        }

        logger.debug("4. Fully qualified no field: {} URL:{}", fullyQualifiedNoField, url);

        if (url == null) {
            logger.debug("5. Traversal:");
            // Then try each tag alone, innermost first, stopping at the first one that maps.
            for (String key : segments) {
                url = HelpResourceHelper.getContextTarget(key);
                logger.debug("    segment: {}  URL: {}", key, url);
                if (url != null) {
                    break;
                }
            }

        }

        if (url == null) {
            // Last-resort key when nothing more specific is mapped.
            url = HelpResourceHelper.getContextTarget("general");
            logger.debug("5. General URL: {}", url);
        }

        if (url != null) {
            // If even "general" has no target, no help is shown.
            showHelp(contextSensitiveHelpURL + url);
        }
    }

    public static JPanel wrapInHelpContextPanel(JComponent component, String helpIdentifier) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(component, BorderLayout.CENTER);

        // Tagging the wrapper puts helpIdentifier into the hierarchy and segments for any focused
        // component inside it.
        HelpUtil.setHelpIdentifier(panel, helpIdentifier);
        return panel;
    }

}
