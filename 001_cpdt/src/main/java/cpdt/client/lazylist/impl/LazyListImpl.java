package cpdt.client.lazylist.impl;

import cpdt.client.lazylist.EntityNotFoundException;
import cpdt.client.lazylist.EntityProxy;
import cpdt.client.lazylist.LazyListInternal;
import cpdt.client.sortvalueextractor.SortValueExtractor;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A lazy list of entities kept as {@link EntityProxy} rows. Rows added by id load their entity
 * through the loader the first time they are read; a loader that finds nothing makes the read
 * throw {@link EntityNotFoundException}.
 *
 * @param <E> the entity type
 * @param <K> the id type
 */
public class LazyListImpl<E, K> extends AbstractList<E> implements LazyListInternal<E, K> {

    private final Function<E, K> idOf;
    private final Function<K, E> loader;
    private List<EntityProxy<E, K>> rows = new ArrayList<EntityProxy<E, K>>();
    private int queryLimit;
    private boolean queryLimitExceeded;

    /**
     * @param idOf gives an entity's id
     * @param loader loads the entity with the given id, returning null when there is none
     */
    public LazyListImpl(Function<E, K> idOf, Function<K, E> loader) {
        this.idOf = idOf;
        this.loader = loader;
    }

    @Override
    public boolean isQueryLimitExceeded() {
        return queryLimitExceeded;
    }

    public void setQueryLimitExceeded(boolean queryLimitExceeded) {
        this.queryLimitExceeded = queryLimitExceeded;
    }

    @Override
    public int getQueryLimit() {
        return queryLimit;
    }

    public void setQueryLimit(int queryLimit) {
        this.queryLimit = queryLimit;
    }

    @Override
    public E get(int index) {
        EntityProxy<E, K> row = rows.get(index);
        E entity = row.getEntity();
        if (entity == null) {
            entity = loader.apply(row.getID());
            if (entity == null) {
                throw new EntityNotFoundException(row.getID());
            }
            row.setEntity(entity);
        }
        return entity;
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public void add(int index, E entity) {
        rows.add(index, new EntityProxy<E, K>(idOf.apply(entity), null, entity));
        modCount++;
    }

    /**
     * Replaces the row's entity; the old entity is returned when it had been loaded, else null.
     */
    @Override
    public E set(int index, E entity) {
        EntityProxy<E, K> old = rows.set(index, new EntityProxy<E, K>(idOf.apply(entity), rows.get(index)
                .getSortValue(), entity));
        return old.getEntity();
    }

    /**
     * Removes the row; its entity is returned when it had been loaded, else null.
     */
    @Override
    public E remove(int index) {
        modCount++;
        return rows.remove(index).getEntity();
    }

    @Override
    public void clear() {
        rows.clear();
        modCount++;
    }

    /**
     * Rows of another lazy list are copied as rows (id, sort value and entity if loaded), so
     * nothing is loaded.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean addAll(int index, Collection<? extends E> collection) {
        List<EntityProxy<E, K>> added = new ArrayList<EntityProxy<E, K>>();
        if (collection instanceof LazyListInternal) {
            LazyListInternal<E, K> source = (LazyListInternal<E, K>) collection;
            for (int i = 0; i < source.size(); i++) {
                EntityProxy<E, K> row = source.getProxy(i);
                added.add(new EntityProxy<E, K>(row.getID(), row.getSortValue(), row.getEntity()));
            }
        } else {
            for (E entity : collection) {
                added.add(new EntityProxy<E, K>(idOf.apply(entity), null, entity));
            }
        }
        rows.addAll(index, added);
        modCount++;
        return !added.isEmpty();
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        return addAll(size(), collection);
    }

    @Override
    public void addID(K id) {
        rows.add(new EntityProxy<E, K>(id, null, null));
        modCount++;
    }

    @Override
    public K getID(int index) {
        return rows.get(index).getID();
    }

    @Override
    public K getID(E entity) {
        return idOf.apply(entity);
    }

    @Override
    public EntityProxy<E, K> getProxy(int index) {
        return rows.get(index);
    }

    @Override
    public int indexFromID(K id) {
        for (int i = 0; i < rows.size(); i++) {
            K rowId = rows.get(i).getID();
            if (rowId == null ? id == null : rowId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks the element up by its id, so nothing is loaded.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int indexOf(Object object) {
        K id = idOfObject(object);
        return id == null ? -1 : indexFromID(id);
    }

    @Override
    public int lastIndexOf(Object object) {
        K id = idOfObject(object);
        if (id == null) {
            return -1;
        }
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (id.equals(rows.get(i).getID())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @SuppressWarnings("unchecked")
    private K idOfObject(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return idOf.apply((E) object);
        } catch (ClassCastException e) {
            return null;
        }
    }

    @Override
    public List<K> getAllIDs() {
        List<K> ids = new ArrayList<K>(rows.size());
        for (EntityProxy<E, K> row : rows) {
            ids.add(row.getID());
        }
        return ids;
    }

    @Override
    public boolean isFullyLoaded() {
        for (EntityProxy<E, K> row : rows) {
            if (row.getEntity() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void reorder(int[] oldRowNoForNewRow) {
        List<EntityProxy<E, K>> reordered = new ArrayList<EntityProxy<E, K>>(rows.size());
        for (int oldRowNo : oldRowNoForNewRow) {
            reordered.add(rows.get(oldRowNo));
        }
        rows = reordered;
        modCount++;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateSortValues(SortValueExtractor sortValueExtractor, Map<K, Object> keyToSortValueMap) {
        for (int i = 0; i < rows.size(); i++) {
            EntityProxy<E, K> row = rows.get(i);
            if (keyToSortValueMap != null) {
                row.setSortValue(keyToSortValueMap.get(row.getID()));
            } else {
                row.setSortValue(sortValueExtractor.getSortValue(get(i)));
            }
        }
    }
}
