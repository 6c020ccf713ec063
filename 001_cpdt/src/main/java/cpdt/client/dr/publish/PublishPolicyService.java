package cpdt.client.dr.publish;

/**
 * Decides when queued delivery requests are sent to the server.
 */
public interface PublishPolicyService {
}
