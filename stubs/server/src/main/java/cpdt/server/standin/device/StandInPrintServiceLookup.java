// Stand-in for the printers of this computer: registered in META-INF/services/javax.print.PrintServiceLookup.
package cpdt.server.standin.device;

import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;

/**
 * Two printers, an office printer (the default) and a label printer, that write what they print to
 * files under &lt;est_data_root&gt;/printer-standin/ (see {@link StandInPrintService}).
 */
public class StandInPrintServiceLookup extends PrintServiceLookup {

    public static final String OFFICE_PRINTER = "Office Printer (stand-in)";
    public static final String LABEL_PRINTER = "Label Printer (stand-in)";

    private static final PrintService[] SERVICES = {
        new StandInPrintService(OFFICE_PRINTER), new StandInPrintService(LABEL_PRINTER)
    };

    /**
     * The printers that take the flavor (any flavor when null) and every given attribute.
     */
    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        List<PrintService> services = new ArrayList<PrintService>();
        for (PrintService service : SERVICES) {
            if (flavor != null && !service.isDocFlavorSupported(flavor)) {
                continue;
            }
            if (attributes != null && !supportsAll(service, flavor, attributes)) {
                continue;
            }
            services.add(service);
        }
        return services.toArray(new PrintService[0]);
    }

    @Override
    public PrintService[] getPrintServices() {
        return SERVICES.clone();
    }

    /**
     * None: each stand-in printer prints one document per job.
     */
    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return SERVICES[0];
    }

    private static boolean supportsAll(PrintService service, DocFlavor flavor, AttributeSet attributes) {
        for (Attribute attribute : attributes.toArray()) {
            if (attribute instanceof PrintServiceAttribute) {
                if (!attribute.equals(service.getAttributes().get(attribute.getCategory()))) {
                    return false;
                }
            } else if (!service.isAttributeValueSupported(attribute, flavor, null)) {
                return false;
            }
        }
        return true;
    }
}
