/*
 * Stores, finds and deletes address book entries in a local database through JdbcTemplate. Each
 * row keeps searchable columns beside the whole entry serialized as XML by XStreamJavaXMLMapper. A
 * save first runs the entry through the mailing address rule, then writes the row and rewrites the
 * entry's group memberships, always including the default group from AddressGroupService. Each
 * search builds a WHERE fragment with one bound argument per placeholder and hands it to find,
 * which scopes the query to a group or to the current customer, turns the XML back into entries
 * and wraps them in a LazyList that reloads rows by id through load.
 */
package cpdt.client.address.service.impl;

import cpdt.client.address.service.AddressClientService;
import cpdt.client.address.service.AddressGroupService;
import cpdt.client.address.service.AddressSearchCriteria;
import cpdt.client.address.service.AddressSearchField;
import cpdt.client.lazylist.LazyList;
import cpdt.client.lazylist.impl.LazyListImpl;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.client.state.ClientState;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressClientId;
import cpdt.domain.address.AddressClientSource;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.address.SortCriteria;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.rule.engine.validation.AddressRule;
import cpdt.rule.engine.validation.RuleResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The entries of the on-behalf-of customer's address book on this computer (table ADDRESS_CLIENT of
 * the local database: the columns searches filter on and the entry as XML). Every entry belongs to
 * the book's default group; ADDRESS_CLIENT_GROUP holds the memberships, ADDRESS_GROUP the groups
 * (AddressGroupServiceImpl).
 */
public class AddressClientServiceImpl implements AddressClientService, AddressClientSource {

    /** The column each searchable field is kept in. */
    private static final Map<AddressSearchField, String> COLUMN_OF = new EnumMap<AddressSearchField, String>(AddressSearchField.class);

    static {
        // Every AddressSearchField has a column here, and advancedSearch looks each queried field
        // up in this map. An EnumMap iterates in the enum's order whatever the put order, so
        // quickSearch's OR terms and its arguments are built in one pass over values() and stay
        // aligned.
        COLUMN_OF.put(AddressSearchField.clientId, "A.CLIENT_ID");
        COLUMN_OF.put(AddressSearchField.companyName, "A.COMPANY_NAME");
        COLUMN_OF.put(AddressSearchField.contactName, "A.CONTACT_NAME");
        COLUMN_OF.put(AddressSearchField.addressLineOne, "A.ADDRESS_LINE_ONE");
        COLUMN_OF.put(AddressSearchField.addressLineTwo, "A.ADDRESS_LINE_TWO");
        COLUMN_OF.put(AddressSearchField.addtionalAddress, "A.ADDITIONAL_ADDRESS");
        COLUMN_OF.put(AddressSearchField.city, "A.CITY");
        COLUMN_OF.put(AddressSearchField.province, "A.PROVINCE");
        COLUMN_OF.put(AddressSearchField.postalCode, "A.POSTAL_CODE");
        COLUMN_OF.put(AddressSearchField.country, "A.COUNTRY");
    }

    /** The entry property the mailing address check's property stands for, where the names differ. */
    private static final Map<String, String> PROPERTY_OF = new HashMap<String, String>();

    static {
        // check takes the part of a message's property after the dot and passes it through this
        // table. For example, "address.name" becomes contactName, while "address.city" stays city
        // because the names agree.
        PROPERTY_OF.put("name", "contactName");
        PROPERTY_OF.put("company", "companyName");
        PROPERTY_OF.put("country", "countryCode");
    }

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private final AddressGroupService addressGroupService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public AddressClientServiceImpl(DataSource dataSource, ClientState clientState, AddressGroupService addressGroupService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
        this.addressGroupService = addressGroupService;
    }

    /** A new, unsaved entry; addresses start in Canada. */
    @Override
    public AddressClient newAddressClient() {
        AddressClient address = new AddressClient();
        address.setCountryCode(CountryCode.CANADA);
        return address;
    }

    @Override
    public AddressClient getAddressClient(AddressClientId id) {
        // This is null when no row has the id; see load.
        return load(id);
    }

