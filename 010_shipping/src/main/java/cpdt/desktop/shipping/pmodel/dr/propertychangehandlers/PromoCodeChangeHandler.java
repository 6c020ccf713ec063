/*
 * Carries the last entered generic promotional code over to new delivery requests. Every change is
 * stored in a static field. After a writable request in NEW status is bound, that stored code is
 * written into the bean.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

/**
 * Event Handler for changes in the PromoCode for New DR
 */
public class PromoCodeChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

	/**
	 * Static, so the code is shared by all handler instances and outlives the request it was typed
	 * into; it starts as null.
	 */
	private static String promoCode;

	public String getPropertyName() {
		return "settlementDetails.genericPromotionalCode";
	}

	@Override
	public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {
		
		// Requests that are read-only or not NEW keep their own code.
		if( adapter.isDRWritable() && newBean.getBean().getStatus().equals(DeliveryRequestStatus.NEW))
			newBean.setValue("settlementDetails.genericPromotionalCode", promoCode);

	}

	@Override
	public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
		
		promoCode = (String) newValue;

	}

}
