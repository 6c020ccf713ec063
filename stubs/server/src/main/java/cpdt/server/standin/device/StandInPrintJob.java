// Stand-in for a print job on a printer of this computer: writes the document to a file under <est_data_root>/printer-standin/.
package cpdt.server.standin.device;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * Writes a document given as bytes or a stream as it is (&lt;printer&gt;-&lt;time&gt;-&lt;n&gt;.pdf, .ps,
 * .png, .jpg, .gif, .txt or .bin), and a Printable or Pageable as one PNG per page at 144 dpi
 * (&lt;printer&gt;-&lt;time&gt;-&lt;n&gt;-p1.png, ...).
 */
public class StandInPrintJob implements DocPrintJob {

    public static final String OUTPUT_FOLDER = "printer-standin";

    private static final double SCALE = 2.0;
    private static final int MAX_PAGES = 1000;
    private static final AtomicInteger JOB_NUMBER = new AtomicInteger();

    private final StandInPrintService service;
    private final List<PrintJobListener> listeners = new CopyOnWriteArrayList<PrintJobListener>();
    private final List<PrintJobAttributeListener> attributeListeners = new CopyOnWriteArrayList<PrintJobAttributeListener>();
    private final PrintJobAttributeSet attributes = new HashPrintJobAttributeSet();

    public StandInPrintJob(StandInPrintService service) {
        this.service = service;
    }

    @Override
    public PrintService getPrintService() {
        return service;
    }

    @Override
    public PrintJobAttributeSet getAttributes() {
        return attributes;
    }

    @Override
    public void addPrintJobListener(PrintJobListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePrintJobListener(PrintJobListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listeners are kept; the job's attributes never change, so none is ever called.
     */
    @Override
    public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
        if (listener != null) {
            attributeListeners.add(listener);
        }
    }

    @Override
    public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
        attributeListeners.remove(listener);
    }

    /**
     * Unlike a real print service, this job ignores the request attributes and the document's own
     * attributes. Copies, media and orientation don't change the files it writes, and no attribute
     * is ever refused.
     */
    @Override
    public void print(Doc doc, PrintRequestAttributeSet requestAttributes) throws PrintException {
        DocFlavor flavor = doc.getDocFlavor();
        if (!service.isDocFlavorSupported(flavor)) {
            throw new PrintException(service.getName() + " does not print " + flavor);
        }
        List<Path> files;
        try {
            Path folder = getOutputFolder();
            Files.createDirectories(folder);
            String baseName = service.getName().replaceAll("[^A-Za-z0-9]+", "_")
                    + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date())
                    + "-" + JOB_NUMBER.incrementAndGet();
            Object data = doc.getPrintData();
            if (data instanceof Pageable) {
                files = writePages((Pageable) data, folder, baseName);
            } else if (data instanceof Printable) {
                // A Printable is laid out on a default PageFormat (US letter, portrait, one-inch
                // margins), not on the media or orientation that was requested.
                files = writePages((Printable) data, new PageFormat(), folder, baseName);
            } else {
                Path file = folder.resolve(baseName + "." + getExtension(flavor));
                try (InputStream in = doc.getStreamForBytes()) {
                    Files.copy(in, file);
                }
                files = new ArrayList<Path>();
                files.add(file);
            }
        } catch (IOException | PrinterException e) {
            fire(PrintJobEvent.JOB_FAILED);
            throw new PrintException(e);
        }
        if (files.isEmpty()) {
            fire(PrintJobEvent.JOB_FAILED);
            throw new PrintException("The document has no pages");
        }
        fire(PrintJobEvent.DATA_TRANSFER_COMPLETE);
        fire(PrintJobEvent.JOB_COMPLETE);
        fire(PrintJobEvent.NO_MORE_EVENTS);
    }

    /**
     * &lt;est_data_root&gt;/printer-standin
     */
    public static Path getOutputFolder() {
        return Paths.get(System.getProperty("est_data_root"), OUTPUT_FOLDER);
    }

    private static List<Path> writePages(Pageable pageable, Path folder, String baseName)
            throws IOException, PrinterException {
        List<Path> files = new ArrayList<Path>();
        int pages = pageable.getNumberOfPages();
        for (int page = 0; page < MAX_PAGES && (pages == Pageable.UNKNOWN_NUMBER_OF_PAGES || page < pages); page++) {
            Printable printable;
            try {
                printable = pageable.getPrintable(page);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            if (!writePage(printable, pageable.getPageFormat(page), page, folder, baseName, files)) {
                break;
            }
        }
        return files;
    }

    private static List<Path> writePages(Printable printable, PageFormat format, Path folder, String baseName)
            throws IOException, PrinterException {
        List<Path> files = new ArrayList<Path>();
        for (int page = 0; page < MAX_PAGES; page++) {
            if (!writePage(printable, format, page, folder, baseName, files)) {
                break;
            }
        }
        return files;
    }

    /**
     * Renders one page to a PNG; false when the printable has no such page.
     */
    private static boolean writePage(Printable printable, PageFormat format, int page, Path folder, String baseName,
            List<Path> files) throws IOException, PrinterException {
        BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth() * SCALE),
                (int) Math.ceil(format.getHeight() * SCALE), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.BLACK);
            g.scale(SCALE, SCALE);
            if (printable.print(g, format, page) == Printable.NO_SUCH_PAGE) {
                return false;
            }
        } finally {
            g.dispose();
        }
        Path file = folder.resolve(baseName + "-p" + (page + 1) + ".png");
        ImageIO.write(image, "png", file.toFile());
        files.add(file);
        return true;
    }

    private static String getExtension(DocFlavor flavor) {
        String subtype = flavor.getMediaSubtype();
        if ("pdf".equals(subtype)) {
            return "pdf";
        } else if ("postscript".equals(subtype)) {
            return "ps";
        } else if ("png".equals(subtype)) {
            return "png";
        } else if ("jpeg".equals(subtype)) {
            return "jpg";
        } else if ("gif".equals(subtype)) {
            return "gif";
        } else if ("plain".equals(subtype)) {
            return "txt";
        }
        return "bin";
    }

    private void fire(int reason) {
        PrintJobEvent event = new PrintJobEvent(this, reason);
        for (PrintJobListener listener : listeners) {
            switch (reason) {
                case PrintJobEvent.DATA_TRANSFER_COMPLETE:
                    listener.printDataTransferCompleted(event);
                    break;
                case PrintJobEvent.JOB_COMPLETE:
                    listener.printJobCompleted(event);
                    break;
                case PrintJobEvent.JOB_FAILED:
                    listener.printJobFailed(event);
                    break;
                default:
                    listener.printJobNoMoreEvents(event);
                    break;
            }
        }
    }
}
