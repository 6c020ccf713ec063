package cpdt.client.sortvalueextractor;

/**
 * Gives the value an entity is sorted by for one sort criterion.
 *
 * @param <E> the entity type
 * @param <S> the sort criteria type
 */
public interface SortValueExtractor<E, S> {

    S getSortCriteria();

    Object getSortValue(E entity);
}
