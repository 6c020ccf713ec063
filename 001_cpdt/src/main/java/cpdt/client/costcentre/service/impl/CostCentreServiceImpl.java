/*
 * Keeps one row per customer and cost centre id. The customer is read from the client state's
 * on-behalf-of customer on every call, so each operation touches only that customer's rows.
 */
package cpdt.client.costcentre.service.impl;

import cpdt.client.costcentre.service.CostCentreService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.CostCentreId;

import java.util.Collection;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The cost centres of the on-behalf-of customer (read from the client state), kept in the table
 * COST_CENTRE of the local database.
 */
public class CostCentreServiceImpl implements CostCentreService {

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;

    public CostCentreServiceImpl(DataSource dataSource, ClientState clientState) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
    }

    @Override
    public void create(CostCentreId id) {
        // Inserts whatever id it is given. The import service checks getAllIds first and skips ids
        // already listed.
        jdbcTemplate.update("INSERT INTO COST_CENTRE (CUSTOMER_ID, COST_CENTRE_ID) VALUES (?, ?)", customerId(),
                id.toString());
    }

    @Override
    public void delete(CostCentreId id) {
        jdbcTemplate.update("DELETE FROM COST_CENTRE WHERE CUSTOMER_ID = ? AND COST_CENTRE_ID = ?", customerId(),
                id.toString());
    }

    @Override
    public Collection<CostCentreId> getAllIds() {
        // Each row becomes a new CostCentreId, and a customer with no rows gives an empty list.
        return jdbcTemplate.query("SELECT COST_CENTRE_ID FROM COST_CENTRE WHERE CUSTOMER_ID = ?",
                (rs, rowNum) -> new CostCentreId(rs.getString("COST_CENTRE_ID")), customerId());
    }

    private String customerId() {
        // With no on-behalf-of customer loaded, toString is called on null and every operation
        // throws NullPointerException.
        return clientState.getMoboCustomer().toString();
    }
}
