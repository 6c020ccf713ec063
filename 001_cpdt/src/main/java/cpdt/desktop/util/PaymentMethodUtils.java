package cpdt.desktop.util;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.comparators.BaseConvertingComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.PaymentMethod;
import cpdt.domain.common.PaymentMethodId;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaymentMethodUtils {

	/**
	 * Filled from the payment methods of the locale in effect at lookup, and refilled when
	 * that locale changes.
	 */
	private static final Map<PaymentMethodId, String> idToString = new HashMap<PaymentMethodId, String>();

	private static Locale idToStringLocale;
	
	/**
	 * get payment method description by payment method id
	 * @param id
	 * @return the description, or null if id is null
	 */
	public static String getPaymentMethodDescription(PaymentMethodId id) {
		if (id == null) {
			return null;
		}
		// If the source returns no methods, the map stays empty and is reloaded on every call.
		Locale locale = BeanManager.getClientState().getLocale();
		if (idToString.isEmpty()
				|| (locale == null ? idToStringLocale != null : !locale.equals(idToStringLocale))) {
			idToString.clear();
			idToStringLocale = locale;
			for (PaymentMethod pm : BeanManager.getPaymentMethodSource().getPaymentMethods(locale)) {
				idToString.put(pm.getId(), pm.getDescription());
			}
		}
		// Returns null for an id the source did not list.
		return idToString.get(id);
	}
	
	/**
	 * Orders ids by their descriptions, not by the ids themselves.
	 */
	public static Comparator<PaymentMethodId> getPaymentMethodDescriptionComparator() {
		return new BaseConvertingComparator<PaymentMethodId, String>() {

			@Override
			protected String convert(PaymentMethodId obj) {
				return getPaymentMethodDescription(obj);
			}
		};
	}
	
	/**
	 * get method of payment SelectionInList
	 * 
	 * @param methodIDModel
	 * @return selection of payment method ids bound to the given model
	 */
	public static SelectionInList<PaymentMethodId> getMethodOfPaymentSelectionInList(
			ValueModel methodIDModel) {
		// Built fresh on each call, in the order the source returns the methods.
		List<PaymentMethodId> METHOD_OF_PAYMENT = new ArrayList<PaymentMethodId>();
		
		for (PaymentMethod pm : getPaymentMethods()) {
			METHOD_OF_PAYMENT.add(pm.getId());
		}
		
		return new SelectionInList(METHOD_OF_PAYMENT, methodIDModel);
	}

	/**
	 * get payment methods for current locale
	 * @return payment methods for the client's locale
	 */
	public static List<PaymentMethod> getPaymentMethods() {
		// The locale is read on every call, so this list follows locale changes.
		Locale locale = BeanManager.getClientState().getLocale();
		return BeanManager.getPaymentMethodSource().getPaymentMethods(locale);
	}
}
