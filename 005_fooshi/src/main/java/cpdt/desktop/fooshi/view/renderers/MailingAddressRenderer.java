/*
 * Renders mailing addresses in a combo box as one of three labels from a resource map: customer
 * address, site address or other address. The renderer hands its superclass a converter. Each
 * convert call reads the general and mobo preferences afresh and compares the value with the
 * stored customer address first, then with the site address.
 */
package cpdt.desktop.fooshi.view.renderers;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.preference.general.GeneralMoboPreferenceHelper;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;

public class MailingAddressRenderer extends ConvertingComboBoxRenderer {

    public MailingAddressRenderer(ResourceMap resourceMap) {
        super(new MailingAddressConverter(resourceMap));
    }

    static class MailingAddressConverter implements ValueConverter{

        private ResourceMap resourceMap;

        public MailingAddressConverter(ResourceMap resourceMap) {
            this.resourceMap = resourceMap;
        }

        @Override
        public String convert(Object value) {
            
            GeneralPreference preferences = GeneralPreferenceHelper.getPreferences();
            GeneralMoboPreference moboPreferences = GeneralMoboPreferenceHelper.getPreferences();
            
            if (preferences == null) {
                // without preferences there is no address to compare against
                return "";
            }

            // Only the general preferences are checked for null, so this chain requires the mobo
            // preferences and each nested object to be non-null.
            MailingAddress customerAddress = moboPreferences.getCustomerAddress().getCustomerContactInfo().getMailingAddress();
            MailingAddress siteAddress = preferences.getSiteAddress().getSiteContactInfo().getMailingAddress();
            // The cast requires a MailingAddress or null; a null value matches neither stored
            // address and gets the other label.
            MailingAddress addr = (MailingAddress)value;
            
            String displayValue = "";
            // Customer is tested first, so an address equal to both stored addresses shows the
            // customer label; an empty stored address never matches.
            if(customerAddress != null && !customerAddress.isEmpty() && customerAddress.equals(addr)) {
                displayValue = resourceMap.getString("drPanel.fromAddress.addressList.useCustomerAddress", new Object[0]);
            } else if (siteAddress != null && !siteAddress.isEmpty() && siteAddress.equals(addr)){
                displayValue = resourceMap.getString("drPanel.fromAddress.addressList.useSiteAddress", new Object[0]);
            } else {
                displayValue = resourceMap.getString("drPanel.fromAddress.addressList.useOtherAddress", new Object[0]);
            }
              
            return displayValue;
        }
    }
}
