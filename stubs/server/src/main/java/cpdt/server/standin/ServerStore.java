// Stand-in for the vendor's server: the server's data, read from the seed file of this module and kept in memory.
package cpdt.server.standin;

import cpdt.client.exception.RemoteServiceException;
import cpdt.client.state.ClientState;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.Contract;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailedBy;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.common.Workgroup;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.customer.Customer;
import cpdt.domain.preference.PreferenceSet;
import cpdt.util.LocaleUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The data the server stand-in answers from: customers, their contracts and MOBO relationships,
 * workgroups, users, feature activations, configuration values and client-update details, read
 * from the seed file, plus what the client has sent since (new workgroups, bindings, MOBO changes,
 * preferences) and the signed-in user. The services lock this object while they read or change it.
 */
public class ServerStore {

    public static final String SEED = "/cpdt/server/standin/seed.xml";

    /** The contract id of a MOBO relationship that carries no contract. */
    static final String NO_CONTRACT = "0000000000";

    /** Service codes of the server's refusals ({@link RemoteServiceException#getServiceCode()}). */
    static final int LOGIN_SERVICE = 1;
    static final int CUSTOMER_SERVICE = 2;
    static final int WORKGROUP_SERVICE = 3;
    static final int PRODUCT_SERVICE = 4;

    private static final String CLASSPATH_PREFIX = "classpath:";

    /** A customer and what the server knows of it beyond the summary. */
    static class CustomerRecord {
        Customer customer;
        boolean smb;
        boolean autoBilled;
        /** When each printed item not yet in an end of day was printed. */
        final List<Date> unreconciledPrints = new ArrayList<Date>();
        /** When the client last ran the end-of-day check for this customer. */
        Calendar lastReconCheck;
        boolean cvvRequired;
        final List<Contract> contracts = new ArrayList<Contract>();
        final Map<ContractId, List<ProductCategory>> contractCategories = new HashMap<ContractId, List<ProductCategory>>();
        final List<CreditCardAlias> creditCards = new ArrayList<CreditCardAlias>();
        final List<ThirdPartyAccount> thirdPartyAccounts = new ArrayList<ThirdPartyAccount>();
    }

    /** A country, its regions, and whether prepaid items may be sent there. */
    static class CountryRecord {
        CountryCode code;
        String english;
        String french;
        boolean prepaid;
        final List<RegionRecord> regions = new ArrayList<RegionRecord>();
    }

    /** A region (province, state) of a country. */
    static class RegionRecord {
        RegionCode code;
        String english;
        String french;
    }

    /** A workgroup and the customer it belongs to. */
    static class WorkgroupRecord {
        Workgroup workgroup;
        CustomerId customer;
    }

    /** A user who may sign in, with the customers (and bound workgroups) the user mails for. */
    static class UserRecord {
        String id;
        String password;
        final Set<String> rights = new LinkedHashSet<String>();
        final List<MailedBy> mailedBy = new ArrayList<MailedBy>();
    }

    /** The right of a MOBO customer to mail under a contract of a mailed-by customer. */
    static class MoboLink {
        CustomerId owner;
        CustomerId mobo;
        ContractId contract;
        String alias;
    }

    /** A feature switched on for a period, for everybody, one customer or one client installation. */
    static class FeatureRow {
        String name;
        CustomerId customer;
        String registration;
        Date from;
        Date to;
    }

    private final ClientState clientState;

    private boolean available;
    private String serverUrl;
    private String buildId;
    private String buildDate;
    private final Map<String, String> clientUpdate = new HashMap<String, String>();
    private final Map<String, String> config = new HashMap<String, String>();
    private final List<FeatureRow> features = new ArrayList<FeatureRow>();
    private final Map<CustomerId, CustomerRecord> customers = new LinkedHashMap<CustomerId, CustomerRecord>();
    private final Map<WorkgroupId, WorkgroupRecord> workgroups = new LinkedHashMap<WorkgroupId, WorkgroupRecord>();
    private final Map<String, UserRecord> users = new LinkedHashMap<String, UserRecord>();
    private final List<MoboLink> moboLinks = new ArrayList<MoboLink>();
    private final Map<String, PreferenceSet> preferences = new HashMap<String, PreferenceSet>();
    private final Map<CountryCode, CountryRecord> countries = new LinkedHashMap<CountryCode, CountryRecord>();
    private final Map<ProductCategory, CategoryGroupCode> categoryGroups = new LinkedHashMap<ProductCategory, CategoryGroupCode>();
    private UserRecord signedInUser;

