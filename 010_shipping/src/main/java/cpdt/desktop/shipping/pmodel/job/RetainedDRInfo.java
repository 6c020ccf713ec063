/*
 * Keeps a snapshot of a shipping DR's recipient address, service, options, envelope code, customs
 * and item settings, read from a ShippingDRModel by property path. populateInfo fills every field
 * and marks the bean populated, and clear empties it again. Options are stored as copy() results
 * and customs as a clone from the domain object cloner, not as the model's own objects. itemType
 * and customerLabelType have defaults and setters, and clear leaves them as they are.
 */
package cpdt.desktop.shipping.pmodel.job;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.Option;

import java.util.HashSet;
import java.util.Set;

/**
 * Bean that holds on to selected properties of the DR.
 */
public class RetainedDRInfo 
{
	/**
	 * False until populateInfo runs, and set back to false by clear; callers can check it before
	 * trusting the other fields.
	 */
	private boolean populated;
	
	private String name;
	private String company;
	private String additionalInfo;
	private String address1;
	private String address2;
	private String city;
	private CountryCode country;
	private String provState;
	private String postalZipCode;
	private String phoneNumber;
    private ProductId service;
    /**
     * populateInfo empties and refills this same set, but clearOptions replaces it with a new one.
     * A set obtained earlier from getOptions therefore sees a later populateInfo but not a later
     * clear.
     */
    private Set<Option> options = new HashSet<Option>();
    private CustomsSummary customs;
    private String itemReference2;
    /**
     * Defaults that hold until populateInfo overwrites them; clear does not restore them.
     */
    private ItemType itemType = ItemType.USER_SUPPLIED;
    private CustomerLabelType customerLabelType = CustomerLabelType.NO_LABEL;
    private NonDelivInstructionsCode nonDelivInstructions;
    private String envelopeCode;
	
	public boolean isPopulated() 
	{
		return populated;
	}
	public String getName() 
	{
		return name;
	}
	public String getCompany() 
	{
		return company;
	}
	public String getAdditionalInfo()
	{
		return additionalInfo;
	}
	public String getAddress1() 
	{
		return address1;
	}
	public String getAddress2() 
	{
		return address2;
	}
	public String getCity() 
	{
		return city;
	}
	public CountryCode getCountry() 
	{
		return country;
	}
	public String getProvState() 
	{
		return provState;
	}
	public String getPostalZipCode() 
	{
		return postalZipCode;
	}
	public String getPhoneNumber() 
	{
		return phoneNumber;
	}
	public ProductId getService()
    {
        return service;
    }
	public Set<Option> getOptions() 
	{
		return options;
	}
	public String getEnvelopeCode() 
	{
		return envelopeCode;
	}
	public NonDelivInstructionsCode getNonDelivInstructions() 
    {
        return nonDelivInstructions;
    }
	public CustomsSummary getCustoms() 
	{
		return customs;
	}
	
	/**
	 * Each value is cast to the field's type, so a model value of another type throws
	 * ClassCastException. populated is set before any read, so it is already true if a later step
	 * throws.
	 */
	public void populateInfo(ShippingDRModel model)
    {
        populated = true;
        
        name = (String)model.getValue("deliverySpec.destination.recipient.name");
        company = (String)model.getValue("deliverySpec.destination.recipient.company");
        additionalInfo = (String)model.getValue("deliverySpec.destination.recipient.additionalInfo");
        address1 = (String)model.getValue("deliverySpec.destination.recipient.address1");
        address2 = (String)model.getValue("deliverySpec.destination.recipient.address2");
        city = (String)model.getValue("deliverySpec.destination.recipient.city");
        country = (CountryCode)model.getValue("deliverySpec.destination.recipient.country");
        provState = (String)model.getValue("deliverySpec.destination.recipient.provState");
        postalZipCode = (String)model.getValue("deliverySpec.destination.recipient.postalZipCode");
        phoneNumber = (String)model.getValue("deliverySpec.destination.recipient.phoneNumber");
        service = (ProductId)model.getValue("deliverySpec.productId");
        options.clear();
        // The for-each needs this path to return a non-null set; an empty set leaves options
        // empty.
        Set<Option> origOptions = (Set<Option>)model.getValue("deliverySpec.options");
        for (Option origOption : origOptions)
        {
        	options.add(origOption.copy());
        }
        nonDelivInstructions = (NonDelivInstructionsCode)model.getValue("deliverySpec.nonDelivInstructions");
        // The envelope code is taken from the DR's sku property.
        envelopeCode = (String)model.getValue("deliverySpec.sku");
        CustomsSummary origCustoms = (CustomsSummary)model.getValue("deliverySpec.itemSpecification.customsSummary");
        customs = BeanManager.getDomainObjectCloner().createClone(origCustoms);
        
        itemReference2 = (String)model.getValue("deliverySpec.reference.customerRef2");

        // These two reads replace the defaults, including with null if the model returns null for
        // them.
        itemType = (ItemType)model.getValue("deliverySpec.itemSpecification.itemType");
        customerLabelType = (CustomerLabelType)model.getValue("deliverySpec.itemSpecification.customerLabelType");
    }
	
    public ItemType getItemType() 
    {
        return itemType;
    }
    public void setItemType(ItemType itemType) 
    {
        this.itemType = itemType;
    }
    public CustomerLabelType getCustomerLabelType() 
    {
        return customerLabelType;
    }
    public void setCustomerLabelType(CustomerLabelType customerLabelType) 
    {
        this.customerLabelType = customerLabelType;
    }

    private void clearSendToInfo() 
    {
        name = null;
        company = null;
        additionalInfo = null;
        address1 = null;
        address2 = null;
        city = null;
        provState = null;
        postalZipCode = null;
        phoneNumber = null;
    }
    private void clearOptions() 
    {
        // A fresh set rather than clear(), so sets handed out earlier keep their contents.
        options = new HashSet<Option>();
        nonDelivInstructions = null;
    }
    private void clearCustoms() 
    {
        customs = null;
    }
    /**
     * Resets every value populateInfo sets except itemType and customerLabelType, which keep their
     * last values.
     */
    public void clear()
    {
        populated = false;

        clearSendToInfo();

        country = null;

        clearOptions();

        service = null;
        envelopeCode = null;

        clearCustoms();

        itemReference2 = null;
    }
    
    public String getItemReference2()
    {
        return itemReference2;
    }
}
