/*
 * Reads and writes single string settings by key in one table through a JdbcTemplate. get returns
 * the first value found or null, and saveOrUpdate writes the value whether or not the key already
 * exists.
 */
package cpdt.client.properties.service.impl;

import cpdt.client.properties.service.ClientPropertyService;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Keeps the client's key/value settings in the table CLIENT_PROPERTY of the local database.
 */
public class ClientPropertyServiceImpl implements ClientPropertyService {

    private final JdbcTemplate jdbcTemplate;

    public ClientPropertyServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public String get(String key) {
        List<String> values = jdbcTemplate.queryForList(
                "SELECT PROP_VALUE FROM CLIENT_PROPERTY WHERE PROP_KEY = ?", String.class, key);
        return values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void saveOrUpdate(String key, String value) {
        // The MERGE ... KEY (PROP_KEY) form updates the row that has this key if there is one and
        // inserts a new row otherwise.
        jdbcTemplate.update("MERGE INTO CLIENT_PROPERTY (PROP_KEY, PROP_VALUE) KEY (PROP_KEY) VALUES (?, ?)",
                key, value);
    }
}
