package cpdt.client.sortvalueextractor;

/**
 * Makes the {@link SortValueExtractor} for a sort criterion.
 *
 * @param <E> the entity type
 * @param <S> the sort criteria type
 */
public interface SortValueExtractorFactory<E, S> {

    SortValueExtractor<E, S> getExtractor(S sortCriteria);
}
