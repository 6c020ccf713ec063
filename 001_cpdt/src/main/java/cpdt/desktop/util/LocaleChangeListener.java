package cpdt.desktop.util;

import java.util.Locale;

/**
 * 
 * Interface for classes to implement so that they are notified when the locale changes.
 * 
 */
public interface LocaleChangeListener {
	/**
	 * Callback that gets called when the locale changes, this method will only be
	 * called if a <b>new</b> locale is set. If an existing locale is explicitly set (to itself)
	 * then no callback is made.
	 * 
	 * @param oldLocale
	 *            old locale
	 * @param newLocale
	 *            new locale
	 */
	void localeChanged(Locale oldLocale, Locale newLocale);
}
