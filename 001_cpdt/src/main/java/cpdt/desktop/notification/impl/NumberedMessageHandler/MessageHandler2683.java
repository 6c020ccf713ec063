package cpdt.desktop.notification.impl.NumberedMessageHandler;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageHandler;
import cpdt.desktop.notification.impl.NamedResourceBundle;
import cpdt.util.LocaleUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Handles message id 2683.  Formats the first number value in message id 2683 according to the client's locale.
 *
 */
public class MessageHandler2683  implements MessageHandler {

    public String getLocalizedString(NamedResourceBundle bundle,
            String messageId, Object... params) {
        // Convert the subject to a decimal value.
        if (params.length == 0 || params[0].toString().trim().length() == 0) {
            return bundle.getString(messageId, params);
        }

        // The first parameter must be a String holding a decimal literal. Another type fails the
        // cast, and unparsable text throws NumberFormatException.
        BigDecimal subjectValue = new BigDecimal((String)params[0]);
        // French clients get Canadian French grouping and every other locale gets Canadian
        // English, with at most three decimals kept.
        NumberFormat formatter = NumberFormat.getNumberInstance(LocaleUtil.isFrench(BeanManager.getClientState().getLocale()) ? Locale.CANADA_FRENCH : Locale.CANADA);
        formatter.setMaximumFractionDigits(3);
        params[0] = formatter.format(subjectValue);        
        return bundle.getString(messageId, params);
    }

    
}
