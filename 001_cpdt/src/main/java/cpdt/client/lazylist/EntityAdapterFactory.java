package cpdt.client.lazylist;

/**
 * Wraps entities in adapters (view models) and unwraps them again.
 *
 * @param <E> the entity type
 * @param <A> the adapter type
 */
public interface EntityAdapterFactory<E, A> {

    A createAdapter(E entity);

    E getAdapted(A adapter);
}
