package cpdt.domain.validation;

import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliveryRequest;
import java.util.List;
import java.util.Set;

/**
 * Checks a delivery request against the rules of its product category.
 */
public interface DeliveryRequestValidator {

    /** A message per offending property; the property association is the property's path in the request. */
    List<Message> validate(DeliveryRequest dr);

    /** The paths of the mandatory properties of the request that have no value. */
    Set<String> getMandatoryProperties(DeliveryRequest dr);
}
