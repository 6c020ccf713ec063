package cpdt.desktop.view.table.sorting;

import ca.odell.glazedlists.impl.gui.SortingState;
import ca.odell.glazedlists.impl.gui.SortingStrategy;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.ResourceHelper;
import cpdt.rule.util.ApplicationMessages;

import java.util.Iterator;
import java.util.List;

/**
 * Custom sorting strategy - it will never change from an ascending to a descending or something. It will simply alternate
 * between ascending and descending order thus making it easier for beginners to understand the mechanism of sorting.
 * <p>
 * Additionally this strategy asks a {@link BDTColumnSortAllower}, if the clicked column can be sorted.
 * 
 * @see BDTColumnSortAllower
 * @see BasicSortedEventTableModel
 */
public class BDTColumnSortingStrategy implements SortingStrategy {
	private final BDTColumnSortAllower allower;

	/**
	 * A null allower is replaced by one that allows every column, so columnClicked never has to
	 * check for null.
	 */
	public BDTColumnSortingStrategy(BDTColumnSortAllower allower) {
		if (allower == null)
			allower = new BDTColumnSortAllower() {
				@Override
				public boolean isSortAllowed(int column) {
					return true;
				}
			};
		this.allower = allower;
	}

	@Override
	public void columnClicked(SortingState sortingState, int column, int clicks, boolean shift, boolean control) {
		SortingState.SortingColumn clickedColumn = sortingState.getColumns().get(column);

		// cancel if the clicked column has no comparator.
		if (clickedColumn.getComparators().isEmpty()) {
			// Columns without comparators stop here, before the allower is asked. Letting them
			// through would make the modulo below divide by zero.
			BeanManager.getMessageDialog()
				.showLocalizedOptionDialog(null, MessageDialog.DialogType.Warning,
					new String[] { ResourceHelper.getString("dialog.options.Ok") }, ResourceHelper.getString("dialog.titles.Warning"),
					ApplicationMessages.M7199);
			return;
		}
		
		// cancel if the column cannot be sorted.
		if (!allower.isSortAllowed(column))
			return;

		List<SortingState.SortingColumn> recentlyClickedColumns = sortingState.getRecentlyClickedColumns();

		// reset all columns that were clicked on if the user double clicks or clicks on a new field.
		if (clicks == 2) {
			for (Iterator<SortingState.SortingColumn> i = recentlyClickedColumns.iterator(); i.hasNext();) {
				SortingState.SortingColumn sortingColumn = i.next();
				sortingColumn.clear();
			}
			recentlyClickedColumns.clear();
		}
		else {
			for (Iterator<SortingState.SortingColumn> i = recentlyClickedColumns.iterator(); i.hasNext();) {
				SortingState.SortingColumn sortingColumn = i.next();
				// On a single click the clicked column keeps its state, so the next click flips
				// its direction. A double click clears it too, so sorting restarts from its first
				// comparator.
				if (sortingColumn != clickedColumn)
					sortingColumn.clear();
			}
			recentlyClickedColumns.clear();
		}

		// a quick way to achieve the alternating behavior (over overflow)
		int netClicks = 1 + clickedColumn.getComparatorIndex() * 2 + (clickedColumn.isReverse() ? 1 : 0);
		clickedColumn.setComparatorIndex((netClicks / 2) % clickedColumn.getComparators().size());
		clickedColumn.setReverse((netClicks % 2) != 0);

		if (!recentlyClickedColumns.contains(clickedColumn))
			recentlyClickedColumns.add(clickedColumn);

		sortingState.fireSortingChanged();
	}

}
