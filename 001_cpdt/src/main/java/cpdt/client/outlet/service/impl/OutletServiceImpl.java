package cpdt.client.outlet.service.impl;

import cpdt.client.outlet.InductionRuleType;
import cpdt.client.outlet.service.OutletService;
import cpdt.client.outlet.service.RetailOutletService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.OutletSiteId;
import cpdt.domain.common.OutletTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.RetailOutlet;
import cpdt.domain.geography.Region;
import cpdt.domain.outlet.InductionRule;
import cpdt.domain.outlet.InductionRuleConstraint;
import cpdt.domain.outlet.InductionRuleId;
import cpdt.domain.outlet.OutletFilter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.sql.DataSource;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Post office outlets from the local reference tables OUTLET, OUTLET_TYPE, INDUCTION_RULE and
 * INDUCTION_RULE_OUTLET_TYPE, which the server's reference data fills. Deposit outlets (favourite
 * outlets, induction rules) and retail outlets (delivery to a post office) are rows of OUTLET; the
 * retail ones are marked RETAIL. An outlet row is valid from VALID_FROM to VALID_TO (open ends allowed).
 */
public class OutletServiceImpl implements OutletService, RetailOutletService {

    private static final String COLUMNS = "OUTLET_ID, SITE_ID, TYPE_CODE, DESCRIPTION, ADDRESS_LINE, CITY, PROVINCE,"
            + " POSTAL_CODE, PHONE_NUMBER, ACTIVE, DELIVERED_TONIGHT, LATITUDE, LONGITUDE";
    private static final String VALID_ON = " AND (VALID_FROM IS NULL OR VALID_FROM <= ?) AND (VALID_TO IS NULL OR VALID_TO >= ?)";

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;

    /** Whether this is the retail outlet service, whose cities are those of retail post offices. */
    private boolean retail;

