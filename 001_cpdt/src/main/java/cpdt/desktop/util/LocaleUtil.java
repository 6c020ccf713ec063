package cpdt.desktop.util;

import java.util.Locale;

/**
 * Locale helpers for the desktop.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /**
     * Turns the text of Locale.toString() (for example "en_CA" or "fr_CA") back into a locale.
     */
    public static Locale getLocale(String localeText) {
        String[] parts = localeText.split("_", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
