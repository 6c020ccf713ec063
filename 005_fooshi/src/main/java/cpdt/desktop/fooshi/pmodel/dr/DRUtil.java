/*
 * Fills every null part of a delivery request tree with a fresh default object.
 * populateDeliveryRequest creates a NEW request when given null, then replaces each top-level part
 * through a check method. Each check method keeps an existing object and recurses into its own
 * parts, such as the settlement payment, the delivery specification and the item specification.
 * The same request instance is returned, mutated in place, so callers holding it see the changes.
 */
package cpdt.desktop.fooshi.pmodel.dr;

import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.NotificationEmail;
import cpdt.domain.common.Message;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.HandlingPreferences;
import cpdt.domain.dr.InductionSpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.Notification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.PreparationDetails;
import cpdt.domain.dr.SettlementDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fills in the missing parts of a delivery request, creating a new one if it is null.
 */
public class DRUtil {

    /**
     * Not instantiable; all members are static.
     */
    private DRUtil() {
    }

    /**
     * Calling it again on its own result changes nothing, since every part is already non-null and
     * quantity, item type and label type already hold valid values.
     */
    public static DeliveryRequest populateDeliveryRequest(DeliveryRequest dr) {
        if (dr == null) {
            dr = new DeliveryRequest();
            // Only a newly created request gets status NEW; an existing request keeps its status,
            // even a null one.
            dr.setStatus(DeliveryRequestStatus.NEW);
        }
        
        dr.setDeliverySpec(checkDeliverySpec(dr.getDeliverySpec()));
        // The request-level message list is separate from the delivery specification's list, which
        // is filled in checkDeliverySpec.
        dr.setMessages(checkMessages(dr.getMessages()));
        dr.setSettlementDetails(checkSettlementDetails(dr.getSettlementDetails()));
        dr.setInductionSpec(checkInductionSpecification(dr.getInductionSpec()));
        dr.setHandlingPreferences(checkHandlingPreferences(dr.getHandlingPreferences()));

        return dr;
    }

    private static HandlingPreferences checkHandlingPreferences(HandlingPreferences pref) {
        if (pref == null)
            pref = new HandlingPreferences();
        return pref;
    }

    private static List<Message> checkMessages(List<Message> messages) {
        if (messages == null)
            messages = new ArrayList<Message>();
        return messages;
    }

    private static InductionSpecification checkInductionSpecification(InductionSpecification inductionSpec) {
        if (inductionSpec == null) 
            inductionSpec = new InductionSpecification();
        return inductionSpec;
    }

    private static SettlementDetails checkSettlementDetails(SettlementDetails sd) {
        if (sd == null) 
            sd = new SettlementDetails();
        // Runs for existing details too, so a settlement without a payment gets an account payment
        // while its other fields stay.
        sd.setPayment(checkPayment(sd.getPayment()));
        return sd;
    }

    private static DeliverySpecification checkDeliverySpec(DeliverySpecification drSpec) {
        if (drSpec == null) 
            drSpec = new DeliverySpecification(null, null, new HashSet<Option>(0), null);
        
        drSpec.setDestination(checkDestination(drSpec.getDestination()));
        drSpec.setReference(checkReference(drSpec.getReference()));
        drSpec.setItemSpecification(checkItemSpecification(drSpec.getItemSpecification()));
        drSpec.setOptions(checkOptions(drSpec.getOptions()));
        drSpec.setSender(checkMailingAddress(drSpec.getSender()));
        drSpec.setNotification(checkNotification(drSpec.getNotification()));
        drSpec.setPrepDetails(checkPreparationDetails(drSpec.getPrepDetails()));
        drSpec.setMessages(checkMessages(drSpec.getMessages()));
        
        return drSpec;
    }

    private static Payment checkPayment(Payment p) {
        // Account is the default method whenever the payment is missing.
        if (p == null)
            p = new Payment(PaymentMethodId.ACCOUNT);
        return p;
    }
    
    private static Set<Option> checkOptions(Set<Option> optionSet) {
        if (optionSet == null)
            optionSet = new HashSet<Option>();
        return optionSet;
    }

    private static Notification checkNotification(Notification no) {
        if (no == null) 
            no = new Notification();
        // Each recipient's settings are filled too, as the notification rules read them.
        if (no.getClientNotifEmail() == null)
            no.setClientNotifEmail(new NotificationEmail());
        // Each of the four emails is checked on its own, so an existing notification keeps any
        // emails it has and gains blanks only for the null ones.
        if (no.getClientNotifEmail2() == null)
            no.setClientNotifEmail2(new NotificationEmail());
        if (no.getMailedByNotifEmail() == null)
            no.setMailedByNotifEmail(new NotificationEmail());
        if (no.getMoboNotifEmail() == null)
            no.setMoboNotifEmail(new NotificationEmail());
        return no;
    }

    private static MailingAddress checkMailingAddress(MailingAddress sender) {
        if (sender == null)
            sender = new MailingAddress();
        return sender;
    }

    private static DeliverySpecReference checkReference(DeliverySpecReference reference) {
        if (reference == null) 
            reference = new DeliverySpecReference();
        return reference;
    }

    private static Destination checkDestination(Destination destination) {
        // A new destination starts with a blank recipient address, so its recipient is non-null;
        // an existing destination with a null recipient is left as it is.
        if (destination == null) 
            destination = new Destination(new MailingAddress());
        return destination;
    }

    private static ItemSpecification checkItemSpecification(ItemSpecification item) {
        if (item == null) 
            item = new ItemSpecification();
        item.setCustomsSummary(checkCustomsSpecification(item.getCustomsSummary()));
        item.setPhysicalCharacteristics(checkPhysicalCharacteristics(item.getPhysicalCharacteristics()));
        
        // Null or non-positive quantities become 1; for example 0 or -2 both end as 1, while 5 is
        // kept.
        if (item.getQuantity() == null || item.getQuantity() <= 0)
            item.setQuantity(1);
        // A missing item or label type is an unlabelled parcel, the mode every editor can show.
        if (item.getItemType() == null || item.getCustomerLabelType() == null) {
            // Both fields are overwritten together, so a request with itemType set but no label
            // type loses its itemType to USER_SUPPLIED.
            item.setItemType(ItemType.USER_SUPPLIED);
            item.setCustomerLabelType(CustomerLabelType.NO_LABEL);
        }
        
        return item;
    }

    private static PreparationDetails checkPreparationDetails(PreparationDetails prepDetails) {
        if (prepDetails == null)
            prepDetails = new PreparationDetails(null);
        return prepDetails;
    }

    private static PhysicalCharacteristics checkPhysicalCharacteristics(PhysicalCharacteristics pc) {
        // All four characteristics stay null; only the holder object is created.
        if (pc == null) 
            pc = new PhysicalCharacteristics(null, null, null, null);
        return pc;
    }

    private static CustomsSummary checkCustomsSpecification(CustomsSummary customsSummary) {
        if (customsSummary == null)
                customsSummary = new CustomsSummary();
        return customsSummary;
    }
}
