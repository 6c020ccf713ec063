/*
 * Gathers the property names of the address models as string constants, so that handlers and
 * adapters name each property in one place: CountryChangeHandler listens on COUNTRY and clears
 * POSTAL_CODE and PROV_STATE through the edit adapter's setValue.
 */
package cpdt.desktop.pmodel.address;

public class AddressPropConstants {
	public static final String GROUP_DESCRIPTION = "addressGroupDesc";
	public static final String CLIENT_ID = "customerClientId";
	public static final String CONTACT_NAME = "contactName";	
	public static final String COMPANY_NAME = "companyName";	
	public static final String ADDITIONAL_INFO = "additionalInfo";	
	public static final String ADDRESS_1 = "address1";	
	public static final String ADDRESS_2 = "address2";
	public static final String CITY = "city";
	public static final String PROV_STATE = "provState";
	public static final String COUNTRY = "countryCode";
	public static final String POSTAL_CODE = "postalZipCode";	
	public static final String CONTACT_NUMBER = "contactNumber";	
	public static final String RECEIVER_VAT_NUMBER = "receiverVatNumber";	
	public static final String PRIMARY_EMAIL = "primaryEmailAddress";	
	public static final String SECONDARY_EMAIL = "secondaryEmailAddress";
	/**
	 * These two spell the allowRegionAndPostal and allowTaxId flags of AddressModel, which a
	 * country change updates.
	 */
	public static final String ALLOW_REGION_AND_POSTAL = "allowRegionAndPostal";
	public static final String ALLOW_TAX_ID = "allowTaxId";
	/**
	 * Same string as SingleGroupAddressListModel.PROP_ADDRESS_COUNT.
	 */
	public static final String ADDRESS_COUNT = "addressCount";
	public static final String MESSAGES = "messages";
}
