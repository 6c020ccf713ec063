/*
 * Stores each container as a row of XML text made by an XStream-based mapper, and rebuilds
 * containers by parsing that text. Every statement is limited to the on-behalf-of customer from
 * the client state, so each operation sees only that customer's rows. Each operation fails with
 * IllegalStateException when no such customer is loaded. The class serves both the editing
 * interface and ContainerSource, the reading side.
 */
package cpdt.client.container.service.impl;

import cpdt.client.container.service.ContainerService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.Container;
import cpdt.domain.common.ContainerId;
import cpdt.domain.common.ContainerSource;
import cpdt.domain.common.CustomerId;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The containers the on-behalf-of customer defined on this computer, kept in the table CONTAINER of
 * the local database as XML.
 */
public class ContainerServiceImpl implements ContainerService, ContainerSource {

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    /**
     * One mapper writes and reads every row, so stored XML and its parsing use the same mapping.
     */
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public ContainerServiceImpl(DataSource dataSource, ClientState clientState) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
    }

    /** The container gets a new id. */
    @Override
    public void createContainer(Container container) {
        // Any id the caller set is replaced before the XML is made, so the key column and the
        // serialised container carry the same new id.
        container.setId(new ContainerId(UUID.randomUUID().toString()));
        jdbcTemplate.update("INSERT INTO CONTAINER (CONTAINER_ID, CUSTOMER_ID, CONTAINER_XML) VALUES (?, ?, ?)",
                container.getId().toString(), customerId(), mapper.toXML(container));
    }

    @Override
    public void updateContainer(Container container) {
        // An id not owned by this customer matches no row, so nothing changes and no error is
        // raised.
        jdbcTemplate.update("UPDATE CONTAINER SET CONTAINER_XML = ? WHERE CONTAINER_ID = ? AND CUSTOMER_ID = ?",
                mapper.toXML(container), container.getId().toString(), customerId());
    }

    @Override
    public void deleteContainer(ContainerId id) {
        // Deletes only within the current customer's rows, so a matching id belonging to another
        // customer is left in place.
        jdbcTemplate.update("DELETE FROM CONTAINER WHERE CONTAINER_ID = ? AND CUSTOMER_ID = ?", id.toString(), customerId());
    }

    /** The container, or null when the customer has none of that id. */
    @Override
    public Container getContainer(ContainerId id) {
        List<String> xml = jdbcTemplate.queryForList("SELECT CONTAINER_XML FROM CONTAINER WHERE CONTAINER_ID = ? AND CUSTOMER_ID = ?",
                String.class, id.toString(), customerId());
        // If several rows match, only the first is used.
        return xml.isEmpty() ? null : (Container) mapper.fromXML(xml.get(0));
    }

    @Override
    public Collection<Container> getContainers() {
        List<Container> containers = new ArrayList<Container>();
        for (String xml : jdbcTemplate.queryForList("SELECT CONTAINER_XML FROM CONTAINER WHERE CUSTOMER_ID = ?",
                String.class, customerId())) {
            containers.add((Container) mapper.fromXML(xml));
        }
        return containers;
    }

    /**
     * Checks for a missing customer and throws a clear exception, instead of failing on toString
     * of null.
     */
    private String customerId() {
        CustomerId customerId = clientState.getMoboCustomer();
        if (customerId == null) {
            throw new IllegalStateException("No on-behalf-of customer is loaded");
        }
        return customerId.toString();
    }
}
