package cpdt.client.user;

/**
 * Tells whether the signed-in user holds a right (bean authorizationService).
 */
public interface AuthorizationService {

    boolean isAuthorized(String authorization);
}
