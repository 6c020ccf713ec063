package cpdt.desktop.view.util;

import java.math.BigDecimal;
import java.util.Set;

/**
 * A document filter that restricts text content
 * to only numbers.
 */
public class NumericDocumentFilter extends AbstractDocumentFilter  {
    private static final long serialVersionUID = -5812867671606815563L;

    /** Maximum value allowed in the field */
    private BigDecimal maxValue;

    /**
     * Maximum number of digits in front of decimal point.
     * If set to -1, number is not limited in size.
     */
    private int maxIntDigits;

    /**
     * Maximum number of digits after decimal point.
     * If set to -1, number is not limited in size.
     */
    private int maxFracDigits;

    private boolean allowNegative;

    private boolean allowThousands = false;

    /** Legal tokens to separate the fracDigits in the number */
    private Set<Character> allowedDecimalSeparators;

    /**
     * Numeric DocumentFilter with maximum number of fraction digits
     * and allowed decimal separators
     *
     * @param maxFracDigits maximum number of digits
     *        after decimal point, -1 means no limit.
     * @param allowedDecimalSeparators is a list containing all decimal separators allowed to use
     */
    public NumericDocumentFilter(
        int maxFracDigits,
        Set<Character> allowedDecimalSeparators) {

        // No integer digit limit, no maximum value, and negatives are not allowed.
        this(-1, maxFracDigits, null, false, allowedDecimalSeparators);
    }

    /**
     * Numeric DocumentFilter with maximum number of integer and fraction
     * digits and allowed decimal separators
     *
     * @param maxIntDigits maximum number of digits in front of decimal
     *        point, -1 means no limit.
     * @param maxFracDigits maximum number of digits after  decimal point,
     *        -1 means no limit.
     * @param allowedDecimalSeparators is a list containing all decimal separators allowed to use
     */
    public NumericDocumentFilter(
        int maxIntDigits,
        int maxFracDigits,
        Set<Character> allowedDecimalSeparators) {

        this(maxIntDigits, maxFracDigits, null, false, allowedDecimalSeparators);
    }

    /**
     * Numeric DocumentFilter with maximum number of integer and fraction
     * digits and maximum value for the number and allowed decimal separators
     *
     * @param maxIntDigits maximum number of digits in front of decimal
     *        point, -1 means no limit.
     * @param maxFracDigits maximum number of digits after decimal point,
     *        -1 means no limit.
     * @param maxValue maximum value allowed in field
     * @param allowedDecimalSeparators is a list containing all decimal separators allowed to use
     */
    public NumericDocumentFilter(
        int maxIntDigits,
        int maxFracDigits,
        BigDecimal maxValue,
        Set<Character> allowedDecimalSeparators) {

        this(maxIntDigits, maxFracDigits, maxValue, false, allowedDecimalSeparators);
    }

    /**
     * Numeric DocumentFilter with maximum number of integer and fraction
     * digits, maximum value for the number and allowed decimal separators
     *
     * @param maxIntDigits maximum number of digits in front of decimal
     *        point, -1 means no limit.
     * @param maxFracDigits maximum number of digits after  decimal point,
     *        -1 means no limit.
     * @param maxValue maximum value allowed in field
     * @param allowNegative allow negative numbers if true
     * @param allowedDecimalSeparators is a list containing all decimal separators allowed to use
     */
    public NumericDocumentFilter(
        int maxIntDigits,
        int maxFracDigits,
        BigDecimal maxValue,
        boolean allowNegative,
        Set<Character> allowedDecimalSeparators) {

        this.maxIntDigits = maxIntDigits;
        this.maxFracDigits = maxFracDigits;
        this.maxValue = maxValue;
        this.allowNegative = allowNegative;

        this.allowedDecimalSeparators = allowedDecimalSeparators;
    }

    /**
     * When true, spaces are accepted in the integer part only.
     */
    public void setAllowThousands(boolean allowThousands) {
        this.allowThousands = allowThousands;
    }

    /**
     * Check if numeric content is accepted or not. Will allow
     * 0-9, '-' (if allowed) and decimal separator characters
     * that were decided exists for decimal separation.
     *
     * @param proposedNewContent to filter
     * @return false if content is considered invalid
     */
    @Override
    protected boolean accepted(String proposedNewContent) {
        // Stays '.' when no allowed separator occurs; decimalSepPos then stays -1, so no character
        // can match the separator branch below.
        char decimalSeparator = '.';
        int decimalSepPos = -1;

        // If any of allowed decimal separators found,
        // set first found separator as "final"
        for (Character character : allowedDecimalSeparators) {
            char ch = character;
            int pos = proposedNewContent.indexOf(ch);
            if (pos != -1) {
                decimalSeparator = ch;
                decimalSepPos = pos;
                break;
            }
        }

        // Filtering...
        boolean negative = false;
        int intPartDigits = 0;
        int fracPartDigits = 0;
        StringBuilder normalized = new StringBuilder();
        for (int i = 0; i < proposedNewContent.length(); i++) {
            char ch = proposedNewContent.charAt(i);

            // Check if char is numeric
            if (Character.isDigit(ch)) {
                normalized.append(ch);
                // Digits after the decimal separator are fraction digits
                if (i >= decimalSepPos && decimalSepPos != -1) {
                    fracPartDigits++;

                // Is at integer part
                } else {
                    intPartDigits++;
                }

            // Or separating decimal values char
            } else if (ch == decimalSeparator && i == decimalSepPos) {
                // Allow only one decimal separator
                normalized.append('.');

            // Or a "-" for negative values
            } else if (ch == '-' && intPartDigits == 0 && !negative) {
                // Allow only one negative start notation
                negative = true;
                normalized.append(ch);

            } else if (ch == ' ') {
                // Disallow spacing after decimal separator
                if (decimalSepPos != -1 && i > decimalSepPos) {
                    return false;
                // Allow spaces in integer part separation
                } else if (allowThousands) {
                } else {
                    return false;
                }

           // Or else illegal char
            } else {
                return false;
            }
        }

        // Look if negative values allowed
        if (negative && !allowNegative) {
            return false;
        }

        // See if numeric limits are violated
        if (maxIntDigits >= 0 &&  maxIntDigits < intPartDigits) {
            return false;
        }
        // A limit of 0 also rejects a bare separator with no digits after it, such as "12.".
        if ((maxFracDigits >= 0 && maxFracDigits < fracPartDigits) ||
                (decimalSepPos != -1 && maxFracDigits == 0)) {
            return false;
        }

        // Check if larger than allowed maximum value
        if (maxValue != null && proposedNewContent.length() > 0 &&
            (intPartDigits + fracPartDigits) > 0) {

            BigDecimal value = new BigDecimal(normalized.toString());
            if (value.compareTo(maxValue) > 0) {
                return false;
            }
        }

        // Lastly, disallow line breaks
        return !hasLineSeperator(proposedNewContent);
    }
}
