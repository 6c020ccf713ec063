package cpdt.client.dr.service.impl;

import cpdt.client.customer.service.CustomerService;
import cpdt.client.dr.service.DeliveryRequestQueryService;
import cpdt.client.lazylist.LazyList;
import cpdt.client.lazylist.impl.LazyListImpl;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.client.state.ClientState;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.customer.Customer;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.SortCriteria;
import cpdt.domain.dr.util.SearchCriteria;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.NullValueInNestedPathException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Finds the delivery requests kept in the table DELIVERY_REQUEST of the local database (each row:
 * its job, status, order id and the request as XML). Lists hold the requests found, loaded; a
 * request deleted afterwards is looked up again by id.
 */
public class DeliveryRequestQueryServiceImpl implements DeliveryRequestQueryService {

    /** The statuses a request reaches once the server has accepted it for printing and after. */
    static final List<DeliveryRequestStatus> POST_ACCEPTED = Arrays.asList(DeliveryRequestStatus.PRINTED,
            DeliveryRequestStatus.PROCESSED, DeliveryRequestStatus.RECONCILED, DeliveryRequestStatus.UNRECONCILABLE,
            DeliveryRequestStatus.VOIDED);

    /** The path of a request's recipient address. */
    private static final String RECIPIENT = "deliverySpec.destination.recipient.";

