/*
 * Wraps one resource bundle base name and loads its bundle per client locale, caching both the
 * loaded bundles and the compiled message patterns. getString formats a message, strips a leading
 * severity prefix and puts the message id in parentheses in front of the text, while getRawString
 * returns the entry untouched. The locale is read from the client state on every call, so results
 * follow locale changes without rebuilding the object.
 */
package cpdt.desktop.notification.impl;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NotificationSeverity;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A bundle with a name to help look-up.
 */
public class NamedResourceBundle {
    private String baseName;
    private Map<String, MessageFormat> formats;
    private Map<Locale, ResourceBundle> bundleByLocale = new HashMap<Locale, ResourceBundle>();
    /**
     * Severity markers that a raw entry may start with: a severity name followed by a comma.
     * NumberedMessagesImpl reads them to decide a message's severity, and getString strips them
     * from the shown text.
     */
    public static final String WARNING_PREFIX = NotificationSeverity.WARNING
            .toString() + ',';
    public static final String INFO_PREFIX = NotificationSeverity.INFO
            .toString() + ',';
    public static final String INTERNAL_PREFIX = NotificationSeverity.INTERNAL
            .toString() + ',';

    public NamedResourceBundle(String baseName) {
        this.baseName = baseName;
        this.bundleByLocale = new ConcurrentHashMap<Locale, ResourceBundle>();
        formats = new ConcurrentHashMap<String, MessageFormat>();
    }

    public Enumeration<String> getKeys() {
        return getBundle().getKeys();
    }

    private ResourceBundle getBundle() {
        Locale locale = BeanManager.getClientState().getLocale();
        ResourceBundle bundle = bundleByLocale.get(locale);
        if (bundle == null) {
            // On a miss the bundle is loaded with the standard lookup and cached. Two threads
            // missing at once both load it, and the later put wins.
            bundle = ResourceBundle.getBundle(baseName, locale);
            bundleByLocale.put(locale, bundle);

        }
        return bundle;
    }

    public String getString(String key, Object... params) {
        String localizedMsg = null;
        // The cache key joins locale and key, e.g. en_CA|1718, so each locale gets its own
        // compiled pattern for the same key.
        String formatKey = BeanManager.getClientState().getLocale() + "|" + key;
        MessageFormat format = formats.get(formatKey);
        if (format == null) {
            format = new MessageFormat(getBundle().getString(key));
            formats.put(formatKey, format);
        }

        localizedMsg = format.format(params);
        boolean addMessageId = true;
        // Only the first matching prefix is removed, and only from the start of the formatted
        // text.
        if (localizedMsg.startsWith(WARNING_PREFIX)) {
            localizedMsg = localizedMsg.replaceFirst(WARNING_PREFIX, "");
        } else if (localizedMsg.startsWith(INFO_PREFIX)) {
            localizedMsg = localizedMsg.replaceFirst(INFO_PREFIX, "");
        } else if (localizedMsg.startsWith(INTERNAL_PREFIX)) {
            localizedMsg = localizedMsg.replaceFirst(INTERNAL_PREFIX, "");
        }

        // Numeric keys are shown as they are. For other keys, text such as 1234,Value 5 too big
        // (after prefix removal) becomes id 1234 with text Value 5 too big, giving (1234) Value 5
        // too big. If the part before the first comma is not a number, the original key is shown.
        try {
            Integer.parseInt(key);
        } catch (NumberFormatException ex) {
            // it might be a messageId, see cpdt.rule.util.ApplicationMessages
            int firstComma = localizedMsg.indexOf(',');
            if (firstComma > 0) {
                String number = localizedMsg.substring(0, firstComma);
                try {
                    Integer.parseInt(number);
                    key = number;
                    localizedMsg = localizedMsg.substring(firstComma + 1);
                } catch (NumberFormatException numberException) {
                    // noop
                }
            }
        }

        if (addMessageId) {
            localizedMsg = '(' + key + ") " + localizedMsg;
        }

        return localizedMsg;
    }

    public String getRawString(String key) {
        return getBundle().getString(key);
    }

    public String getBaseName() {
        return baseName;
    }

}
