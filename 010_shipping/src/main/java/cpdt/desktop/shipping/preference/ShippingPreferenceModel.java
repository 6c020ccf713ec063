/*
 * Holds desktop-only session settings for editing a ShippingPreference alongside the wrapped
 * domain bean. These settings are boolean permission flags, a view mode, and three
 * ServiceOptionsSupport groups (domestic, USA, international). Each group has a non-delivery flag
 * and a set of allowed option states. The public string constants spell out property names and
 * dotted paths that match these fields, such as "usaServiceOptionsSupport.nonDeliveryAllowed".
 * None of this session state lives in the bean itself, so duplicate() copies it by hand after
 * cloning the bean; a new session field needs a matching line there, or copies fall back to that
 * field's default.
 */
package cpdt.desktop.shipping.preference;

import cpdt.client.dr.service.OptionState;
import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.fooshi.preference.FooshiPreferenceModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.shipping.preference.ShippingPreference;

import java.util.HashSet;
import java.util.Set;

public class ShippingPreferenceModel extends FooshiPreferenceModel<ShippingPreference>{
    /**
     * Each base ends in a dot and equals a field name below, so base plus a ServiceOptionsSupport
     * constant yields a nested path; the domestic allowed-options path, for example, is
     * "domesticServiceOptionsSupport.optionAllowedStates".
     */
    private static final String SERVICES_AND_OPTIONS_DOMESTIC_INTERNAL_BASE = "domesticServiceOptionsSupport.";
    private static final String SERVICES_AND_OPTIONS_USA_INTERNAL_BASE = "usaServiceOptionsSupport.";
    private static final String SERVICES_AND_OPTIONS_INTERNATIONAL_INTERNAL_BASE = "internationalServiceOptionsSupport.";
    
    public static final String SERVICES_AND_OPTIONS_DOMESTIC_NONDELIVERY_ALLOWED = SERVICES_AND_OPTIONS_DOMESTIC_INTERNAL_BASE + ServiceOptionsSupport.NON_DELIVERY_ALLOWED;
    public static final String SERVICES_AND_OPTIONS_DOMESTIC_ALLOWED_OPTIONS = SERVICES_AND_OPTIONS_DOMESTIC_INTERNAL_BASE + ServiceOptionsSupport.OPTION_ALLOWED_STATES;

    public static final String SERVICES_AND_OPTIONS_USA_NONDELIVERY_ALLOWED = SERVICES_AND_OPTIONS_USA_INTERNAL_BASE + ServiceOptionsSupport.NON_DELIVERY_ALLOWED;
    public static final String SERVICES_AND_OPTIONS_USA_ALLOWED_OPTIONS = SERVICES_AND_OPTIONS_USA_INTERNAL_BASE + ServiceOptionsSupport.OPTION_ALLOWED_STATES;

    public static final String SERVICES_AND_OPTIONS_INTERNATIONAL_NONDELIVERY_ALLOWED = SERVICES_AND_OPTIONS_INTERNATIONAL_INTERNAL_BASE + ServiceOptionsSupport.NON_DELIVERY_ALLOWED;
    public static final String SERVICES_AND_OPTIONS_INTERNATIONAL_ALLOWED_OPTIONS = SERVICES_AND_OPTIONS_INTERNATIONAL_INTERNAL_BASE + ServiceOptionsSupport.OPTION_ALLOWED_STATES;

    /**
     * Each value equals the name of a session field in this class, so renaming one of those fields
     * without its constant breaks the match.
     */
    public static final String PROP_ALLOW_OTHER_REASON = "allowOtherReason";
    public static final String PROP_ALLOW_RETURN_LABEL_ADDRESS_DETAIL = "allowReturnLabelAddressDetail";
    public static final String PROP_VIEW_MODE = "viewMode";
    public static final String PROP_ALLOW_COD_REM_LABEL_ADDRESS_DETAIL = "allowCodRemLabelAddressDetail";
    public static final String PROP_ALLOW_CUSTOMS_CURRENCY_CONVERSION = "allowCustomsCurrencyConversion";
    public static final String PROP_ALLOW_CLEAR_CUSTOMS = "allowClearCustoms";
    public static final String PROP_ALLOW_ALLOW_QUANTITY = "allowAllowQuantity";

