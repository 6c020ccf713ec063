package cpdt.util;

import java.util.Locale;

public final class LocaleUtil {

    private LocaleUtil() {
    }

    /**
     * Whether the locale's language is French (any country).
     */
    public static boolean isFrench(Locale locale) {
        return locale != null && Locale.FRENCH.getLanguage().equals(locale.getLanguage());
    }
}
