/*
 * Builds delivery requests for a job and looks up the parcel units, both from the session's client
 * state and the on-behalf-of customer's workgroup preferences. That state is read on each call, so
 * results follow whichever customers are active at that moment. create starts from the service's
 * blank request, fills the defaults and applies the category's preferences last.
 */
package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.state.ClientState;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.common.ItemType;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.job.Job;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.preference.ShippingPreference;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.util.Units;
import cpdt.entityinitialization.dr.DeliveryRequestInitializerRegistry;

/**
 * New shipments of a job made without the editor (imports, bulk shipping), as File &gt; New makes one:
 * to Canada unless told otherwise, mailed by the session's customer on behalf of the active
 * on-behalf-of customer, a parcel the customer supplies without a label, and that customer's
 * shipping preferences applied.
 */
class NewShipments {

    private final DeliveryRequestService deliveryRequestService;
    private final ClientState clientState;
    private final WorkgroupService workgroupService;
    private final DeliveryRequestInitializerRegistry initializerRegistry;

    NewShipments(DeliveryRequestService deliveryRequestService, ClientState clientState, WorkgroupService workgroupService,
            DeliveryRequestInitializerRegistry initializerRegistry) {
        this.deliveryRequestService = deliveryRequestService;
        this.clientState = clientState;
        this.workgroupService = workgroupService;
        this.initializerRegistry = initializerRegistry;
    }

    /** The units the on-behalf-of customer enters parcels in. */
    Units units() {
        // Neither the preference set nor its shipping preference is checked for null, so a
        // customer with neither makes this throw; only missing parcel info gives null.
        PreferenceSet preferences = workgroupService.getPreference(clientState.getMoboCustomer());
        ShippingPreference shipping = preferences.getPreference(ShippingConst.PREFERENCE_CATEGORY);
        return shipping.getParcelInfo() == null ? null : shipping.getParcelInfo().getUnits();
    }

    DeliveryRequest create(ProductCategory category, Job job) {
        // The shown implementation gives a new id, status NEW and an empty delivery spec and
        // stores nothing; the lines below rely on that spec being non-null.
        DeliveryRequest dr = deliveryRequestService.newDeliveryRequest(category);
        // Needed before storing: the local table writes getJobId().toString(), so a request
        // without a job cannot be saved.
        dr.setJobId(job.getId());
        MailingAddress recipient = new MailingAddress();
        recipient.setCountry(CountryCode.CANADA);
        dr.getDeliverySpec().setDestination(new Destination(recipient));
        // An empty reference rather than null, so the order id and the customer references can be
        // filled in later without a null check.
        dr.getDeliverySpec().setReference(new DeliverySpecReference());
        ItemSpecification item = new ItemSpecification();
        item.setPhysicalCharacteristics(new PhysicalCharacteristics());
        item.setItemType(ItemType.USER_SUPPLIED);
        item.setCustomerLabelType(CustomerLabelType.NO_LABEL);
        dr.getDeliverySpec().setItemSpecification(item);
        SettlementDetails settlement = new SettlementDetails();
        // The active customer is the mailer and the on-behalf-of customer the one mailed for; both
        // are read now, not when the request is stored.
        settlement.setMailedByCustomer(clientState.getActiveCustomer());
        settlement.setMailedOnBehalfOfCustomer(clientState.getMoboCustomer());
        dr.setSettlementDetails(settlement);
        // Runs after every default is set, so the preferences see the finished request and may
        // replace defaults; the initializer found for the category is used without a null check.
        initializerRegistry.getInitializer(category).applyPreferences(dr, workgroupService.getPreference(clientState.getMoboCustomer()));
        return dr;
    }
}
