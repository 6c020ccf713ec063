package cpdt.desktop.view.table.sorting;

import java.util.Comparator;

/**
 * A reverse comparator simply inverts its wrapped Comparator, while keeping
 * the wrapped Comparator accessible.
 *
 */
public class ReverseComparator implements Comparator<Integer> {

    /** the wrapped comparator */
    private Comparator<Integer> inner;

    /**
     * Creates a new reverse comparator that negates the specified {@link Comparator#compare(Object, Object)}
     * method's result.
     */
    public ReverseComparator(Comparator<Integer> inner) {
        this.inner = inner;
    }

    /**
     * Compare the specified objects and negate the result.
     */
    public int compare(Integer o1, Integer o2) {
        // This swaps the order of every pair: an inner result of 3 for (a, b) becomes -3, so b
        // sorts before a.
        return -inner.compare(o1, o2);
    }

    /**
     * Gets the comparator wrapped by this reversed comparator.
     */
    public Comparator<Integer> getInner() {
        // This exposes the wrapped comparator, so the unreversed order can be recovered from a
        // reversed one.
        return inner;
    }

}
