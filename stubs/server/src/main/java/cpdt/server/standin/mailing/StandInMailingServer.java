// Stand-in for the vendor's server: mailings' statements of mailing (previews and their PDF), price
// recommendations and the end of day (induction sets) of mailings; the induction sets are also kept in
// <est_data_root>/.est/server-standin/mailing-induction-sets.xml (StandInFiles) for later runs.
package cpdt.server.standin.mailing;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.pricing.service.PriceRecommendationClientService;
import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.client.product.service.ProductService;
import cpdt.client.recon.service.impl.InductionSetMailingPreviewService;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.Message;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.ReconcileDetails;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.pricing.PriceRecommendation;
import cpdt.domain.product.PrepTypeDetails;
import cpdt.domain.product.PriceMethod;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import cpdt.server.standin.StandInDeliveryRequestService;
import cpdt.server.standin.StandInFiles;
import cpdt.server.standin.StandInReconService;
import cpdt.server.standin.device.PdfPrinting;
import cpdt.server.standin.mailing.MailingReferenceData.RateRecord;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * The server's side of a mailing once it is accepted. Its statement of mailing prices every detail row
 * of every piece from the rates of mailing.xml (per piece, or per kilogram of the row's pieces) plus the
 * sales tax; a preview is kept as an induction set until the client deletes it. The price recommendation
 * offers, for pieces whose rate names a cheaper product that takes the piece's size class and preparation
 * type under the mailing's contract and that have the pieces it needs, that product. The end of day
 * groups a customer's finalized (processed) mailings by category, payer, contract and method of payment
 * into induction sets and transmits (reconciles) the one it is given. Statements are written as PDF files under
 * &lt;est_data_root&gt;/mailing-standin/; a transmitted set's statement is printed again as a copy on the default printer.
 */
public class StandInMailingServer implements MailingPreviewClientService, InductionSetMailingPreviewService,
        PriceRecommendationClientService, MailingReconciler {

    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private static final BigDecimal THOUSAND = new BigDecimal(1000);

    private final StandInDeliveryRequestService deliveryRequests;
    private final ProductService productService;
    private final MailingReferenceData data = new MailingReferenceData(MailingReferenceData.SEED);

    /** Previews by their induction set id: the mailing previewed. */
    private final Map<String, DeliveryRequestId> previews = new LinkedHashMap<String, DeliveryRequestId>();
    /** Induction sets offered or transmitted, by id (also their purchase order number). */
    private final Map<String, InductionSetHeader> inductionSets = new LinkedHashMap<String, InductionSetHeader>();
    private CustomerId sessionCustomer;
    private long lastId;

    @SuppressWarnings("unchecked")
    public StandInMailingServer(StandInDeliveryRequestService deliveryRequests, ProductService productService) {
        this.deliveryRequests = deliveryRequests;
        this.productService = productService;
        List<Object> saved = StandInFiles.read(FILE);
        if (saved != null) {
            inductionSets.putAll((Map<String, InductionSetHeader>) saved.get(0));
            lastId = (Long) saved.get(1);
        }
    }

    /** The file (StandInFiles) that keeps the induction sets and the last id given, for later runs. */
    private static final String FILE = "mailing-induction-sets";

    private void save() {
        StandInFiles.write(FILE, inductionSets, lastId);
    }

    // Statements of mailing

    @Override
    public synchronized MailingPreview getMailingPreview(DeliveryRequestId drId) {
        DeliveryRequest dr = mailing(drId);
        String id = "P" + (++lastId);
        previews.put(id, drId);
        save();
        return preview(new InductionSetId(id), List.of(dr));
    }

    @Override
    public URL getMailingPreviewPdf(DeliveryRequestId drId) {
        DeliveryRequest dr = mailing(drId);
        return statementPdf("som-" + drId, "Statement of Mailing", List.of(dr), null);
    }

    /** The quote leaves out the partner discount when asked to; the stand-in's customers have none. */
    @Override
    public URL getMailingQuotePdf(DeliveryRequestId drId, boolean partnerSuppressed) {
        DeliveryRequest dr = mailing(drId);
        return statementPdf("quote-" + drId, "Quote", List.of(dr), null);
    }

    @Override
    public synchronized MailingPreview getHistoryMailingPreview(InductionSetId inductionSetId) {
        return preview(inductionSetId, inSet(inductionSetId.getId()));
    }

    @Override
    public MailingPreview getMailingPreview(InductionSetId inductionSetId) {
        return getHistoryMailingPreview(inductionSetId);
    }

    @Override
    public URL getHistoryMailingPreviewPdf(InductionSetId inductionSetId) {
        List<DeliveryRequest> set = inSet(inductionSetId.getId());
        if (set.isEmpty()) {
            throw new IllegalArgumentException("No mailing in induction set " + inductionSetId.getId());
        }
        return statementPdf("som-" + inductionSetId.getId(), "Statement of Mailing " + inductionSetId.getId(), set, null);
    }

    @Override
    public synchronized void deletePreviewInductionSet(InductionSetId inductionSetId) {
        previews.remove(inductionSetId.getId());
    }

    /** Writes the statement of the partial deposit numbered depositNumber and keeps that number on the set. */
    @Override
    public synchronized void renderPartialDepositSom(CustomerId customerId, InductionSetId inductionSetId, int depositNumber) {
        List<DeliveryRequest> set = inSet(inductionSetId.getId());
        if (set.isEmpty()) {
            throw new IllegalArgumentException("No mailing in induction set " + inductionSetId.getId());
        }
        statementPdf("deposit-" + inductionSetId.getId() + "-" + depositNumber,
                "Statement of Mailing " + inductionSetId.getId() + ", deposit copy " + depositNumber, set, null);
        InductionSetHeader header = inductionSets.get(inductionSetId.getId());
        if (header != null) {
            header.setDepositCopyNumber(depositNumber);
        }
        save();
    }

    /** Prints the statement of mailing of a transmitted induction set again, marked as a copy, on the default printer. */
    public synchronized void reprintStatement(InductionSetId inductionSetId) {
        String id = inductionSetId.getId();
        URL pdf = statementPdf("som-" + id + "-copy", "Statement of Mailing " + id + " (COPY)", inSet(id),
                inductionSets.get(id).getReconciliationDate());
        try (InputStream in = pdf.openStream()) {
            PdfPrinting.print(PdfPrinting.defaultPrinter(), "Statement of Mailing " + id, in.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the statement " + pdf, e);
        }
    }

    private MailingPreview preview(InductionSetId id, List<DeliveryRequest> mailings) {
        MailingPreview preview = new MailingPreview();
        preview.setInductionSetId(id);
        for (DeliveryRequest dr : mailings) {
            if (dr.getInductionSpec() != null) {
                preview.setMailingInductionTypeCode(dr.getInductionSpec().getMailingInductionTypeCode());
            }
            preview.getMailingPreviewItems().addAll(items(dr));
        }
        return preview;
    }

    /** One item per detail row of each piece, priced from the rates. */
    private List<MailingPreviewItem> items(DeliveryRequest dr) {
        List<MailingPreviewItem> items = new ArrayList<MailingPreviewItem>();
        for (DeliverySpecification piece : pieces(dr)) {
            // an unaddressed piece keeps its count and the weight of one piece in its item specification
            for (ItemSpecification row : MailingConst.UA_CATEGORY.equals(dr.getCategory())
                    ? Collections.singletonList(piece.getItemSpecification()) : rows(piece)) {
                int quantity = row.getQuantity() == null ? 0 : row.getQuantity();
                RateRecord rate = data.rate(String.valueOf(piece.getProductId()), String.valueOf(piece.getSizeClassCode()));
                BigDecimal weight = rowWeight(rate, row, quantity);
                BigDecimal postage = postage(piece.getProductId(), String.valueOf(piece.getSizeClassCode()), quantity, weight);
                BigDecimal tax = postage.multiply(data.taxPercent).divide(HUNDRED, 2, RoundingMode.HALF_UP);
                MailingPreviewItem item = new MailingPreviewItem();
                item.setArticleId(rate.article != null ? rate.article : piece.getProductId() + " " + piece.getSizeClassCode());
                item.setNumberOfPieces(quantity);
                item.setWeight(weight);
                if (piece.getDepositSpecification() != null) {
                    item.setDepositLocation(piece.getDepositSpecification().getOutletId());
                    item.setOutletName(piece.getDepositSpecification().getOutletId() == null ? null
                            : piece.getDepositSpecification().getOutletId().toString());
                }
                Product product = productService.getProduct(piece.getProductId());
                item.setService((product == null ? String.valueOf(piece.getProductId()) : product.getDescription())
                        + " - " + piece.getSizeClassCode());
                if (piece.getDepositSpecification() != null) {
                    item.setDepositDate(piece.getDepositSpecification().getDate());
                    item.setDepositNumber(piece.getDepositSpecification().getDepositNumber());
                }
                if (piece.getReference() != null && piece.getReference().getCostCentre() != null) {
                    item.setCostCentre(piece.getReference().getCostCentre().toString());
                }
                if (row.getPhysicalCharacteristics() != null) {
                    // a row priced on the weight of all its pieces gives that weight: each piece weighs its share
                    item.setWeightPerPiece(rate.priceMethod == PriceMethod.PRICE_ALL_PIECES && quantity > 0
                            ? weight.divide(new BigDecimal(quantity), 1, RoundingMode.HALF_UP)
                            : row.getPhysicalCharacteristics().getWeight());
                }
                item.setPricePerPiece(rate.cents == null ? null : rate.cents.divide(HUNDRED, 5, RoundingMode.HALF_UP));
                item.setPricePerKg(rate.perKg == null ? null : rate.perKg.divide(HUNDRED, 5, RoundingMode.HALF_UP));
                item.setOptions(piece.getOptions());
                item.setPostage(postage);
                item.setNetPostage(postage);
                item.setOptionAmount(BigDecimal.ZERO);
                item.setMeteredRate(row.getMeteredRate());
                item.setHstAmount(tax);
                item.setNetAmountDue(postage.add(tax));
                item.setTotalAmountDue(postage.add(tax));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The row's total weight in grams: the weight of one piece (the editor keeps grams) times the pieces, or the
     * weight the row gives for a product priced on the weight of all its pieces.
     */
    private static BigDecimal rowWeight(RateRecord rate, ItemSpecification row, int quantity) {
        BigDecimal weight = row.getPhysicalCharacteristics() == null ? null : row.getPhysicalCharacteristics().getWeight();
        if (weight != null && rate != null && rate.priceMethod == PriceMethod.PRICE_ALL_PIECES) {
            return weight;
        }
        return weight == null ? BigDecimal.ZERO : weight.multiply(new BigDecimal(quantity));
    }

    /** Postage in dollars of a row: pieces times the piece rate, or the kilograms times the rate per kilogram. */
    private BigDecimal postage(ProductId productId, String sizeClass, int quantity, BigDecimal grams) {
        RateRecord rate = data.rate(String.valueOf(productId), sizeClass);
        if (rate == null) {
            throw new IllegalStateException("No rate for " + productId + " " + sizeClass);
        }
        if (rate.perKg != null) {
            BigDecimal kilograms = grams.divide(THOUSAND, 3, RoundingMode.HALF_UP);
            return kilograms.multiply(rate.perKg).divide(HUNDRED, 2, RoundingMode.HALF_UP);
        }
        return rate.cents.multiply(new BigDecimal(quantity)).divide(HUNDRED, 2, RoundingMode.HALF_UP);
    }

    private BigDecimal cost(DeliveryRequest dr) {
        BigDecimal total = BigDecimal.ZERO;
        for (MailingPreviewItem item : items(dr)) {
            total = total.add(item.getPostage());
        }
        return total;
    }

    // Price recommendation

    @Override
    public PriceRecommendation getRecommendation(DeliveryRequestId drId) {
        DeliveryRequest dr = mailing(drId);
        PriceRecommendation recommendation = new PriceRecommendation();
        recommendation.setMessages(new ArrayList<Message>());
        recommendation.setOriginalCost(cost(dr));
        DeliveryRequest alternative = alternative(dr);
        recommendation.setAlternativeCost(cost(alternative));
        recommendation.setAlternativeRecommended(recommendation.getAlternativeCost().compareTo(recommendation.getOriginalCost()) < 0);
        return recommendation;
    }

    /** Moves the pieces to the cheaper products and submits the mailing again. */
    @Override
    public void applyRecommendation(DeliveryRequestId drId) {
        DeliveryRequest alternative = alternative(mailing(drId));
        deliveryRequests.updateDeliveryRequest(alternative);
    }

    /** A copy of the mailing whose pieces use the cheaper product where their rate names one that takes them. */
    private DeliveryRequest alternative(DeliveryRequest dr) {
        ContractId contractId = dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getContractId();
        for (DeliverySpecification piece : pieces(dr)) {
            RateRecord rate = data.rate(String.valueOf(piece.getProductId()), String.valueOf(piece.getSizeClassCode()));
            if (rate == null || rate.alternative == null || pieceCount(piece) < rate.alternativeMinPieces
                    || !offered(dr, rate.alternative, contractId)) {
                continue;
            }
            ProductDetails details = productService.getProductDetails(new ProductId(rate.alternative));
            for (PrepTypeDetails prepType : details.getPrepTypeDetails()) {
                if (prepType.getSizeClassCode().equals(piece.getSizeClassCode()) && piece.getPrepDetails() != null
                        && prepType.getCode().equals(piece.getPrepDetails().getPrepType())) {
                    piece.setProductId(new ProductId(rate.alternative));
                    break;
                }
            }
        }
        return dr;
    }

    private static int pieceCount(DeliverySpecification piece) {
        int count = 0;
        for (ItemSpecification row : rows(piece)) {
            count += row.getQuantity() == null ? 0 : row.getQuantity();
        }
        return count;
    }

    private boolean offered(DeliveryRequest dr, String productId, ContractId contractId) {
        for (Product product : productService.getProducts(dr.getCategory(), contractId)) {
            if (product.getId().toString().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    // End of day

    @Override
    public synchronized void beginSession(CustomerId customerId) {
        sessionCustomer = customerId;
    }

    @Override
    public synchronized void endSession() {
        sessionCustomer = null;
    }

    /**
     * The customer's finalized mailings not yet transmitted, one induction set per category, payer,
     * contract and method of payment; a mailing keeps the set it was put in.
     */
    @Override
    public synchronized Collection<InductionSetHeader> getInductionSetHeaders(CustomerId customerId) {
        Map<String, InductionSetHeader> offered = new LinkedHashMap<String, InductionSetHeader>();
        for (DeliveryRequest dr : deliveryRequests.getRequests()) {
            if (!DeliveryRequestStatus.PROCESSED.equals(dr.getStatus()) || dr.getSettlementDetails() == null
                    || !customerId.equals(dr.getSettlementDetails().getMailedOnBehalfOfCustomer())
                    || !data.inductionTypes.values().stream().anyMatch(t -> t.categories.contains(String.valueOf(dr.getCategory())))) {
                continue;
            }
            InductionSetHeader header = headerOf(dr);
            if (header == null) {
                String key = dr.getCategory() + "|" + dr.getSettlementDetails().getPaidByCustomer() + "|"
                        + dr.getSettlementDetails().getContractId() + "|" + method(dr);
                header = offered.get(key);
                if (header == null) {
                    header = newHeader(dr);
                    offered.put(key, header);
                }
                ReconcileDetails details = new ReconcileDetails();
                details.setPoNumber(header.getPoNumber());
                deliveryRequests.setInductionSet(dr.getId(), details, header.getMailingHeader().getMailingDate());
            }
            offered.put(header.getPoNumber(), header);
        }
        List<InductionSetHeader> headers = new ArrayList<InductionSetHeader>();
        for (InductionSetHeader header : new LinkedHashMap<String, InductionSetHeader>(offered).values()) {
            if (!headers.contains(header)) {
                header.setItemCount(inSet(header.getPoNumber()).size());
                headers.add(header);
            }
        }
        save();
        return headers;
    }

    @Override
    public synchronized InductionSetHeader getInductionSetHeader(DeliveryRequestId drId) {
        DeliveryRequest dr = mailing(drId);
        InductionSetHeader header = headerOf(dr);
        if (header == null && DeliveryRequestStatus.PROCESSED.equals(dr.getStatus())) {
            getInductionSetHeaders(dr.getSettlementDetails().getMailedOnBehalfOfCustomer());
            header = headerOf(deliveryRequests.getDeliveryRequest(drId));
        }
        return header;
    }

    @Override
    public synchronized InductionSetHeader getInductionSetHeader(InductionSetId inductionSetId) {
        return inductionSets.get(inductionSetId.getId());
    }

    /**
     * Transmits the induction set: its mailings become reconciled under its purchase order number and its
     * statement of mailing is written. Returns how many mailings were reconciled.
     */
    @Override
    public synchronized int reconcile(CustomerId customerId, InductionSetHeader header) {
        List<DeliveryRequest> set = inSet(header.getPoNumber());
        Date now = new Date();
        int reconciled = 0;
        for (DeliveryRequest dr : set) {
            if (DeliveryRequestStatus.PROCESSED.equals(dr.getStatus())) {
                ReconcileDetails details = new ReconcileDetails();
                details.setPoNumber(header.getPoNumber());
                details.setReconcileDate(now);
                deliveryRequests.setReconciled(dr.getId(), details);
                reconciled++;
            }
        }
        InductionSetHeader kept = inductionSets.get(header.getPoNumber());
        if (kept != null) {
            kept.setReconciliationDate(now);
            kept.setPaymentMethodId(header.getPaymentMethodId());
            kept.setCreditCardAlias(header.getCreditCardAlias());
            kept.setAddress(header.getAddress());
        }
        save();
        header.setReconciliationDate(now);
        header.setMessages(new ArrayList<Message>());
        if (reconciled > 0) {
            statementPdf("som-" + header.getPoNumber(), "Statement of Mailing " + header.getPoNumber(),
                    inSet(header.getPoNumber()), now);
        }
        return reconciled;
    }

    private InductionSetHeader newHeader(DeliveryRequest dr) {
        String id = String.format("M%09d", ++lastId);
        InductionSetHeader header = StandInReconService.header(id, dr);
        header.setPaymentMethodId(method(dr));
        if (dr.getDeliveryRequestReference() != null) {
            // the customer reference the transmit dialog and the end-of-day list show
            header.setPoReference(dr.getDeliveryRequestReference().getCustomerRef());
        }
        header.setMessages(new ArrayList<Message>());
        cpdt.domain.recon.MailingHeader mailingHeader = new cpdt.domain.recon.MailingHeader();
        mailingHeader.setMailingDate(mailingDate(dr));
        if (dr.getInductionSpec() != null) {
            header.setOutletId(dr.getInductionSpec().getOutletId());
            mailingHeader.setMailingInductionTypeCode(dr.getInductionSpec().getMailingInductionTypeCode());
        }
        mailingHeader.setPaymentDiscrepancyAmount(BigDecimal.ZERO);
        mailingHeader.setAdditionalMeterAmount(BigDecimal.ZERO);
        header.setMailingHeader(mailingHeader);
        inductionSets.put(id, header);
        return header;
    }

    /** The earliest deposit date of the mailing's pieces, or today when none has one. */
    private static Date mailingDate(DeliveryRequest dr) {
        Date date = null;
        for (DeliverySpecification piece : pieces(dr)) {
            Date deposit = piece.getDepositSpecification() == null ? null : piece.getDepositSpecification().getDate();
            if (deposit != null && (date == null || deposit.before(date))) {
                date = deposit;
            }
        }
        return date == null ? new Date() : date;
    }

    private InductionSetHeader headerOf(DeliveryRequest dr) {
        return dr.getReconcileDetails() == null || dr.getReconcileDetails().getPoNumber() == null ? null
                : inductionSets.get(dr.getReconcileDetails().getPoNumber());
    }

    private static cpdt.domain.common.PaymentMethodId method(DeliveryRequest dr) {
        return dr.getSettlementDetails().getPayment() == null ? null : dr.getSettlementDetails().getPayment().getMethod();
    }

    private List<DeliveryRequest> inSet(String poNumber) {
        List<DeliveryRequest> set = new ArrayList<DeliveryRequest>();
        for (DeliveryRequest dr : deliveryRequests.getRequests()) {
            if (dr.getReconcileDetails() != null && poNumber != null && poNumber.equals(dr.getReconcileDetails().getPoNumber())) {
                set.add(dr);
            }
        }
        return set;
    }

    private DeliveryRequest mailing(DeliveryRequestId drId) {
        DeliveryRequest dr = deliveryRequests.getDeliveryRequest(drId);
        if (dr == null) {
            throw new IllegalArgumentException("The server has no mailing " + drId);
        }
        return dr;
    }

    private static List<DeliverySpecification> pieces(DeliveryRequest dr) {
        return dr.getDeliverySpecList() == null ? new ArrayList<DeliverySpecification>() : dr.getDeliverySpecList();
    }

    private static List<ItemSpecification> rows(DeliverySpecification piece) {
        return piece.getItemSpecificationList() == null ? new ArrayList<ItemSpecification>() : piece.getItemSpecificationList();
    }

    // The statement as a PDF file

    private URL statementPdf(String name, String title, List<DeliveryRequest> mailings, Date transmitted) {
        File folder = new File(System.getProperty("est_data_root", System.getProperty("user.home")), "mailing-standin");
        folder.mkdirs();
        File file = new File(folder, name.replaceAll("[^A-Za-z0-9_-]", "_") + ".pdf");
        List<String> lines = new ArrayList<String>();
        lines.add(title);
        lines.add("");
        BigDecimal total = BigDecimal.ZERO;
        for (DeliveryRequest dr : mailings) {
            lines.add("Mailing " + dr.getId() + "  (" + dr.getCategory() + ")");
            if (dr.getSettlementDetails() != null) {
                lines.add("  Mailed on behalf of " + dr.getSettlementDetails().getMailedOnBehalfOfCustomer()
                        + ", paid by " + dr.getSettlementDetails().getPaidByCustomer() + ", contract "
                        + ObjectUtils.toString(dr.getSettlementDetails().getContractId()) + ", payment " + method(dr));
            }
            for (MailingPreviewItem item : items(dr)) {
                lines.add("  " + item.getArticleId() + ": " + item.getNumberOfPieces() + " pieces, " + item.getWeight()
                        + " weight, postage " + item.getPostage() + ", tax " + item.getHstAmount() + ", due "
                        + item.getNetAmountDue());
                total = total.add(item.getNetAmountDue());
            }
        }
        lines.add("");
        lines.add("Total due: " + total);
        if (transmitted != null) {
            lines.add("Transmitted " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(transmitted));
        }
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                PdfPrinting.writeLines(content, PDType1Font.HELVETICA, 10, 14, 50, 740, lines);
            }
            document.save(file);
            return file.toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the statement " + file, e);
        }
    }
}
