package cpdt.rule.engine.validation;

import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.recon.CreditCardValidator;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Checks a credit card entered for a payment: card type, number, owner and expiry (MM/yy) are
 * required; the number must pass the card number check digit (Luhn) and the card must not have
 * expired; a CVV given must fit the card type.
 */
public class CreditCardRuleEngine implements CreditCardValidator {

    @Override
    public List<Message> validate(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId) {
        return check(creditCardInfo).getMessages();
    }

    @Override
    public Set<String> getMandatoryProperties(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId) {
        return check(creditCardInfo).getMissingMandatoryProperties();
    }

    private RuleResult check(CreditCardInfo card) {
        RuleResult result = new RuleResult();
        if (card == null) {
            return result;
        }
        required(result, "code", card.getCode());
        required(result, "number", card.getNumber());
        required(result, "owner", card.getOwner());
        required(result, "expiryDate", card.getExpiryDate());
        if (StringUtils.isNotBlank(card.getNumber()) && !isValidNumber(card.getNumber())) {
            result.error("number", RuleMessages.CARD_NUMBER_INVALID);
        }
        if (StringUtils.isNotBlank(card.getExpiryDate()) && isExpired(card.getExpiryDate())) {
            result.error("expiryDate", RuleMessages.CARD_EXPIRED);
        }
        if (StringUtils.isNotBlank(card.getCvv())
                && !cpdt.reconcile.rules.ReconcileValidationUtil.isValidCVV(card.getCode(), card.getCvv().trim())) {
            result.error("cvv", RuleMessages.CVV_INVALID);
        }
        return result;
    }

    private static void required(RuleResult result, String property, String value) {
        if (StringUtils.isBlank(value)) {
            result.missing(property, RuleMessages.FIELD_REQUIRED);
        }
    }

    /** 12 to 19 digits (spaces and dashes ignored) whose Luhn check digit is right. */
    static boolean isValidNumber(String number) {
        String digits = number.replaceAll("[ -]", "");
        if (!digits.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** Whether the card's month (MM/yy) is over; a date in another form counts as expired. */
    private static boolean isExpired(String expiryDate) {
        String[] parts = expiryDate.trim().split("/");
        if (parts.length != 2 || !parts[0].matches("[0-9]{1,2}") || !parts[1].matches("[0-9]{2}([0-9]{2})?")) {
            return true;
        }
        int month = Integer.parseInt(parts[0]);
        int year = Integer.parseInt(parts[1]);
        if (year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return month < 1 || month > 12 || year * 12 + month < thisMonth;
    }
}
