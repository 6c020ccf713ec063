/*
 * applyPreferences copies the billing values of the shipping preference into the settlement
 * details. Only when a delivery spec exists does it set the quantity, notification, sender,
 * domestic service and deposit. It always ends by calling applyOutputPreferences, so a new
 * shipment also gets the return label choice. Unlike the mailing initializer, it requires the
 * shipping preference, its billing info and return label, and the general and mobo preference
 * chains to be present, or a NullPointerException follows. The notification, sender and options go
 * through mapper.createClone.
 */
package cpdt.entityinitialization.dr.impl;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DepositSpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.shipping.preference.ShippingLabelPreference;
import cpdt.domain.shipping.preference.ServicesAndOptionsPreference;
import java.util.HashSet;

import cpdt.domain.common.Payment;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.common.NotificationEmail;
import cpdt.domain.dr.HandlingPreferences;
import cpdt.domain.dr.Notification;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.preference.BillingInfoPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.shipping.preference.ShippingPreference;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.rule.util.MailingAddressUtil;

/**
 * A new shipment takes the billing defaults (contract, payer, method of payment), the quantity, the
 * delivery update e-mails and the sender the shipping label names of the shipping preferences; its
 * output takes the return label choice.
 */
public class ShippingDeliveryRequestInitializer implements DeliveryRequestInitializer {

