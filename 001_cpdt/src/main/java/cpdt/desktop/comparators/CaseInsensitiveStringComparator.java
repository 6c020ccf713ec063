package cpdt.desktop.comparators;

/**
 * Compares strings ignoring case. Nulls sort first.
 */
public class CaseInsensitiveStringComparator extends BaseConvertingComparator<String, String> {

    public CaseInsensitiveStringComparator() {}

    @Override
    protected String convert(String obj) {
        // The base class compares String values ignoring case.
        return obj;
    }
}
