/*
 * Formats a mailing address as multi-line text: the name, two street lines, then a
 * city/province/postal line. Each non-blank part is trimmed and parts are joined with the dialog's
 * line separator. A null address gives an empty string.
 */
package cpdt.desktop.util;

import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;

/**
 * Routines to support formatting of addresses
 *
 */
public class MailingAddressUtil
{

	/**
	 * Format the metered mail sender address information in a vertical display
	 *
	 */
	public static String formatAddress(MailingAddress address) {
		if (address == null) {
			return "";
		}
		
		String contactName = ((address.getName() == null) ? "" : address.getName());
		String addressLine1 = ((address.getAddress1() == null || address.getAddress1().trim().length() == 0) ? "" : address.getAddress1());
		String addressLine2 = ((address.getAddress2() == null || address.getAddress2().trim().length() == 0) ? "" : address.getAddress2());
		String city = ((address.getCity() == null || address.getCity().trim().length() == 0) ? "" : address.getCity());
		String province = ((address.getProvState() == null || address.getProvState().trim().length() == 0) ? "" : address.getProvState());
		String postalCode = ((address.getPostalZipCode() == null || address.getPostalZipCode().trim().length() == 0) ? "" : address.getPostalZipCode());
		String countryCode = ((address.getCountry() == null || address.getCountry().toString().trim().length() == 0) ? "" : address.getCountry().toString());
		// A six-character Canadian postal code gets a space after its third character, so "A1B2C3"
		// becomes "A1B 2C3".
		if(postalCode != null && postalCode.trim().length()==6 && 
		        countryCode!=null && countryCode.equals(CountryCode.CANADA.toString())){
		    postalCode = postalCode.substring(0,3) + ' ' + postalCode.substring(3);
		}

		StringBuilder display = new StringBuilder("");

		append(display,contactName);
		append(display,addressLine1);
		append(display,addressLine2);
		
		// Now the city/province/postcode
		String line = "";
		if (city.trim().length()>0) {
			line = line + city + ' ';
		}
		if (province.trim().length()>0) {
			line = line + province + ' ';
		}
		if (postalCode.trim().length()>0) {
			// Continuing the example, city "Town" and province "PR" give "Town PR  A1B 2C3". There
			// are two spaces before the code because both the province step and this step add one.
			line = line + ' ' + postalCode;
		}
		append(display,line);
		
		return display.toString();
	}
	
	private static void append(StringBuilder sb, String valueToAppend) {
        // Blank parts add no line, so a missing second street line leaves no empty row; the
        // separator goes only between parts.
        if(valueToAppend == null || (valueToAppend.trim().length() == 0)) return;
        if(sb.length() > 0) {
        	sb.append(MessageDialogImpl.lineSeparator);
        }
        sb.append(valueToAppend.trim());
    }
}