    public ServerStore(ClientState clientState) {
        this(clientState, SEED);
    }

    public ServerStore(ClientState clientState, String seedResource) {
        this.clientState = clientState;
        try (InputStream in = ServerStore.class.getResourceAsStream(seedResource)) {
            if (in == null) {
                throw new IllegalStateException("Seed data not found: " + seedResource);
            }
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            read(document.getDocumentElement());
        } catch (IOException | ParseException | javax.xml.parsers.ParserConfigurationException
                | org.xml.sax.SAXException e) {
            throw new IllegalStateException("Cannot read seed data " + seedResource, e);
        }
    }

    private void read(Element root) throws ParseException {
        available = !"false".equals(root.getAttribute("available"));
        serverUrl = attr(root, "url");
        buildId = attr(root, "buildId");
        buildDate = attr(root, "buildDate");
        for (Element e : children(root, "clientUpdate")) {
            for (String name : new String[] {"latestVersion", "minimumVersion", "installerProgramName",
                    "primaryInstallerUrl", "installerUrl"}) {
                clientUpdate.put(name, attr(e, name));
            }
        }
        for (Element e : children(root, "config")) {
            config.put(attr(e, "name"), e.getTextContent().trim());
        }
        for (Element e : children(root, "feature")) {
            FeatureRow row = new FeatureRow();
            row.name = attr(e, "name");
            row.customer = customerId(attr(e, "customer"));
            row.registration = attr(e, "registration");
            row.from = date(attr(e, "from"));
            row.to = date(attr(e, "to"));
            features.add(row);
        }
        for (Element e : children(root, "country")) {
            CountryRecord country = new CountryRecord();
            country.code = new CountryCode(attr(e, "code"));
            country.english = attr(e, "en");
            country.french = attr(e, "fr");
            country.prepaid = "true".equals(attr(e, "prepaid"));
            for (Element r : children(e, "region")) {
                RegionRecord region = new RegionRecord();
                region.code = new RegionCode(attr(r, "code"));
                region.english = attr(r, "en");
                region.french = attr(r, "fr");
                country.regions.add(region);
            }
            countries.put(country.code, country);
        }
        for (Element e : children(root, "categoryGroup")) {
            for (String category : list(attr(e, "categories"))) {
                categoryGroups.put(new ProductCategory(category), new CategoryGroupCode(attr(e, "code")));
            }
        }
        for (Element e : children(root, "customer")) {
            readCustomer(e);
        }
        for (Element e : children(root, "workgroup")) {
            WorkgroupRecord record = new WorkgroupRecord();
            record.workgroup = new Workgroup();
            record.workgroup.setId(new WorkgroupId(attr(e, "id")));
            record.workgroup.setWorkgroupDesc(attr(e, "desc"));
            record.customer = customerId(attr(e, "customer"));
            workgroups.put(record.workgroup.getId(), record);
        }
        for (Element e : children(root, "user")) {
            UserRecord user = new UserRecord();
            user.id = attr(e, "id");
            user.password = attr(e, "password");
            user.rights.addAll(list(attr(e, "rights")));
            for (Element m : children(e, "mailedBy")) {
                MailedBy mailedBy = new MailedBy();
                mailedBy.setCustomer(customerId(attr(m, "customer")));
                String workgroup = attr(m, "workgroup");
                mailedBy.setWorkgroup(workgroup == null ? null : new WorkgroupId(workgroup));
                user.mailedBy.add(mailedBy);
            }
            users.put(user.id.toLowerCase(Locale.ROOT), user);
        }
    }

