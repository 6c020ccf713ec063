/*
 * Extends the lazy table model so that the list it was built on, a sorting strategy selector and a
 * sort value extractor factory travel with the model; LazyTableComparatorChooser.install casts a
 * table's model to this type to read its table format.
 */
package cpdt.desktop.view.table.sorting;

import ca.odell.glazedlists.gui.TableFormat;

import cpdt.client.sortvalueextractor.SortValueExtractorFactory;
import cpdt.desktop.lazyeventlist.LazyEventList;
import cpdt.desktop.lazyeventlist.LazyEventTableModel;

public class SortedLazyEventTableModel<E, K, S> extends LazyEventTableModel<E, K> {
    /**
     * The list passed to the constructor, returned as it is by getSortedList; nothing in this
     * class sorts it.
     */
    private LazyEventList<E, K> savedSource;
    /**
     * Both fields stay null until their setters are called, so callers of the getters must handle
     * null.
     */
    private LazySortingStrategySelector<S> sortingStrategySelector;
    private SortValueExtractorFactory<?, S> sortValueExtractorFactory;

    public SortedLazyEventTableModel(LazyEventList<E, K> source, TableFormat<? super E> tableFormat) {
        super(source, tableFormat);
        this.savedSource = source;
    }

    public LazySortingStrategySelector<S> getSortingStrategySelector() {
        return sortingStrategySelector;
    }

    public void setSortingStrategySelector(LazySortingStrategySelector<S> sortingStrategySelector) {
        this.sortingStrategySelector = sortingStrategySelector;
    }

    public SortValueExtractorFactory<?, S> getSortValueExtractorFactory() {
        return sortValueExtractorFactory;
    }

    public void setSortValueExtractorFactory(SortValueExtractorFactory<?, S> sortValueExtractorFactory) {
        this.sortValueExtractorFactory = sortValueExtractorFactory;
    }

    public LazyEventList<E, K> getSortedList() {
        return savedSource;
    }
}
