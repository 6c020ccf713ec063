/*
 * Presentation model for a PrinterConfig bean. It stores bean.clone() instead of the passed bean,
 * and duplicate builds a new model from a clone of the held bean.
 */
package cpdt.desktop.deviceconfig.device.printer;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;

public class PrinterConfigModel extends AbstractBeanModel<PrinterConfig> {

    public static final String USER_PRINTER_CONFIGS = "userPrinterConfigs";

    public PrinterConfigModel(PrinterConfig bean) {
        super(bean.clone());
    }

    @Override
    public PrinterConfigModel duplicate() {
        return new PrinterConfigModel(getBean().clone());
    }
}
