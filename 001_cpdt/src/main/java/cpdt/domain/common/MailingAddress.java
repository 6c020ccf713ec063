/*
 * Postal address bean with name, company, phone and a customer client id, each set through its own
 * setter. Beyond the accessors, it derives a display name that prefers the company and tests
 * whether every field is blank. It also defines equality and hashing over the eleven fields.
 * isEmpty, equals and hashCode all read the one array built by fields(), which keeps the three in
 * step.
 */
package cpdt.domain.common;

import java.io.Serializable;
import java.util.Arrays;

public class MailingAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String customerClientId;
    private String name;
    private String company;
    private String address1;
    private String address2;
    private String additionalInfo;
    private String city;
    private String provState;
    private String postalZipCode;
    private CountryCode country;
    private String phoneNumber;

    public MailingAddress() {
    }

    public String getCustomerClientId() {
        return customerClientId;
    }

    public void setCustomerClientId(String customerClientId) {
        this.customerClientId = customerClientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvState() {
        return provState;
    }

    public void setProvState(String provState) {
        this.provState = provState;
    }

    public String getPostalZipCode() {
        return postalZipCode;
    }

    public void setPostalZipCode(String postalZipCode) {
        this.postalZipCode = postalZipCode;
    }

    public CountryCode getCountry() {
        return country;
    }

    public void setCountry(CountryCode country) {
        this.country = country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The company when it is given, otherwise the name.
     */
    public String getCompanyOrName() {
        // A company of only spaces counts as absent. Company "  " therefore yields the name field,
        // and when both are blank the name is returned as stored, possibly null.
        return company != null && company.trim().length() > 0 ? company : name;
    }

    /**
     * Whether no field of the address holds any text.
     */
    public boolean isEmpty() {
        for (Object field : fields()) {
            // The country is tested through its toString text, like the string fields. Text made
            // only of whitespace in any field counts as no text.
            if (field != null && field.toString().trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The single list of fields read by isEmpty, equals and hashCode; a field left out of this
     * array is ignored by all three.
     */
    private Object[] fields() {
        return new Object[] {customerClientId, name, company, address1, address2, additionalInfo, city, provState, postalZipCode, country, phoneNumber};
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null and accepts subclasses.
        if (!(obj instanceof MailingAddress)) {
            return false;
        }
        // Compares the arrays element by element with equals, nulls included, using CountryCode's
        // equals for the country. An empty string in one address and null in the other make them
        // unequal, even though both count as empty to isEmpty.
        return Arrays.equals(fields(), ((MailingAddress) obj).fields());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so equal addresses hash alike. Because the hash
        // changes when any field is set, an address must not be changed while it is a key in a
        // hash set or map.
        return Arrays.hashCode(fields());
    }
}
