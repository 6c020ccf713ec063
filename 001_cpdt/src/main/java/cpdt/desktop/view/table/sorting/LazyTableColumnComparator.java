package cpdt.desktop.view.table.sorting;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.TableFormat;

import cpdt.client.lazylist.EntityProxy;
import cpdt.client.lazylist.LazyListInternal;
import cpdt.desktop.lazyeventlist.LazyEventList;

import java.util.Comparator;

/**
 * A {@link Comparator} that compares two row indices of a {@link LazyEventList} by the sort values of their
 * {@link EntityProxy}s.
 * 
 */
public class LazyTableColumnComparator<E, K> implements Comparator<Integer> {

	private int column;
	private TableFormat<? super E> tableFormat;
	private LazyEventList<E, K> lazyList;
	/**
	 * Must not be null, because equals and hashCode call it directly.
	 */
	private Comparator comparator = null;

	/**
	 * Construct a <tt>TableColumn</tt> <tt>Comparator</tt> that uses the
	 * natural order.
	 *
	 * @param column
	 *            the index of the column to be compared
	 * @param tableFormat
	 *            the table format
	 * @param lazyList
	 *            the list
	 */
	public LazyTableColumnComparator(TableFormat<? super E> tableFormat, int column, LazyEventList<E, K> lazyList) {
		// Natural order requires the proxies' sort values to be mutually Comparable.
		this(tableFormat, column, lazyList, GlazedLists.<Comparable> comparableComparator());
	}

	/**
	 * @param column
	 *            the index of the column to be compared
	 * @param tableFormat
	 *            the table format
	 * @param lazyList
	 *            the list
	 * @param comparator
	 *            the custom {@link Comparator} to use.
	 */
	public LazyTableColumnComparator(TableFormat<? super E> tableFormat, int column, LazyEventList<E, K> lazyList, Comparator comparator) {
		this.column = column;
		this.tableFormat = tableFormat;
		this.comparator = comparator;
		this.lazyList = lazyList;
	}

	/**
	 * {@inheritDoc}
	 */
	public int compare(Integer idx1, Integer idx2) {
		// The Integers are row indices into the lazy list, not elements. The order comes only from
		// each proxy's sort value, so column and tableFormat play no part in compare.
		LazyListInternal<E, K> internal = lazyList.getData();

		EntityProxy<E, K> proxy1 = internal.getProxy(idx1);
		EntityProxy<E, K> proxy2 = internal.getProxy(idx2);

		Object sortValue1 = proxy1.getSortValue();
		Object sortValue2 = proxy2.getSortValue();

		return comparator.compare(sortValue1, sortValue2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if ((o == null) || (getClass() != o.getClass()))
			return false;

		// lazyList takes no part in equality. Comparators for the same column, format and
		// comparator are equal even when they read different lists.
		final LazyTableColumnComparator that = (LazyTableColumnComparator) o;

		if (column != that.column)
			return false;
		if (!comparator.equals(that.comparator))
			return false;
		if (!tableFormat.equals(that.tableFormat))
			return false;

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int result;
		result = tableFormat.hashCode();
		// Uses the same three fields as equals, so equal comparators hash equally.
		result = 29 * result + column;
		result = 29 * result + comparator.hashCode();
		return result;
	}
}
