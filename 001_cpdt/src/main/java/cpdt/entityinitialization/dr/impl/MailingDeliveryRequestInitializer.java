/*
 * Both public methods read the billing preference through billing() and make sure the request has
 * settlement details through settlement(). applyPreferences overwrites a settlement value whenever
 * the preference has one. applyOutputPreferences fills only values that are still null, so a value
 * changed on the request after creation is kept at output. The induction type given to the setter
 * reaches only induction specifications that have no type yet.
 */
package cpdt.entityinitialization.dr.impl;

import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.Payment;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.InductionSpecification;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.BillingInfoPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;

import java.util.ArrayList;

/**
 * A new mailing starts without pieces and takes the billing defaults of the job's mailing preferences: contract, payer,
 * method of payment and the receiving location; before it is saved or transmitted, the billing values it
 * still lacks are taken from the same preferences.
 */
public class MailingDeliveryRequestInitializer implements DeliveryRequestInitializer {

    /** The mailing type of a category that offers only one and shows no choice of it (IILP); else null. */
    private MailingInductionTypeCode mailingInductionTypeCode;

    /**
     * When left null, applyPreferences never sets an induction type.
     */
    public void setMailingInductionTypeCode(MailingInductionTypeCode mailingInductionTypeCode) {
        this.mailingInductionTypeCode = mailingInductionTypeCode;
    }

    @Override
    public void applyPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferences) {
        // Only a null list is replaced; an existing list keeps its pieces.
        if (deliveryRequest.getDeliverySpecList() == null) {
            deliveryRequest.setDeliverySpecList(new ArrayList<DeliverySpecification>());
        }
        BillingInfoPreference billing = billing(preferences);
        SettlementDetails settlement = settlement(deliveryRequest);
        // A null preference value leaves the existing settlement value alone; a non-null one
        // overwrites it.
        if (billing.getContractNumber() != null) {
            settlement.setContractId(billing.getContractNumber());
        }
        if (billing.getPaidByCustomerNumber() != null) {
            settlement.setPaidByCustomer(billing.getPaidByCustomerNumber());
        }
        if (billing.getMethodOfPayment() != null) {
            settlement.setPayment(new Payment(billing.getMethodOfPayment()));
        }
        InductionSpecification induction = deliveryRequest.getInductionSpec();
        if (induction == null) {
            induction = new InductionSpecification();
            deliveryRequest.setInductionSpec(induction);
        }
        // The outlet is set only when billing is not a pickup; with pickup, any outlet already on
        // the induction spec stays.
        if (!billing.isPickup() && billing.getOutlet() != null) {
            induction.setOutletId(billing.getOutlet());
        }
        // A type already on the request wins over the configured one.
        if (induction.getMailingInductionTypeCode() == null && mailingInductionTypeCode != null) {
            induction.setMailingInductionTypeCode(mailingInductionTypeCode);
        }
    }

    @Override
    public void applyOutputPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferences) {
        BillingInfoPreference billing = billing(preferences);
        SettlementDetails settlement = settlement(deliveryRequest);
        // Each check fills only an empty field, even with a null preference value; the payment
        // also needs a method, because a Payment is built from it.
        if (settlement.getContractId() == null) {
            settlement.setContractId(billing.getContractNumber());
        }
        if (settlement.getPaidByCustomer() == null) {
            settlement.setPaidByCustomer(billing.getPaidByCustomerNumber());
        }
        if (settlement.getPayment() == null && billing.getMethodOfPayment() != null) {
            settlement.setPayment(new Payment(billing.getMethodOfPayment()));
        }
    }

    private BillingInfoPreference billing(PreferenceSet preferences) {
        // When the set has no mailing preference, a new BillingInfoPreference is returned, so
        // callers read its values instead of dereferencing null.
        MailingPreference mailing = preferences.getPreference(MailingConst.PREFERENCE_CATEGORY);
        return mailing == null ? new BillingInfoPreference() : mailing.getBillingInfo();
    }

    private SettlementDetails settlement(DeliveryRequest deliveryRequest) {
        // Creates and attaches settlement details when they are missing, so callers can set fields
        // on the result directly.
        SettlementDetails settlement = deliveryRequest.getSettlementDetails();
        if (settlement == null) {
            settlement = new SettlementDetails();
            deliveryRequest.setSettlementDetails(settlement);
        }
        return settlement;
    }
}
