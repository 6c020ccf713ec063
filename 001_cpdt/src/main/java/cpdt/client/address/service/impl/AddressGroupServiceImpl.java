/*
 * Keeps address groups in ADDRESS_GROUP rows scoped to the on-behalf-of customer held by
 * ClientState, and maps each row to an AddressGroup through one shared RowMapper. When none of the
 * customer's groups is flagged default, reading them inserts a default group named from a resource
 * bundle. getDefaultGroup relies on that read. Deleting a group removes its membership rows first
 * and refuses the default group.
 */
package cpdt.client.address.service.impl;

import cpdt.client.address.service.AddressGroupService;
import cpdt.client.state.ClientState;
import cpdt.domain.address.AddressClientId;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.address.AddressGroupSource;
import cpdt.domain.common.CustomerId;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * The address groups of the on-behalf-of customer's address book (table ADDRESS_GROUP of the
 * database of the chosen address book location; ADDRESS_CLIENT_GROUP says which groups an address
 * belongs to). Each customer's book has one default group, created the first time the groups are read.
 */
public class AddressGroupServiceImpl implements AddressGroupService, AddressGroupSource {

    /**
     * These are the columns groupMapper reads by name. Every query mapped through it must select
     * all three.
     */
    private static final String COLUMNS = "ADDRESS_GROUP_ID, DESCRIPTION, DEFAULT_GROUP";

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;

    private final RowMapper<AddressGroup> groupMapper = (rs, rowNum) -> {
        AddressGroup group = new AddressGroup(new AddressGroupId(rs.getString("ADDRESS_GROUP_ID")));
        group.setAddressGroupDesc(rs.getString("DESCRIPTION"));
        group.setDefaultGroup(rs.getBoolean("DEFAULT_GROUP"));
        return group;
    };

    public AddressGroupServiceImpl(DataSource dataSource, ClientState clientState) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
    }

    @Override
    public void createAddressGroup(AddressGroup group) {
        // A fresh random UUID becomes the id, replacing any id already on the passed group, and a
        // group made here is never the default one.
        AddressGroupId id = new AddressGroupId(UUID.randomUUID().toString());
        jdbcTemplate.update("INSERT INTO ADDRESS_GROUP (ADDRESS_GROUP_ID, CUSTOMER_ID, DESCRIPTION, DEFAULT_GROUP) VALUES (?, ?, ?, ?)",
                id.toString(), customerId(), group.getAddressGroupDesc(), Boolean.FALSE);
        group.setId(id);
    }

    @Override
    public AddressGroup getAddressGroup(AddressGroupId id) {
        // queryForObject throws EmptyResultDataAccessException when no row has the id, rather than
        // returning null.
        return jdbcTemplate.queryForObject("SELECT " + COLUMNS + " FROM ADDRESS_GROUP WHERE ADDRESS_GROUP_ID = ?",
                groupMapper, id.toString());
    }

    @Override
    public void updateAddressGroup(AddressGroup group) {
        // Only the description changes; the default flag and the owning customer stay as stored.
        jdbcTemplate.update("UPDATE ADDRESS_GROUP SET DESCRIPTION = ? WHERE ADDRESS_GROUP_ID = ?",
                group.getAddressGroupDesc(), group.getId().toString());
    }

    /** Deletes a group other than the default one; its addresses stay in the book. */
    @Override
    public void deleteAddressGroup(AddressGroup group) {
        // The stored flag is read rather than the passed object's, so a stale copy cannot delete
        // the default group. An unknown id fails in getAddressGroup.
        if (getAddressGroup(group.getId()).isDefaultGroup()) {
            throw new IllegalArgumentException("The default address group cannot be deleted");
        }
        // Membership rows go first, so none points at the deleted group.
        jdbcTemplate.update("DELETE FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_GROUP_ID = ?", group.getId().toString());
        jdbcTemplate.update("DELETE FROM ADDRESS_GROUP WHERE ADDRESS_GROUP_ID = ?", group.getId().toString());
    }

    @Override
    public AddressGroup getDefaultGroup() {
        // getAddressGroups inserts the default group if it is missing, so this loop normally finds
        // it.
        for (AddressGroup group : getAddressGroups()) {
            if (group.isDefaultGroup()) {
                return group;
            }
        }
        // This is reached only if the default group is still absent after getAddressGroups' insert
        // and second query.
        return null;
    }

    @Override
    public List<AddressGroup> getAddressGroups() {
        String sql = "SELECT " + COLUMNS + " FROM ADDRESS_GROUP WHERE CUSTOMER_ID = ?";
        List<AddressGroup> groups = jdbcTemplate.query(sql, groupMapper, customerId());
        // For example, a customer's first read finds zero rows, inserts the default group, and
        // queries again, so the returned list holds that group with its stored id.
        if (groups.stream().noneMatch(AddressGroup::isDefaultGroup)) {
            jdbcTemplate.update("INSERT INTO ADDRESS_GROUP (ADDRESS_GROUP_ID, CUSTOMER_ID, DESCRIPTION, DEFAULT_GROUP) VALUES (?, ?, ?, ?)",
                    UUID.randomUUID().toString(), customerId(), ResourceBundle.getBundle("cpdt.desktop.util.resources.ResourceIDs")
                            .getString("tree.addressGroup.defaultName"), Boolean.TRUE);
            groups = jdbcTemplate.query(sql, groupMapper, customerId());
        }
        return groups;
    }

    @Override
    public List<AddressGroup> getAddressGroups(AddressClientId addressClientId) {
        if (addressClientId == null) {
            // an entry not saved yet belongs to no group
            return new ArrayList<AddressGroup>();
        }
        // The customer is not filtered on here: the entry's membership rows alone decide which
        // groups come back.
        return jdbcTemplate.query("SELECT G.ADDRESS_GROUP_ID, G.DESCRIPTION, G.DEFAULT_GROUP FROM ADDRESS_GROUP G"
                + " JOIN ADDRESS_CLIENT_GROUP M ON M.ADDRESS_GROUP_ID = G.ADDRESS_GROUP_ID WHERE M.ADDRESS_CLIENT_ID = ?",
                groupMapper, addressClientId.toString());
    }

    private String customerId() {
        CustomerId customerId = clientState.getMoboCustomer();
        if (customerId == null) {
            throw new IllegalStateException("No on-behalf-of customer is loaded");
        }
        return customerId.toString();
    }
}
