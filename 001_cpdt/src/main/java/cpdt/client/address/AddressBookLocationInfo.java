/*
 * A bindable bean holding one address book location and its connection details. Each setter stores
 * the new value and then fires a property change carrying the old and new values, so bound editors
 * and listeners follow the change. Every field may be null, and no setter checks its input.
 */
package cpdt.client.address;

import com.jgoodies.binding.beans.Model;

/**
 * Where the address book is kept, and for a REMOTE location the JDBC connection details.
 */
public class AddressBookLocationInfo extends Model {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null while no location is chosen.
     */
    private AddressBookLocation addressBookLocation;
    private DatabaseType databaseType;
    private String hostIp;
    /**
     * An Integer, so "no port given" can be null instead of a number.
     */
    private Integer port;
    private String user;
    private String password;
    private String sid;
    private String driver;
    private String protocol;

    public AddressBookLocation getAddressBookLocation() {
        return addressBookLocation;
    }

    public void setAddressBookLocation(AddressBookLocation addressBookLocation) {
        AddressBookLocation old = this.addressBookLocation;
        this.addressBookLocation = addressBookLocation;
        // The event name must equal the bean property name taken from the getter. Listeners bound
        // by name would miss a mismatched or renamed string.
        firePropertyChange("addressBookLocation", old, addressBookLocation);
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(DatabaseType databaseType) {
        DatabaseType old = this.databaseType;
        this.databaseType = databaseType;
        // As with every setter here, the old value is saved before assignment so the event can
        // report both values.
        firePropertyChange("databaseType", old, databaseType);
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        String old = this.hostIp;
        this.hostIp = hostIp;
        firePropertyChange("hostIp", old, hostIp);
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        Integer old = this.port;
        this.port = port;
        firePropertyChange("port", old, port);
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        String old = this.user;
        this.user = user;
        firePropertyChange("user", old, user);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String old = this.password;
        this.password = password;
        firePropertyChange("password", old, password);
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        String old = this.sid;
        this.sid = sid;
        firePropertyChange("sid", old, sid);
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        String old = this.driver;
        this.driver = driver;
        firePropertyChange("driver", old, driver);
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        String old = this.protocol;
        this.protocol = protocol;
        firePropertyChange("protocol", old, protocol);
    }
}
