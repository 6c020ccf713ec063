package cpdt.desktop.shipping.notification.impl.NumberedMessageHandler;

import cpdt.desktop.notification.MessageHandler;
import cpdt.desktop.notification.impl.NamedResourceBundle;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.util.Units;
import cpdt.rule.util.UnitsUtil;

import java.math.BigDecimal;

/**
 * Implement Message Handler 2641
 * If the Message Handler receive an empty string, just return the default message, otherwise parse the number and localization and then return message
 * 
 */
public class MessageHandler2641 implements MessageHandler {

	@Override
	public String getLocalizedString(NamedResourceBundle bundle, String messageId, Object... params) {
		// A blank first parameter skips conversion, and the message is formatted as given.
		if (params.length == 0 || params[0].toString().trim().length() == 0)
			return bundle.getString(messageId, params);

		// params[0] must be a String holding a decimal in centimetres; other text throws
		// NumberFormatException.
		BigDecimal subjectValue = new BigDecimal((String) params[0]);
		if (PreferenceHelper.getPreferences().getParcelInfo().getUnits() == Units.IMPERIAL) {
			subjectValue = UnitsUtil.cmToIn(subjectValue, 3);
			// Overwrites params[0] in the caller's array with the converted value. The unit label
			// is appended to the number itself.
			params[0] = subjectValue.toString() + " " + ResourceHelper.getString("units.in");
		} else {
			params[0] = subjectValue.toString() + " " + ResourceHelper.getString("units.cm");
		}

		return bundle.getString(messageId, params);
	}
}
