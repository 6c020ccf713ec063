/*
 * Passes each item call straight to the remote service, with two exceptions. setPreferenceValues
 * fills an item from locally looked-up preferences. regenerateDSforDr also calls getWhenReady for
 * the same delivery request after the remote rebuild. Preferences come from the job of the item's
 * delivery request when there is one. Otherwise they come from the workgroup preference of the
 * client state's on-behalf-of customer.
 */
package cpdt.client.addressed.tracking.service.impl;

import cpdt.client.addressed.tracking.service.RegisteredMailItemService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.job.service.JobService;
import cpdt.client.state.ClientState;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.addressed.lettermail.RegisteredMailItemId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.mailing.preference.RegisteredLettermailPreference;
import cpdt.domain.preference.PreferenceSet;

import java.util.Collection;

/**
 * Registered lettermail items: a new item takes the registered lettermail defaults of the mailing's
 * folder (or, for a mailing not kept here, of the customer mailed for); the items themselves, their
 * labels and the pieces made of them are the server's (the remote service).
 */
public class RegisteredMailItemServiceImpl implements RegisteredMailItemService {

    private final RegisteredMailItemService remote;
    private final DeliveryRequestService deliveryRequestService;
    private final JobService jobService;
    private final WorkgroupService workgroupService;
    private final ClientState clientState;

    public RegisteredMailItemServiceImpl(RegisteredMailItemService remote, DeliveryRequestService deliveryRequestService,
            JobService jobService, WorkgroupService workgroupService, ClientState clientState) {
        this.remote = remote;
        this.deliveryRequestService = deliveryRequestService;
        this.jobService = jobService;
        this.workgroupService = workgroupService;
        this.clientState = clientState;
    }

    @Override
    public Collection<RegisteredMailItem> getItemsForDr(DeliveryRequestId drId) {
        return remote.getItemsForDr(drId);
    }

    @Override
    public void setPreferenceValues(RegisteredMailItem item) {
        // An item with no delivery request id skips the lookup, which sends the next step to the
        // workgroup branch.
        DeliveryRequest dr = item.getDeliveryRequestId() == null ? null
                : deliveryRequestService.getDeliveryRequest(item.getDeliveryRequestId());
        // Example: a request with job id J reads J's job preferences. A null request, or one whose
        // job id is null, falls back to the workgroup preference of getMoboCustomer.
        PreferenceSet preferences = dr != null && dr.getJobId() != null ? jobService.getPreference(dr.getJobId())
                : workgroupService.getPreference(clientState.getMoboCustomer());
        // Any missing level leaves the item untouched: no preference set, no mailing category, or
        // no registered lettermail section.
        MailingPreference mailing = preferences == null ? null
                : preferences.getPreference(MailingConst.PREFERENCE_CATEGORY);
        if (mailing == null || mailing.getRegisteredLettermail() == null) {
            return;
        }
        RegisteredLettermailPreference defaults = mailing.getRegisteredLettermail();
        // A null default product id or size class keeps the item's own value.
        if (defaults.getProductId() != null) {
            item.setProductId(defaults.getProductId());
        }
        if (defaults.getSizeClassCode() != null) {
            item.setSizeClass(defaults.getSizeClassCode());
        }
        // Unlike the product and size, the coverage flag is overwritten whatever its default is.
        item.setCoverageInd(defaults.isCoverage());
        // The amount is copied only when coverage is on. With coverage off, any amount already on
        // the item stays.
        if (defaults.isCoverage()) {
            item.setCoverageAmount(defaults.getCoverageAmount());
        }
    }

    @Override
    public RegisteredMailItem createItem(DeliveryRequest dr, RegisteredMailItem item) {
        return remote.createItem(dr, item);
    }

    @Override
    public RegisteredMailItem updateItem(DeliveryRequest dr, RegisteredMailItem item) {
        return remote.updateItem(dr, item);
    }

    @Override
    public void printItem(RegisteredMailItem item, CustomerId paidByCustomer) {
        remote.printItem(item, paidByCustomer);
    }

    @Override
    public void deleteVoidItem(DeliveryRequestId drId, RegisteredMailItemId itemId) {
        remote.deleteVoidItem(drId, itemId);
    }

    @Override
    public void regenerateDSforDr(DeliveryRequestId drId) {
        remote.regenerateDSforDr(drId);
        // Called only after the remote rebuild returns, for the same id. Its result is discarded.
        deliveryRequestService.getWhenReady(drId);
    }
}
