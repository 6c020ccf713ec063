/*
 * Re-runs the oversize rule whenever the width property changes and when a bean is set. Width
 * therefore feeds the oversize evaluation the same way a service change does.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class WidthChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter>{

  /**
   * Static, so one instance is shared by every WidthChangeHandler, and it is separate from the
   * instance in ServiceChangeHandler.
   */
  private static OversizeRule oversizeRule = new OversizeRule();

  public String getPropertyName() {
    return "deliverySpec.itemSpecification.physicalCharacteristics.width";
  }

  @Override
  public void propertyChanged(final ShippingDREditAdapter adapter,
                              final Object oldValue,
                              final Object newValue) {
    // The old and new widths are ignored; the rule reads what it needs from the adapter.
    oversizeRule.process(adapter);
  }

  @Override
  public void afterSetBean(final ShippingDREditAdapter adapter,
                           final ShippingDRModel newBean,
                           final Object value) {
    oversizeRule.process(adapter);
  }
}
