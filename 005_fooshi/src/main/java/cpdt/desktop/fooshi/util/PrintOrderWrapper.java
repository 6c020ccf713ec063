/*
 * Pairs a print order with its localized label. toString returns the label, so components that
 * render entries through toString, such as Swing's default list renderer, show it.
 */
package cpdt.desktop.fooshi.util;

import cpdt.domain.dr.BulkOperationPrintOrder;

public class PrintOrderWrapper {
    private BulkOperationPrintOrder printOrder;
    private String localizedDescription;
    
    public PrintOrderWrapper(BulkOperationPrintOrder printOrder, String localizedDescription) {
        this.printOrder = printOrder;
        this.localizedDescription = localizedDescription;
    }
    
    public BulkOperationPrintOrder getPrintOrder() {
        return printOrder;
    }
    
    public String getLocalizedDescription() {
        return localizedDescription;
    }
    
    public String toString() {
        return localizedDescription;
    }
}
