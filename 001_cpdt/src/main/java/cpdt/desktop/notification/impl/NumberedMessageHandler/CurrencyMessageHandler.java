package cpdt.desktop.notification.impl.NumberedMessageHandler;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageHandler;
import cpdt.desktop.notification.impl.NamedResourceBundle;
import cpdt.util.LocaleUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * For messages that take BigDecimals as the first parameter and are displayed as currencies, include a formatter
 * in this message handler.
 *
 */
public class CurrencyMessageHandler implements MessageHandler {
    /**
     * @see cpdt.desktop.notification.MessageHandler#getLocalizedString(cpdt.desktop.notification.impl.NamedResourceBundle, java.lang.String, java.lang.Object[])
     *
     */
    public String getLocalizedString(NamedResourceBundle bundle, String messageId, Object... params) {
        // A blank first parameter goes to the bundle unformatted. With no parameters, the length
        // check stops params[0] from being read.
        if (params.length == 0 || params[0].toString().trim().length() == 0) {
            return bundle.getString(messageId, params);
        }

        // Convert the subject to a decimal value.
        BigDecimal subjectValue = new BigDecimal((String)params[0]);
        
        // Only the French check picks the format; every other client locale gets the
        // English-Canadian one.
        if (LocaleUtil.isFrench(BeanManager.getClientState().getLocale())) {
            // Use default formatter at this time. Format the first parameter.
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.CANADA_FRENCH);
            // At most three decimals are kept, rounded half-even, so 1234.5678 becomes "1,234.568"
            // in the English-Canadian format.
            formatter.setMaximumFractionDigits(3);
            params[0] = formatter.format(subjectValue);
        }
        else {
            // Use default formatter at this time. Format the first parameter.
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.CANADA);
            formatter.setMaximumFractionDigits(3);        
            params[0] = formatter.format(subjectValue);
        }
        
        // The formatted text has replaced params[0] in the caller's array, so the raw value is
        // gone after this call.
        return bundle.getString(messageId, params);
    }
    
}
