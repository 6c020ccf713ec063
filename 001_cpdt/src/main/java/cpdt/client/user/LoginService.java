package cpdt.client.user;

import java.util.List;

/**
 * Signs the user in to the server (bean loginService).
 */
public interface LoginService {

    /**
     * Signs the user in and fills the client state; throws ClientCommonException when the sign-in
     * fails.
     */
    void login(String userName, String password);

    /**
     * Checks that the server can be reached, without signing in.
     */
    void connect();

    /**
     * The user ids that signed in successfully on this computer.
     */
    List<String> getSavedUserIds();
}
