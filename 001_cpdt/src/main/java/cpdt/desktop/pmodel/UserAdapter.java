/*
 * Binds a User bean and keeps its locale in the user preference store under login.customer.locale.
 * Construction reads that key, falling back to Locale.CANADA's string "en_CA", and saveLocale
 * writes the current locale back. logout clears only the password.
 */
package cpdt.desktop.pmodel;

import com.jgoodies.uif.application.ApplicationContext;

import cpdt.desktop.bean.User;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.LocaleUtil;

import java.util.Locale;
import java.util.prefs.Preferences;

public class UserAdapter extends WrappedBeanAdapter<User> {
	
	public static final String LOCALE = "login.customer.locale";

	public UserAdapter() {
		// Starts from an empty User, which init then gives the stored or default locale.
		this(new User());
	}

    public UserAdapter(User user) {
        super(user, true);
        init();
    }

    private void init() {
        Preferences prefs = ApplicationContext.getInstance().getUserPreferences();
        String locale = prefs.get(LOCALE, Locale.CANADA.toString());
        getBean().setLocale(LocaleUtil.getLocale(locale));
    }

	public void saveLocale() {
		Preferences prefs = ApplicationContext.getInstance().getUserPreferences();
		// The bean's locale must be non-null here, or toString throws.
		prefs.put(LOCALE, getBean().getLocale().toString());
	}

    public void logout() {
        getBean().setPassword(null);
    }
}
