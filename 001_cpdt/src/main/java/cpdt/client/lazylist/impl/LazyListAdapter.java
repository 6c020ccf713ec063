/*
 * Each mutation is forwarded to the wrapped list and, when it changes the rows, bumps modCount so
 * AbstractList's iterators fail fast. The adapter cache is the only state kept here; set, remove
 * and clear drop entries, while add and unwrap register them.
 */
package cpdt.client.lazylist.impl;

import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.client.lazylist.EntityProxy;
import cpdt.client.lazylist.LazyListInternal;
import cpdt.client.sortvalueextractor.SortValueExtractor;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a lazy list of entities as a lazy list of adapters (view models). Each loaded entity is
 * wrapped once; reading the same entity again gives the same adapter. Ids, rows and sort values
 * are those of the wrapped list, and sort value extractors work on the entities.
 *
 * @param <M> the adapter type
 * @param <E> the entity type
 * @param <K> the id type
 */
public class LazyListAdapter<M, E, K> extends AbstractList<M> implements LazyListInternal<M, K> {

    private final Class<M> modelClass;
    private final LazyListInternal<E, K> entities;
    private final EntityAdapterFactory<E, M> adapterFactory;
    /**
     * Keyed by reference, so entities that are equal but distinct each get their own adapter.
     */
    private final Map<E, M> adapters = new IdentityHashMap<E, M>();

    public LazyListAdapter(Class<M> modelClass, LazyListInternal<E, K> entities,
            EntityAdapterFactory<E, M> adapterFactory) {
        this.modelClass = modelClass;
        this.entities = entities;
        this.adapterFactory = adapterFactory;
    }

    /**
     * A null entity, such as a row not yet loaded in getProxy, stays null rather than being
     * wrapped.
     */
    private M adapt(E entity) {
        if (entity == null) {
            return null;
        }
        M adapter = adapters.get(entity);
        if (adapter == null) {
            adapter = adapterFactory.createAdapter(entity);
            adapters.put(entity, adapter);
        }
        return adapter;
    }

    /**
     * Registers the given adapter so a later get of that entity returns the same adapter that was
     * added.
     */
    private E unwrap(M adapter) {
        E entity = adapterFactory.getAdapted(adapter);
        if (entity != null) {
            adapters.put(entity, adapter);
        }
        return entity;
    }

    @Override
    public boolean isQueryLimitExceeded() {
        return entities.isQueryLimitExceeded();
    }

    @Override
    public int getQueryLimit() {
        return entities.getQueryLimit();
    }

    @Override
    public M get(int index) {
        return adapt(entities.get(index));
    }

    @Override
    public int size() {
        return entities.size();
    }

    @Override
    public void add(int index, M adapter) {
        entities.add(index, unwrap(adapter));
        // set does not bump modCount, since replacing a row is not a structural change.
        modCount++;
    }

    @Override
    public M set(int index, M adapter) {
        E entity = unwrap(adapter);
        E old = entities.set(index, entity);
        // Returns null for an empty old row, the given adapter when the entity is unchanged,
        // otherwise the old entity's cached adapter, removed from the cache, or null if it was
        // never wrapped.
        return old == null ? null : old == entity ? adapter : adapters.remove(old);
    }

    @Override
    public M remove(int index) {
        E old = entities.remove(index);
        modCount++;
        // An entity never wrapped gets a fresh adapter that is returned but not cached.
        return old == null ? null : adapters.containsKey(old) ? adapters.remove(old) : adapterFactory.createAdapter(old);
    }

    @Override
    public void clear() {
        entities.clear();
        adapters.clear();
        modCount++;
    }

    /**
     * Another adapter's rows are taken over without loading their entities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean addAll(int index, Collection<? extends M> collection) {
        boolean changed;
        // Passes the other list's wrapped list through, so its rows are added by id and sort value
        // without unwrapping, and copies its cache so the same adapters come back.
        if (collection instanceof LazyListAdapter) {
            LazyListAdapter<M, E, K> other = (LazyListAdapter<M, E, K>) collection;
            changed = entities.addAll(index, other.entities);
            adapters.putAll(other.adapters);
        } else {
            List<E> added = new ArrayList<E>(collection.size());
            for (M adapter : collection) {
                added.add(unwrap(adapter));
            }
            changed = entities.addAll(index, added);
        }
        modCount++;
        return changed;
    }

    @Override
    public boolean addAll(Collection<? extends M> collection) {
        return addAll(size(), collection);
    }

    @Override
    public void addID(K id) {
        entities.addID(id);
        modCount++;
    }

    @Override
    public K getID(int index) {
        return entities.getID(index);
    }

    @Override
    public K getID(M adapter) {
        // Unwraps without caching; the wrapped list resolves the id.
        return entities.getID(adapterFactory.getAdapted(adapter));
    }

    @Override
    public EntityProxy<M, K> getProxy(int index) {
        EntityProxy<E, K> row = entities.getProxy(index);
        // A new proxy each call; the id and sort value are those of the row, and the entity is
        // wrapped only if already loaded.
        return new EntityProxy<M, K>(row.getID(), row.getSortValue(), adapt(row.getEntity()));
    }

    @Override
    public int indexFromID(K id) {
        return entities.indexFromID(id);
    }

    @Override
    public int indexOf(Object object) {
        // Anything not of the model class cannot be in the list; checking first avoids a failed
        // cast.
        if (!modelClass.isInstance(object)) {
            return -1;
        }
        return entities.indexOf(adapterFactory.getAdapted(modelClass.cast(object)));
    }

    @Override
    public int lastIndexOf(Object object) {
        if (!modelClass.isInstance(object)) {
            return -1;
        }
        return entities.lastIndexOf(adapterFactory.getAdapted(modelClass.cast(object)));
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @Override
    public List<K> getAllIDs() {
        return entities.getAllIDs();
    }

    @Override
    public boolean isFullyLoaded() {
        return entities.isFullyLoaded();
    }

    @Override
    public void reorder(int[] oldRowNoForNewRow) {
        entities.reorder(oldRowNoForNewRow);
        // Rows move, so iterators over the old order must fail.
        modCount++;
    }

    @Override
    public void updateSortValues(SortValueExtractor sortValueExtractor, Map<K, Object> keyToSortValueMap) {
        // Sort values change but rows do not, so modCount stays.
        entities.updateSortValues(sortValueExtractor, keyToSortValueMap);
    }
}
