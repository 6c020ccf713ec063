package cpdt.client.util;

/**
 * Operating system support of the client (bean clientOsSupport). Callers only fetch the bean.
 */
public interface ClientOsSupport {
}
