package cpdt.client.sortvalueextractor;

import java.beans.Introspector;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Makes extractors that sort by the entity's bean property named like the criterion (the
 * criterion's text with a lower-case first letter, e.g. {@code City} reads {@code city}). An
 * entity without such a property is sorted by itself. Subclasses map criteria to values in
 * {@link #extractSortValue(Object, Object)}.
 *
 * @param <E> the entity type
 * @param <S> the sort criteria type
 */
public abstract class DefaultSortValueExtractorFactory<E, S> implements SortValueExtractorFactory<E, S> {

    @Override
    public SortValueExtractor<E, S> getExtractor(final S sortCriteria) {
        return new SortValueExtractor<E, S>() {
            @Override
            public S getSortCriteria() {
                return sortCriteria;
            }

            @Override
            public Object getSortValue(E entity) {
                return extractSortValue(entity, sortCriteria);
            }
        };
    }

    protected Object extractSortValue(E entity, S sortCriteria) {
        if (entity == null || sortCriteria == null) {
            return entity;
        }
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(entity);
        String property = Introspector.decapitalize(sortCriteria.toString());
        if (wrapper.isReadableProperty(property)) {
            return wrapper.getPropertyValue(property);
        }
        return entity;
    }
}
