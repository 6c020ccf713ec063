/*
 * Reads parts of the delivery specification from a DRModel by asking getValue for a fixed property
 * path and casting the result to the expected domain type.
 */
package cpdt.desktop.rules;

import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.PhysicalCharacteristics;

/**
 * Looks up specific objects from the Domain model held by a DRModel root object.
 */
public class ObjectProvider {

    public PhysicalCharacteristics getPhysicalCharacteristics(Object rootObject) {
        // The root object must be a DRModel or this cast throws ClassCastException; the same holds
        // in the other two lookups.
        DRModel model = (DRModel) rootObject;
        return (PhysicalCharacteristics) model.getValue("deliverySpec.itemSpecification.physicalCharacteristics");
    }

    public DeliverySpecification getDeliverySpecification(Object rootObject) {
        DRModel model = (DRModel) rootObject;
        return (DeliverySpecification) model.getValue("deliverySpec");
    }

    public Destination getDestination(Object rootObject) {
        DRModel model = (DRModel) rootObject;
        return (Destination) model.getValue("deliverySpec.destination");
    }
}
