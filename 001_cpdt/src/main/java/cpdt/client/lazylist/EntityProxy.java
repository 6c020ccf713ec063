package cpdt.client.lazylist;

/**
 * One row of a lazy list: the entity's id, the value the list is sorted by, and the entity itself
 * once it has been loaded.
 *
 * @param <E> the entity type
 * @param <K> the id type
 */
public class EntityProxy<E, K> {

    private final K id;
    private Object sortValue;
    private E entity;

    public EntityProxy(K id, Object sortValue, E entity) {
        this.id = id;
        this.sortValue = sortValue;
        this.entity = entity;
    }

    public K getID() {
        return id;
    }

    public Object getSortValue() {
        return sortValue;
    }

    public void setSortValue(Object sortValue) {
        this.sortValue = sortValue;
    }

    /**
     * The loaded entity, or null when it has not been loaded yet.
     */
    public E getEntity() {
        return entity;
    }

    public void setEntity(E entity) {
        this.entity = entity;
    }
}
