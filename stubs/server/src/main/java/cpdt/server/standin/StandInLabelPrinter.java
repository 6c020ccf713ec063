// Stand-in for the vendor's server: the shipping label it sends back for a printed request, printed on the
// printer this computer's user chose for shipping labels (PrintConfigurationService).
package cpdt.server.standin;

import cpdt.client.print.service.PrintConfigurationService;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.print.DocumentTypeId;
import cpdt.server.standin.device.PdfPrinting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Renders a request's shipping label (a 4 x 6 inch PDF page: sender, recipient, the post office it is delivered to, service, weight and
 * the request's id; a requested return label follows as a second page) and prints it on the printer of the document type SHIPPING_LABEL in the user's
 * printer configuration; without an installed printer chosen for it the printer configuration is not valid.
 */
class StandInLabelPrinter {

    static final String SHIPPING_LABEL = "SHIPPING_LABEL";

    private static final PDRectangle LABEL = new PDRectangle(288, 432);

    private final PrintConfigurationService printConfigService;

    StandInLabelPrinter(PrintConfigurationService printConfigService) {
        this.printConfigService = printConfigService;
    }

    void print(DeliveryRequest dr) {
        PdfPrinting.print(PdfPrinting.printerFor(printConfigService, new DocumentTypeId(SHIPPING_LABEL)),
                "Label " + dr.getId(), render(dr));
    }

    private static byte[] render(DeliveryRequest dr) {
        DeliverySpecification spec = dr.getDeliverySpec();
        List<String> lines = new ArrayList<String>();
        lines.add("FROM");
        addAddress(lines, spec.getSender());
        lines.add("");
        lines.add("TO");
        addAddress(lines, spec.getDestination() == null ? null : spec.getDestination().getRecipient());
        if (spec.getDestination() != null && spec.getDestination().getDeliverToPostOfficeId() != null) {
            // delivered to the post office the sender chose (outlet search), not to the recipient's door
            lines.add("");
            lines.add("DELIVER TO POST OFFICE " + spec.getDestination().getDeliverToPostOfficeId());
            addAddress(lines, spec.getDestination().getDeliverToPostOfficeAddress());
        }
        lines.add("");
        lines.add("Service: " + spec.getProductId());
        if (spec.getItemSpecification() != null && spec.getItemSpecification().getPhysicalCharacteristics() != null
                && spec.getItemSpecification().getPhysicalCharacteristics().getWeight() != null) {
            lines.add("Weight: " + spec.getItemSpecification().getPhysicalCharacteristics().getWeight().toPlainString());
        }
        lines.add("Request: " + dr.getId());
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            addPage(document, lines);
            DeliverySpecification returnSpec = dr.getReturnSpec();
            if (dr.getHandlingPreferences() != null && Boolean.TRUE.equals(dr.getHandlingPreferences().getReturnLabelRequested())
                    && returnSpec != null && returnSpec.getDestination() != null
                    && returnSpec.getDestination().getRecipient() != null) {
                // the return label: from the shipment's recipient back to the return address
                List<String> returnLines = new ArrayList<String>();
                returnLines.add("RETURN LABEL");
                returnLines.add("FROM");
                addAddress(returnLines, spec.getDestination() == null ? null : spec.getDestination().getRecipient());
                returnLines.add("");
                returnLines.add("TO");
                addAddress(returnLines, returnSpec.getDestination().getRecipient());
                returnLines.add("");
                returnLines.add("Service: " + returnSpec.getProductId());
                returnLines.add("Request: " + dr.getId());
                addPage(document, returnLines);
            }
            document.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("The label of " + dr.getId() + " could not be rendered", e);
        }
    }

    private static void addPage(PDDocument document, List<String> lines) throws IOException {
        PDPage page = new PDPage(LABEL);
        document.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
            PdfPrinting.writeLines(content, PDType1Font.HELVETICA, 10, 13, 18, LABEL.getHeight() - 30, lines);
        }
    }

    private static void addAddress(List<String> lines, MailingAddress address) {
        if (address == null) {
            return;
        }
        for (String part : new String[] {address.getName(), address.getCompany(), address.getAddress1(), address.getAddress2(),
                StringUtils.join(new String[] {address.getCity(), address.getProvState(), address.getPostalZipCode()}, " ").trim(),
                address.getCountry() == null ? null : address.getCountry().toString()}) {
            if (StringUtils.isNotBlank(part)) {
                lines.add(part.replaceAll("\\s+", " "));
            }
        }
    }
}
