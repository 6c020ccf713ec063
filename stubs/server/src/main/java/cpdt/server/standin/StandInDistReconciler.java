// Stand-in for the vendor's server: its end of day for shipping (manifests of printed items), answering from
// the delivery requests the stand-in keeps and printing each transmitted manifest; the transmitted manifests are also
// kept in <est_data_root>/.est/server-standin/end-of-day-manifests.xml (StandInFiles) for later runs.
package cpdt.server.standin;

import cpdt.client.dist.recon.DistReconciler;
import cpdt.client.exception.ClientCommonException;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.Message;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductId;
import cpdt.domain.customer.Customer;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.ReconcileDetails;
import cpdt.domain.dr.pricing.PriceQuote;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.recon.BillingResult;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import cpdt.domain.recon.InductionStatus;
import cpdt.domain.recon.OrderTypeValue;
import cpdt.rule.util.ApplicationMessages;
import cpdt.server.standin.mailing.StandInMailingServer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A manifest (induction set) holds the printed or processed items of the chosen jobs of the session's
 * customer that share payer, contract, product category, method of payment and order type (domestic or
 * not). Transmitting a manifest checks its method of payment against the payer's methods for the
 * category and the card or account it needs; an accepted manifest gets the next purchase order number,
 * which becomes its id, its items become reconciled and the manifest is printed (StandInManifestPrinter).
 */
public class StandInDistReconciler implements DistReconciler {

    private final StandInDeliveryRequestService deliveryRequests;
    private final ServerStore store;
    private final StandInManifestPrinter printer = new StandInManifestPrinter();
    /** The end of day of mailings, whose induction sets' artifact is their statement of mailing. */
    private StandInMailingServer mailingServer;

    /** The items of each manifest offered in this session, by the manifest's provisional id. */
    private final Map<String, List<DeliveryRequestId>> offered = new LinkedHashMap<String, List<DeliveryRequestId>>();
    /** The transmitted manifests by purchase order number. */
    private final Map<String, InductionSetHeader> transmitted = new LinkedHashMap<String, InductionSetHeader>();
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();
    private CustomerId sessionCustomer;
    private int lastOffered;
    private long lastPoNumber;

    @SuppressWarnings("unchecked")
    public StandInDistReconciler(StandInDeliveryRequestService deliveryRequests, ServerStore store) {
        this.deliveryRequests = deliveryRequests;
        this.store = store;
        List<Object> saved = StandInFiles.read("end-of-day-manifests");
        if (saved != null) {
            transmitted.putAll((Map<String, InductionSetHeader>) saved.get(0));
            lastPoNumber = (Long) saved.get(1);
        }
    }

    public void setMailingServer(StandInMailingServer mailingServer) {
        this.mailingServer = mailingServer;
    }

    @Override
    public synchronized void beginSession(CustomerId customerId) {
        sessionCustomer = customerId;
        offered.clear();
    }

    @Override
    public synchronized void endSession() {
        sessionCustomer = null;
        offered.clear();
    }

    @Override
    public Collection<InductionSetHeader> getInductionSetHeaders(List<JobId> jobIds) {
        return headers(jobIds, dr -> true);
    }

    @Override
    public Collection<InductionSetHeader> getInductionSetHeadersExclude(List<JobId> jobIds, List<String> excludedItemIds) {
        return headers(jobIds, dr -> excludedItemIds == null || !excludedItemIds.contains(itemId(dr)));
    }

    @Override
    public Collection<InductionSetHeader> getInductionSetHeadersIncludeOnly(List<JobId> jobIds, List<ProductId> productIds) {
        return headers(jobIds, dr -> productIds != null && productIds.contains(dr.getDeliverySpec().getProductId()));
    }

    /** No printed item of the jobs has the id: "no items match". */
    @Override
    public void validateItemId(List<JobId> jobIds, String itemId) {
        for (DeliveryRequest dr : reconcilable(jobIds)) {
            if (itemId != null && itemId.trim().equals(itemId(dr))) {
                return;
            }
        }
        throw new ClientCommonException(new Message(ApplicationMessages.M7013.getMessageId(), "itemId"));
    }

