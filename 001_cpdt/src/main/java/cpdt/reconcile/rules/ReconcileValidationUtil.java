package cpdt.reconcile.rules;

/**
 * Checks used when a reconciliation is paid.
 */
public final class ReconcileValidationUtil {

    /** Card type code of American Express, whose CVV has 4 digits; the other cards have 3. */
    private static final String AMERICAN_EXPRESS = "AME";

    private ReconcileValidationUtil() {
    }

    /**
     * Returns whether the CVV is all digits and as long as the CVV of the given card type.
     */
    public static boolean isValidCVV(String cardTypeCode, String cvv) {
        if (cvv == null) {
            return false;
        }
        int expectedLength = AMERICAN_EXPRESS.equals(cardTypeCode) ? 4 : 3;
        if (cvv.length() != expectedLength) {
            return false;
        }
        for (int i = 0; i < cvv.length(); i++) {
            if (!Character.isDigit(cvv.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
