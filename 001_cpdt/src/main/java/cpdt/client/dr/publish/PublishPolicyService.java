package cpdt.client.dr.publish;

/**
 * Decides when queued delivery requests are sent to the server.
 */
public interface PublishPolicyService {

    /** Whether queued delivery requests may be sent to the server now. */
    boolean isPublishAllowed();
}