    /**
     * Transmits the offered manifests: each one whose payment holds is reconciled and printed, the
     * others are marked rejected with the reason. Returns how many were reconciled.
     */
    @Override
    public synchronized int reconcile(CustomerId customerId, Collection<InductionSetHeader> headers) {
        int reconciled = 0;
        for (InductionSetHeader header : headers) {
            List<DeliveryRequestId> items = header.getInductionSetId() == null ? null
                    : offered.get(header.getInductionSetId().getId());
            if (items == null || items.isEmpty()) {
                reject(header, ApplicationMessages.M1711.getMessageId());
                continue;
            }
            if (!paymentHolds(header)) {
                reject(header, ApplicationMessages.M1653.getMessageId());
                continue;
            }
            String poNumber = String.format("%010d", ++lastPoNumber);
            Date now = new Date();
            List<DeliveryRequest> manifested = new ArrayList<DeliveryRequest>();
            for (DeliveryRequestId id : items) {
                ReconcileDetails details = new ReconcileDetails();
                details.setPoNumber(poNumber);
                details.setReconcileDate(now);
                deliveryRequests.setReconciled(id, details);
                manifested.add(deliveryRequests.getDeliveryRequest(id));
            }
            offered.remove(header.getInductionSetId().getId());
            header.setInductionSetId(new InductionSetId(poNumber));
            header.setPoNumber(poNumber);
            header.setReconciliationDate(now);
            header.setStatus(InductionStatus.PRINTABLE);
            header.setMessages(new ArrayList<Message>());
            if (PaymentMethodId.CREDITCARD.equals(header.getPaymentMethodId())
                    || PaymentMethodId.THIRDPARTYACCT.equals(header.getPaymentMethodId())) {
                header.setBillingResult(billingResult(header, manifested, now));
            }
            transmitted.put(poNumber, mapper.createClone(header));
            StandInFiles.write("end-of-day-manifests", transmitted, lastPoNumber);
            printer.print(header, manifested, "MANIFEST");
            reconciled++;
        }
        return reconciled;
    }

    /** The charge of a card or third-party account: the items' prices from the rate table, authorized now. */
    private BillingResult billingResult(InductionSetHeader header, List<DeliveryRequest> items, Date now) {
        BigDecimal amount = BigDecimal.ZERO;
        for (DeliveryRequest dr : items) {
            List<PriceQuote> quotes = deliveryRequests.pricing(dr);
            if (!quotes.isEmpty() && quotes.get(0).getPricingResult() != null && quotes.get(0).getPricingResult().getDueAmount() != null) {
                amount = amount.add(quotes.get(0).getPricingResult().getDueAmount());
            }
        }
        BillingResult result = new BillingResult();
        result.setPaymentMethodId(header.getPaymentMethodId());
        result.setPayerNumber(header.getPayerNumber());
        result.setAuthAmount(amount);
        result.setAuthDate(now);
        result.setAuthNumber("A" + header.getPoNumber());
        return result;
    }

    @Override
    public void reprintArtifact(InductionSetId inductionSetId) {
        reprint(inductionSetId);
    }

    @Override
    public void reprintPDFBoxArtifact(InductionSetId inductionSetId) {
        reprint(inductionSetId);
    }

    /** Prints the manifest of a transmitted induction set again, marked as a copy; a mail induction set's statement of mailing. */
    private void reprint(InductionSetId inductionSetId) {
        if (mailingServer.getInductionSetHeader(inductionSetId) != null) {
            mailingServer.reprintStatement(inductionSetId);
            return;
        }
        List<DeliveryRequest> items = new ArrayList<DeliveryRequest>();
        for (DeliveryRequest dr : deliveryRequests.getRequests()) {
            if (dr.getReconcileDetails() != null && inductionSetId.getId().equals(dr.getReconcileDetails().getPoNumber())) {
                items.add(dr);
            }
        }
        if (items.isEmpty()) {
            throw new ClientCommonException(ApplicationMessages.NULL_INDUCTION_SET);
        }
        // the copy shows what the original showed: the manifest as transmitted (deposit or pickup address, payment)
        InductionSetHeader header = transmitted(inductionSetId.getId());
        header = header != null ? header : header(items.get(0), items.size());
        header.setInductionSetId(inductionSetId);
        header.setPoNumber(inductionSetId.getId());
        header.setReconciliationDate(items.get(0).getReconcileDetails().getReconcileDate());
        printer.print(header, items, "MANIFEST (COPY)");
    }

    /** A copy of the manifest transmitted under the purchase order number, or null. */
    synchronized InductionSetHeader transmitted(String poNumber) {
        InductionSetHeader header = transmitted.get(poNumber);
        return header == null ? null : mapper.createClone(header);
    }

    /** The items of a manifest offered in this session, none for another header. */
    synchronized List<DeliveryRequest> offeredItems(InductionSetHeader header) {
        List<DeliveryRequest> items = new ArrayList<DeliveryRequest>();
        List<DeliveryRequestId> ids = header.getInductionSetId() == null ? null : offered.get(header.getInductionSetId().getId());
        if (ids != null) {
            for (DeliveryRequestId id : ids) {
                items.add(deliveryRequests.getDeliveryRequest(id));
            }
        }
        return items;
    }

    /** The manifests of the jobs' printed items that pass the filter, one per group; offered for this session. */
    private synchronized Collection<InductionSetHeader> headers(List<JobId> jobIds, Predicate<DeliveryRequest> filter) {
        Map<List<Object>, List<DeliveryRequest>> groups = new LinkedHashMap<List<Object>, List<DeliveryRequest>>();
        for (DeliveryRequest dr : reconcilable(jobIds)) {
            if (filter.test(dr)) {
                groups.computeIfAbsent(groupKey(dr), k -> new ArrayList<DeliveryRequest>()).add(dr);
            }
        }
        List<InductionSetHeader> headers = new ArrayList<InductionSetHeader>();
        for (List<DeliveryRequest> group : groups.values()) {
            InductionSetHeader header = header(group.get(0), group.size());
            String id = "OFFER-" + (++lastOffered);
            List<DeliveryRequestId> ids = new ArrayList<DeliveryRequestId>();
            for (DeliveryRequest dr : group) {
                ids.add(dr.getId());
            }
            offered.put(id, ids);
            header.setInductionSetId(new InductionSetId(id));
            header.setStatus(InductionStatus.PRINTABLE);
            headers.add(header);
        }
        return headers;
    }

