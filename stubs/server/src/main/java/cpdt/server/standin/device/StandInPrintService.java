// Stand-in for a printer of this computer: a javax.print service that writes each printed document to a file.
package cpdt.server.standin.device;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.AttributeSetUtilities;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.QueuedJobCount;
import javax.print.attribute.standard.RequestingUserName;
import javax.print.event.PrintServiceAttributeListener;

/**
 * A printer that takes documents as bytes or streams (PDF, PostScript, images, text, any bytes)
 * and as Printable/Pageable objects, which it renders page by page; {@link StandInPrintJob} writes
 * the result under &lt;est_data_root&gt;/printer-standin/.
 */
public class StandInPrintService implements PrintService {

    private static final DocFlavor[] FLAVORS = {
        DocFlavor.SERVICE_FORMATTED.PAGEABLE,
        DocFlavor.SERVICE_FORMATTED.PRINTABLE,
        DocFlavor.BYTE_ARRAY.AUTOSENSE,
        DocFlavor.BYTE_ARRAY.PDF,
        DocFlavor.BYTE_ARRAY.POSTSCRIPT,
        DocFlavor.BYTE_ARRAY.PNG,
        DocFlavor.BYTE_ARRAY.JPEG,
        DocFlavor.BYTE_ARRAY.GIF,
        DocFlavor.BYTE_ARRAY.TEXT_PLAIN_UTF_8,
        DocFlavor.INPUT_STREAM.AUTOSENSE,
        DocFlavor.INPUT_STREAM.PDF,
        DocFlavor.INPUT_STREAM.POSTSCRIPT,
        DocFlavor.INPUT_STREAM.PNG,
        DocFlavor.INPUT_STREAM.JPEG,
        DocFlavor.INPUT_STREAM.GIF,
        DocFlavor.INPUT_STREAM.TEXT_PLAIN_UTF_8
    };

    private static final List<Class<?>> CATEGORIES = Arrays.<Class<?>>asList(
            Copies.class, JobName.class, RequestingUserName.class, Media.class, OrientationRequested.class);

    private static final MediaSizeName[] MEDIA = { MediaSizeName.NA_LETTER, MediaSizeName.ISO_A4 };

    private final String name;
    private final List<PrintServiceAttributeListener> listeners = new CopyOnWriteArrayList<PrintServiceAttributeListener>();

    public StandInPrintService(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DocPrintJob createPrintJob() {
        return new StandInPrintJob(this);
    }

    /**
     * The listeners are kept; the stand-in's attributes never change, so none is ever called.
     */
    @Override
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public PrintServiceAttributeSet getAttributes() {
        PrintServiceAttributeSet attributes = new HashPrintServiceAttributeSet();
        attributes.add(new PrinterName(name, null));
        attributes.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        attributes.add(new QueuedJobCount(0));
        return AttributeSetUtilities.unmodifiableView(attributes);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return (T) getAttributes().get(category);
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return Arrays.asList(FLAVORS).contains(flavor);
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories() {
        return CATEGORIES.toArray(new Class<?>[0]);
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return CATEGORIES.contains(category);
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        if (category == Copies.class) {
            return new Copies(1);
        } else if (category == JobName.class) {
            return new JobName("document", null);
        } else if (category == RequestingUserName.class) {
            return new RequestingUserName(System.getProperty("user.name", ""), null);
        } else if (category == Media.class) {
            return MediaSizeName.NA_LETTER;
        } else if (category == OrientationRequested.class) {
            return OrientationRequested.PORTRAIT;
        }
        return null;
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
            AttributeSet attributes) {
        if (flavor != null && !isDocFlavorSupported(flavor)) {
            throw new IllegalArgumentException("Flavor not supported: " + flavor);
        }
        // The capabilities are fixed and the same for every flavor: 1 to 99 copies, letter or A4
        // media, and portrait or landscape. A real service reports what its own printer supports.
        if (category == Copies.class) {
            return new CopiesSupported(1, 99);
        } else if (category == JobName.class) {
            return new JobName("", null);
        } else if (category == RequestingUserName.class) {
            return new RequestingUserName("", null);
        } else if (category == Media.class) {
            return MEDIA.clone();
        } else if (category == OrientationRequested.class) {
            return new OrientationRequested[] { OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE };
        }
        return null;
    }

    @Override
    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
        if (flavor != null && !isDocFlavorSupported(flavor)) {
            throw new IllegalArgumentException("Flavor not supported: " + flavor);
        }
        Class<? extends Attribute> category = attribute.getCategory();
        if (category == Copies.class) {
            int copies = ((Copies) attribute).getValue();
            return copies >= 1 && copies <= 99;
        } else if (category == Media.class) {
            return Arrays.asList(MEDIA).contains(attribute);
        } else if (category == OrientationRequested.class) {
            return attribute == OrientationRequested.PORTRAIT || attribute == OrientationRequested.LANDSCAPE;
        }
        return category == JobName.class || category == RequestingUserName.class;
    }

    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        if (attributes == null) {
            return null;
        }
        AttributeSet unsupported = new HashAttributeSet();
        for (Attribute attribute : attributes.toArray()) {
            if (!isAttributeCategorySupported(attribute.getCategory())
                    || !isAttributeValueSupported(attribute, flavor, attributes)) {
                unsupported.add(attribute);
            }
        }
        return unsupported.isEmpty() ? null : unsupported;
    }

    /**
     * None: the stand-in has no printer-specific dialogs.
     */
    @Override
    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StandInPrintService && ((StandInPrintService) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
