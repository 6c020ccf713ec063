package cpdt.desktop.view.util;

import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.CountryCode;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Filter specific for postal/zip code.
 * (A1A 1A1 for CAN, 12345-1234 for USA, limited length for others)
 */
public class PostalZipDocumentFilter extends AbstractDocumentFilter {
    /**
     * Length limit for every country other than Canada and the USA.
     */
    public static final int MAX_INTL_COUNTRY_LENGTH = 14;

    /**
     * Exactly one of these is set by the constructors. The fixed code wins; otherwise the model is
     * read on every check, so the filter follows country changes.
     */
    private ValueModel countryCodeValueModel;
    private CountryCode countryCode;

    public PostalZipDocumentFilter(ValueModel countryCodeValueModel)  {
        this.countryCodeValueModel = countryCodeValueModel;
    }

    public PostalZipDocumentFilter(CountryCode countryCode)  {
        this.countryCode = countryCode;
    }

    @Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string,
            AttributeSet attr) throws BadLocationException {
        // The text passed on is already uppercase for Canada.
        super.insertString(fb, offset, translate(string), attr);
    }

    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text,
            AttributeSet attrs) throws BadLocationException {
        super.replace(fb, offset, length, translate(text), attrs);
    }

    /**
     * Translates text to uppercase form if country is Canada.
     *
     * @param postalZipPart user input postal code part is anything
     * @return postal code part, in uppercase for Canada
     */
    private String translate(String postalZipPart) {
        if (postalZipPart != null && CountryCode.CANADA.equals(getCountryCode())) {
            postalZipPart = postalZipPart.toUpperCase();
        }
        return postalZipPart;
    }

    /**
     * Get country code of current model.
     *
     * @return the fixed country code, or the value model's current country code
     */
    private CountryCode getCountryCode() {
        CountryCode currentCountryCode;
        if (countryCode == null) {
            currentCountryCode = (CountryCode) countryCodeValueModel.getValue();
        } else {
            currentCountryCode = countryCode;
        }
        return currentCountryCode;
    }

    @Override
    protected boolean accepted(String proposedNewContent) {
        // Look if accepted separated by country type
        int len = proposedNewContent.length();
        // May be null. The equals calls on the constants then fail, and the generic length rule
        // applies.
        CountryCode currentCountryCode = getCountryCode();

        // Canada: A1A 1A1 - alpha num alpha, space, num alpha num
        if (CountryCode.CANADA.equals(currentCountryCode)) {
            // Seven characters is the full form, which needs the space at index 3. Shorter partial
            // input such as "A1A" is accepted while typing.
            if (len == 7 && !proposedNewContent.contains(" ")) {
                return false;
            }
            if (len > 7) {
                return false;
            }
            // Letters at even positions, digits at odd ones. A space at index 3 flips expectAlpha
            // here and again at the loop end, so index 4 still expects a digit: "A1A 1A1".
            boolean expectAlpha = true;
            for (int idx = 0; idx < len; idx++) {
                char ch = proposedNewContent.charAt(idx);
                if (expectAlpha && !Character.isLetter(ch)) { // Expecting alpha but got something else
                    return false;
                } else if (Character.isSpaceChar(ch)) { // Space allowed only at index 3, where it keeps the alternation
                    if (idx != 3) {
                        return false;
                    } else if (idx == 3) {
                        expectAlpha = !expectAlpha;
                    }
                }
                if (!expectAlpha && !Character.isDigit(ch) && !Character.isSpaceChar(ch)) {
                    return false;
                }
                expectAlpha = !expectAlpha;
            }

        // USA: 12345-1234 - numeric first, optional '-' and numeric last part.
        } else if (CountryCode.USA.equals(currentCountryCode)) {
            if (len > 10) {
                return false;
            }
            // The hyphen is only legal at index 5, so "12345" and "12345-" pass while typing, and
            // "1234-5" fails.
            boolean foundHyphen = false;
            for (int idx = 0; idx < len; idx++) {
                char ch = proposedNewContent.charAt(idx);
                // USA: Allow separator only after 5 chars
                if (idx == 5 && ch == '-') {
                    // Mark last section as applicable
                    foundHyphen = true;
                } else if (!Character.isDigit(ch)) { // All others must be digits
                    return false;
                }
            }
            // If didn't find hyphen, and len = 10, then not ok
            if (!foundHyphen && len == 10) {
                return false;
            }

        // Others: postal/zip code unknown form or not required,
        // just consider if length allowed
        } else if (len > MAX_INTL_COUNTRY_LENGTH) {
            return false;
        }

        // Lastly, disallow line breaks
        return !hasLineSeperator(proposedNewContent);
    }
}
