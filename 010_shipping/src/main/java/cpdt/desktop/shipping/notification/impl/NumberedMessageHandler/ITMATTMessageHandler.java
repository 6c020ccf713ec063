/*
 * Replaces raw ITMATT field token names in message parameters with readable field names before the
 * message text is built. English and French lookup tables are filled once at construction from the
 * same resource bundle. Each call picks one of them by the client's current locale.
 */
package cpdt.desktop.shipping.notification.impl.NumberedMessageHandler;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageHandler;
import cpdt.desktop.notification.impl.NamedResourceBundle;
import cpdt.shipping.rules.ITMATTFieldName;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class ITMATTMessageHandler implements MessageHandler {

	/**
	 * The map for English
	 */
	private final Map<String, String> itmattTokenNamesToEnglish;
	/**
	 * The map for French
	 */
	private final Map<String, String> itmattTokenNamesToFrench;

	public ITMATTMessageHandler() {
		this.itmattTokenNamesToEnglish = new HashMap<String, String>();
		this.itmattTokenNamesToFrench = new HashMap<String, String>();
		populateMap(itmattTokenNamesToEnglish, Locale.CANADA);
		populateMap(itmattTokenNamesToFrench, Locale.CANADA_FRENCH);
	}

	@Override
	public String getLocalizedString(NamedResourceBundle bundle, String messageId, Object... params) {

		Map<String, String> fieldMap = mapForCurrentLocale();
		for (int i = 0; i < params.length; i++) {
			Object param = params[i];
			if (param instanceof String) {
				String friendly = fieldMap.get((String) param);
				if (friendly != null) {
					// Rewrites the caller's array in place; non-String parameters and strings that
					// are not token names pass through unchanged.
					params[i] = friendly;
				}
			}
		}

		return bundle.getString(messageId, params);
	}

	private Map<String, String> mapForCurrentLocale() {
		Locale locale = BeanManager.getClientState().getLocale();
		// Any locale other than exactly Canadian French, plain French included, gets the English
		// names.
		return (locale.equals(Locale.CANADA_FRENCH)) ? itmattTokenNamesToFrench : itmattTokenNamesToEnglish;
	}

	private void populateMap(Map<String, String> tokenNameMap, Locale locale) {

		// getBundle and getString throw MissingResourceException if the bundle or any token's
		// entry is absent, so construction fails rather than leaving gaps.
		ResourceBundle fieldNameBundle = ResourceBundle.getBundle("cpdt.desktop.shipping.resources.ITMATTErrorFieldNames", locale);
		for (ITMATTFieldName entry : ITMATTFieldName.values()) {
			String token = entry.getTokenName();
			String userFriendlyFieldName = fieldNameBundle.getString(token);
			tokenNameMap.put(token, userFriendlyFieldName);
		}

	}

}
