package cpdt.domain.recon;

import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import java.util.List;
import java.util.Set;

/**
 * Checks the credit card details entered for a payment.
 */
public interface CreditCardValidator {

    List<Message> validate(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId);

    Set<String> getMandatoryProperties(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId);
}