    /**
     * Stores the entry (a new one gets its id) as a member of the given groups and of the default
     * group, and returns the stored copy with no messages. An entry that is no usable mailing
     * address is not stored: it is returned itself, holding the messages keyed to its properties.
     */
    @Override
    public AddressClient saveAddressClient(AddressClient address, List<AddressGroupId> groupIds) {
        // Validation runs on the caller's object. On failure the messages are set on that object
        // and nothing is written to the database.
        List<Message> messages = check(address);
        if (!messages.isEmpty()) {
            address.setMessages(messages);
            return address;
        }
        // From here on, the id and the messages are set on the object createClone returns, not on
        // the argument, and that object is what is returned.
        AddressClient stored = mapper.createClone(address);
        // Messages are emptied before serializing, so the stored XML carries none.
        stored.setMessages(new ArrayList<Message>());
        // isNew is captured before the id is assigned, so the INSERT or UPDATE choice below
        // follows the state the entry arrived in.
        boolean isNew = stored.isNew();
        if (isNew) {
            stored.setId(new AddressClientId(UUID.randomUUID().toString()));
        }
        // The XML is built after the id is set, so the stored form carries that id.
        String xml = mapper.toXML(stored);
        // A missing country stays NULL in the COUNTRY column rather than being turned into text.
        String countryCode = stored.getCountryCode() == null ? null : stored.getCountryCode().toString();
        if (isNew) {
            // Only a new row records CUSTOMER_ID, and that column scopes the whole-book searches
            // and deleteAddressClients(). The UPDATE below leaves it as stored.
            jdbcTemplate.update("INSERT INTO ADDRESS_CLIENT (CLIENT_ID, COMPANY_NAME, CONTACT_NAME, ADDRESS_LINE_ONE,"
                    + " ADDRESS_LINE_TWO, ADDITIONAL_ADDRESS, CITY, PROVINCE, POSTAL_CODE, COUNTRY, ADDRESS_XML,"
                    + " CUSTOMER_ID, ADDRESS_CLIENT_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    stored.getCustomerClientId(), stored.getCompanyName(), stored.getContactName(), stored.getAddress1(),
                    stored.getAddress2(), stored.getAdditionalInfo(), stored.getCity(), stored.getProvState(),
                    stored.getPostalZipCode(), countryCode, xml, customerId(), stored.getId().toString());
        } else {
            jdbcTemplate.update("UPDATE ADDRESS_CLIENT SET CLIENT_ID = ?, COMPANY_NAME = ?, CONTACT_NAME = ?,"
                    + " ADDRESS_LINE_ONE = ?, ADDRESS_LINE_TWO = ?, ADDITIONAL_ADDRESS = ?, CITY = ?, PROVINCE = ?,"
                    + " POSTAL_CODE = ?, COUNTRY = ?, ADDRESS_XML = ? WHERE ADDRESS_CLIENT_ID = ?",
                    stored.getCustomerClientId(), stored.getCompanyName(), stored.getContactName(), stored.getAddress1(),
                    stored.getAddress2(), stored.getAdditionalInfo(), stored.getCity(), stored.getProvState(),
                    stored.getPostalZipCode(), countryCode, xml, stored.getId().toString());
        }
        // A LinkedHashSet drops repeated ids, for example the default group passed again in
        // groupIds, and keeps the default group first.
        Set<AddressGroupId> groups = new LinkedHashSet<AddressGroupId>();
        // With AddressGroupServiceImpl, reading the default group inserts it when the customer has
        // none yet.
        groups.add(addressGroupService.getDefaultGroup().getId());
        if (groupIds != null) {
            groups.addAll(groupIds);
        }
        // Memberships are replaced, not merged: any group missing from this call's list is
        // dropped. For example, saving with an empty or null list leaves the entry only in the
        // default group.
        jdbcTemplate.update("DELETE FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_CLIENT_ID = ?", stored.getId().toString());
        for (AddressGroupId groupId : groups) {
            addToGroup(stored.getId(), groupId);
        }
        return stored;
    }

    @Override
    public void deleteAddressClient(AddressClientId id) {
        // Membership rows are removed first, so none is left pointing at a deleted entry.
        jdbcTemplate.update("DELETE FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_CLIENT_ID = ?", id.toString());
        jdbcTemplate.update("DELETE FROM ADDRESS_CLIENT WHERE ADDRESS_CLIENT_ID = ?", id.toString());
    }

    @Override
    public void deleteAddressClients() {
        // Empties the customer's whole book: the memberships in any of its groups, all of its
        // entries, and every group except the default one, which survives with no members.
        String customerId = customerId();
        jdbcTemplate.update("DELETE FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_GROUP_ID IN"
                + " (SELECT ADDRESS_GROUP_ID FROM ADDRESS_GROUP WHERE CUSTOMER_ID = ?)", customerId);
        jdbcTemplate.update("DELETE FROM ADDRESS_CLIENT WHERE CUSTOMER_ID = ?", customerId);
        jdbcTemplate.update("DELETE FROM ADDRESS_GROUP WHERE CUSTOMER_ID = ? AND DEFAULT_GROUP = FALSE", customerId);
    }

