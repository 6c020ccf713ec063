/*
 * A bindable bean for one proxy server's host, port, user name and password. Each setter stores
 * the value and then fires a property change under the property's name with the old and new
 * values, so bound form fields and listeners follow edits.
 */
package cpdt.client.proxy;

import com.jgoodies.binding.beans.Model;

/**
 * A proxy server: host, port and the credentials it asks for.
 */
public class Proxy extends Model {

    private static final long serialVersionUID = 1L;

    private String host;
    /**
     * The port is a primitive, so an unset proxy has port 0 instead of null.
     */
    private int port;
    private String username;
    private String password;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        String old = this.host;
        this.host = host;
        firePropertyChange("host", old, host);
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        int old = this.port;
        this.port = port;
        firePropertyChange("port", old, port);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        String old = this.username;
        this.username = username;
        firePropertyChange("username", old, username);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String old = this.password;
        this.password = password;
        firePropertyChange("password", old, password);
    }
}
