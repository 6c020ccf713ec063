/*
 * Replaces a payment method id in the first message parameter with its description, then formats
 * the message from the bundle.
 */
package cpdt.desktop.notification.impl.NumberedMessageHandler;

import cpdt.desktop.notification.MessageHandler;
import cpdt.desktop.notification.impl.NamedResourceBundle;
import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.domain.common.PaymentMethod;
import cpdt.domain.common.PaymentMethodId;

public class PaymentMethodMessageHandler implements MessageHandler {
    public String getLocalizedString(NamedResourceBundle bundle,
                                     String messageId, Object... params) {
        if (params.length == 0 || params[0].toString().trim().length() == 0) {
            return bundle.getString(messageId, params);
        }
        String paymentOption = (String) params[0];
        // Only the credit card and third-party account ids, compared by their string form, are
        // translated; any other value is passed through unchanged.
        if (PaymentMethod.CREDITCARD.getId().toString().equals(paymentOption) ||
            PaymentMethod.THIRDPARTYACCT.getId().toString().equals(paymentOption)) {
            String paymentMethodDescription = PaymentMethodUtils.getPaymentMethodDescription(new PaymentMethodId(paymentOption));
            params[0] = paymentMethodDescription;
        }
        return bundle.getString(messageId, params);
    }
}