    public OutletServiceImpl(DataSource dataSource, ClientState clientState) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
    }

    public void setRetail(boolean retail) {
        this.retail = retail;
    }

    /** The outlet valid today, or null when there is none of that id. */
    @Override
    public Outlet getOutletById(OutletId id) {
        return getOutletById(id, new Date());
    }

    @Override
    public Outlet getOutletById(OutletId id, Date date) {
        java.sql.Date day = new java.sql.Date(date == null ? System.currentTimeMillis() : date.getTime());
        List<Outlet> outlets = jdbcTemplate.query("SELECT " + COLUMNS + " FROM OUTLET WHERE OUTLET_ID = ?" + VALID_ON,
                (rs, rowNum) -> outlet(rs), id.toString(), day, day);
        return outlets.isEmpty() ? null : outlets.get(0);
    }

    /**
     * The active deposit outlets valid today in the filter's province, city and postal code (each when
     * given) whose type the filter's induction rule allows for its piece count, nearest first: those
     * sharing the most leading characters of the filter's postal code come first.
     */
    @Override
    public List<Outlet> getNearestOutlets(OutletFilter filter) {
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        List<Object> args = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM OUTLET WHERE RETAIL = FALSE AND ACTIVE = TRUE"
                + VALID_ON);
        args.add(today);
        args.add(today);
        addCriteria(filter, sql, args, false);
        if (filter.getRuleId() != null) {
            sql.append(" AND TYPE_CODE IN (SELECT TYPE_CODE FROM INDUCTION_RULE_OUTLET_TYPE WHERE RULE_ID = ?");
            args.add(filter.getRuleId().toString());
            if (filter.getPieceCount() != null) {
                sql.append(" AND (MAXIMUM_PIECES IS NULL OR MAXIMUM_PIECES >= ?)");
                args.add(filter.getPieceCount());
            }
            sql.append(")");
        }
        List<Outlet> outlets = jdbcTemplate.query(sql.toString(), (rs, rowNum) -> outlet(rs), args.toArray());
        if (filter.getPostalCode() != null) {
            String postalCode = normalized(filter.getPostalCode().toString());
            outlets.sort(Comparator.comparingInt(
                    (Outlet outlet) -> -commonPrefix(postalCode, normalized(outlet.getMailingAddress().getPostalZipCode())))
                    .thenComparing(outlet -> outlet.getCode().toString()));
        }
        return outlets;
    }

    /**
     * The cities of the province with an active outlet valid today: a retail post office for the bean
     * retailOutletService (as getOutlets finds), a deposit outlet otherwise (as getNearestOutlets finds).
     */
    @Override
    public Collection<String> getCitiesWithOutlets(Region region) {
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        return jdbcTemplate.queryForList("SELECT DISTINCT CITY FROM OUTLET WHERE PROVINCE = ? AND RETAIL = ? AND ACTIVE = TRUE"
                + VALID_ON + " ORDER BY CITY", String.class, region.getCode().toString(), retail, today, today);
    }

    /** The induction rules of the category; of every category when none is given. */
    @Override
    public List<InductionRuleType> getInductionRuleTypes(ProductCategory category) {
        String sql = "SELECT RULE_ID, " + description() + " FROM INDUCTION_RULE";
        Object[] args = new Object[0];
        if (category != null) {
            sql += " WHERE PRODUCT_CATEGORY = ?";
            args = new Object[] {category.toString()};
        }
        return jdbcTemplate.query(sql + " ORDER BY RULE_ID",
                (rs, rowNum) -> new InductionRuleType(new InductionRuleId(rs.getString(1)), rs.getString(2)), args);
    }

    @Override
    public InductionRule getInductionRule(InductionRuleId id) {
        InductionRule rule = new InductionRule();
        rule.setId(id);
        jdbcTemplate.query("SELECT TYPE_CODE, MAXIMUM_PIECES, MAXIMUM_CONTAINERS, MAXIMUM_MONOSKIDS"
                + " FROM INDUCTION_RULE_OUTLET_TYPE WHERE RULE_ID = ? ORDER BY TYPE_CODE", rs -> {
                    OutletTypeCode type = new OutletTypeCode(rs.getString(1));
                    InductionRuleConstraint constraint = new InductionRuleConstraint();
                    constraint.setMaximumPieces(rs.getObject(2, Integer.class));
                    constraint.setMaximumContainers(rs.getObject(3, Integer.class));
                    constraint.setMaximumMonoskids(rs.getObject(4, Integer.class));
                    rule.getAllowedOutletTypes().add(type);
                    rule.setConstraints(type, constraint);
                }, id.toString());
        return rule;
    }

    /** The description in the client's language, or null when the type is unknown. */
    @Override
    public String getOutletTypeDescription(OutletTypeCode typeCode) {
        List<String> descriptions = jdbcTemplate.queryForList("SELECT " + description()
                + " FROM OUTLET_TYPE WHERE TYPE_CODE = ?", String.class, typeCode.toString());
        return descriptions.isEmpty() ? null : descriptions.get(0);
    }

    /** The retail outlet valid today; EmptyResultDataAccessException when there is none. */
    @Override
    public RetailOutlet getOutlet(OutletId id) {
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        List<RetailOutlet> outlets = jdbcTemplate.query("SELECT " + COLUMNS + " FROM OUTLET WHERE RETAIL = TRUE"
                + " AND OUTLET_ID = ?" + VALID_ON, (rs, rowNum) -> retailOutlet(rs), id.toString(), today, today);
        if (outlets.isEmpty()) {
            throw new EmptyResultDataAccessException(1);
        }
        return outlets.get(0);
    }

    /** The retail outlets valid today in the filter's province, city and postal code (each when given). */
    @Override
    public List<RetailOutlet> getOutlets(OutletFilter filter) {
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        List<Object> args = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM OUTLET WHERE RETAIL = TRUE" + VALID_ON);
        args.add(today);
        args.add(today);
        addCriteria(filter, sql, args, true);
        sql.append(" ORDER BY POSTAL_CODE, OUTLET_ID");
        return jdbcTemplate.query(sql.toString(), (rs, rowNum) -> retailOutlet(rs), args.toArray());
    }

    /** Province, city and site id exactly; the postal code as typed, or its first three characters when nearest. */
    private static void addCriteria(OutletFilter filter, StringBuilder sql, List<Object> args, boolean postalCodeStart) {
        if (filter.getProvinceCode() != null) {
            sql.append(" AND PROVINCE = ?");
            args.add(filter.getProvinceCode().toString());
        }
        if (filter.getCity() != null && filter.getCity().trim().length() > 0) {
            sql.append(" AND UPPER(CITY) = ?");
            args.add(filter.getCity().trim().toUpperCase(Locale.ROOT));
        }
        if (filter.getSiteId() != null) {
            sql.append(" AND SITE_ID = ?");
            args.add(filter.getSiteId().toString());
        }
        if (postalCodeStart && filter.getPostalCode() != null) {
            String postalCode = normalized(filter.getPostalCode().toString());
            sql.append(" AND REPLACE(POSTAL_CODE, ' ', '') LIKE ?");
            args.add(postalCode.substring(0, Math.min(3, postalCode.length())) + "%");
        }
    }

    private static Outlet outlet(ResultSet rs) throws SQLException {
        return new Outlet(new OutletId(rs.getString("OUTLET_ID")), OutletSiteId.getInstance(rs.getString("SITE_ID")),
                rs.getString("DESCRIPTION"), new OutletTypeCode(rs.getString("TYPE_CODE")), address(rs),
                rs.getString("PHONE_NUMBER"), null, rs.getBoolean("ACTIVE"), rs.getBoolean("DELIVERED_TONIGHT"),
                rs.getBigDecimal("LATITUDE"), rs.getBigDecimal("LONGITUDE"));
    }

    private static RetailOutlet retailOutlet(ResultSet rs) throws SQLException {
        return new RetailOutlet(new OutletId(rs.getString("OUTLET_ID")), address(rs), rs.getBoolean("ACTIVE"),
                rs.getBoolean("DELIVERED_TONIGHT"));
    }

    private static MailingAddress address(ResultSet rs) throws SQLException {
        MailingAddress address = new MailingAddress();
        address.setCompany(rs.getString("DESCRIPTION"));
        address.setAddress1(rs.getString("ADDRESS_LINE"));
        address.setCity(rs.getString("CITY"));
        address.setProvState(rs.getString("PROVINCE"));
        address.setPostalZipCode(rs.getString("POSTAL_CODE"));
        address.setCountry(CountryCode.CANADA);
        address.setPhoneNumber(rs.getString("PHONE_NUMBER"));
        return address;
    }

    private String description() {
        Locale locale = clientState.getLocale();
        return locale != null && Locale.FRENCH.getLanguage().equals(locale.getLanguage())
                ? "DESCRIPTION_FR" : "DESCRIPTION_EN";
    }

    private static String normalized(String postalCode) {
        return postalCode == null ? "" : postalCode.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    private static int commonPrefix(String a, String b) {
        int n = 0;
        while (n < a.length() && n < b.length() && a.charAt(n) == b.charAt(n)) {
            n++;
        }
        return n;
    }
}
