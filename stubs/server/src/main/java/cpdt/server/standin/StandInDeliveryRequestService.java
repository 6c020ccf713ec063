// Stand-in for the vendor's server: its delivery request service, keeping the requests it receives (in memory and,
// through StandInFiles, in <est_data_root>/.est/server-standin/delivery-requests.xml for later runs).
package cpdt.server.standin;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.print.service.PrintConfigurationService;
import cpdt.client.recon.OSSOrderInfo;
import cpdt.client.product.service.ProductService;
import cpdt.domain.common.ContractId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.Message;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.ReconcileDetails;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.RefundServiceTicket;
import cpdt.domain.dr.pricing.PriceQuote;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductOption;
import cpdt.domain.validation.DeliveryRequestValidator;
import cpdt.rule.util.ApplicationMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * The server's side of delivery requests: it checks a submitted request for its mandatory values and
 * accepts or rejects it, keeps it, and moves it through processed and voided. Drafts stay with the
 * client. Parcels are priced from the rate table (StandInRates) for the products the product service
 * offers; printing an accepted request gives it a tracking number, makes it printed and prints its label
 * (StandInLabelPrinter); an end of day (StandInDistReconciler) makes it reconciled.
 */
public class StandInDeliveryRequestService implements DeliveryRequestService {

    /** Property paths every submitted request must have. */
    private static final List<String> MANDATORY = Arrays.asList("jobId", "category", "deliverySpec.productId",
            "settlementDetails.mailedOnBehalfOfCustomer");

    /** Those of a mailing, whose pieces (deliverySpecList) each have their product, as its category's rules check. */
    private static final List<String> MAILING_MANDATORY = Arrays.asList("jobId", "category",
            "settlementDetails.mailedOnBehalfOfCustomer");

    /** The product categories of mailings (the MAILING category group). */
    private static final List<ProductCategory> MAILING_CATEGORIES = Arrays.asList(MailingConst.AA_CATEGORY,
            MailingConst.LM_CATEGORY, MailingConst.PUB_CATEGORY, MailingConst.IILM_CATEGORY, MailingConst.UA_CATEGORY);

    private final Map<DeliveryRequestId, DeliveryRequest> requests = new LinkedHashMap<DeliveryRequestId, DeliveryRequest>();
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();
    private final ProductService productService;
    private final StandInRates rates = new StandInRates(StandInRates.SEED);

    private final StandInLabelPrinter labelPrinter;

    /** The rules of each product category (deliveryRequestValidator), checked with the mandatory values above. */
    private DeliveryRequestValidator validator;

    /** The serial part of the last tracking number given to a printed request. */
    private long lastTrackingNumber;

    /** The file (StandInFiles) that keeps the requests and the last tracking number for later runs. */
    static final String FILE = "delivery-requests";

    @SuppressWarnings("unchecked")
    public StandInDeliveryRequestService(ProductService productService, PrintConfigurationService printConfigService) {
        this.productService = productService;
        this.labelPrinter = new StandInLabelPrinter(printConfigService);
        List<Object> saved = StandInFiles.read(FILE);
        if (saved != null) {
            requests.putAll((Map<DeliveryRequestId, DeliveryRequest>) saved.get(0));
            lastTrackingNumber = (Long) saved.get(1);
        }
    }

    /** Writes the requests for later runs; every method that changes a kept request calls it. */
    private void save() {
        StandInFiles.write(FILE, requests, lastTrackingNumber);
    }

    public void setValidator(DeliveryRequestValidator validator) {
        this.validator = validator;
    }

    @Override
    public DeliveryRequest newDeliveryRequest(ProductCategory category) {
        DeliveryRequest dr = new DeliveryRequest();
        dr.setId(new DeliveryRequestId(UUID.randomUUID().toString()));
        dr.setCategory(category);
        dr.setStatus(DeliveryRequestStatus.NEW);
        return dr;
    }

    @Override
    public DeliveryRequest newDeliveryRequestFromTemplate(DeliveryRequest template) {
        DeliveryRequest dr = mapper.createClone(template);
        dr.setId(new DeliveryRequestId(UUID.randomUUID().toString()));
        dr.setStatus(DeliveryRequestStatus.NEW);
        return dr;
    }

    @Override
    public void createLocalDeliveryRequest(DeliveryRequest dr) {
        throw new IllegalStateException("The server keeps no local requests: " + dr.getId());
    }

    @Override
    public void updateDraftDeliveryRequest(DeliveryRequest dr) {
        throw new IllegalStateException("The server keeps no drafts: " + dr.getId());
    }

