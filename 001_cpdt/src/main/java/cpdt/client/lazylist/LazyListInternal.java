package cpdt.client.lazylist;

import cpdt.client.sortvalueextractor.SortValueExtractor;

import java.util.List;
import java.util.Map;

/**
 * The id-level view of a lazy list, as the desktop's event lists drive it.
 *
 * @param <E> the entity type
 * @param <K> the id type
 */
public interface LazyListInternal<E, K> extends LazyList<E> {

    /**
     * Appends a row known only by its id; the entity is loaded when read.
     */
    void addID(K id);

    K getID(int index);

    /**
     * The id of the given entity.
     */
    K getID(E entity);

    /**
     * The row at the given index, without loading its entity.
     */
    EntityProxy<E, K> getProxy(int index);

    /**
     * The index of the row with the given id, or -1.
     */
    int indexFromID(K id);

    List<K> getAllIDs();

    /**
     * True when every row's entity has been loaded.
     */
    boolean isFullyLoaded();

    /**
     * Rearranges the rows: new row i is the old row {@code oldRowNoForNewRow[i]}.
     */
    void reorder(int[] oldRowNoForNewRow);

    /**
     * Refreshes every row's sort value: from the map by id when one is given, otherwise by
     * applying the extractor to the row's entity.
     */
    void updateSortValues(SortValueExtractor sortValueExtractor, Map<K, Object> keyToSortValueMap);
}
