/*
 * Stands in for credit card validation: a card number containing the digit 0 or 9 yields a
 * VALIDATION_UNEXPECTED message on deliveryRequest, and every other check passes with an empty
 * result.
 */
package cpdt.desktop.rules;

import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.recon.CreditCardValidator;
import cpdt.rule.util.ApplicationMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MockReconcileRuleEngineImpl implements CreditCardValidator {

    @Override
    public List<Message> validate(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId) {
        ArrayList<Message> messageList = new ArrayList<Message>();

        // A null card or a null number produces an empty list, not an error.
        if (creditCardInfo != null && creditCardInfo.getNumber() != null) {
            String ccNumber = creditCardInfo.getNumber();
            // The two checks are independent, so a number holding both digits, such as 4090,
            // yields two identical messages.
            if(ccNumber.indexOf("0")>-1) {
                messageList.add(new Message(ApplicationMessages.VALIDATION_UNEXPECTED.getMessageId(), "deliveryRequest"));
            }
            if(ccNumber.indexOf("9")>-1) {
                messageList.add(new Message(ApplicationMessages.VALIDATION_UNEXPECTED.getMessageId(), "deliveryRequest"));
            }
        }
      
        return messageList;
    }

    public List<Message> validate(CreditCardAlias creditCardAlias) {
        return Collections.emptyList();
    }

    @Override
    public Set<String> getMandatoryProperties(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId) {
        return Collections.emptySet();
    }
}