    /** Accepts the request when it has every mandatory value, rejects it otherwise, and keeps it. */
    @Override
    public synchronized void createRemoteDeliveryRequest(DeliveryRequest dr) {
        DeliveryRequest kept = mapper.createClone(dr);
        // the server numbers the pieces (delivery specifications) it receives without an id
        if (kept.getDeliverySpecList() != null) {
            for (cpdt.domain.dr.DeliverySpecification ds : kept.getDeliverySpecList()) {
                if (ds.getId() == null) {
                    ds.setId(new cpdt.domain.common.mailing.DeliverySpecId(UUID.randomUUID().toString()));
                }
            }
            // a mailing's main product (deliverySpec.productId, which the editors read) is that of its first piece
            if (MAILING_CATEGORIES.contains(kept.getCategory()) && kept.getDeliverySpec() != null
                    && !kept.getDeliverySpecList().isEmpty()) {
                kept.getDeliverySpec().setProductId(kept.getDeliverySpecList().get(0).getProductId());
            }
        }
        if (MAILING_CATEGORIES.contains(kept.getCategory())) {
            mainProduct(kept);
        }
        List<Message> messages = validator == null ? new ArrayList<Message>() : validator.validate(kept);
        putMessages(kept, messages);
        kept.setStatus(validateMandatory(dr).isEmpty() && messages.isEmpty()
                ? DeliveryRequestStatus.ACCEPTED : DeliveryRequestStatus.REJECTED);
        requests.put(kept.getId(), kept);
        save();
    }

    @Override
    public synchronized void updateDeliveryRequest(DeliveryRequest dr) {
        DeliveryRequest kept = find(dr.getId());
        if (!DeliveryRequestStatus.DELETABLE_STATUS.contains(kept.getStatus())) {
            throw new IllegalStateException("Request " + dr.getId() + " is " + kept.getStatus() + " and can no longer change");
        }
        createRemoteDeliveryRequest(dr);
    }

    @Override
    public synchronized DeliveryRequest getDeliveryRequest(DeliveryRequestId id) {
        DeliveryRequest kept = requests.get(id);
        return kept == null ? null : mapper.createClone(kept);
    }

    /** The server handles a request as it receives it, so its copy is ready at once. */
    @Override
    public DeliveryRequest getWhenReady(DeliveryRequestId id) {
        return mapper.createClone(find(id));
    }

    @Override
    public synchronized void deleteDeliveryRequest(DeliveryRequestId id) {
        DeliveryRequest kept = find(id);
        if (!DeliveryRequestStatus.DELETABLE_STATUS.contains(kept.getStatus())) {
            throw new DataIntegrityViolationException("Request " + id + " is " + kept.getStatus() + " and cannot be deleted");
        }
        requests.remove(id);
        save();
    }

    @Override
    public synchronized List<DeliveryRequestId> moveDRsToJob(List<DeliveryRequestId> ids, JobId jobId) {
        List<DeliveryRequestId> moved = new ArrayList<DeliveryRequestId>();
        for (DeliveryRequestId id : ids) {
            DeliveryRequest kept = requests.get(id);
            if (kept != null) {
                kept.setJobId(jobId);
                moved.add(id);
            }
        }
        save();
        return moved;
    }

    /** The quote of the request's product; without one, a quote with the rules' messages, as a submitted request gets. */
    @Override
    public List<PriceQuote> pricing(DeliveryRequest dr) {
        ProductId productId = dr.getDeliverySpec().getProductId();
        List<PriceQuote> quotes = new ArrayList<PriceQuote>();
        if (productId == null) {
            PriceQuote quote = new PriceQuote();
            quote.setMessages(validator.validate(dr));
            quotes.add(quote);
            return quotes;
        }
        quotes.add(rates.quote(dr, productId, offeredOptions(productId, destination(dr))));
        return quotes;
    }

    /**
     * The quotes of every product of the request's category offered to its destination under its
     * contract that has a rate, the request's own product first; only the first quote when the request
     * cannot be priced.
     */
    @Override
    public List<PriceQuote> priceShopping(DeliveryRequest dr) {
        CountryCode country = destination(dr);
        ContractId contractId = dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getContractId();
        List<ProductId> productIds = new ArrayList<ProductId>();
        for (Product product : productService.getProducts(dr.getCategory(), country, contractId)) {
            if (rates.hasRate(product.getId())) {
                if (product.getId().equals(dr.getDeliverySpec().getProductId())) {
                    productIds.add(0, product.getId());
                } else {
                    productIds.add(product.getId());
                }
            }
        }
        List<PriceQuote> quotes = new ArrayList<PriceQuote>();
        for (ProductId productId : productIds) {
            PriceQuote quote = rates.quote(dr, productId, offeredOptions(productId, country));
            quotes.add(quote);
            if (quote.getPricingResult() == null) {
                break;
            }
        }
        return quotes;
    }

    private static CountryCode destination(DeliveryRequest dr) {
        Destination destination = dr.getDeliverySpec().getDestination();
        MailingAddress recipient = destination == null ? null : destination.getRecipient();
        return recipient == null || recipient.getCountry() == null ? CountryCode.CANADA : recipient.getCountry();
    }

