package cpdt.desktop.deviceconfig.jdbcinfo;

/**
 * The JDBC driver class and URL subprotocol used to connect to one type of database.
 */
public class DatabaseTypeConnectionInfo {

    private final String driver;

    private final String protocol;

    public DatabaseTypeConnectionInfo(String driver, String protocol) {
        this.driver = driver;
        this.protocol = protocol;
    }

    public String getDriver() {
        return driver;
    }

    public String getProtocol() {
        return protocol;
    }
}