    /**
     * The create-shipment keys join the "onCreateShipment" prefix and a suffix with a dot, e.g.
     * ON_CREATE_SHIPMENT_QUANTITY is "onCreateShipment.quantity"; none of them names a field in
     * this class.
     */
    public static final String ON_CREATE_SHIPMENT_PREF = "onCreateShipment";
    public static final String ON_CREATE_SHIPMENT_ITEM_TYPE = ON_CREATE_SHIPMENT_PREF+".itemtype";
    public static final String ON_CREATE_SHIPMENT_CUSTOMER_LABEL_TYPE = ON_CREATE_SHIPMENT_PREF+".customerLabelType";
    public static final String ON_CREATE_SHIPMENT_ALLOW_QUANTITY = ON_CREATE_SHIPMENT_PREF+".allowQuantity";
    public static final String ON_CREATE_SHIPMENT_QUANTITY = ON_CREATE_SHIPMENT_PREF+".quantity";
    
    //session data
    private boolean allowOtherReason = false;
    /**
     * Unlike most flags here this one has no PROP_ constant, but duplicate() still carries it
     * over.
     */
    private boolean allowCustomsOtherCurrency = false;
    private boolean allowCustomsCurrencyConversion = false;
    /**
     * Null until setViewMode is called; duplicate() shares the same ViewMode reference rather than
     * copying it.
     */
    private ViewMode viewMode;
    private boolean allowReturnLabelAddressDetail = false;
    private boolean allowCodRemLabelAddressDetail = false;
    /**
     * Each group starts with its own ServiceOptionsSupport whose non-delivery flag is false and
     * whose allowed-state set is empty; the getters hand out these live instances, so callers that
     * mutate them change this model.
     */
    private ServiceOptionsSupport domesticServiceOptionsSupport = new ServiceOptionsSupport();
    private ServiceOptionsSupport usaServiceOptionsSupport = new ServiceOptionsSupport();
    private ServiceOptionsSupport internationalServiceOptionsSupport = new ServiceOptionsSupport();
    /**
     * These two have no explicit initialiser and so start false like the other flags.
     */
    private boolean allowClearCustoms;
    private boolean allowAllowQuantity;

    /**
     * The bean goes straight to the base class; every session field starts at the default declared
     * above.
     */
    public ShippingPreferenceModel(ShippingPreference shippingPreference) {
        super(shippingPreference);
    }

    public boolean isAllowCustomsOtherCurrency() {
        return allowCustomsOtherCurrency;
    }

    public void setAllowCustomsOtherCurrency(boolean allowCustomsOtherCurrency) {
        this.allowCustomsOtherCurrency = allowCustomsOtherCurrency;
    }

    public boolean isAllowCustomsCurrencyConversion() {
        return allowCustomsCurrencyConversion;
    }

    public void setAllowCustomsCurrencyConversion(boolean allowCustomsCurrencyConversion) {
        this.allowCustomsCurrencyConversion = allowCustomsCurrencyConversion;
    }

    public boolean isAllowOtherReason() {
        return allowOtherReason;
    }

    public void setAllowOtherReason(boolean allowOtherReason) {
        this.allowOtherReason = allowOtherReason;
    }
    
    public boolean isAllowReturnLabelAddressDetail() {
        return allowReturnLabelAddressDetail;
    }

    public void setAllowReturnLabelAddressDetail(boolean allowReturnLabelAddressDetail) {
        this.allowReturnLabelAddressDetail = allowReturnLabelAddressDetail;
    }

    public boolean isAllowClearCustoms() {
        return allowClearCustoms;
    }

    public void setAllowClearCustoms(boolean allowClearCustoms) {
        this.allowClearCustoms = allowClearCustoms;
    }
    
    public void setViewMode(ViewMode viewMode){
        this.viewMode = viewMode;        
    }
    
