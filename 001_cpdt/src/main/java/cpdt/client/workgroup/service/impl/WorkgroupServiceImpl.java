/*
 * Forwards the four workgroup calls unchanged to the remote service. The two preference calls go
 * to the local database, keyed by the session's workgroup from ClientState and the customer id. A
 * session workgroup must therefore be selected before either preference call, or workgroupId
 * throws. getPreference also adds any missing category to the set it returns. Those defaults are
 * not written back until a caller passes the set to updatePreference.
 */
package cpdt.client.workgroup.service.impl;

import cpdt.client.customer.service.CustomerService;
import cpdt.client.state.ClientState;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Workgroup;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.customer.Customer;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The workgroup service of the program. The preferences are local data: each workgroup keeps one
 * preference set per customer in the table CUSTOMER_PREFERENCE of the local database, as the XML
 * of the {@link PreferenceSet}. The workgroups themselves are the server's, so those calls go to
 * the remote service.
 */
public class WorkgroupServiceImpl implements WorkgroupService {

    private final WorkgroupService remoteWorkgroupService;
    private final CustomerService customerService;
    private final ClientState clientState;
    private final JdbcTemplate jdbcTemplate;
    /**
     * Serves both as the XML serializer for stored preference sets and as the cloner of the
     * customer's address.
     */
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public WorkgroupServiceImpl(WorkgroupService remoteWorkgroupService, CustomerService customerService,
            ClientState clientState, DataSource dataSource) {
        this.remoteWorkgroupService = remoteWorkgroupService;
        this.customerService = customerService;
        this.clientState = clientState;
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public List<Workgroup> getByCustomerNumber(CustomerId customerId) {
        return remoteWorkgroupService.getByCustomerNumber(customerId);
    }

    @Override
    public void create(Workgroup workgroup) {
        remoteWorkgroupService.create(workgroup);
    }

    @Override
    public void bindWorkgroupToUser(WorkgroupId workgroupId, String userId, CustomerId customerId) {
        remoteWorkgroupService.bindWorkgroupToUser(workgroupId, userId, customerId);
    }

    @Override
    public Workgroup getWorkgroup(WorkgroupId id) {
        return remoteWorkgroupService.getWorkgroup(id);
    }

    /**
     * The preferences the session's workgroup saved for the customer. Every preference category
     * the editors load is present: a category not saved yet holds its defaults, and the general
     * MOBO preference starts with the customer's address on file.
     */
    @Override
    public PreferenceSet getPreference(CustomerId customerId) {
        // queryForList returns an empty list when the workgroup has saved nothing for this
        // customer. Each workgroup sees only its own row.
        List<String> xml = jdbcTemplate.queryForList(
                "SELECT PREFERENCES_XML FROM CUSTOMER_PREFERENCE WHERE WORKGROUP_ID = ? AND CUSTOMER_ID = ?",
                String.class, workgroupId(), customerId.toString());
        // The stored XML is expected to describe a PreferenceSet; only the first row is read, and
        // the MERGE key below allows one per workgroup and customer.
        PreferenceSet preferences = xml.isEmpty() ? new PreferenceSet() : (PreferenceSet) mapper.fromXML(xml.get(0));
        if (preferences.getGeneralPreference() == null) {
            preferences.getPreferences().put(GeneralPreference.PREFERENCE_CATEGORY, new GeneralPreference());
        }
        if (preferences.getGeneralMoboPreference() == null) {
            // The customer lookup happens only when the MOBO category is missing, so a saved MOBO
            // preference never triggers a customer service call.
            preferences.getPreferences().put(GeneralMoboPreference.PREFERENCE_CATEGORY, newMoboPreference(customerId));
        }
        if (preferences.getPreference(ShippingConst.PREFERENCE_CATEGORY) == null) {
            preferences.getPreferences().put(ShippingConst.PREFERENCE_CATEGORY, new ShippingPreference());
        }
        if (preferences.getPreference(MailingConst.PREFERENCE_CATEGORY) == null) {
            preferences.getPreferences().put(MailingConst.PREFERENCE_CATEGORY, new MailingPreference());
        }
        return preferences;
    }

    @Override
    public void updatePreference(CustomerId customerId, PreferenceSet preferences) {
        // The MERGE with a KEY clause inserts the row or replaces the whole XML of the existing
        // one, so a save overwrites every category at once.
        jdbcTemplate.update("MERGE INTO CUSTOMER_PREFERENCE (WORKGROUP_ID, CUSTOMER_ID, PREFERENCES_XML)"
                + " KEY (WORKGROUP_ID, CUSTOMER_ID) VALUES (?, ?, ?)",
                workgroupId(), customerId.toString(), mapper.toXML(preferences));
    }

    /**
     * When the customer or its contact address is missing, the preference keeps its default
     * address. Otherwise a clone is stored, so editing the preference never changes the customer
     * object.
     */
    private GeneralMoboPreference newMoboPreference(CustomerId customerId) {
        GeneralMoboPreference mobo = new GeneralMoboPreference();
        Customer customer = customerService.getCustomerInfo(customerId);
        MailingAddress address = customer == null ? null : customer.getContactMailingAddress();
        if (address != null) {
            mobo.getCustomerAddress().getCustomerContactInfo().setMailingAddress(mapper.createClone(address));
        }
        return mobo;
    }

    /**
     * Throws rather than using a null key, since both reading and saving preferences depend on the
     * selected workgroup.
     */
    private String workgroupId() {
        WorkgroupId workgroup = clientState.getWorkgroup();
        if (workgroup == null) {
            throw new IllegalStateException("No workgroup is selected for this session");
        }
        return workgroup.toString();
    }
}
