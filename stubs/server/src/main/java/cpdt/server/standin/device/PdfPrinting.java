package cpdt.server.standin.device;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.print.service.PrintConfigurationService;
import cpdt.domain.print.DocumentTypeId;
import cpdt.rule.util.ApplicationMessages;

import java.io.IOException;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * Stand-in for the vendor's server: how its label and manifest printers write their lines on a PDF page and hand a
 * rendered PDF to a printer, the one the user chose for a document type or the default one.
 */
public final class PdfPrinting {

    private PdfPrinting() {
    }

    /** The printer the user chose for the document type; INVALID_PRINTER_CONFIG when none is chosen or found. */
    public static PrintService printerFor(PrintConfigurationService printConfigService, DocumentTypeId type) {
        String printerName = null;
        for (UserPrinterConfig config : printConfigService.getUserPrintConfig()) {
            if (type.equals(config.getDocumentTypeId())) {
                printerName = config.getPrinter();
            }
        }
        for (PrintService service : PrintServiceLookup.lookupPrintServices(DocFlavor.BYTE_ARRAY.PDF, null)) {
            if (service.getName().equals(printerName)) {
                return service;
            }
        }
        throw new ClientCommonException(ApplicationMessages.INVALID_PRINTER_CONFIG);
    }

    /** The default printer; INVALID_PRINTER_CONFIG when there is none. */
    public static PrintService defaultPrinter() {
        PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
        if (printer == null) {
            throw new ClientCommonException(ApplicationMessages.INVALID_PRINTER_CONFIG);
        }
        return printer;
    }

    /** Writes the lines downwards from (x, y), one every leading points, in the font. */
    public static void writeLines(PDPageContentStream content, PDFont font, float fontSize, float leading, float x,
            float y, List<String> lines) throws IOException {
        content.beginText();
        content.setFont(font, fontSize);
        content.setLeading(leading);
        content.newLineAtOffset(x, y);
        for (String line : lines) {
            content.showText(line);
            content.newLine();
        }
        content.endText();
    }

    /** Prints the PDF as one job named by the title. */
    public static void print(PrintService printer, String title, byte[] pdf) {
        HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new JobName(title, null));
        DocPrintJob job = printer.createPrintJob();
        try {
            job.print(new SimpleDoc(pdf, DocFlavor.BYTE_ARRAY.PDF, null), attributes);
        } catch (PrintException e) {
            throw new IllegalStateException(title + " could not be printed", e);
        }
    }
}
