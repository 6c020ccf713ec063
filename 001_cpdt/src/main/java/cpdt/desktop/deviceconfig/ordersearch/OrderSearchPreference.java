/*
 * Holds the directory chosen for order searches as a single mutable property with a plain getter
 * and setter.
 */
package cpdt.desktop.deviceconfig.ordersearch;

import java.io.File;

public class OrderSearchPreference {
    private File orderSearchDirectory;

    public File getOrderSearchDirectory() {
        return orderSearchDirectory;
    }

    public void setOrderSearchDirectory(File orderSearchDirectory) {
        this.orderSearchDirectory = orderSearchDirectory;
    }
}