    public ViewMode getViewMode(){
        return viewMode;
    }

    public boolean isAllowCodRemLabelAddressDetail() {
        return allowCodRemLabelAddressDetail;
    }

    public void setAllowCodRemLabelAddressDetail(boolean allowCodRemLabelAddressDetail) {
        this.allowCodRemLabelAddressDetail = allowCodRemLabelAddressDetail;
    }

    public boolean isAllowAllowQuantity() {
        return allowAllowQuantity;
    }
    
    public void setAllowAllowQuantity(boolean allowAllowQuantity) {
        this.allowAllowQuantity = allowAllowQuantity;
    }
    
    public ServiceOptionsSupport getDomesticServiceOptionsSupport() {
        return domesticServiceOptionsSupport;
    }
    
    public ServiceOptionsSupport getUsaServiceOptionsSupport() {
        return usaServiceOptionsSupport;
    }
    
    public ServiceOptionsSupport getInternationalServiceOptionsSupport() {
        return internationalServiceOptionsSupport;
    }

    @Override
    public ShippingPreferenceModel duplicate() {
        // The bean is copied through the shared domain-object cloner first; the new model's
        // constructor leaves its session fields at defaults, which the assignments below then
        // overwrite one by one.
        ShippingPreferenceModel copy = new ShippingPreferenceModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
        copy.allowOtherReason = allowOtherReason;
        copy.allowCustomsOtherCurrency = allowCustomsOtherCurrency;
        copy.allowCustomsCurrencyConversion = allowCustomsCurrencyConversion;
        copy.viewMode = viewMode;
        copy.allowReturnLabelAddressDetail = allowReturnLabelAddressDetail;
        copy.allowCodRemLabelAddressDetail = allowCodRemLabelAddressDetail;
        copy.allowClearCustoms = allowClearCustoms;
        copy.allowAllowQuantity = allowAllowQuantity;
        // The copy already owns fresh ServiceOptionsSupport objects from its field initialisers,
        // so only their contents are copied, not the objects themselves.
        copyServiceOptions(domesticServiceOptionsSupport, copy.domesticServiceOptionsSupport);
        copyServiceOptions(usaServiceOptionsSupport, copy.usaServiceOptionsSupport);
        copyServiceOptions(internationalServiceOptionsSupport, copy.internationalServiceOptionsSupport);
        return copy;
    }

    private static void copyServiceOptions(ServiceOptionsSupport from, ServiceOptionsSupport to) {
        to.nonDeliveryAllowed = from.nonDeliveryAllowed;
        // A new HashSet keeps the original and the copy from sharing one set, so adding a state to
        // one does not show in the other; a null set stays null instead of becoming empty, and the
        // OptionState elements themselves are shared.
        to.optionAllowedStates = from.optionAllowedStates == null ? null : new HashSet<OptionState>(from.optionAllowedStates);
    }
    
    /**
     * Inner (non-static) class, so each instance belongs to one enclosing model; its two constants
     * are the property names appended to the group bases above.
     */
    private class ServiceOptionsSupport{
        public static final String NON_DELIVERY_ALLOWED = "nonDeliveryAllowed";
        public static final String OPTION_ALLOWED_STATES = "optionAllowedStates";
        
        //session data
        private boolean nonDeliveryAllowed;
        private Set<OptionState> optionAllowedStates = new HashSet<OptionState>();

        public ServiceOptionsSupport() {
        }

        public boolean isNonDeliveryAllowed() {
            return nonDeliveryAllowed;
        }

        public void setNonDeliveryAllowed(boolean nonDeliveryAllowed) {
            this.nonDeliveryAllowed = nonDeliveryAllowed;
        }

        public Set<OptionState> getOptionAllowedStates() {
            return optionAllowedStates;
        }

        /**
         * Stores the given set itself without copying it; null is accepted, and duplicate() keeps
         * it null.
         */
        public void setOptionAllowedStates(Set<OptionState> optionAllowedStates) {
            this.optionAllowedStates = optionAllowedStates;
        }
    }
}
