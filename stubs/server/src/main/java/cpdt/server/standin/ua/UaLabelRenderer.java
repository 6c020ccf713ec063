// Stand-in for the vendor's server: the unaddressed-mail container, mono-skid and NPS documents it renders, as PDF
// (pdfbox) or XML, written to the file the client names or printed on the printer the user chose for container labels.
package cpdt.server.standin.ua;

import cpdt.client.print.service.PrintConfigurationService;
import cpdt.client.ua.dg.impl.PrintConfiguration;
import cpdt.client.ua.dg.impl.PrintMode;
import cpdt.domain.print.DocumentTypeId;
import cpdt.server.standin.device.PdfPrinting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import javax.print.PrintService;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Lays labels (each a list of lines) out on pages: three to a letter page, or one to a 4 x 6 inch thermal label
 * (artefact type CTN_CL_TP); a report is one list of lines over letter pages. The print mode decides whether the
 * document goes to the file, to the printer, or both; XML mode writes the labels' lines as XML.
 */
class UaLabelRenderer {

    static final String THERMAL_ARTIFACT = "CTN_CL_TP";

    private static final PDRectangle THERMAL = new PDRectangle(288, 432);
    private static final int LINES_PER_REPORT_PAGE = 50;

    private final PrintConfigurationService printConfigService;

    UaLabelRenderer(PrintConfigurationService printConfigService) {
        this.printConfigService = printConfigService;
    }

    void renderLabels(String title, List<List<String>> labels, PrintConfiguration configuration) {
        if (labels.isEmpty() && configuration.getPrintMode() == PrintMode.PrintOnly) {
            // no label (e.g. a print set without mono-skids): nothing goes to the printer
            return;
        }
        boolean thermal = THERMAL_ARTIFACT.equals(configuration.getArtifactType());
        if (configuration.getPrintMode() == PrintMode.XMLOnly) {
            writeXml(title, labels, configuration.getFile());
            return;
        }
        output(title, pdf(labels, thermal ? 1 : 3, thermal ? THERMAL : PDRectangle.LETTER), configuration);
    }

    void renderReport(String title, List<String> lines, PrintConfiguration configuration) {
        List<List<String>> pages = new java.util.ArrayList<List<String>>();
        for (int i = 0; i < lines.size(); i += LINES_PER_REPORT_PAGE) {
            pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_REPORT_PAGE)));
        }
        if (configuration.getPrintMode() == PrintMode.XMLOnly) {
            writeXml(title, pages, configuration.getFile());
            return;
        }
        output(title, pdf(pages, 1, PDRectangle.LETTER), configuration);
    }

    /** Prints the report on the default printer. */
    void printReport(String title, List<String> lines) {
        List<List<String>> pages = new java.util.ArrayList<List<String>>();
        for (int i = 0; i < lines.size(); i += LINES_PER_REPORT_PAGE) {
            pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_REPORT_PAGE)));
        }
        PdfPrinting.print(PdfPrinting.defaultPrinter(), title, pdf(pages, 1, PDRectangle.LETTER));
    }

    private void output(String title, byte[] pdf, PrintConfiguration configuration) {
        PrintMode mode = configuration.getPrintMode();
        if (mode == PrintMode.PDFOnly || mode == PrintMode.PrintAndPDF) {
            write(pdf, configuration.getFile());
        }
        if (mode == PrintMode.PrintOnly || mode == PrintMode.PrintAndPDF) {
            PdfPrinting.print(containerLabelPrinter(), title, pdf);
        }
    }

    private PrintService containerLabelPrinter() {
        return PdfPrinting.printerFor(printConfigService, DocumentTypeId.CONTAINER_LABEL_ID);
    }

    private static void write(byte[] content, File file) {
        if (file == null) {
            throw new IllegalArgumentException("No output file");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            throw new IllegalStateException(file + " could not be written", e);
        }
    }

    private static void writeXml(String title, List<List<String>> labels, File file) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<labels title=\"")
                .append(StringEscapeUtils.escapeXml(title)).append("\">\n");
        for (List<String> label : labels) {
            xml.append("  <label>\n");
            for (String line : label) {
                xml.append("    <line>").append(StringEscapeUtils.escapeXml(line)).append("</line>\n");
            }
            xml.append("  </label>\n");
        }
        xml.append("</labels>\n");
        write(xml.toString().getBytes(StandardCharsets.UTF_8), file);
    }

    private static byte[] pdf(List<List<String>> blocks, int perPage, PDRectangle size) {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            if (blocks.isEmpty()) {
                document.addPage(new PDPage(size));
            }
            float blockHeight = size.getHeight() / perPage;
            for (int i = 0; i < blocks.size(); i += perPage) {
                PDPage page = new PDPage(size);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    for (int j = i; j < Math.min(blocks.size(), i + perPage); j++) {
                        float top = size.getHeight() - (j - i) * blockHeight;
                        if (j > i) {
                            content.moveTo(18, top);
                            content.lineTo(size.getWidth() - 18, top);
                            content.stroke();
                        }
                        PdfPrinting.writeLines(content, PDType1Font.HELVETICA, 10, 13, 24, top - 28,
                                blocks.get(j).stream().map(UaLabelRenderer::ascii).collect(Collectors.toList()));
                    }
                }
            }
            document.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("The labels could not be rendered", e);
        }
    }

    /** The standard PDF font covers Latin-1 only. */
    private static String ascii(String line) {
        StringBuilder text = new StringBuilder();
        for (char c : (line == null ? "" : line).toCharArray()) {
            text.append(c < 256 && c >= 32 ? c : '?');
        }
        return text.toString();
    }
}
