package cpdt.desktop.util;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.NonDelivInstructions;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.ProductId;

import java.util.List;
import java.util.Locale;

/**
 * A set of utility methods on NonDeliveryInstructions
 */

public class NonDeliveryInstructionsUtils {

	/**
	 * Returns all the available NonDelivInstructions
	 * @param productId - The products code
	 * @param customerLabelType - where the non-deliverable label will be printed
	 */
	public static List<NonDelivInstructions> getNonDeliveryInstructions(ProductId productId, CustomerLabelType customerLabelType){
		// Uses the client state's locale, not Locale.getDefault().
		Locale locale = BeanManager.getClientState().getLocale();
		return BeanManager.getNonDelivInstructionsSource().getAllNonDelivInstructions(productId, locale, customerLabelType);
	}

    /**
     * Map an existing non-delivery instructions code to the non-delivery instructions value object.
     * @param code - the non-delivery instructions code
     */
	public static NonDelivInstructions getNonDelivInstructions(NonDelivInstructionsCode code) {
		// The description is just code.toString(), not localized text. A null code throws.
		return new NonDelivInstructions(code, code.toString());
	}
}