    /** The printed and processed requests of the jobs, of the session's customer once a session began. */
    private List<DeliveryRequest> reconcilable(List<JobId> jobIds) {
        List<DeliveryRequest> found = new ArrayList<DeliveryRequest>();
        for (DeliveryRequest dr : deliveryRequests.getRequests()) {
            boolean printed = DeliveryRequestStatus.PRINTED.equals(dr.getStatus()) || DeliveryRequestStatus.PROCESSED.equals(dr.getStatus());
            CustomerId behalf = dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getMailedOnBehalfOfCustomer();
            if (printed && jobIds != null && jobIds.contains(dr.getJobId())
                    && (sessionCustomer == null || sessionCustomer.equals(behalf))) {
                found.add(dr);
            }
        }
        return found;
    }

    private List<Object> groupKey(DeliveryRequest dr) {
        List<Object> key = new ArrayList<Object>();
        key.add(payer(dr));
        key.add(dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getContractId());
        key.add(dr.getCategory());
        key.add(paymentMethod(dr));
        key.add(orderType(dr));
        return key;
    }

    private InductionSetHeader header(DeliveryRequest dr, int itemCount) {
        InductionSetHeader header = new InductionSetHeader();
        header.setProductCategory(dr.getCategory());
        header.setPayerNumber(payer(dr));
        header.setBehalfNumber(dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getMailedOnBehalfOfCustomer());
        header.setContractId(dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getContractId());
        header.setPaymentMethodId(paymentMethod(dr));
        header.setOrderType(orderType(dr));
        header.setItemCount(itemCount);
        header.setOutletId(dr.getInductionSpec() == null ? null : dr.getInductionSpec().getOutletId());
        header.setMessages(new ArrayList<Message>());
        return header;
    }

    private static CustomerId payer(DeliveryRequest dr) {
        if (dr.getSettlementDetails() == null) {
            return null;
        }
        return dr.getSettlementDetails().getPaidByCustomer() != null ? dr.getSettlementDetails().getPaidByCustomer()
                : dr.getSettlementDetails().getMailedOnBehalfOfCustomer();
    }

    /** The request's method of payment, or else the payer's first method for the category. */
    private PaymentMethodId paymentMethod(DeliveryRequest dr) {
        if (dr.getSettlementDetails() != null && dr.getSettlementDetails().getPayment() != null
                && dr.getSettlementDetails().getPayment().getMethod() != null) {
            return dr.getSettlementDetails().getPayment().getMethod();
        }
        List<PaymentMethodId> methods = payerMethods(payer(dr), dr.getCategory());
        return methods.isEmpty() ? null : methods.get(0);
    }

    private List<PaymentMethodId> payerMethods(CustomerId payer, Object category) {
        synchronized (store) {
            ServerStore.CustomerRecord record = payer == null ? null : store.getCustomers().get(payer);
            Customer customer = record == null ? null : record.customer;
            List<PaymentMethodId> methods = customer == null ? null : customer.getPaymentMethods().get(category);
            return methods == null ? new ArrayList<PaymentMethodId>() : methods;
        }
    }

    private static OrderTypeValue orderType(DeliveryRequest dr) {
        CountryCode country = dr.getDeliverySpec().getDestination() == null || dr.getDeliverySpec().getDestination().getRecipient() == null
                ? null : dr.getDeliverySpec().getDestination().getRecipient().getCountry();
        return country == null || CountryCode.CANADA.equals(country) ? OrderTypeValue.DOM_REG : OrderTypeValue.US_INT_SP;
    }

    /** The payer accepts the method for the category, and a card or account is given where the method needs one. */
    private boolean paymentHolds(InductionSetHeader header) {
        PaymentMethodId method = header.getPaymentMethodId();
        if (method == null || !payerMethods(header.getPayerNumber(), header.getProductCategory()).contains(method)) {
            return false;
        }
        if (PaymentMethodId.CREDITCARD.equals(method)) {
            return header.getCreditCardAlias() != null || header.getCreditCardInfo() != null;
        }
        if (PaymentMethodId.THIRDPARTYACCT.equals(method)) {
            return header.getThirdPartyAccount() != null;
        }
        return true;
    }

    private static void reject(InductionSetHeader header, String messageId) {
        header.setStatus(InductionStatus.REJECTED);
        List<Message> messages = new ArrayList<Message>();
        messages.add(new Message(messageId, "paymentMethodId"));
        header.setMessages(messages);
    }

    private static String itemId(DeliveryRequest dr) {
        return dr.getDeliverySpec().getReference() == null ? null : dr.getDeliverySpec().getReference().getItemId();
    }
}
