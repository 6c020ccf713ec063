/*
 * Handles a header click on a lazily loaded table. It checks that the clicked column has
 * comparators and a strategy, clears the other recently clicked columns, and steps the clicked
 * column to its next comparator and direction. It then gives the sorting state an extractor built
 * from that strategy, or null when the same column is clicked again, and fires the change.
 */
package cpdt.desktop.view.table.sorting;

import cpdt.client.sortvalueextractor.DefaultSortValueExtractorFactory;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.client.sortvalueextractor.SortValueExtractorFactory;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.ResourceHelper;
import cpdt.rule.util.ApplicationMessages;

import java.util.Iterator;
import java.util.List;

/**
 * Custom sorting strategy.
 *
 */
public class BDTLazyColumnSortingStrategy<S> {
	private LazySortingStrategySelector<S> sortingStrategySelector;
	private final SortValueExtractorFactory<?, S> sortValueExtractorFactory;

	/**
	 * Null arguments get defaults: an empty selector, which returns no strategy for any column so
	 * every click ends in the warning, and an anonymous default extractor factory.
	 */
	public BDTLazyColumnSortingStrategy(LazySortingStrategySelector<S> sortingStrategySelector, SortValueExtractorFactory<?, S> sortValueExtractorFactory) {
		if (sortingStrategySelector == null)
			sortingStrategySelector = new LazySortingStrategySelector<S>();
		this.sortingStrategySelector = sortingStrategySelector;

		if (sortValueExtractorFactory == null)
			sortValueExtractorFactory = new DefaultSortValueExtractorFactory<Object, S>() {};
		this.sortValueExtractorFactory = sortValueExtractorFactory;
	}

	public void columnClicked(LazySortingState sortingState, int column, int clicks, boolean shift, boolean control) {
		LazySortingState.SortingColumn clickedColumn = sortingState.getColumns().get(column);

		// cancel if the clicked column has no comparator.
		if (clickedColumn.getComparators().isEmpty()) {
			BeanManager.getMessageDialog()
				.showLocalizedOptionDialog(null, MessageDialog.DialogType.Warning,
					new String[] { ResourceHelper.getString("dialog.options.Ok") }, ResourceHelper.getString("dialog.titles.Warning"),
					ApplicationMessages.M7199);
			return;
		}

		// cancel if the column has no sorting strategy.
		S sortingStategy = sortingStrategySelector.getSortingStrategy(column);
		// A column with comparators but no strategy at its index, including an index beyond the
		// selector's array, gets the same warning and the sort stays untouched.
		if (sortingStategy == null) {
			BeanManager.getMessageDialog()
				.showLocalizedOptionDialog(null, MessageDialog.DialogType.Warning,
					new String[] { ResourceHelper.getString("dialog.options.Ok") }, ResourceHelper.getString("dialog.titles.Warning"),
					ApplicationMessages.M7199);
			return;
		}

		List<LazySortingState.SortingColumn> recentlyClickedColumns = sortingState.getRecentlyClickedColumns();

		// The first recent column is read before the list is cleared below; -1 means no prior
		// sort, so a first click always counts as a change of column.
		int oldSortColumn = -1;
		if (!recentlyClickedColumns.isEmpty())
			oldSortColumn = recentlyClickedColumns.get(0).getColumn();

		// reset all columns that were clicked on if the user double clicks or clicks on a new field.
		if (clicks == 2) {
			for (Iterator<LazySortingState.SortingColumn> i = recentlyClickedColumns.iterator(); i.hasNext();) {
				LazySortingState.SortingColumn sortingColumn = i.next();
				sortingColumn.clear();
			}
			recentlyClickedColumns.clear();
		}
		else {
			for (Iterator<LazySortingState.SortingColumn> i = recentlyClickedColumns.iterator(); i.hasNext();) {
				LazySortingState.SortingColumn sortingColumn = i.next();
				if (sortingColumn != clickedColumn)
					sortingColumn.clear();
			}
			recentlyClickedColumns.clear();
		}

		// a quick way to achieve the alternating behavior (over overflow)
		int netClicks = 1 + clickedColumn.getComparatorIndex() * 2 + (clickedColumn.isReverse() ? 1 : 0);
		// Example with one comparator: index 0 ascending gives netClicks 1, so index 0 reversed;
		// the next click gives 2, so index 1 % 1 = 0, not reversed, and the direction keeps
		// alternating.
		clickedColumn.setComparatorIndex((netClicks / 2) % clickedColumn.getComparators().size());
		clickedColumn.setReverse((netClicks % 2) != 0);

		if (!recentlyClickedColumns.contains(clickedColumn))
			recentlyClickedColumns.add(clickedColumn);

		// a new extractor is only needed when the sorted column changes
		SortValueExtractor<?, S> sortValueExtractor = null;
		// When the same column is clicked again the extractor stays null, and null is what the
		// state receives.
		if (oldSortColumn != column) {
			sortValueExtractor = (SortValueExtractor<?, S>) sortValueExtractorFactory.getExtractor(sortingStategy);
		}
		
		sortingState.setSortValueExtractor(sortValueExtractor);
		sortingState.fireSortingChanged();
	}
}
