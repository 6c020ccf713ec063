/*
 * Builds the quote's text lines first, then prints them on a single page of the default printer
 * through an AWT print job, in a 9-point monospaced font so the fixed-width cells of the table
 * line up; lines beyond the bottom of the page are not carried to a second page.
 */
package cpdt.client.shipping.service.impl;

import cpdt.client.shipping.service.PricingPrintService;
import cpdt.client.shipping.service.PricingSheet;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Prints a price quote on this computer's default printer: the header values, then the price
 * table, a column per quoted service.
 */
public class PricingPrintServiceImpl implements PricingPrintService {

    @Override
    public void printPricingSheet(PricingSheet pricingSheet) {
        final List<String> lines = lines(pricingSheet);
        PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
        if (printer == null) {
            throw new IllegalStateException("No printer is installed for the price quote");
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        try {
            job.setPrintService(printer);
            job.setJobName("Price quote");
            job.setPrintable(new Printable() {
                public int print(Graphics graphics, PageFormat format, int pageIndex) {
                    // The printing system may ask for pages more than once and past the end; only
                    // page 0 exists, so every later index ends the job.
                    if (pageIndex > 0) {
                        return NO_SUCH_PAGE;
                    }
                    Graphics2D g = (Graphics2D) graphics;
                    g.translate(format.getImageableX(), format.getImageableY());
                    g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
                    // Starts at 12 so the first baseline sits one line height below the top; line
                    // n, counted from 0, is drawn at y = 12 * (n + 1).
                    int y = 12;
                    for (String line : lines) {
                        g.drawString(line, 0, y);
                        y += 12;
                    }
                    return PAGE_EXISTS;
                }
            });
            job.print();
        } catch (PrinterException e) {
            throw new IllegalStateException("The price quote could not be printed", e);
        }
    }

    private static List<String> lines(PricingSheet sheet) {
        List<String> lines = new ArrayList<String>();
        // The date line is kept even when empty, as a blank first line, while the other header
        // values are dropped when blank.
        lines.add(sheet.getDate() == null ? "" : sheet.getDate());
        add(lines, sheet.getMobo());
        add(lines, sheet.getContract());
        add(lines, sheet.getFrom());
        add(lines, sheet.getTo());
        add(lines, sheet.getWeight());
        add(lines, sheet.getDimensions());
        lines.add("");
        if (sheet.getRows() != null) {
            for (String[] row : sheet.getRows()) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < row.length; i++) {
                    String cell = row[i] == null ? "" : row[i];
                    // The first cell is padded or cut to 28 characters, left-aligned, and each
                    // later cell to 14, right-aligned; for example a 30-letter service name and
                    // "12.50" become its first 28 letters followed by nine spaces and 12.50.
                    line.append(String.format(i == 0 ? "%-28.28s" : "%14.14s", cell));
                }
                lines.add(line.toString());
            }
        }
        return lines;
    }

    private static void add(List<String> lines, String value) {
        if (value != null && !value.trim().isEmpty()) {
            lines.add(value);
        }
    }
}
