/*
 * Looks up non-delivery instructions for a locale, or for a locale narrowed by product and
 * customer label type.
 */
package cpdt.domain.common;

import java.util.List;
import java.util.Locale;

public interface NonDelivInstructionsSource {

    List<NonDelivInstructions> getAllNonDelivInstructions(Locale locale);

    List<NonDelivInstructions> getAllNonDelivInstructions(ProductId productId, Locale locale, CustomerLabelType customerLabelType);
}
