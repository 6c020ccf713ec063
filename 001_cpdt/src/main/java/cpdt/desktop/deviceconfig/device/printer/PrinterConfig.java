/*
 * Holds a user's printer settings as a list of UserPrinterConfig entries. clone produces a copy
 * whose entries are cloned one by one.
 */
package cpdt.desktop.deviceconfig.device.printer;

import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.global.BeanManager;

import java.util.ArrayList;
import java.util.List;

public class PrinterConfig {

    public static final String PRINTER = "printer";

    /**
     * Starts empty so that a default-constructed config can be iterated. The constructor and
     * setter store whatever list they are given, including null.
     */
    private List<UserPrinterConfig> userPrinterConfigs = new ArrayList<UserPrinterConfig>();

    public PrinterConfig() {
    }

    public PrinterConfig(List<UserPrinterConfig> userPrinterConfigs) {
        this.userPrinterConfigs = userPrinterConfigs;
    }

    public List<UserPrinterConfig> getUserPrinterConfigs() {
        return userPrinterConfigs;
    }

    public void setUserPrinterConfigs(List<UserPrinterConfig> userPrinterConfigs) {
        this.userPrinterConfigs = userPrinterConfigs;
    }

    /**
     * A null list clones to an empty list. Each entry is copied through the domain object cloner,
     * so the result does not hold the same entry objects.
     */
    public PrinterConfig clone() {
        List<UserPrinterConfig> newUserPrinterConfigs = new ArrayList<UserPrinterConfig>();
        if (userPrinterConfigs != null) {
            for (UserPrinterConfig userPrinterConfig : userPrinterConfigs) {
                newUserPrinterConfigs.add(BeanManager.getDomainObjectCloner().createClone(userPrinterConfig));
            }
        }
        return new PrinterConfig(newUserPrinterConfigs);
    }
}
