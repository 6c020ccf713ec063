package cpdt.domain.common;

import java.io.Serializable;

/**
 * A credit card entered for one payment: card type code, number (and its masked form), owner, expiry as MM/yy, CVV, and whether the user ticked the consent box.
 */
public class CreditCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String number;
    private String maskedNumber;
    private String owner;
    private String expiryDate;
    private String cvv;
    private boolean consentCheckBox;

    public CreditCardInfo() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /** Unless set, the number as shown once entered: every digit but the last four as '*'. */
    public String getMaskedNumber() {
        if (maskedNumber == null && number != null) {
            String digits = number.replaceAll("[ -]", "");
            StringBuilder masked = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                masked.append(i < digits.length() - 4 ? '*' : digits.charAt(i));
            }
            return masked.toString();
        }
        return maskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public boolean isConsentCheckBox() {
        return consentCheckBox;
    }

    public void setConsentCheckBox(boolean consentCheckBox) {
        this.consentCheckBox = consentCheckBox;
    }
}
