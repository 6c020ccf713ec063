// Stand-in for the vendor's server: its sign-in check (bean remoteLoginService).
package cpdt.server.standin;

import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.remote.impl.ServerDisconnectedException;
import cpdt.client.remote.impl.ServerFailureException;
import cpdt.client.state.ClientStateData;
import cpdt.client.user.LoginService;
import cpdt.domain.common.MailedBy;

import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.PermissionDeniedDataAccessException;

/**
 * Checks the user and password against the seed users. On success the session belongs to that
 * user and the client state holds the user id, the installation's registration id and the
 * customers the user mails for; the customer and workgroup are already chosen when the user
 * mails for one customer in a bound workgroup.
 */
public class StandInLoginService implements LoginService {

    private final ServerStore store;
    private final List<String> signedInUserIds = new ArrayList<String>();

    public StandInLoginService(ServerStore store) {
        this.store = store;
    }

    @Override
    public void login(String userName, String password) {
        ClientStateData data = new ClientStateData();
        synchronized (store) {
            if (!store.isAvailable()) {
                throw new ServerDisconnectedException(null);
            }
            ServerStore.UserRecord user = store.getUser(userName);
            if (user == null || password == null || !password.equals(user.password)) {
                store.setSignedInUser(null);
                throw ServerStore.refusal(ServerStore.LOGIN_SERVICE, "LOGIN_REFUSED",
                        "The user ID or password is not valid.");
            }
            store.setSignedInUser(user);
            data.setUserId(user.id);
            data.setClientRegistrationId(store.getClientRegistrationId());
            List<MailedBy> mailedBy = new ArrayList<MailedBy>();
            for (MailedBy entry : user.mailedBy) {
                MailedBy copy = new MailedBy();
                copy.setCustomer(entry.getCustomer());
                copy.setWorkgroup(entry.getWorkgroup());
                mailedBy.add(copy);
            }
            data.setMailedBy(mailedBy);
            if (mailedBy.size() == 1 && mailedBy.get(0).getWorkgroup() != null) {
                data.setActiveCustomer(mailedBy.get(0).getCustomer());
                data.setWorkgroup(mailedBy.get(0).getWorkgroup());
            }
            if (!signedInUserIds.contains(user.id)) {
                signedInUserIds.add(user.id);
            }
        }
        store.getClientState().setClientStateData(data);
    }

    /**
     * Reaches the server without signing in: it answers with permission denied while no user is
     * signed in, and fails when the server is down.
     */
    @Override
    public void connect() {
        synchronized (store) {
            if (!store.isAvailable()) {
                throw new ServerFailureException(ClientCommonExceptionId.SERVER_DISCONNECTED, null);
            }
            if (store.getSignedInUser() == null) {
                throw new PermissionDeniedDataAccessException("No user is signed in", null);
            }
        }
    }

    /**
     * The users who signed in successfully since the server stand-in started.
     */
    @Override
    public List<String> getSavedUserIds() {
        synchronized (store) {
            return new ArrayList<String>(signedInUserIds);
        }
    }
}
