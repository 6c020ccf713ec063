/*
 * Wraps a non-null delivery specification so that equals and hashCode depend only on its id, which
 * lets such wrappers be used as keys or set members matched by id.
 */
package cpdt.desktop.ua.pmodel.dr;

import com.jgoodies.binding.BindingUtils;

import cpdt.domain.dr.DeliverySpecification;

/**
 * Wraps a delivery specification so that equality and hash code are based
 * on its id only.
 */
public class DSEqualOnId {


	private DeliverySpecification deliverySpecification;
	
	public DSEqualOnId(DeliverySpecification deliverySpecification) {
		if (deliverySpecification==null){
			throw new NullPointerException("A deliverySpecification must be supplied");
		}
		this.deliverySpecification = deliverySpecification;
	}
	
	public DeliverySpecification getDeliverySpecification(){
		return deliverySpecification;
	}
	
	@Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 plus the id's hash code, or 31 when the id is null, so wrappers whose ids are
        // equal have the same hash.
        result = prime
                * result
                + ((deliverySpecification.getId() == null) ? 0 : deliverySpecification
                        .getId().hashCode());
        return result;
    }

	@Override
	public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final DSEqualOnId other = (DSEqualOnId) obj;
        // The ids are compared with JGoodies BindingUtils.equals, so two null ids count as equal.
        return BindingUtils.equals(deliverySpecification.getId(), other.deliverySpecification.getId());
    }
	
}