    /** The history export's "All" on-behalf-of choice (the desktop's CustomerUtil.ALL_CUSTOMER_ID). */
    private static final CustomerId ALL_CUSTOMERS = new CustomerId("-2");

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private CustomerService customerService;
    private OperatingModeService operatingModeService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public DeliveryRequestQueryServiceImpl(DataSource dataSource, ClientState clientState) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
    }

    public void setCustomerService(CustomerService customerService) {
        this.customerService = customerService;
    }

    public void setOperatingModeService(OperatingModeService operatingModeService) {
        this.operatingModeService = operatingModeService;
    }

    @Override
    public LazyList<DeliveryRequest> createLazyList() {
        return new LazyListImpl<DeliveryRequest, DeliveryRequestId>(DeliveryRequest::getId, this::load);
    }

    @Override
    public LazyList<DeliveryRequest> getDRIdsByJobIdByStatus(JobId jobId, DeliveryRequestStatus status,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
        List<DeliveryRequest> found = fromXml(jdbcTemplate.queryForList(
                "SELECT DR_XML FROM DELIVERY_REQUEST WHERE JOB_ID = ? AND STATUS = ? ORDER BY DR_ID",
                String.class, jobId.toString(), status.name()));
        return toLazyList(found, sortValueExtractor);
    }

    /**
     * The job's requests whose text holds the filter (ignoring case), the reconciled ones left to the
     * history; in local mode the requests past acceptance (the server's) only when asked for.
     */
    @Override
    public LazyList<DeliveryRequest> quickSearch(JobId jobId, String filter,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor,
            boolean forceIncludeServerPostAcceptedStatus) {
        List<DeliveryRequest> found = new ArrayList<DeliveryRequest>();
        boolean local = operatingModeService != null && operatingModeService.getOperatingMode() == OperatingMode.LOCAL;
        jdbcTemplate.query("SELECT STATUS, DR_XML FROM DELIVERY_REQUEST WHERE JOB_ID = ? ORDER BY DR_ID", rs -> {
            DeliveryRequestStatus status = DeliveryRequestStatus.valueOf(rs.getString(1));
            String xml = rs.getString(2);
            // a reconciled request belongs in the history; in local mode the server's requests only when asked for
            boolean inList = !DeliveryRequestStatus.RECONCILED.equals(status)
                    && (!local || forceIncludeServerPostAcceptedStatus || !POST_ACCEPTED.contains(status));
            if (inList && containsIgnoringCase(textOf(xml), filter)) {
                found.add((DeliveryRequest) mapper.fromXML(xml));
            }
        }, jobId.toString());
        return toLazyList(found, sortValueExtractor);
    }

    @Override
    public DeliveryRequest queryDrByOrderId(JobId jobId, String orderId) {
        List<DeliveryRequest> found = fromXml(jdbcTemplate.queryForList(
                "SELECT DR_XML FROM DELIVERY_REQUEST WHERE JOB_ID = ? AND ORDER_ID = ?", String.class,
                jobId.toString(), orderId));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The on-behalf-of customer's (with "All": every customer the user mails for) requests past
     * acceptance that match every criterion given: the job name and product category exactly, the
     * keywords as part of the request's text, each other criterion on its own field (recipient, order
     * id, service, cost centre), reconciled within the days from and to.
     */
    @Override
    public LazyList<DeliveryRequest> queryHistoryForDisplay(SearchCriteria criteria,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
        CustomerId customerId = criteria.getMoboCustomerId() != null ? criteria.getMoboCustomerId() : clientState.getMoboCustomer();
        // each criterion on its own field of the request: the texts as parts of it, the codes exactly
        Map<String, String> parts = new LinkedHashMap<String, String>();
        parts.put(RECIPIENT + "name", criteria.getName());
        parts.put(RECIPIENT + "company", criteria.getCompany());
        parts.put(RECIPIENT + "provState", criteria.getRegion());
        parts.put("deliverySpec.reference.customerRef1", criteria.getReference1());
        Map<String, Object> codes = new LinkedHashMap<String, Object>();
        codes.put(RECIPIENT + "country", criteria.getCountry());
        codes.put("deliverySpec.productId", StringUtils.trimToNull(criteria.getService()));
        codes.put("deliverySpec.reference.costCentre", criteria.getCostCentre());
        List<String[]> rows = new ArrayList<String[]>();
        if (ALL_CUSTOMERS.equals(customerId)) {
            for (Customer customer : customerService.getMoboCustomerSummaries()) {
                rows.addAll(historyRows(customer.getId()));
            }
        } else {
            rows = historyRows(customerId);
        }
        // the dates are days: from the start of the first to the end of the last
        Date fromDay = criteria.getFromReconDate() == null ? null : DateUtils.truncate(criteria.getFromReconDate(), Calendar.DATE);
        Date afterToDay = criteria.getToReconDate() == null ? null
                : DateUtils.addDays(DateUtils.truncate(criteria.getToReconDate(), Calendar.DATE), 1);
        List<DeliveryRequest> found = new ArrayList<DeliveryRequest>();
        for (String[] row : rows) {
            DeliveryRequest dr = historyItem(row);
            Date reconciled = dr.getReconcileDetails() == null ? null : dr.getReconcileDetails().getReconcileDate();
            boolean matches = (StringUtils.isBlank(criteria.getJobName()) || criteria.getJobName().trim().equalsIgnoreCase(row[0]))
                    && (criteria.getProductCategory() == null || criteria.getProductCategory().equals(dr.getCategory()))
                    && (fromDay == null || (reconciled != null && !reconciled.before(fromDay)))
                    && (afterToDay == null || (reconciled != null && reconciled.before(afterToDay)));
            matches = matches && containsIgnoringCase(textOf(row[1]), criteria.getKeywords());
            BeanWrapperImpl fields = new BeanWrapperImpl(dr);
            for (Map.Entry<String, String> part : parts.entrySet()) {
                matches = matches && containsIgnoringCase(StringUtils.defaultString(valueAt(fields, part.getKey())), part.getValue());
            }
            for (Map.Entry<String, Object> code : codes.entrySet()) {
                matches = matches && (code.getValue() == null || code.getValue().toString().equalsIgnoreCase(valueAt(fields, code.getKey())));
            }
            if (matches) {
                found.add(dr);
            }
        }
        return toLazyList(found, sortValueExtractor);
    }

    /**
     * The on-behalf-of customer's requests past acceptance whose text holds every word of the
     * criteria.
     */
    @Override
    public LazyList<DeliveryRequest> queryHistoryForDisplayByStringCriteria(String criteria,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
        String[] words = StringUtils.split(StringUtils.defaultString(criteria));
        List<DeliveryRequest> found = new ArrayList<DeliveryRequest>();
        for (String[] row : historyRows(clientState.getMoboCustomer())) {
            boolean matches = true;
            for (String word : words) {
                matches = matches && containsIgnoringCase(textOf(row[1]), word);
            }
            if (matches) {
                found.add(historyItem(row));
            }
        }
        return toLazyList(found, sortValueExtractor);
    }

    /** The request of a history row; a reconciled one names the folder it is in. */
    private DeliveryRequest historyItem(String[] row) {
        DeliveryRequest dr = (DeliveryRequest) mapper.fromXML(row[1]);
        if (dr.getReconcileDetails() != null && dr.getReconcileDetails().getJobName() == null) {
            dr.getReconcileDetails().setJobName(row[0]);
        }
        return dr;
    }

    /** Job name and request XML of the customer's requests past acceptance, in the active category group's jobs. */
    private List<String[]> historyRows(CustomerId customerId) {
        List<String[]> rows = new ArrayList<String[]>();
        CategoryGroupCode group = clientState.getCategoryGroupCode();
        StringBuilder sql = new StringBuilder("SELECT J.NAME, D.DR_XML FROM DELIVERY_REQUEST D JOIN JOB J ON J.JOB_ID = D.JOB_ID"
                + " WHERE J.CUSTOMER_ID = ?" + (group == null ? "" : " AND J.CATEGORY_GROUP = ?") + " AND D.STATUS IN (");
        List<Object> args = new ArrayList<Object>();
        args.add(customerId.toString());
        if (group != null) {
            args.add(group.toString());
        }
        for (int i = 0; i < POST_ACCEPTED.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args.add(POST_ACCEPTED.get(i).name());
        }
        sql.append(") ORDER BY D.DR_ID");
        jdbcTemplate.query(sql.toString(), rs -> {
            rows.add(new String[] {rs.getString(1), rs.getString(2)});
        }, args.toArray());
        return rows;
    }

    private DeliveryRequest load(DeliveryRequestId id) {
        List<DeliveryRequest> found = fromXml(jdbcTemplate.queryForList(
                "SELECT DR_XML FROM DELIVERY_REQUEST WHERE DR_ID = ?", String.class, id.toString()));
        return found.isEmpty() ? null : found.get(0);
    }

    private List<DeliveryRequest> fromXml(List<String> xmls) {
        List<DeliveryRequest> drs = new ArrayList<DeliveryRequest>();
        for (String xml : xmls) {
            drs.add((DeliveryRequest) mapper.fromXML(xml));
        }
        return drs;
    }

    /** The requests in a lazy list, sorted by the extractor's value when one is given. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private LazyList<DeliveryRequest> toLazyList(List<DeliveryRequest> drs,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
        LazyListImpl<DeliveryRequest, DeliveryRequestId> list =
                new LazyListImpl<DeliveryRequest, DeliveryRequestId>(DeliveryRequest::getId, this::load);
        if (sortValueExtractor != null) {
            drs.sort(Comparator.comparing(dr -> (Comparable) sortValueExtractor.getSortValue(dr),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        list.addAll(drs);
        if (sortValueExtractor != null) {
            list.updateSortValues(sortValueExtractor, null);
        }
        return list;
    }

    /** The text of the value at the path of the request; null when the path runs through a null. */
    private static String valueAt(BeanWrapperImpl wrapper, String path) {
        try {
            Object value = wrapper.getPropertyValue(path);
            return value == null ? null : value.toString();
        } catch (NullValueInNestedPathException e) {
            return null;
        }
    }

    /** The text of a request's XML, its markup left out. */
    private static String textOf(String xml) {
        return StringEscapeUtils.unescapeXml(xml.replaceAll("<[^>]*>", "\n"));
    }

    private static boolean containsIgnoringCase(String text, String part) {
        return StringUtils.isBlank(part) || text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }
}
