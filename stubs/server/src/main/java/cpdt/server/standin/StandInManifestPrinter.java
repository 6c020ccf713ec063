// Stand-in for the vendor's server: the manifest it sends back for a transmitted induction set, printed on
// this computer's default printer.
package cpdt.server.standin;

import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.rule.util.UnitsUtil;
import cpdt.server.standin.device.PdfPrinting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Renders a manifest (or its copy or preview) as a letter-size PDF (the induction set's purchase order number, date, customer,
 * payer, contract, method of payment and deposit, then one line per item: tracking number, recipient,
 * destination, service and weight, and the totals) and prints it on the default printer.
 */
class StandInManifestPrinter {

    private static final int LINES_PER_PAGE = 52;

    void print(InductionSetHeader header, List<DeliveryRequest> items, String title) {
        PdfPrinting.print(PdfPrinting.defaultPrinter(), "Manifest " + header.getPoNumber(), render(header, items, title));
    }

    static List<String> lines(InductionSetHeader header, List<DeliveryRequest> items, String title) {
        List<String> lines = new ArrayList<String>();
        lines.add(title);
        lines.add("");
        lines.add("Manifest (PO) number: " + ObjectUtils.toString(header.getPoNumber()));
        lines.add("Date: " + (header.getReconciliationDate() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(header.getReconciliationDate())));
        lines.add("Mailed on behalf of: " + header.getBehalfNumber() + "    Paid by: " + header.getPayerNumber());
        lines.add("Contract: " + ObjectUtils.toString(header.getContractId()) + "    Category: "
                + header.getProductCategory() + "    Type: " + header.getOrderType());
        lines.add("Method of payment: " + header.getPaymentMethodId()
                + (header.getCreditCardAlias() != null ? " (" + header.getCreditCardAlias().getAlias() + ")" : "")
                + (header.getThirdPartyAccount() != null ? " (" + header.getThirdPartyAccount().getMaskedId() + ")" : ""));
        lines.add(header.isPickup() ? "Pickup" + (header.getAddress() == null ? "" : ": " + address(header.getAddress()))
                : "Deposit at outlet: " + (header.getOutletId() == null ? "" : header.getOutletId()));
        lines.add("");
        lines.add(String.format("%-18s %-28s %-24s %-8s %s", "Tracking number", "Recipient", "Destination", "Service", "Weight (kg)"));
        BigDecimal totalWeight = BigDecimal.ZERO;
        for (DeliveryRequest dr : items) {
            DeliverySpecification spec = dr.getDeliverySpec();
            MailingAddress to = spec.getDestination() == null ? null : spec.getDestination().getRecipient();
            BigDecimal weight = spec.getItemSpecification() == null || spec.getItemSpecification().getPhysicalCharacteristics() == null
                    ? null : UnitsUtil.gTokg(spec.getItemSpecification().getPhysicalCharacteristics().getWeight(), 3);
            if (weight != null) {
                totalWeight = totalWeight.add(weight);
            }
            lines.add(String.format("%-18s %-28s %-24s %-8s %s",
                    spec.getReference() == null ? "" : StringUtils.defaultString(spec.getReference().getItemId()),
                    StringUtils.abbreviate(to == null ? "" : StringUtils.defaultIfEmpty(to.getName(), StringUtils.defaultString(to.getCompany())), 28),
                    StringUtils.abbreviate(to == null ? "" : StringUtils.join(new Object[] {to.getCity(), to.getPostalZipCode(), to.getCountry()}, " "), 24),
                    ObjectUtils.toString(spec.getProductId()),
                    weight == null ? "" : weight.toPlainString()));
        }
        lines.add("");
        lines.add("Items: " + items.size() + "    Total weight (kg): " + totalWeight.toPlainString());
        return lines;
    }

    static byte[] render(InductionSetHeader header, List<DeliveryRequest> items, String title) {
        List<String> lines = lines(header, items, title);
        lines.replaceAll(line -> line.replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?"));
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int first = 0; first < lines.size(); first += LINES_PER_PAGE) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    PdfPrinting.writeLines(content, PDType1Font.COURIER, 8, 13, 36, PDRectangle.LETTER.getHeight() - 40,
                            lines.subList(first, Math.min(lines.size(), first + LINES_PER_PAGE)));
                }
            }
            document.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("The manifest " + header.getPoNumber() + " could not be rendered", e);
        }
    }

    private static String address(MailingAddress address) {
        return StringUtils.join(new Object[] {address.getAddress1(), address.getCity(), address.getProvState(),
                address.getPostalZipCode()}, " ").replaceAll("\\s+", " ").trim();
    }
}
