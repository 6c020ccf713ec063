package cpdt.desktop.rules;

import cpdt.desktop.pmodel.dr.DRModel;

import java.util.Set;

/**
 * Interface for all client rule managers.
 */
public interface ClientRuleManager {
    /**
     * All fields on all models which are dependent on another field sometime during validation.
     * I.e. If you have Domain attributes for shipFrom -> forType, Delivery Method -> Delivery Request -> payment type,
     * then you would return all the ones on the right here (forType and payment type).
     */
    public Set<String> getFieldsForListeners();

    /**
     * Will be called in response to receiving a property change event from one of the model properties.  The client
     * rule manager should use this event to revalidate its logic.
     */
    public void manage(DRModel model);
}
