package cpdt.client.address.impl;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.address.AddressBookSelector;
import cpdt.client.address.ConnectionTestResult;
import cpdt.client.customer.service.CustomerService;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.client.state.ClientState;
import cpdt.client.state.ClientStateData;
import cpdt.domain.common.CustomerId;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Keeps the address book location each user chose for each workgroup in the table
 * ADDRESS_BOOK_LOCATION of the local database, as the XML of the {@link AddressBookLocationInfo}.
 * A customer database (REMOTE) is reached by JDBC at
 * <code>jdbc:&lt;protocol&gt;:@&lt;host&gt;:&lt;port&gt;:&lt;sid&gt;</code> and must hold the
 * address book tables {@link #ADDRESS_BOOK_TABLES}. Changing the location moves the address books of the
 * session's customers (their groups, addresses and memberships) from the old location's database to the new
 * one's ({@link AddressBookDataSource}).
 */
public class AddressBookSelectorImpl implements AddressBookSelector {

    /** The tables a customer database needs to keep the address book. */
    static final String[] ADDRESS_BOOK_TABLES = {"ADDRESS_CLIENT", "ADDRESS_GROUP", "ADDRESS_CLIENT_GROUP"};

    /** The columns of an address book entry, all kept as text. */
    private static final String ADDRESS_COLUMNS = "ADDRESS_CLIENT_ID, CUSTOMER_ID, CLIENT_ID, COMPANY_NAME, CONTACT_NAME,"
            + " ADDRESS_LINE_ONE, ADDRESS_LINE_TWO, ADDITIONAL_ADDRESS, CITY, PROVINCE, POSTAL_CODE, COUNTRY, ADDRESS_XML";
    private static final int ADDRESS_COLUMN_COUNT = 13;

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private final OperatingModeService operatingModeService;
    private final CustomerService customerService;
    private AddressBookDataSource addressBookDataSource;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public AddressBookSelectorImpl(DataSource dataSource, ClientState clientState,
            OperatingModeService operatingModeService, CustomerService customerService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
        this.operatingModeService = operatingModeService;
        this.customerService = customerService;
    }

    public void setAddressBookDataSource(AddressBookDataSource addressBookDataSource) {
        this.addressBookDataSource = addressBookDataSource;
    }

    @Override
    public AddressBookLocation getAddressBookLocation() {
        AddressBookLocationInfo info = getAddressBookConnectionInfo();
        return info == null ? null : info.getAddressBookLocation();
    }

    /**
     * A local address book exists on this computer when a user of the session's workgroup keeps
     * the address book here.
     */
    @Override
    public boolean localAddressBookExists() {
        Integer count = jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM ADDRESS_BOOK_LOCATION WHERE WORKGROUP_ID = ? AND LOCATION = ?",
                Integer.class, workgroupId(), AddressBookLocation.LOCAL.name());
        return count != null && count > 0;
    }

    /** The location the signed-in user chose for the session's workgroup, or null. */
    @Override
    public AddressBookLocationInfo getAddressBookConnectionInfo() {
        String userId = userId();
        String workgroupId = workgroupId();
        if (userId == null || workgroupId == null) {
            return null;
        }
        List<String> xml = jdbcTemplate.queryForList(
                "SELECT INFO_XML FROM ADDRESS_BOOK_LOCATION WHERE USER_ID = ? AND WORKGROUP_ID = ?",
                String.class, userId, workgroupId);
        return xml.isEmpty() ? null : (AddressBookLocationInfo) mapper.fromXML(xml.get(0));
    }

    @Override
    public void setAddressBookConnectionInfo(AddressBookLocationInfo info) {
        String userId = userId();
        String workgroupId = workgroupId();
        if (userId == null || workgroupId == null) {
            throw new IllegalStateException("No user and workgroup are signed in");
        }
        jdbcTemplate.update("MERGE INTO ADDRESS_BOOK_LOCATION (USER_ID, WORKGROUP_ID, LOCATION, INFO_XML)"
                + " KEY (USER_ID, WORKGROUP_ID) VALUES (?, ?, ?, ?)",
                userId, workgroupId, info.getAddressBookLocation().name(), mapper.toXML(info));
    }

    /**
     * Moves the address books to the new location, unless it is the database they are in, and makes it
     * the chosen one; a customer database must pass the connection check first.
     */
    @Override
    public void changeAddressBookLocation(AddressBookLocationInfo info) {
        if (AddressBookLocation.REMOTE == info.getAddressBookLocation()) {
            ConnectionTestResult result = checkAddressBookConnectionInfo(info);
            if (result != ConnectionTestResult.Valid) {
                throw new IllegalArgumentException("The address book database cannot be used: " + result);
            }
        }
        AddressBookLocationInfo current = getAddressBookConnectionInfo();
        if (!isSameDatabase(current, info)) {
            moveAddressBooks(current, info);
        }
        setAddressBookConnectionInfo(info);
    }

    /** Whether both locations keep the address book in the same database (no location is the local one). */
    private static boolean isSameDatabase(AddressBookLocationInfo a, AddressBookLocationInfo b) {
        AddressBookLocation locationA = a == null || a.getAddressBookLocation() == null
                ? AddressBookLocation.LOCAL : a.getAddressBookLocation();
        AddressBookLocation locationB = b.getAddressBookLocation() == null
                ? AddressBookLocation.LOCAL : b.getAddressBookLocation();
        if (locationA != locationB) {
            return false;
        }
        return locationA != AddressBookLocation.REMOTE
                || (jdbcUrl(a).equals(jdbcUrl(b)) && a.getUser().trim().equalsIgnoreCase(b.getUser().trim()));
    }

    /**
     * Copies the groups, addresses and group memberships of the active customer's and its on-behalf-of
     * customers' address books into the new database, then deletes them from the old one. The default group
     * of a book joins the new database's default group of that customer where there is one.
     */
    private void moveAddressBooks(AddressBookLocationInfo from, AddressBookLocationInfo to) {
        Set<String> customers = new LinkedHashSet<String>();
        for (CustomerId customer : new CustomerId[] {clientState.getActiveCustomer(), clientState.getMoboCustomer()}) {
            if (customer != null) {
                customers.add(customer.toString());
            }
        }
        for (CustomerId customer : customerService.getMoboCustomerIds()) {
            customers.add(customer.toString());
        }
        try (Connection source = addressBookDataSource.getConnection(from);
                Connection target = addressBookDataSource.getConnection(to)) {
            JdbcTemplate sourceTemplate = new JdbcTemplate(new SingleConnectionDataSource(source, true));
            JdbcTemplate targetTemplate = new JdbcTemplate(new SingleConnectionDataSource(target, true));
            for (String customer : customers) {
                copyAddressBook(sourceTemplate, targetTemplate, customer);
                sourceTemplate.update("DELETE FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_GROUP_ID IN"
                        + " (SELECT ADDRESS_GROUP_ID FROM ADDRESS_GROUP WHERE CUSTOMER_ID = ?)", customer);
                sourceTemplate.update("DELETE FROM ADDRESS_CLIENT WHERE CUSTOMER_ID = ?", customer);
                sourceTemplate.update("DELETE FROM ADDRESS_GROUP WHERE CUSTOMER_ID = ?", customer);
            }
        } catch (SQLException e) {
            throw new CannotGetJdbcConnectionException("Cannot reach the address book databases", e);
        }
    }

    private void copyAddressBook(JdbcTemplate source, JdbcTemplate target, String customer) {
        List<String> targetDefault = target.queryForList(
                "SELECT ADDRESS_GROUP_ID FROM ADDRESS_GROUP WHERE CUSTOMER_ID = ? AND DEFAULT_GROUP = ?",
                String.class, customer, Boolean.TRUE);
        Map<String, String> targetGroupIds = new HashMap<String, String>();
        List<Object[]> groups = source.query(
                "SELECT ADDRESS_GROUP_ID, DESCRIPTION, DEFAULT_GROUP FROM ADDRESS_GROUP WHERE CUSTOMER_ID = ?",
                (rs, rowNum) -> new Object[] {rs.getString(1), rs.getString(2), rs.getBoolean(3)}, customer);
        for (Object[] group : groups) {
            String id = (String) group[0];
            if (Boolean.TRUE.equals(group[2]) && !targetDefault.isEmpty()) {
                targetGroupIds.put(id, targetDefault.get(0));
                continue;
            }
            if (count(target, "SELECT COUNT(*) FROM ADDRESS_GROUP WHERE ADDRESS_GROUP_ID = ?", id) == 0) {
                target.update("INSERT INTO ADDRESS_GROUP (ADDRESS_GROUP_ID, CUSTOMER_ID, DESCRIPTION, DEFAULT_GROUP)"
                        + " VALUES (?, ?, ?, ?)", id, customer, group[1], group[2]);
            }
            targetGroupIds.put(id, id);
        }
        List<Object[]> addresses = source.query("SELECT " + ADDRESS_COLUMNS + " FROM ADDRESS_CLIENT WHERE CUSTOMER_ID = ?",
                (rs, rowNum) -> {
                    Object[] row = new Object[ADDRESS_COLUMN_COUNT];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rs.getString(i + 1);
                    }
                    return row;
                }, customer);
        String insert = "INSERT INTO ADDRESS_CLIENT (" + ADDRESS_COLUMNS + ") VALUES (?"
                + StringUtils.repeat(", ?", ADDRESS_COLUMN_COUNT - 1) + ")";
        for (Object[] address : addresses) {
            if (count(target, "SELECT COUNT(*) FROM ADDRESS_CLIENT WHERE ADDRESS_CLIENT_ID = ?", address[0]) == 0) {
                target.update(insert, address);
            }
        }
        List<String[]> memberships = source.query("SELECT M.ADDRESS_CLIENT_ID, M.ADDRESS_GROUP_ID FROM ADDRESS_CLIENT_GROUP M"
                + " JOIN ADDRESS_GROUP G ON G.ADDRESS_GROUP_ID = M.ADDRESS_GROUP_ID WHERE G.CUSTOMER_ID = ?",
                (rs, rowNum) -> new String[] {rs.getString(1), targetGroupIds.get(rs.getString(2))}, customer);
        for (String[] membership : memberships) {
            if (count(target, "SELECT COUNT(*) FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_CLIENT_ID = ? AND ADDRESS_GROUP_ID = ?",
                    (Object[]) membership) == 0) {
                target.update("INSERT INTO ADDRESS_CLIENT_GROUP (ADDRESS_CLIENT_ID, ADDRESS_GROUP_ID) VALUES (?, ?)",
                        (Object[]) membership);
            }
        }
    }

    private static int count(JdbcTemplate template, String sql, Object... args) {
        Integer count = template.queryForObject(sql, Integer.class, args);
        return count == null ? 0 : count;
    }

    /** The JDBC address of a customer database: <code>jdbc:&lt;protocol&gt;:@&lt;host&gt;:&lt;port&gt;:&lt;sid&gt;</code>. */
    static String jdbcUrl(AddressBookLocationInfo info) {
        return "jdbc:" + info.getProtocol().trim() + ":@" + info.getHostIp().trim() + ":"
                + info.getPort() + ":" + info.getSid().trim();
    }

    /**
     * Checks, in this order, that every connection detail is given, that the driver loads, that
     * the database accepts the connection and that it holds the address book tables.
     */
    @Override
    public ConnectionTestResult checkAddressBookConnectionInfo(AddressBookLocationInfo info) {
        if (info == null || StringUtils.isBlank(info.getHostIp()) || info.getPort() == null
                || StringUtils.isBlank(info.getUser()) || StringUtils.isBlank(info.getPassword())
                || StringUtils.isBlank(info.getSid()) || StringUtils.isBlank(info.getDriver())
                || StringUtils.isBlank(info.getProtocol())) {
            return ConnectionTestResult.IncompleteConfiguration;
        }
        try {
            Class.forName(info.getDriver().trim());
        } catch (ClassNotFoundException | LinkageError e) {
            return ConnectionTestResult.DriverNotFoundOrCannotBeLoaded;
        }
        String url = jdbcUrl(info);
        Connection connection;
        try {
            connection = DriverManager.getConnection(url, info.getUser(), info.getPassword());
        } catch (SQLException e) {
            return ConnectionTestResult.ConnectionRefused;
        }
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            for (String table : ADDRESS_BOOK_TABLES) {
                try (ResultSet tables = metaData.getTables(null, info.getUser().toUpperCase(), table, null)) {
                    if (!tables.next()) {
                        return ConnectionTestResult.IncorrectTableStructure;
                    }
                }
            }
            return ConnectionTestResult.Valid;
        } catch (SQLException e) {
            return ConnectionTestResult.IncorrectTableStructure;
        } finally {
            try {
                connection.close();
            } catch (SQLException ignore) {
                // the check's result stands
            }
        }
    }

    /**
     * The local book can always be written; a customer database when it can be reached; the
     * server's book while the server is online.
     */
    @Override
    public boolean isAddressBookWritable() {
        AddressBookLocationInfo info = getAddressBookConnectionInfo();
        if (info == null || info.getAddressBookLocation() == null) {
            return false;
        }
        switch (info.getAddressBookLocation()) {
            case LOCAL:
                return true;
            case REMOTE:
                return checkAddressBookConnectionInfo(info) == ConnectionTestResult.Valid;
            default:
                return operatingModeService.isOnline();
        }
    }

    private String userId() {
        ClientStateData data = clientState.getClientStateData();
        return data == null ? null : data.getUserId();
    }

    private String workgroupId() {
        return clientState.getWorkgroup() == null ? null : clientState.getWorkgroup().toString();
    }
}
