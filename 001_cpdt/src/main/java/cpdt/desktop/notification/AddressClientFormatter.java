/*
 * Turns an AddressClient into one display line: client id, contact name, company, the two address
 * lines, a combined city/province/postal segment, then the country code, joined by ", ". Null or
 * blank fields become empty strings, and append skips them, so no empty ", , " gaps appear. Any
 * argument that is not an AddressClient, including null, gives null. The constructor registers the
 * instance with NumberedMessages, so it is reached through that registry rather than called
 * directly.
 */
package cpdt.desktop.notification;

import cpdt.domain.address.AddressClient;
import cpdt.domain.common.CountryCode;

/**
 * The <code> AddressClientFormatter </code> class formats an
 * <code> AddressClient </code> as a single comma separated display string
 *
 */
public class AddressClientFormatter implements ObjectFormatter {
	/**
	 * This constructor registers this formatter with the messages object
	 *
	 * @param numberedMessages
	 */
	public AddressClientFormatter(NumberedMessages numberedMessages) {
		// Registration happens as a side effect of construction, so creating one instance is
		// enough to make it available to the messages object.
		numberedMessages.registerObjectFormatter(this);
	}

	/**
	 * Get a string containing the formatted address information
	 */
	@Override
	public String format(Object object) {
		if(object == null || !(object instanceof AddressClient))
			return null;
		String clientId="";
		String contactName="";
		String companyName="";
		String address1="";
		String address2="";
		String city="";
		String provState="";
		String postalOrZipCode="";
		String countryCode="";
		AddressClient ac= (AddressClient)object;
		clientId = ac.getCustomerClientId() == null ? "": ac.getCustomerClientId();
		contactName = ac.getContactName() == null ? "": ac.getContactName();
		companyName = ac.getCompanyName() == null ? "": ac.getCompanyName();
		address1 = ac.getAddress1() == null || ac.getAddress1().trim().length() == 0 ? "" : ac.getAddress1();
		address2 = ac.getAddress2() == null || ac.getAddress2().trim().length() == 0 ? "" : ac.getAddress2();
		city = ac.getCity() == null || ac.getCity().trim().length() == 0 ? "" : ac.getCity();
		provState = ac.getProvState() == null || ac.getProvState().trim().length() == 0 ? "" : ac.getProvState();
		postalOrZipCode = ac.getPostalZipCode() == null || ac.getPostalZipCode().trim().length() == 0 ? "" : ac.getPostalZipCode();
		countryCode = ac.getCountryCode() == null || ac.getCountryCode().toString().trim().length() == 0 ? "" : ac.getCountryCode().toString();
		// A Canadian postal code whose trimmed length is exactly 6 gets a space after its third
		// character, e.g. "K1A0B1" becomes "K1A 0B1"; codes of any other length or country are
		// left as they are.
		if(postalOrZipCode != null && postalOrZipCode.trim().length()== 6 && countryCode != null && countryCode.equals(CountryCode.CANADA.toString()))
			postalOrZipCode = postalOrZipCode.substring(0, 3) + ' ' +postalOrZipCode.substring(3);

        StringBuilder display = new StringBuilder("");

        append(display,clientId);

        append(display,contactName);

         append(display,companyName);

        append(display,address1);

         append(display,address2);

         // City, province and postal code share one comma-free segment, each followed by a space,
         // e.g. "Ottawa ON K1A 0B1 "; append's trim drops the trailing space.
         String line="";
         if(city.trim().length()>0)
        	 line +=city+' ';
         if(provState.trim().length()>0)
        	 line +=provState+' ';
         if(postalOrZipCode.trim().length()>0)
        	 line +=postalOrZipCode+' ';

        append(display,line);

        append(display,countryCode);

		return display.toString();
	}

	/**
	 * Skips null or blank values and adds ", " only when something is already in the builder, so
	 * the first value gets no leading separator; values are appended trimmed.
	 */
	private void append(StringBuilder sb, String valueToAppend){
		if(valueToAppend == null || valueToAppend.trim().length()== 0){
			return;
		}else{
			if(sb.length()>0){
				sb.append(", ");
			}
			sb.append(valueToAppend.trim());
		}
	}
}
