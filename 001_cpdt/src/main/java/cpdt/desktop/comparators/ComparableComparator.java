package cpdt.desktop.comparators;

/**
 * Compares values by their natural order. Nulls sort first.
 */
@SuppressWarnings("rawtypes")
public class ComparableComparator extends BaseConvertingComparator<Comparable, Comparable> {

    public ComparableComparator() {}

    @Override
    protected Comparable convert(Comparable obj) {
        return obj;
    }
}
