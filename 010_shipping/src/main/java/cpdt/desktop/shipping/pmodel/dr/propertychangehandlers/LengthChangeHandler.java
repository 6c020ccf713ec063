/*
 * Runs the oversize rule against the edit adapter when the parcel length changes and again in
 * afterSetBean. HeightChangeHandler runs the same rule for height.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class LengthChangeHandler extends
	PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
	
	/**
	 * The field is static, so one OversizeRule instance serves every LengthChangeHandler. The rule
	 * receives only the adapter, never the changed value.
	 */
	private static OversizeRule oversizeRule = new OversizeRule();
	
	public String getPropertyName() {
		return "deliverySpec.itemSpecification.physicalCharacteristics.length";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter model, Object oldValue,
			Object newValue) {
		oversizeRule.process(model);
	}

	@Override
	public void afterSetBean(ShippingDREditAdapter editModel,
			ShippingDRModel newBean, Object value) {
		oversizeRule.process(editModel);
	}
}
