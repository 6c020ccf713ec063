// Stand-in for the vendor's server: the tracking label of a registered lettermail item, printed on the
// printer this computer's user chose for lettermail labels (PrintConfigurationService).
package cpdt.server.standin.mailing.lm;

import cpdt.client.print.service.PrintConfigurationService;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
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
 * Renders an item's label (a 4 x 3 inch PDF page: "REGISTERED", the tracking number, the recipient,
 * product, weight, coverage and the paying customer) and prints it on the printer of the document type
 * LM_LABEL in the user's printer configuration.
 */
class StandInLettermailLabelPrinter {

    private static final PDRectangle LABEL = new PDRectangle(288, 216);

    private final PrintConfigurationService printConfigService;

    StandInLettermailLabelPrinter(PrintConfigurationService printConfigService) {
        this.printConfigService = printConfigService;
    }

    void print(RegisteredMailItem item, CustomerId paidByCustomer) {
        PdfPrinting.print(PdfPrinting.printerFor(printConfigService, DocumentTypeId.LM_LABEL),
                "Registered " + item.getItemId(), render(item, paidByCustomer));
    }

    private static byte[] render(RegisteredMailItem item, CustomerId paidByCustomer) {
        List<String> lines = new ArrayList<String>();
        lines.add("REGISTERED  " + item.getItemId());
        lines.add("");
        lines.add("TO");
        MailingAddress to = item.getDestination() == null ? null : item.getDestination().getRecipient();
        if (to != null) {
            for (String part : new String[] {to.getName(), to.getCompany(), to.getAddress1(), to.getAddress2(),
                    StringUtils.join(new String[] {to.getCity(), to.getProvState(), to.getPostalZipCode()}, " ").trim(),
                    to.getCountry() == null ? null : to.getCountry().toString()}) {
                if (StringUtils.isNotBlank(part)) {
                    lines.add(part.replaceAll("\\s+", " "));
                }
            }
        }
        lines.add("");
        lines.add("Product: " + item.getProductId() + " " + item.getSizeClass());
        if (item.getItemWeight() != null) {
            lines.add("Weight: " + item.getItemWeight().toPlainString() + " g");
        }
        if (item.isCoverageInd() && item.getCoverageAmount() != null) {
            lines.add("Coverage: " + item.getCoverageAmount().toPlainString());
        }
        if (StringUtils.isNotBlank(item.getCustomerRef1())) {
            lines.add("Ref: " + item.getCustomerRef1());
        }
        lines.add("Paid by: " + paidByCustomer);
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(LABEL);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                PdfPrinting.writeLines(content, PDType1Font.HELVETICA, 10, 13, 18, LABEL.getHeight() - 24, lines);
            }
            document.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("The label of " + item.getItemId() + " could not be rendered", e);
        }
    }
}
