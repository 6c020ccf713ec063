/*
 * Holds one delivery request through a plain getter and setter; it is null until set.
 */
package cpdt.desktop.ua.util;

import cpdt.domain.dr.DeliveryRequest;

public class ImportUtil {
	
	private  DeliveryRequest deliveryRequest;
	
	public DeliveryRequest getDeliveryRequest() {
		return deliveryRequest;
	}

	public void setDeliveryRequest(DeliveryRequest deliveryRequest) {
		this.deliveryRequest = deliveryRequest;
	}	
}
