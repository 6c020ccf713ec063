package cpdt.client.lazylist;

import java.util.List;

/**
 * A list of query results whose entities are loaded when first read. A query that found more
 * rows than its limit returns the first rows and reports that the limit was exceeded.
 *
 * @param <E> the entity type
 */
public interface LazyList<E> extends List<E> {

    boolean isQueryLimitExceeded();

    int getQueryLimit();
}