    private void readCustomer(Element e) throws ParseException {
        CustomerRecord record = new CustomerRecord();
        Customer customer = new Customer(customerId(attr(e, "id")));
        customer.setPartner("true".equals(attr(e, "partner")));
        record.smb = "true".equals(attr(e, "smb"));
        record.cvvRequired = "true".equals(attr(e, "cvvRequired"));
        record.autoBilled = "true".equals(attr(e, "autoBilled"));
        for (Element p : children(e, "unreconciled")) {
            record.unreconciledPrints.add(date(attr(p, "printed")));
        }
        for (Element a : children(e, "address")) {
            MailingAddress address = new MailingAddress();
            address.setCompany(attr(a, "company"));
            address.setName(attr(a, "name"));
            address.setAddress1(attr(a, "address1"));
            address.setAddress2(attr(a, "address2"));
            address.setCity(attr(a, "city"));
            address.setProvState(attr(a, "provState"));
            address.setPostalZipCode(attr(a, "postalZipCode"));
            String country = attr(a, "country");
            address.setCountry(country == null ? null : new CountryCode(country));
            address.setPhoneNumber(attr(a, "phone"));
            customer.setContactMailingAddress(address);
        }
        for (Element p : children(e, "payer")) {
            customer.getPayerCustomerIds().add(customerId(attr(p, "id")));
        }
        for (Element p : children(e, "payment")) {
            List<PaymentMethodId> methods = new ArrayList<PaymentMethodId>();
            for (String method : list(attr(p, "methods"))) {
                methods.add(new PaymentMethodId(method));
            }
            customer.getPaymentMethods().put(new ProductCategory(attr(p, "category")), methods);
        }
        for (Element c : children(e, "contract")) {
            Contract contract = new Contract();
            contract.setId(new ContractId(attr(c, "id")));
            contract.setEndDate(date(attr(c, "endDate")));
            record.contracts.add(contract);
            List<ProductCategory> categories = new ArrayList<ProductCategory>();
            for (String category : list(attr(c, "categories"))) {
                categories.add(new ProductCategory(category));
            }
            record.contractCategories.put(contract.getId(), categories);
        }
        for (Element c : children(e, "creditCard")) {
            record.creditCards.add(new CreditCardAlias(attr(c, "alias"), attr(c, "code"), "true".equals(attr(c, "default"))));
        }
        for (Element t : children(e, "thirdPartyAccount")) {
            ThirdPartyAccount account = new ThirdPartyAccount(attr(t, "id"), attr(t, "code"), "true".equals(attr(t, "default")));
            account.setName(attr(t, "name"));
            account.setAlias(attr(t, "alias"));
            record.thirdPartyAccounts.add(account);
        }
        for (Element m : children(e, "mobo")) {
            MoboLink link = new MoboLink();
            link.owner = customer.getId();
            link.mobo = customerId(attr(m, "customer"));
            link.contract = new ContractId(attr(m, "contract"));
            link.alias = attr(m, "alias");
            moboLinks.add(link);
        }
        record.customer = customer;
        customers.put(customer.getId(), record);
    }