    /**
     * One mapper per initializer, used by every createClone call below.
     */
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    @Override
    public void applyPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferences) {
        // The set must hold a shipping preference; if it doesn't, the next line throws
        // NullPointerException.
        ShippingPreference shipping = preferences.getPreference(ShippingConst.PREFERENCE_CATEGORY);
        BillingInfoPreference billing = shipping.getBillingInfo();
        SettlementDetails settlement = deliveryRequest.getSettlementDetails();
        if (settlement == null) {
            settlement = new SettlementDetails();
            deliveryRequest.setSettlementDetails(settlement);
        }
        // Non-null billing values overwrite what the settlement already has.
        if (billing.getContractNumber() != null) {
            settlement.setContractId(billing.getContractNumber());
        }
        if (billing.getPaidByCustomerNumber() != null) {
            settlement.setPaidByCustomer(billing.getPaidByCustomerNumber());
        }
        if (billing.getMethodOfPayment() != null) {
            settlement.setPayment(new Payment(billing.getMethodOfPayment()));
        }
        // Without a delivery spec, only the settlement and the return label flag are set; the
        // quantity also needs an item specification.
        if (deliveryRequest.getDeliverySpec() != null) {
            if (deliveryRequest.getDeliverySpec().getItemSpecification() != null) {
                // Requires getOnCreateShipment() to be non-null.
                deliveryRequest.getDeliverySpec().getItemSpecification().setQuantity(shipping.getOnCreateShipment().getQuantity());
            }
            // Notification and sender are replaced outright, discarding what the spec held.
            deliveryRequest.getDeliverySpec().setNotification(notification(shipping.getRequestDelUpdates()));
            deliveryRequest.getDeliverySpec().setSender(sender(shipping.getShippingLabel(), preferences));
            applyDomesticService(deliveryRequest.getDeliverySpec(), shipping.getServicesAndOptions());
            // Kept inside this branch because applyDeposit reads the delivery spec without a null
            // check.
            applyDeposit(deliveryRequest, billing);
        }
        // Runs on every call, so a new request also gets the return label flag.
        applyOutputPreferences(deliveryRequest, preferences);
    }

    @Override
    public void applyOutputPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferences) {
        // Same precondition as above; the return label preference must be non-null as well.
        ShippingPreference shipping = preferences.getPreference(ShippingConst.PREFERENCE_CATEGORY);
        HandlingPreferences handling = deliveryRequest.getHandlingPreferences();
        if (handling == null) {
            handling = new HandlingPreferences();
            deliveryRequest.setHandlingPreferences(handling);
        }
        // Overwrites the flag each time, so running this again before output reflects the current
        // preference.
        handling.setReturnLabelRequested(shipping.getReturnLabel().isPrintReturnLabel());
    }

    /**
     * A new shipment goes within Canada unless a country is already set; a domestic one takes the
     * preferred domestic service, its options and non-delivery instructions.
     */
    private void applyDomesticService(DeliverySpecification spec, ServicesAndOptionsPreference services) {
        // With no destination or no recipient, neither the country nor the service is defaulted.
        MailingAddress recipient = spec.getDestination() == null ? null : spec.getDestination().getRecipient();
        if (recipient == null) {
            return;
        }
        // Only a null country is defaulted; a foreign country is kept and skips the domestic
        // service.
        if (recipient.getCountry() == null) {
            recipient.setCountry(CountryCode.CANADA);
        }
        // Applies only while no product is chosen; for example, country null becomes CANADA, and
        // with no product and a preferred product present, the product, options and instructions
        // are set.
        if (CountryCode.CANADA.equals(recipient.getCountry()) && spec.getProductId() == null && services != null
                && services.getDomesticProductId() != null) {
            spec.setProductId(services.getDomesticProductId());
            if (services.getDomesticOptions() != null) {
                // The options are put into a new HashSet before cloning, so the spec gets a
                // HashSet whatever set type the preference holds.
                spec.setOptions(mapper.createClone(new HashSet<Option>(services.getDomesticOptions())));
            }
            // Set even when the preference value is null, which clears any instructions already
            // there.
            spec.setNonDelivInstructions(services.getDomesticNonDeliveryInstructions());
        }
    }

    /**
     * A copy of the sender address the shipping label preference names, as the editor's From list offers it:
     * the site address when chosen and usable as a sender in Canada, otherwise the customer's address.
     */
    private MailingAddress sender(ShippingLabelPreference label, PreferenceSet preferences) {
        // Read even when the label names the customer, so the general preference, site address and
        // site contact info must always exist.
        MailingAddress site = preferences.getGeneralPreference().getSiteAddress().getSiteContactInfo().getMailingAddress();
        // All three conditions must hold; for example, a chosen site in the USA falls back to the
        // customer's address.
        if (AddressIdentifier.Site == label.getAddressIdentifier()
                && MailingAddressUtil.isUsableAsFromAddress(site) && CountryCode.CANADA.equals(site.getCountry())) {
            return mapper.createClone(site);
        }
        // Requires the mobo preference, customer address and contact info.
        return mapper.createClone(preferences.getGeneralMoboPreference().getCustomerAddress().getCustomerContactInfo()
                .getMailingAddress());
    }

    /** The default deposit location of the billing preferences, or a pickup. */
    private void applyDeposit(DeliveryRequest deliveryRequest, BillingInfoPreference billing) {
        // Reached only with a delivery spec; a missing deposit spec is created and attached.
        DepositSpecification deposit = deliveryRequest.getDeliverySpec().getDepositSpecification();
        if (deposit == null) {
            deposit = new DepositSpecification();
            deliveryRequest.getDeliverySpec().setDepositSpecification(deposit);
        }
        // Both values are overwritten from billing, a null outlet included.
        deposit.setPickup(billing.isPickup());
        deposit.setOutletId(billing.getOutlet());
        // The induction outlet follows the deposit outlet whether or not it is a pickup, unlike
        // the mailing initializer.
        if (deliveryRequest.getInductionSpec() != null) {
            deliveryRequest.getInductionSpec().setOutletId(billing.getOutlet());
        }
    }

    /** A copy of the preferred delivery updates, with an empty entry for each e-mail it lacks. */
    private Notification notification(Notification preferred) {
        // A null preference gives a new Notification; otherwise the preferred one goes through
        // createClone.
        Notification notification = preferred == null ? new Notification() : mapper.createClone(preferred);
        // Each of the four e-mail slots is filled only when null, so preferred entries are kept
        // and the result has no null slot.
        if (notification.getClientNotifEmail() == null) {
            notification.setClientNotifEmail(new NotificationEmail());
        }
        if (notification.getClientNotifEmail2() == null) {
            notification.setClientNotifEmail2(new NotificationEmail());
        }
        if (notification.getMailedByNotifEmail() == null) {
            notification.setMailedByNotifEmail(new NotificationEmail());
        }
        if (notification.getMoboNotifEmail() == null) {
            notification.setMoboNotifEmail(new NotificationEmail());
        }
        return notification;
    }
}