    private List<OptionCode> offeredOptions(ProductId productId, CountryCode country) {
        List<OptionCode> codes = new ArrayList<OptionCode>();
        ProductDetails details = productService.getProductDetails(productId, country);
        if (details != null && details.getProductOptions() != null) {
            for (ProductOption option : details.getProductOptions()) {
                codes.add(option.getOptionCode());
            }
        }
        return codes;
    }

    /** Prints the label of an accepted request, which becomes printed. */
    @Override
    public synchronized void saveAndPrint(DeliveryRequestId id) {
        DeliveryRequest kept = find(id);
        if (!DeliveryRequestStatus.ACCEPTED.equals(kept.getStatus())) {
            throw new ClientCommonException(ClientCommonExceptionId.DELIVERY_REQUEST_PRINT_INVALID_STATE);
        }
        if (kept.getDeliverySpec().getReference() == null) {
            kept.getDeliverySpec().setReference(new DeliverySpecReference());
        }
        if (StringUtils.isBlank(kept.getDeliverySpec().getReference().getItemId())) {
            kept.getDeliverySpec().getReference().setItemId(String.format("7023%012d", ++lastTrackingNumber));
        }
        if (kept.getSettlementDetails() != null && kept.getSettlementDetails().getMailingDate() == null) {
            kept.getSettlementDetails().setMailingDate(new Date());
        }
        labelPrinter.print(kept);
        kept.getDeliverySpec().setLabelCount(1);
        kept.setStatus(DeliveryRequestStatus.PRINTED);
        save();
    }

    /** Puts a processed mailing into the induction set the details name, mailed on the set's date, before it is transmitted. */
    public synchronized void setInductionSet(DeliveryRequestId id, ReconcileDetails details, Date mailingDate) {
        find(id).setReconcileDetails(details);
        find(id).getSettlementDetails().setMailingDate(mailingDate);
        save();
    }

    /** Marks a printed or processed request as reconciled in the induction set the details name. */
    public synchronized void setReconciled(DeliveryRequestId id, ReconcileDetails details) {
        DeliveryRequest kept = find(id);
        if (!DeliveryRequestStatus.PRINTED.equals(kept.getStatus()) && !DeliveryRequestStatus.PROCESSED.equals(kept.getStatus())) {
            throw new IllegalStateException("Request " + id + " is " + kept.getStatus() + " and cannot be reconciled");
        }
        kept.setReconcileDetails(details);
        kept.setStatus(DeliveryRequestStatus.RECONCILED);
        save();
    }

    /** Keeps the ticket of the refund requested for the request (StandInRefundRequestService). */
    public synchronized void setRefundServiceTicket(DeliveryRequestId id, RefundServiceTicket ticket) {
        find(id).setRefundServiceTicket(ticket);
        save();
    }

    /**
     * Submits the request and prints it when it is accepted; an order paid online is submitted only
     * once its payer confirms it. A request with missing mandatory values is kept rejected and not
     * printed.
     */
    @Override
    public void saveAndPrint(DeliveryRequest dr, OSSOrderInfo ossOrderInfo) {
        if (ossOrderInfo != null && !ossOrderInfo.confirmSubmitOrder(dr)) {
            return;
        }
        createRemoteDeliveryRequest(dr);
        if (!DeliveryRequestStatus.ACCEPTED.equals(find(dr.getId()).getStatus())) {
            throw new ClientCommonException(ClientCommonExceptionId.DELIVERY_REQUEST_PRINT_INVALID_STATE);
        }
        saveAndPrint(dr.getId());
    }

    /** Prints the label of a printed or processed request again. */
    @Override
    public synchronized void reprintDeliveryRequest(DeliveryRequestId id) {
        DeliveryRequest kept = find(id);
        if (!DeliveryRequestStatus.PRINTED.equals(kept.getStatus()) && !DeliveryRequestStatus.PROCESSED.equals(kept.getStatus())) {
            throw new ClientCommonException(ClientCommonExceptionId.DELIVERY_REQUEST_PRINT_INVALID_STATE);
        }
        labelPrinter.print(kept);
        kept.getDeliverySpec().setLabelCount(kept.getDeliverySpec().getLabelCount() == null ? 1 : kept.getDeliverySpec().getLabelCount() + 1);
        save();
    }

    @Override
    public synchronized void voidDeliveryRequest(DeliveryRequestId id) {
        DeliveryRequest kept = find(id);
        if (!DeliveryRequestStatus.PRINTED.equals(kept.getStatus()) && !DeliveryRequestStatus.PROCESSED.equals(kept.getStatus())
                && !DeliveryRequestStatus.UNRECONCILABLE.equals(kept.getStatus())
                && !(MAILING_CATEGORIES.contains(kept.getCategory()) && DeliveryRequestStatus.RECONCILED.equals(kept.getStatus()))) {
            throw new ClientCommonException(ApplicationMessages.M7089);
        }
        kept.setStatus(DeliveryRequestStatus.VOIDED);
        save();
    }

