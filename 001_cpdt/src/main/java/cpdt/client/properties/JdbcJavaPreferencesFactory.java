package cpdt.client.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Keeps the {@code java.util.prefs} trees of the client in the local database (bean
 * javaPreferencesFactory). All nodes of the system and the user tree live in one table: a node is
 * a row with its path and no key, and each of its preferences a row with its path, key and value.
 * Paths are the tree's name, a colon and the node's absolute path, e.g. {@code user:/a/b}. Every
 * change is written at once.
 */
public class JdbcJavaPreferencesFactory implements PreferencesFactory {

    private static final String TABLE = "CPDT_PREFERENCES";

    private final JdbcTemplate jdbcTemplate;
    private Preferences systemRoot;
    private Preferences userRoot;

    /**
     * The table comes with the local database's schema. The roots are made on first use: making a
     * node loads {@link Preferences}, which creates the installed factory, and that one asks for
     * this bean.
     */
    public JdbcJavaPreferencesFactory(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public synchronized Preferences systemRoot() {
        if (systemRoot == null) {
            systemRoot = new JdbcPreferences("system");
        }
        return systemRoot;
    }

    @Override
    public synchronized Preferences userRoot() {
        if (userRoot == null) {
            userRoot = new JdbcPreferences("user");
        }
        return userRoot;
    }

    private class JdbcPreferences extends AbstractPreferences {

        private final String tree;
        private final String path;

        /**
         * A root node.
         */
        JdbcPreferences(String tree) {
            super(null, "");
            this.tree = tree;
            this.path = tree + ':' + absolutePath();
            ensureNode();
        }

        JdbcPreferences(JdbcPreferences parent, String name) {
            super(parent, name);
            this.tree = parent.tree;
            this.path = tree + ':' + absolutePath();
            newNode = ensureNode();
        }

        /**
         * Adds the node's row when it is missing; returns true when it was added.
         */
        private boolean ensureNode() {
            Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + TABLE
                    + " WHERE NODE_PATH = ? AND PREF_KEY IS NULL", Integer.class, path);
            if (count != null && count > 0) {
                return false;
            }
            jdbcTemplate.update("INSERT INTO " + TABLE + " (NODE_PATH, PREF_KEY, PREF_VALUE) VALUES (?, NULL, NULL)",
                    path);
            return true;
        }

        @Override
        protected void putSpi(String key, String value) {
            jdbcTemplate.update("DELETE FROM " + TABLE + " WHERE NODE_PATH = ? AND PREF_KEY = ?", path, key);
            jdbcTemplate.update("INSERT INTO " + TABLE + " (NODE_PATH, PREF_KEY, PREF_VALUE) VALUES (?, ?, ?)",
                    path, key, value);
        }

        @Override
        protected String getSpi(String key) {
            List<String> values = jdbcTemplate.queryForList("SELECT PREF_VALUE FROM " + TABLE
                    + " WHERE NODE_PATH = ? AND PREF_KEY = ?", String.class, path, key);
            return values.isEmpty() ? null : values.get(0);
        }

        @Override
        protected void removeSpi(String key) {
            jdbcTemplate.update("DELETE FROM " + TABLE + " WHERE NODE_PATH = ? AND PREF_KEY = ?", path, key);
        }

        /**
         * Removes this node's row and preferences; the children are removed before, one by one.
         */
        @Override
        protected void removeNodeSpi() throws BackingStoreException {
            jdbcTemplate.update("DELETE FROM " + TABLE + " WHERE NODE_PATH = ?", path);
        }

        @Override
        protected String[] keysSpi() throws BackingStoreException {
            List<String> keys = jdbcTemplate.queryForList("SELECT PREF_KEY FROM " + TABLE
                    + " WHERE NODE_PATH = ? AND PREF_KEY IS NOT NULL ORDER BY PREF_KEY", String.class, path);
            return keys.toArray(new String[keys.size()]);
        }

        /**
         * The names of the nodes one level below, found as the paths that start with this path and
         * a slash.
         */
        @Override
        protected String[] childrenNamesSpi() throws BackingStoreException {
            String prefix = path.endsWith("/") ? path : path + '/';
            // Paths starting with the prefix sort after it and before the prefix with its slash
            // replaced by the next character, '0'.
            String upper = prefix.substring(0, prefix.length() - 1) + '0';
            List<String> paths = jdbcTemplate.queryForList("SELECT DISTINCT NODE_PATH FROM " + TABLE
                    + " WHERE NODE_PATH > ? AND NODE_PATH < ?", String.class, prefix, upper);
            Set<String> names = new LinkedHashSet<String>();
            for (String childPath : paths) {
                String rest = childPath.substring(prefix.length());
                int slash = rest.indexOf('/');
                names.add(slash < 0 ? rest : rest.substring(0, slash));
            }
            List<String> sorted = new ArrayList<String>(names);
            Collections.sort(sorted);
            return sorted.toArray(new String[sorted.size()]);
        }

        @Override
        protected AbstractPreferences childSpi(String name) {
            return new JdbcPreferences(this, name);
        }

        /**
         * Preferences are read from the database on every get, so syncing only makes sure the
         * node's own row is there.
         */
        @Override
        protected void syncSpi() throws BackingStoreException {
            ensureNode();
        }

        /**
         * Preferences are written when they change, so flushing only makes sure the node's own row
         * is there.
         */
        @Override
        protected void flushSpi() throws BackingStoreException {
            ensureNode();
        }
    }
}
