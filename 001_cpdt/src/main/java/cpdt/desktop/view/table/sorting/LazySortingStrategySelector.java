/*
 * Maps each column index to the strategy at that position of the array given at construction.
 */
package cpdt.desktop.view.table.sorting;

import java.util.HashSet;
import java.util.Set;

/**
 * Selects the sorting strategy by column index
 *
 */
public class LazySortingStrategySelector<S> {
	private S[] sortingStrategyByColumn;

	public LazySortingStrategySelector(S... strategies) {
		sortingStrategyByColumn = strategies;
		Set<S> s = new HashSet<S>();
		for (S strategy : strategies) {
			// Nulls may repeat, but a non-null strategy that appears twice, judged by equals,
			// throws.
			if (strategy != null && !s.add(strategy))
				throw new IllegalArgumentException("strategy " + strategy + " repeated");
		}
	}

	public S getSortingStrategy(int column) {
		S strategy = null;
		// Indices outside the array give null, the same as an explicit null entry.
		if ((sortingStrategyByColumn != null) && (column >= 0) && (column < sortingStrategyByColumn.length))
			strategy = sortingStrategyByColumn[column];
		return strategy;
	}
}
