// Stand-in for the vendor's server: the rights of the signed-in user (bean authorizationService).
package cpdt.server.standin;

import cpdt.client.user.AuthorizationService;

/**
 * A right is held when the seed data grants it to the user signed in now; nobody holds one before
 * sign-in.
 */
public class StandInAuthorizationService implements AuthorizationService {

    private final ServerStore store;

    public StandInAuthorizationService(ServerStore store) {
        this.store = store;
    }

    @Override
    public boolean isAuthorized(String authorization) {
        synchronized (store) {
            ServerStore.UserRecord user = store.getSignedInUser();
            return user != null && user.rights.contains(authorization);
        }
    }
}
