package cpdt.client.lazylist;

/**
 * Thrown when an entity a lazy list holds the id of can no longer be loaded.
 */
public class EntityNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EntityNotFoundException(Object id) {
        super("Entity not found: " + id);
    }
}
