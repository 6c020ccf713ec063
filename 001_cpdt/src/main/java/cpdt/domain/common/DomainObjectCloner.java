package cpdt.domain.common;

/**
 * Makes deep copies of domain objects.
 */
public interface DomainObjectCloner {

    <T> T createClone(T object);
}