    /** The child elements of the given name, in document order (also read by the other seed files' readers). */
    public static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && name.equals(((Element) nodes.item(i)).getTagName())) {
                result.add((Element) nodes.item(i));
            }
        }
        return result;
    }

    /** The attribute's value, or null when it is absent or blank. */
    public static String attr(Element e, String name) {
        String value = e.getAttribute(name);
        return StringUtils.isBlank(value) ? null : value.trim();
    }

    /** The items of a comma-separated value, trimmed, without empty ones. */
    public static List<String> list(String commaSeparated) {
        List<String> result = new ArrayList<String>();
        if (commaSeparated != null) {
            for (String item : commaSeparated.split(",")) {
                if (item.trim().length() > 0) {
                    result.add(item.trim());
                }
            }
        }
        return result;
    }

    private static CustomerId customerId(String id) {
        return id == null ? null : new CustomerId(id);
    }

    private static Date date(String text) throws ParseException {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        return format.parse(text);
    }

    /** Today at midnight, to compare with the seed's dates. */
    static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** A refusal of the server: its service code, message id and description. */
    static RemoteServiceException refusal(int serviceCode, String messageId, String description, Object... params) {
        return new RemoteServiceException(serviceCode, messageId, description, params);
    }

    ClientState getClientState() {
        return clientState;
    }

    /** Whether the seed lets the server answer; when false, every call finds it unreachable. */
    boolean isAvailable() {
        return available;
    }

    String getServerUrl() {
        return serverUrl;
    }

    String getBuildId() {
        return buildId;
    }

    String getBuildDate() {
        return buildDate;
    }

    String getClientUpdate(String name) {
        return clientUpdate.get(name);
    }

    /**
     * The configuration value as the client's locale needs it: ${lang} becomes "fr" or "en", and a
     * "classpath:" page becomes the address of the page shipped in this module. Other placeholders
     * are left to the caller.
     */
    String getConfigUrl(String name) {
        String value = getConfig(name);
        Locale locale = clientState == null ? null : clientState.getLocale();
        value = StringUtils.replace(value, "${lang}", LocaleUtil.isFrench(locale) ? "fr" : "en");
        return toAddress(value);
    }

    /**
     * The address of a seed value: a "classpath:" value becomes the address of the file shipped in
     * this module, any other value stays as it is.
     */
    static String toAddress(String value) {
        if (value != null && value.startsWith(CLASSPATH_PREFIX)) {
            String path = value.substring(CLASSPATH_PREFIX.length());
            URL page = ServerStore.class.getResource(path);
            if (page == null) {
                throw new IllegalStateException("Page not found: " + path);
            }
            if ("jar".equals(page.getProtocol())) {
                // a browser cannot open a page inside a jar: it gets a copy under the data folder
                File copy = new File(System.getProperty("est_data_root"), ".est/server-standin" + path);
                copy.getParentFile().mkdirs();
                try (InputStream in = page.openStream()) {
                    Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return copy.toURI().toString();
            }
            return page.toExternalForm();
        }
        return value;
    }

    int getConfigInt(String name) {
        return Integer.parseInt(getConfig(name));
    }

    private String getConfig(String name) {
        String value = config.get(name);
        if (value == null) {
            throw new IllegalStateException("Seed data has no config value " + name);
        }
        return value;
    }

    List<FeatureRow> getFeatures() {
        return features;
    }

    Map<CustomerId, CustomerRecord> getCustomers() {
        return customers;
    }

    /** The customer's record; the server refuses an unknown customer. */
    CustomerRecord getCustomerRecord(CustomerId id) {
        CustomerRecord record = id == null ? null : customers.get(id);
        if (record == null) {
            throw refusal(CUSTOMER_SERVICE, "CUSTOMER_NOT_FOUND", "Customer {0} is not known.", String.valueOf(id));
        }
        return record;
    }

    Map<CountryCode, CountryRecord> getCountries() {
        return countries;
    }

    /** The English or French text, after the client's locale. */
    String localized(String english, String french) {
        Locale locale = clientState == null ? null : clientState.getLocale();
        return LocaleUtil.isFrench(locale) && french != null ? french : english;
    }

    /** The category group of each product category. */
    Map<ProductCategory, CategoryGroupCode> getCategoryGroups() {
        return categoryGroups;
    }

    Map<WorkgroupId, WorkgroupRecord> getWorkgroups() {
        return workgroups;
    }

    /** The user with this id, whatever its case, or null. */
    UserRecord getUser(String userId) {
        return userId == null ? null : users.get(userId.trim().toLowerCase(Locale.ROOT));
    }

    List<MoboLink> getMoboLinks() {
        return moboLinks;
    }

    /** Preference sets by workgroup and customer, see {@link #preferenceKey}. */
    Map<String, PreferenceSet> getPreferences() {
        return preferences;
    }

    static String preferenceKey(WorkgroupId workgroup, CustomerId customer) {
        return workgroup + "/" + customer;
    }

    UserRecord getSignedInUser() {
        return signedInUser;
    }

    void setSignedInUser(UserRecord signedInUser) {
        this.signedInUser = signedInUser;
    }

    /**
     * The mailed-by customer of the session; the server refuses customer calls before one is
     * chosen.
     */
    CustomerId getActiveCustomer() {
        CustomerId active = clientState == null ? null : clientState.getActiveCustomer();
        if (active == null) {
            throw refusal(CUSTOMER_SERVICE, "NO_ACTIVE_CUSTOMER", "No customer is selected for this session.");
        }
        return active;
    }

    /**
     * The id the server gives this client installation: the same for every run from the same data
     * folder by the same system user.
     */
    String getClientRegistrationId() {
        String root = System.getProperty("est_data_root", System.getProperty("user.home"));
        String installation;
        try {
            installation = new File(root).getCanonicalPath();
        } catch (IOException e) {
            installation = new File(root).getAbsolutePath();
        }
        installation = System.getProperty("user.name") + '@' + installation;
        return UUID.nameUUIDFromBytes(installation.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
