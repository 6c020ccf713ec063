/*
 * Shows payment method ids in a combo box as their descriptions, through a converter handed to the
 * converting base renderer.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.domain.common.PaymentMethodId;

public class PaymentMethodIdComboRenderer extends ConvertingComboBoxRenderer {

    public PaymentMethodIdComboRenderer() {
        super(new PaymentMethodIdConverter());
    }

    static class PaymentMethodIdConverter implements ValueConverter {
        @Override
        public String convert(Object value) {
            // The value is cast to PaymentMethodId, and the text comes from PaymentMethodUtils.
            return PaymentMethodUtils.getPaymentMethodDescription((PaymentMethodId) value);
        }
    }
}
