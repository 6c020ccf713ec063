package cpdt.client.address.impl;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.address.AddressBookSelector;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.AbstractDataSource;

/**
 * The database of the address book where the signed-in user keeps it: the local database for LOCAL (and
 * while no location is chosen), the server's address book database for SERVER_HOSTED, and the customer's
 * own database, reached by its JDBC driver, for REMOTE. The address services work through it, so the same
 * tables serve every location.
 */
public class AddressBookDataSource extends AbstractDataSource {

    private final DataSource localDataSource;
    private final DataSource serverDataSource;
    private AddressBookSelector addressBookSelector;

    public AddressBookDataSource(DataSource localDataSource, DataSource serverDataSource) {
        this.localDataSource = localDataSource;
        this.serverDataSource = serverDataSource;
    }

    public void setAddressBookSelector(AddressBookSelector addressBookSelector) {
        this.addressBookSelector = addressBookSelector;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return getConnection(addressBookSelector.getAddressBookConnectionInfo());
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        throw new SQLException("The address book database is chosen by its location, not by a user name");
    }

    /** A connection to the address book database of the given location. */
    public Connection getConnection(AddressBookLocationInfo info) throws SQLException {
        AddressBookLocation location = info == null ? null : info.getAddressBookLocation();
        if (location == AddressBookLocation.SERVER_HOSTED) {
            return serverDataSource.getConnection();
        }
        if (location == AddressBookLocation.REMOTE) {
            try {
                Class.forName(info.getDriver().trim());
            } catch (ClassNotFoundException e) {
                throw new SQLException("The address book database driver cannot be loaded: " + info.getDriver(), e);
            }
            return DriverManager.getConnection(AddressBookSelectorImpl.jdbcUrl(info), info.getUser(), info.getPassword());
        }
        return localDataSource.getConnection();
    }
}
