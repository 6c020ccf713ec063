/*
 * Shows a third-party vendor code as the vendor's name, looked up through ThirdPartyVendorUtil;
 * null shows as empty text.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.ThirdPartyVendorUtil;

public class ThirdPartyAccountVendorComboRenderer extends ConvertingComboBoxRenderer {

    public ThirdPartyAccountVendorComboRenderer() {
        super(new ThirdPartyAccountVendorConverter());
    }

    static class ThirdPartyAccountVendorConverter implements ValueConverter {
        @Override
        public String convert(Object value) {
           if (value == null) {
                return "";
            }
            String thirdPartyVendorCode = (String)value;
            // The value must be a String code, and the shown name is read from the vendor returned
            // for that code.
            return thirdPartyVendorCode == null ? "" : ThirdPartyVendorUtil
                .getThirdPartyVendorByCode(thirdPartyVendorCode).getName();
        }
    }
}
