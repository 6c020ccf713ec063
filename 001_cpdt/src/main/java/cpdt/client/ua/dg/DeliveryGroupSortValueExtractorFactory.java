/*
 * Supplies the delivery group list's sort extractors, which read the property named by the
 * criterion as the parent class does, except that Pieces is sent to another property.
 */
package cpdt.client.ua.dg;

import cpdt.client.sortvalueextractor.DefaultSortValueExtractorFactory;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import org.springframework.beans.PropertyAccessorFactory;

import cpdt.domain.ua.deliverygroup.SortCriteria;

/**
 * Sort value extractors for delivery group lists.
 */
public class DeliveryGroupSortValueExtractorFactory extends DefaultSortValueExtractorFactory<DeliveryGroup, SortCriteria> {

    @Override
    protected Object extractSortValue(DeliveryGroup entity, SortCriteria sortCriteria) {
        // Lowering Pieces would look for a pieces property; this reads totalPieces directly,
        // without the parent's readable-property check.
        if (entity != null && sortCriteria == SortCriteria.Pieces) {
            return PropertyAccessorFactory.forBeanPropertyAccess(entity).getPropertyValue("totalPieces");
        }
        return super.extractSortValue(entity, sortCriteria);
    }
}
