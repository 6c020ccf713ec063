/*
 * Keeps predefined goods as XML rows under a generated id and the current on-behalf-of customer,
 * and also serves them as a PredefinedGoodSource. Each statement resolves the customer from the
 * client state first and throws IllegalStateException when none is loaded. Update and delete match
 * on both id and customer, and the list matches on customer, so no statement touches another
 * customer's rows.
 */
package cpdt.client.predefinedgood.service.impl;

import cpdt.client.predefinedgood.service.PredefinedGoodService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.common.PredefinedGoodId;
import cpdt.domain.common.PredefinedGoodSource;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The on-behalf-of customer's predefined goods (customs items kept for reuse), in the table
 * PREDEFINED_GOOD of the local database as XML. A good created gets a new id.
 */
public class PredefinedGoodServiceImpl implements PredefinedGoodService, PredefinedGoodSource {

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public PredefinedGoodServiceImpl(DataSource dataSource, ClientState clientState) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
    }

    @Override
    public PredefinedGood createPredefinedGood(PredefinedGood good) {
        // The id is set on the caller's object before it is serialized, so the stored XML and the
        // returned good carry the same new id, whatever id came in.
        good.setId(new PredefinedGoodId(UUID.randomUUID().toString()));
        jdbcTemplate.update("INSERT INTO PREDEFINED_GOOD (PREDEFINED_GOOD_ID, CUSTOMER_ID, GOOD_XML) VALUES (?, ?, ?)",
                good.getId().toString(), customerId(), mapper.toXML(good));
        return good;
    }

    @Override
    public void updatePredefinedGood(PredefinedGood good) {
        int rows = jdbcTemplate.update(
                "UPDATE PREDEFINED_GOOD SET GOOD_XML = ? WHERE PREDEFINED_GOOD_ID = ? AND CUSTOMER_ID = ?",
                mapper.toXML(good), good.getId().toString(), customerId());
        // Zero rows means the current customer has no good with that id, which includes a good
        // that belongs to another customer.
        if (rows == 0) {
            throw new DataRetrievalFailureException("No predefined good " + good.getId());
        }
    }

    @Override
    public void deletePredefinedGood(PredefinedGoodId id) {
        // Deleting an id that does not exist, or that belongs to another customer, changes nothing
        // and raises no error.
        jdbcTemplate.update("DELETE FROM PREDEFINED_GOOD WHERE PREDEFINED_GOOD_ID = ? AND CUSTOMER_ID = ?",
                id.toString(), customerId());
    }

    @Override
    public Collection<PredefinedGood> getPredefinedGoods() {
        List<PredefinedGood> goods = new ArrayList<PredefinedGood>();
        // The query has no ORDER BY, so the goods come back in whatever order the database
        // returns.
        for (String xml : jdbcTemplate.queryForList("SELECT GOOD_XML FROM PREDEFINED_GOOD WHERE CUSTOMER_ID = ?",
                String.class, customerId())) {
            goods.add((PredefinedGood) mapper.fromXML(xml));
        }
        return goods;
    }

    private String customerId() {
        CustomerId customerId = clientState.getMoboCustomer();
        // When this throws during createPredefinedGood, the good's id has already been replaced,
        // but nothing has been inserted.
        if (customerId == null) {
            throw new IllegalStateException("No on-behalf-of customer is loaded");
        }
        return customerId.toString();
    }
}