    @Override
    public void deleteAddressClients(AddressGroupId groupId) {
        // The ids are read first and each entry is then deleted outright. An entry of this group
        // therefore also disappears from every other group and from the book.
        List<String> ids = jdbcTemplate.queryForList("SELECT ADDRESS_CLIENT_ID FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_GROUP_ID = ?",
                String.class, groupId.toString());
        for (String id : ids) {
            deleteAddressClient(new AddressClientId(id));
        }
    }

    @Override
    public void addToGroup(AddressClientId id, AddressGroupId groupId) {
        // Counting first means a repeated call adds no second row for the same entry and group.
        Integer members = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM ADDRESS_CLIENT_GROUP"
                + " WHERE ADDRESS_CLIENT_ID = ? AND ADDRESS_GROUP_ID = ?", Integer.class, id.toString(), groupId.toString());
        if (members == 0) {
            jdbcTemplate.update("INSERT INTO ADDRESS_CLIENT_GROUP (ADDRESS_CLIENT_ID, ADDRESS_GROUP_ID) VALUES (?, ?)",
                    id.toString(), groupId.toString());
        }
    }

    /** Takes the entry out of a group other than the default one. */
    @Override
    public void removeFromGroup(AddressClientId id, AddressGroupId groupId) {
        // The subquery makes a call naming the default group delete nothing, so every saved entry
        // stays in the default group.
        jdbcTemplate.update("DELETE FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_CLIENT_ID = ? AND ADDRESS_GROUP_ID = ?"
                + " AND ADDRESS_GROUP_ID IN (SELECT ADDRESS_GROUP_ID FROM ADDRESS_GROUP WHERE DEFAULT_GROUP = FALSE)",
                id.toString(), groupId.toString());
    }

    @Override
    public int getAddressCountForGroup(AddressGroupId groupId) {
        // This counts membership rows. For the default group, that is every entry saved through
        // saveAddressClient.
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM ADDRESS_CLIENT_GROUP WHERE ADDRESS_GROUP_ID = ?",
                Integer.class, groupId.toString());
    }

    /** An empty list whose rows, added by id, load their entries from the book. */
    @Override
    public LazyList<AddressClient> createLazyList() {
        return new LazyListImpl<AddressClient, AddressClientId>(AddressClient::getId, this::load);
    }

    /**
     * The entries of the group (of the whole book when no group is given) that hold the filter,
     * ignoring case, in any searchable field; every entry when the filter is blank.
     */
    @Override
    public LazyList<AddressClient> quickSearch(String filter, AddressGroupId groupId,
            SortValueExtractor<AddressClient, SortCriteria> sortValueExtractor) {
        List<Object> args = new ArrayList<Object>();
        StringBuilder where = new StringBuilder();
        // A blank or null filter adds no condition. This is how the exporter fetches every entry.
        if (StringUtils.isNotBlank(filter)) {
            where.append(" AND (");
            boolean first = true;
            // Adds one LOCATE term per searchable column, joined by OR, each with its own copy of
            // the filter. For example, the filter " Acme " adds ten arguments, each "acme".
            for (String column : COLUMN_OF.values()) {
                where.append(first ? "" : " OR ").append("LOCATE(?, LOWER(").append(column).append(")) > 0");
                args.add(filter.trim().toLowerCase(Locale.ROOT));
                first = false;
            }
            where.append(')');
        }
        return find(groupId, where.toString(), args, sortValueExtractor);
    }

    /**
     * The entries of the group (of the whole book when no group is given) that match every field
     * query: the country by its code, the other fields holding the query, ignoring case.
     */
    @Override
    public LazyList<AddressClient> advancedSearch(AddressGroupId groupId, AddressSearchCriteria criteria,
            SortValueExtractor<AddressClient, SortCriteria> sortValueExtractor) {
        List<Object> args = new ArrayList<Object>();
        StringBuilder where = new StringBuilder();
        // Each non-blank query adds an AND condition and blank ones are skipped. Criteria holding
        // only blank queries therefore return everything in scope.
        for (Map.Entry<AddressSearchField, String> query : criteria.getFieldQueries().entrySet()) {
            if (StringUtils.isBlank(query.getValue())) {
                continue;
            }
            String column = COLUMN_OF.get(query.getKey());
            // The country is only trimmed, not lower-cased, so the query must equal the stored
            // code text as the database compares it, rather than merely being contained in it.
            if (query.getKey() == AddressSearchField.country) {
                where.append(" AND ").append(column).append(" = ?");
                args.add(query.getValue().trim());
            } else {
                where.append(" AND LOCATE(?, LOWER(").append(column).append(")) > 0");
                args.add(query.getValue().trim().toLowerCase(Locale.ROOT));
            }
        }
        return find(groupId, where.toString(), args, sortValueExtractor);
    }

    private LazyList<AddressClient> find(AddressGroupId groupId, String where, List<Object> whereArgs,
            SortValueExtractor<AddressClient, SortCriteria> sortValueExtractor) {
        // The scope argument is bound first because its placeholder comes before those of the
        // WHERE fragment. The fragment's arguments follow in the order they were appended.
        List<Object> args = new ArrayList<Object>();
        String sql;
        // With a group, membership alone decides the scope and CUSTOMER_ID is not checked. Without
        // a group, the current customer's rows are taken, which requires an on-behalf-of customer.
        if (groupId != null) {
            sql = "SELECT A.ADDRESS_XML FROM ADDRESS_CLIENT A JOIN ADDRESS_CLIENT_GROUP M"
                    + " ON M.ADDRESS_CLIENT_ID = A.ADDRESS_CLIENT_ID WHERE M.ADDRESS_GROUP_ID = ?";
            args.add(groupId.toString());
        } else {
            sql = "SELECT A.ADDRESS_XML FROM ADDRESS_CLIENT A WHERE A.CUSTOMER_ID = ?";
            args.add(customerId());
        }
        args.addAll(whereArgs);
        List<AddressClient> found = new ArrayList<AddressClient>();
        // The ORDER BY, with ties broken by id, gives a fixed order. That order is kept as-is when
        // no extractor is given.
        for (String xml : jdbcTemplate.queryForList(sql + where + " ORDER BY A.COMPANY_NAME, A.CONTACT_NAME, A.ADDRESS_CLIENT_ID",
                String.class, args.toArray())) {
            found.add((AddressClient) mapper.fromXML(xml));
        }
        return toLazyList(found, sortValueExtractor);
    }

    /** The entries in a lazy list, sorted by the extractor's value when one is given. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private LazyList<AddressClient> toLazyList(List<AddressClient> addresses,
            SortValueExtractor<AddressClient, SortCriteria> sortValueExtractor) {
        LazyListImpl<AddressClient, AddressClientId> list =
                new LazyListImpl<AddressClient, AddressClientId>(AddressClient::getId, this::load);
        if (sortValueExtractor != null) {
            // List.sort is stable, so entries with equal sort values keep the SQL order. Null sort
            // values sort first and the rest sort naturally. Through the raw cast, values that
            // cannot be compared with each other throw ClassCastException.
            addresses.sort(Comparator.comparing(address -> (Comparable) sortValueExtractor.getSortValue(address),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        list.addAll(addresses);
        if (sortValueExtractor != null) {
            // Only when an extractor was given does the list receive sort values.
            list.updateSortValues(sortValueExtractor, null);
        }
        return list;
    }

    /** The messages of the mailing address check (AddressRule) on the entry, keyed to its properties. */
    private static List<Message> check(AddressClient address) {
        // Only the fields listed below reach the rule. Address line two and the additional address
        // are not passed on.
        MailingAddress mailingAddress = new MailingAddress();
        mailingAddress.setName(address.getContactName());
        mailingAddress.setCompany(address.getCompanyName());
        mailingAddress.setAddress1(address.getAddress1());
        mailingAddress.setCity(address.getCity());
        mailingAddress.setProvState(address.getProvState());
        mailingAddress.setPostalZipCode(address.getPostalZipCode());
        mailingAddress.setCountry(address.getCountryCode());
        RuleResult result = new RuleResult();
        AddressRule.checkAddress("address", mailingAddress, result);
        for (Message message : result.getMessages()) {
            // The text after the first dot names the property; for example, "address.company"
            // gives company, which PROPERTY_OF maps to companyName. A property with no dot gives
            // an empty string.
            String property = StringUtils.substringAfter(message.getPropertyAssociation(), ".");
            message.setPropertyAssociation(PROPERTY_OF.containsKey(property) ? PROPERTY_OF.get(property) : property);
        }
        return result.getMessages();
    }

    /**
     * queryForList is used instead of queryForObject, so a missing id gives null rather than an
     * exception.
     */
    private AddressClient load(AddressClientId id) {
        List<String> xml = jdbcTemplate.queryForList("SELECT ADDRESS_XML FROM ADDRESS_CLIENT WHERE ADDRESS_CLIENT_ID = ?",
                String.class, id.toString());
        return xml.isEmpty() ? null : (AddressClient) mapper.fromXML(xml.get(0));
    }

    /**
     * Rows are scoped to the on-behalf-of customer in ClientState. When none is loaded this throws
     * IllegalStateException before the statement that needs it runs.
     */
    private String customerId() {
        CustomerId customerId = clientState.getMoboCustomer();
        if (customerId == null) {
            throw new IllegalStateException("No on-behalf-of customer is loaded");
        }
        return customerId.toString();
    }
}
