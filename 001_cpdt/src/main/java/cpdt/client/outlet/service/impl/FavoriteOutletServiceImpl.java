/*
 * Stores favourite outlets per workgroup as XML snapshots. Adding reads the current outlet,
 * deletes any row for that workgroup and id, then inserts the serialized outlet. Listing
 * deserializes the snapshots in outlet id order, so each outlet appears as it was when added.
 * Every statement is scoped to the client state's current workgroup.
 */
package cpdt.client.outlet.service.impl;

import cpdt.client.outlet.service.FavoriteOutletService;
import cpdt.client.outlet.service.OutletService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The workgroup's favourite deposit outlets, kept in the table FAVORITE_OUTLET of the local database
 * as the XML of each {@link Outlet}, read from the outlet reference data when it is added.
 */
public class FavoriteOutletServiceImpl implements FavoriteOutletService {

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    /**
     * The service is obtained from the factory on each call instead of being held directly.
     */
    private final ObjectFactory<OutletService> outletService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public FavoriteOutletServiceImpl(DataSource dataSource, ClientState clientState,
            ObjectFactory<OutletService> outletService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
        this.outletService = outletService;
    }

    @Override
    public void addFavoriteOutlet(OutletId id) {
        // Read before the delete, so a lookup that throws leaves any existing favourite in place.
        Outlet outlet = outletService.getObject().getOutletById(id);
        // Deleting first makes re-adding an outlet replace its row instead of adding a second one.
        removeFavoriteOutlet(id);
        jdbcTemplate.update("INSERT INTO FAVORITE_OUTLET (WORKGROUP_ID, OUTLET_ID, OUTLET_XML) VALUES (?, ?, ?)",
                workgroup(), id.toString(), mapper.toXML(outlet));
    }

    @Override
    public void removeFavoriteOutlet(OutletId id) {
        jdbcTemplate.update("DELETE FROM FAVORITE_OUTLET WHERE WORKGROUP_ID = ? AND OUTLET_ID = ?", workgroup(),
                id.toString());
    }

    @Override
    public List<Outlet> getFavoriteOutlets() {
        return jdbcTemplate.query("SELECT OUTLET_XML FROM FAVORITE_OUTLET WHERE WORKGROUP_ID = ? ORDER BY OUTLET_ID",
                (rs, rowNum) -> (Outlet) mapper.fromXML(rs.getString("OUTLET_XML")), workgroup());
    }

    /**
     * Throws NullPointerException when the client state has no workgroup.
     */
    private String workgroup() {
        return clientState.getWorkgroup().toString();
    }
}
