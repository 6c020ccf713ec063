/*
 * A Preference that gathers a site user's general settings: site address, billing, meter, service
 * types and messages. Each part is a separate serializable bean.
 * PreferenceSet.getGeneralPreference looks the object up under PREFERENCE_CATEGORY and casts it to
 * this class. Every part is created with the object, so each getter returns a usable part until a
 * setter replaces it, possibly with null.
 */
package cpdt.domain.preference;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.ProductCategory;

import java.io.Serializable;

/**
 * The general preferences of the user of a site.
 */
public class GeneralPreference implements Serializable, Preference {

    private static final long serialVersionUID = 1L;

    /**
     * The key in a PreferenceSet. It is matched by code, so a PreferenceCategory built elsewhere
     * from the same code finds this entry.
     */
    public static final PreferenceCategory PREFERENCE_CATEGORY = new PreferenceCategory("GENERAL");

    /**
     * Carries the same code as PREFERENCE_CATEGORY but as a ProductCategory.
     * PreferenceCategory.equals requires a PreferenceCategory, so this constant can never stand in
     * for the map key.
     */
    public static final ProductCategory GENERAL = new ProductCategory("GENERAL");

    public static final CategoryGroupCode CATEGORY_GROUP = new CategoryGroupCode("GENERAL");

    /**
     * All five parts start as new empty objects. The setters are needed only to replace a part.
     */
    private SiteAddressPreference siteAddress = new SiteAddressPreference();
    private BillingInfoPreference billingInfo = new BillingInfoPreference();
    private MeterInformationPreference meterInfo = new MeterInformationPreference();
    private ServiceTypesPreference serviceTypes = new ServiceTypesPreference();
    private MessagesPreference messages = new MessagesPreference();

    public SiteAddressPreference getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(SiteAddressPreference siteAddress) {
        this.siteAddress = siteAddress;
    }

    public BillingInfoPreference getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(BillingInfoPreference billingInfo) {
        this.billingInfo = billingInfo;
    }

    public MeterInformationPreference getMeterInfo() {
        return meterInfo;
    }

    public void setMeterInfo(MeterInformationPreference meterInfo) {
        this.meterInfo = meterInfo;
    }

    public ServiceTypesPreference getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(ServiceTypesPreference serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public MessagesPreference getMessages() {
        return messages;
    }

    public void setMessages(MessagesPreference messages) {
        this.messages = messages;
    }
}
