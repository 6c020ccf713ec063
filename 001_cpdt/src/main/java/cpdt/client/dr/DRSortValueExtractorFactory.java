/*
 * Gives delivery request lists their sort values by reading, through Spring's bean property
 * access, a property path chosen per SortCriteria from a static table. Criteria without a path,
 * and null requests, go to the default factory's extraction instead. A null step along a path
 * sorts as a null value rather than failing.
 */
package cpdt.client.dr;

import cpdt.client.sortvalueextractor.DefaultSortValueExtractorFactory;
import cpdt.domain.dr.DeliveryRequest;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyAccessorFactory;

import cpdt.domain.dr.SortCriteria;

/**
 * Sort value extractors for delivery request lists: each sort criterion reads the property that the
 * list column of that criterion shows.
 */
public class DRSortValueExtractorFactory extends DefaultSortValueExtractorFactory<DeliveryRequest, SortCriteria> {

    /**
     * Filled once in the static block and only read afterwards. Each value is a dot-separated
     * chain of getters on DeliveryRequest.
     */
    private static final Map<SortCriteria, String> PROPERTIES = new HashMap<SortCriteria, String>();

    static {
        PROPERTIES.put(SortCriteria.Status, "status");
        PROPERTIES.put(SortCriteria.Category, "category");
        PROPERTIES.put(SortCriteria.MailingDate, "settlementDetails.mailingDate");
        PROPERTIES.put(SortCriteria.CustomerRef, "deliveryRequestReference.customerRef");
        PROPERTIES.put(SortCriteria.ContractID, "settlementDetails.contractId");
        PROPERTIES.put(SortCriteria.PaidByCustomerID, "settlementDetails.paidByCustomer");
        PROPERTIES.put(SortCriteria.MoBoCustomerID, "settlementDetails.mailedOnBehalfOfCustomer");
        PROPERTIES.put(SortCriteria.ReceivingLocation, "inductionSpec.outletId");
        PROPERTIES.put(SortCriteria.PONumber, "reconcileDetails.poNumber");
        PROPERTIES.put(SortCriteria.ReconcileJobName, "reconcileDetails.jobName");
        PROPERTIES.put(SortCriteria.ReconcileDate, "reconcileDetails.reconcileDate");
        // For example, PIN is read as getDeliverySpec().getReference().getItemId().
        PROPERTIES.put(SortCriteria.PIN, "deliverySpec.reference.itemId");
        PROPERTIES.put(SortCriteria.OrderID, "deliverySpec.reference.customerRef1");
        PROPERTIES.put(SortCriteria.DSCustomerRef2, "deliverySpec.reference.customerRef2");
        PROPERTIES.put(SortCriteria.DestName, "deliverySpec.destination.recipient.name");
    }

    @Override
    protected Object extractSortValue(DeliveryRequest entity, SortCriteria sortCriteria) {
        // A null criterion gives a null path, so it reaches super exactly like a criterion missing
        // from the table.
        String property = sortCriteria == null ? null : PROPERTIES.get(sortCriteria);
        if (entity == null || property == null) {
            return super.extractSortValue(entity, sortCriteria);
        }
        try {
            // Builds a fresh accessor for each call and returns the value with the type its getter
            // declares, e.g. the mailing date for MailingDate.
            return PropertyAccessorFactory.forBeanPropertyAccess(entity).getPropertyValue(property);
        } catch (BeansException e) {
            // a part of the path is null
            return null;
        }
    }
}
