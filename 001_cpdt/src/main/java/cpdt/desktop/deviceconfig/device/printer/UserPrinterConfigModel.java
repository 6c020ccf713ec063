/*
 * Wraps a UserPrinterConfig as one table row. The constants give the bean property names for
 * document type id, paper type and printer that the editor's columns bind to.
 */
package cpdt.desktop.deviceconfig.device.printer;

import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

public class UserPrinterConfigModel extends WrappedBeanModel<UserPrinterConfig> {

    public static final String PROP_DOCUMENT_TYPE_ID = "documentTypeId";
    public static final String PAPER_TYPE = "paperType";
    public static final String PROP_PRINTER = "printer";

    public UserPrinterConfigModel(UserPrinterConfig userPrinterConfig) {
        super(userPrinterConfig);
    }

    
}
