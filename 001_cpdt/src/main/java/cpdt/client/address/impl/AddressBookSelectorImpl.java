package cpdt.client.address.impl;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.address.AddressBookSelector;
import cpdt.client.address.ConnectionTestResult;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.client.state.ClientState;
import cpdt.client.state.ClientStateData;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Keeps the address book location each user chose for each workgroup in the table
 * ADDRESS_BOOK_LOCATION of the local database, as the XML of the {@link AddressBookLocationInfo}.
 * A customer database (REMOTE) is reached by JDBC at
 * <code>jdbc:&lt;protocol&gt;:@&lt;host&gt;:&lt;port&gt;:&lt;sid&gt;</code> and must hold the
 * address book tables {@link #ADDRESS_BOOK_TABLES}.
 */
public class AddressBookSelectorImpl implements AddressBookSelector {

    /** The tables a customer database needs to keep the address book. */
    static final String[] ADDRESS_BOOK_TABLES = {"ADDRESS_CLIENT", "ADDRESS_GROUP"};

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private final OperatingModeService operatingModeService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public AddressBookSelectorImpl(DataSource dataSource, ClientState clientState,
            OperatingModeService operatingModeService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
        this.operatingModeService = operatingModeService;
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
     * Makes the new location the chosen one; a customer database must pass the connection check
     * first.
     */
    @Override
    public void changeAddressBookLocation(AddressBookLocationInfo info) {
        if (AddressBookLocation.REMOTE == info.getAddressBookLocation()) {
            ConnectionTestResult result = checkAddressBookConnectionInfo(info);
            if (result != ConnectionTestResult.Valid) {
                throw new IllegalArgumentException("The address book database cannot be used: " + result);
            }
        }
        setAddressBookConnectionInfo(info);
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
        String url = "jdbc:" + info.getProtocol().trim() + ":@" + info.getHostIp().trim() + ":"
                + info.getPort() + ":" + info.getSid().trim();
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
