package cpdt.desktop.view.table.sorting;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

/**
 * Basic model for a table - basically does the same functions as a DefaultEventTableModel, except it allows columns to be
 * sorted. Additionally it saves a reference to the {@link SortedList} that was handed over to the
 * super-constructor.
 * 
 */
public class BasicSortedEventTableModel<E> extends DefaultEventTableModel<E> {
	private SortedList<E> savedSource;
	/**
	 * This stays null until it is set. BDTColumnSortingStrategy treats a null allower as allowing
	 * every column.
	 */
	private BDTColumnSortAllower columnSortAllower;

	public BasicSortedEventTableModel(SortedList<E> source, TableFormat<? super E> tableFormat) {
		super(source, tableFormat);
		// Strict mode keeps every element at its sorted position, even after it is updated. It is
		// set after the super constructor has wrapped the list.
		source.setMode(SortedList.STRICT_SORT_ORDER);
		savedSource = source;
	}

	public BDTColumnSortAllower getColumnSortAllower() {
		return columnSortAllower;
	}

	public void setColumnSortAllower(BDTColumnSortAllower columnSortAllower) {
		this.columnSortAllower = columnSortAllower;
	}

	public SortedList<E> getSortedList() {
		return savedSource;
	}
}