    @Override
    public synchronized void unVoidDeliveryRequest(List<DeliveryRequestId> ids) {
        for (DeliveryRequestId id : ids) {
            DeliveryRequest kept = find(id);
            if (DeliveryRequestStatus.VOIDED.equals(kept.getStatus())) {
                kept.setStatus(DeliveryRequestStatus.PRINTED);
            }
        }
        save();
    }

    @Override
    public synchronized void setProcessed(DeliveryRequestId id, boolean processed) {
        DeliveryRequest kept = find(id);
        // a mailing is finalized from accepted (and back); a parcel is processed once printed
        DeliveryRequestStatus ready = MAILING_CATEGORIES.contains(kept.getCategory())
                ? DeliveryRequestStatus.ACCEPTED : DeliveryRequestStatus.PRINTED;
        DeliveryRequestStatus from = processed ? ready : DeliveryRequestStatus.PROCESSED;
        if (!from.equals(kept.getStatus())) {
            throw new IllegalStateException("Request " + id + " is " + kept.getStatus() + ", not " + from);
        }
        kept.setStatus(processed ? DeliveryRequestStatus.PROCESSED : ready);
        save();
    }

    /** The mandatory property paths whose value (or a part on the way to it) is missing. */
    @Override
    public Set<String> validateMandatory(DeliveryRequest dr) {
        BeanWrapperImpl wrapper = new BeanWrapperImpl(dr);
        Set<String> missing = new LinkedHashSet<String>();
        for (String path : MAILING_CATEGORIES.contains(dr.getCategory()) ? MAILING_MANDATORY : MANDATORY) {
            Object value;
            try {
                value = wrapper.getPropertyValue(path);
            } catch (BeansException e) {
                value = null;
            }
            if (value == null || value.toString().trim().isEmpty()) {
                missing.add(path);
            }
        }
        if (validator != null) {
            missing.addAll(validator.getMandatoryProperties(dr));
        }
        return missing;
    }

    /** A mailing's product is that of its first piece that has one. */
    private static void mainProduct(DeliveryRequest mailing) {
        if (mailing.getDeliverySpec() == null) {
            mailing.setDeliverySpec(new cpdt.domain.dr.DeliverySpecification());
        }
        if (mailing.getDeliverySpecList() != null) {
            for (cpdt.domain.dr.DeliverySpecification piece : mailing.getDeliverySpecList()) {
                if (piece.getProductId() != null) {
                    mailing.getDeliverySpec().setProductId(piece.getProductId());
                    return;
                }
            }
        }
    }

    /** The rules' messages on the request; those of the delivery specification on it, relative to it. */
    private static void putMessages(DeliveryRequest dr, List<Message> messages) {
        List<Message> drMessages = new ArrayList<Message>();
        List<Message> specMessages = new ArrayList<Message>();
        if (dr.getDeliverySpecList() != null) {
            for (cpdt.domain.dr.DeliverySpecification piece : dr.getDeliverySpecList()) {
                piece.setMessages(new ArrayList<Message>());
            }
        }
        for (Message message : messages) {
            String path = message.getPropertyAssociation();
            if (path != null && path.startsWith("deliverySpec.") && dr.getDeliverySpec() != null) {
                message.setPropertyAssociation(path.substring("deliverySpec.".length()));
                specMessages.add(message);
            } else if (path != null && path.startsWith("deliverySpecList[") && dr.getDeliverySpecList() != null) {
                // a mailing's piece: the message goes on the piece, relative to it
                int end = path.indexOf("].");
                cpdt.domain.dr.DeliverySpecification piece = dr.getDeliverySpecList()
                        .get(Integer.parseInt(path.substring("deliverySpecList[".length(), end)));
                message.setPropertyAssociation(path.substring(end + 2));
                piece.getMessages().add(message);
            } else {
                drMessages.add(message);
            }
        }
        dr.setMessages(drMessages);
        if (dr.getDeliverySpec() != null) {
            dr.getDeliverySpec().setMessages(specMessages);
        }
    }

    /** Copies of the requests the server keeps, in the order received. */
    public synchronized List<DeliveryRequest> getRequests() {
        List<DeliveryRequest> copies = new ArrayList<DeliveryRequest>();
        for (DeliveryRequest kept : requests.values()) {
            copies.add(mapper.createClone(kept));
        }
        return copies;
    }

    private synchronized DeliveryRequest find(DeliveryRequestId id) {
        DeliveryRequest kept = requests.get(id);
        if (kept == null) {
            throw new IllegalArgumentException("The server has no request " + id);
        }
        return kept;
    }
}
