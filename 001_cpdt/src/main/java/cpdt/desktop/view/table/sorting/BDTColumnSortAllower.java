package cpdt.desktop.view.table.sorting;

/**
 * Simpler internal alter for returning a decision whether or not a field of an {@link BasicSortedEventTableModel} should be
 * sortable (clicked on) or not.
 * 
 * @see BDTColumnSortingStrategy
 * @see BasicSortedEventTableModel
 */
public interface BDTColumnSortAllower {
	/**
	 * Whether or not a column can be sorted - will be called when a column field is clicked on.
	 * 
	 * @param column the index of the column.
	 * @return <i>true</i> if the column can be sorted.
	 */
	boolean isSortAllowed(int column);
};
