/*
 * Holds the shipping-category preferences as six sub-preferences on top of what
 * DistributionPreferences carries. Each one is a separate object that callers read and change in
 * place through its getter. Every field starts with a fresh default object per instance, so no two
 * preferences share one. Setters store whatever they are given, null included. Only
 * getShippingLabel puts a default back when its field is null, so the other getters can return
 * null after a setter received null.
 */
package cpdt.domain.shipping.preference;

import cpdt.domain.common.NotificationEmail;
import cpdt.domain.dr.Notification;
import cpdt.domain.preference.distribution.DistributionPreferences;
import cpdt.domain.preference.shipping.OnCreateShipmentDefaults;

/**
 * Preferences of the shipping category.
 */
public class ShippingPreference extends DistributionPreferences {

    private OnCreateShipmentDefaults onCreateShipment = new OnCreateShipmentDefaults();
    private ServicesAndOptionsPreference servicesAndOptions = new ServicesAndOptionsPreference();
    private CustomsValuesPreference customsValues = new CustomsValuesPreference();
    private ShippingLabelPreference shippingLabel = new ShippingLabelPreference();
    private ReturnLabelPreference returnLabel = new ReturnLabelPreference();
    /**
     * Built by newRequestDelUpdates for each new instance, so every preference starts with its own
     * notification and its own four e-mail entries.
     */
    private Notification requestDelUpdates = newRequestDelUpdates();

    public ShippingPreference() {
    }

    public OnCreateShipmentDefaults getOnCreateShipment() {
        return onCreateShipment;
    }

    public void setOnCreateShipment(OnCreateShipmentDefaults onCreateShipment) {
        this.onCreateShipment = onCreateShipment;
    }

    public ServicesAndOptionsPreference getServicesAndOptions() {
        return servicesAndOptions;
    }

    public void setServicesAndOptions(ServicesAndOptionsPreference servicesAndOptions) {
        this.servicesAndOptions = servicesAndOptions;
    }

    public CustomsValuesPreference getCustomsValues() {
        return customsValues;
    }

    public void setCustomsValues(CustomsValuesPreference customsValues) {
        this.customsValues = customsValues;
    }

    /** The shipping label's; preferences kept before the program had them read back without them and get the defaults. */
    public ShippingLabelPreference getShippingLabel() {
        if (shippingLabel == null) {
            // The new default is stored, not just returned, so later calls hand back the same
            // object and changes made through it stay in this preference.
            shippingLabel = new ShippingLabelPreference();
        }
        return shippingLabel;
    }

    public void setShippingLabel(ShippingLabelPreference shippingLabel) {
        this.shippingLabel = shippingLabel;
    }

    public ReturnLabelPreference getReturnLabel() {
        return returnLabel;
    }

    public void setReturnLabel(ReturnLabelPreference returnLabel) {
        this.returnLabel = returnLabel;
    }

    public Notification getRequestDelUpdates() {
        return requestDelUpdates;
    }

    public void setRequestDelUpdates(Notification requestDelUpdates) {
        this.requestDelUpdates = requestDelUpdates;
    }

    /** The default delivery updates: an entry for each e-mail, none chosen (the preference editor and the shipment editor read them). */
    private static Notification newRequestDelUpdates() {
        Notification notification = new Notification();
        // Each slot gets its own NotificationEmail; one shared instance would make an edit to one
        // address show up in all four.
        notification.setClientNotifEmail(new NotificationEmail());
        notification.setClientNotifEmail2(new NotificationEmail());
        notification.setMailedByNotifEmail(new NotificationEmail());
        notification.setMoboNotifEmail(new NotificationEmail());
        return notification;
    }
}
