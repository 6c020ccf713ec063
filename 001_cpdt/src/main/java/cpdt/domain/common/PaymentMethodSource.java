/*
 * Supplies a list of payment methods for the given locale.
 */
package cpdt.domain.common;

import java.util.List;
import java.util.Locale;

public interface PaymentMethodSource {

    List<PaymentMethod> getPaymentMethods(Locale locale);
}
