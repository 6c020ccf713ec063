package cpdt.desktop.util;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * this class manages changes to the locale. It alerts observers whenever the
 * locale changes to a new value.
 */
public class LocaleChangeManager {
	/**
	 * Weak references keep registration from holding listeners in memory. Cleared entries are
	 * dropped on the next setLocale. Adding the same listener twice creates two entries.
	 */
	private Set<WeakReference<LocaleChangeListener>> listeners = new HashSet<WeakReference<LocaleChangeListener>>();

	private Locale oldLocale;

	/**
	 * adds an observer
	 * 
	 * @param listener
	 *            the observer
	 */
	public synchronized void addListener(LocaleChangeListener listener) {
		listeners.add(new WeakReference<LocaleChangeListener>(listener));
	}

	/**
	 * sets the locale If the locale is in fact new, i.e., has a different
	 * value, then any observers are notified. The notification only happens if
	 * the new locale is different than the old one
	 * 
	 * @param newLocale
	 *            must not be null
	 */
	public synchronized void setLocale(Locale newLocale) {
		if (newLocale == null)
			return;
		// do not notify listeners if the new and old values are the same
		if(newLocale.equals(oldLocale))
			return;
		// The default is set before notifying, so listeners see the new default. oldLocale is
		// updated only after all listeners have run, and it is null on the first call.
		Locale.setDefault(newLocale);
		for (Iterator<WeakReference<LocaleChangeListener>> i = listeners.iterator(); i.hasNext();) {
			LocaleChangeListener listener = i.next().get();
			if (listener == null) {
				i.remove();
			} else {
				listener.localeChanged(oldLocale, newLocale);
			}
		}
		oldLocale = newLocale;
	}

}
