// Stand-in for the Oracle JDBC driver (oracle.jdbc.OracleDriver) through which the program reaches an address
// book kept in a customer's own database: it hands jdbc:oracle:thin: addresses on to H2 in its Oracle mode.
package oracle.jdbc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts <code>jdbc:oracle:thin:@host:port:sid</code> and connects to an H2 database in Oracle mode, one
 * database per host, port and SID in the folder <code>oracle-standin</code> of <code>est_data_root</code>.
 * No network is used: the host only names the database. The first connection creates the database with the
 * user name and password it is given, and in it, as the customer's administrator would, the user's schema
 * with the address book tables (those of the program's local database schema script); every later connection must
 * give that user name and password. As with Oracle, a connection works in the schema named after its user.
 */
public class OracleDriver implements Driver {

    private static final String PREFIX = "jdbc:oracle:thin:";

    private static final Pattern ADDRESS = Pattern.compile("jdbc:oracle:thin:@([^:/]+):(\\d+):([^:/]+)");

    private static final String SCHEMA_SCRIPT = "/cpdt/client/dbupdate/schema.sql";

    private static final Pattern ADDRESS_BOOK_TABLE = Pattern.compile("CREATE TABLE IF NOT EXISTS ADDRESS_(GROUP|CLIENT_GROUP|CLIENT) ");

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Matcher matcher = ADDRESS.matcher(url.trim());
        if (!matcher.matches()) {
            throw new SQLException("Invalid Oracle address, expected jdbc:oracle:thin:@host:port:sid: " + url, "08001");
        }
        String user = info.getProperty("user");
        if (user == null || user.isEmpty()) {
            throw new SQLException("No user name given", "28000");
        }
        File folder = new File(System.getProperty("est_data_root", System.getProperty("user.home")), "oracle-standin");
        String name = fileName(matcher.group(1).toLowerCase(Locale.ROOT)) + "-" + matcher.group(2) + "-"
                + fileName(matcher.group(3).toUpperCase(Locale.ROOT));
        File database = new File(folder, name);
        boolean created = !new File(folder, name + ".mv.db").exists();
        folder.mkdirs();
        Properties h2 = new Properties();
        h2.setProperty("user", user);
        h2.setProperty("password", info.getProperty("password", ""));
        Connection connection = new org.h2.Driver().connect(
                "jdbc:h2:file:" + database.getAbsolutePath() + ";MODE=Oracle;DB_CLOSE_DELAY=-1", h2);
        String schema = "\"" + user.toUpperCase(Locale.ROOT).replace("\"", "\"\"") + "\"";
        try (Statement statement = connection.createStatement()) {
            if (created) {
                statement.execute("CREATE SCHEMA IF NOT EXISTS " + schema);
                statement.execute("SET SCHEMA " + schema);
                for (String sql : readScript().split(";")) {
                    if (ADDRESS_BOOK_TABLE.matcher(sql).find()) {
                        statement.execute(sql);
                    }
                }
            } else {
                statement.execute("SET SCHEMA " + schema);
            }
        } catch (SQLException e) {
            connection.close();
            throw e;
        }
        return connection;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[] {new DriverPropertyInfo("user", info.getProperty("user")),
            new DriverPropertyInfo("password", info.getProperty("password"))};
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("The stand-in driver logs nothing");
    }

    /** The part of an address as a file name: letters, digits, dots, dashes and underscores. */
    private static String fileName(String part) {
        return part.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String readScript() throws SQLException {
        try (InputStream in = OracleDriver.class.getResourceAsStream(SCHEMA_SCRIPT)) {
            if (in == null) {
                throw new SQLException("Schema script not found: " + SCHEMA_SCRIPT);
            }
            StringBuilder script = new StringBuilder();
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().startsWith("--")) {
                    script.append(line).append('\n');
                }
            }
            return script.toString();
        } catch (IOException e) {
            throw new SQLException("Cannot read " + SCHEMA_SCRIPT, e);
        }
    }
}
