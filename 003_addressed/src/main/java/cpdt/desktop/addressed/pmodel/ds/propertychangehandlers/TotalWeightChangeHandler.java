package cpdt.desktop.addressed.pmodel.ds.propertychangehandlers;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.product.PriceMethod;
import cpdt.rule.util.UnitsUtil;

import java.math.BigDecimal;

/**
 * This class is responsible for processing the change to 
 * totalWeight property.
 * 
 * The total weight is the weight in kgs.
 * totalWeight in kg's is converted to grams and set  on the domain bean.
 * 
 * The PropertyChangeHandler.beforeSetBean() is overriden to convert the
 * weight, which is in grams to kgs, before the binding to deposit bean happens.
 */
public class TotalWeightChangeHandler extends PropertyChangeHandler<DSModel, DSEditAdapter> {
	
	public String getPropertyName() {
		return "totalWeight";
	}
	
	@Override
	public void propertyChanged(DSEditAdapter adapter, Object oldValue, Object newValue) {
		//The totalWeight value is in kgs. Convert it to grams
		//before setting it on the domain bean.
		BigDecimal weightG = UnitsUtil.kgTog((BigDecimal)newValue, 0);
		// Only the first item specification carries the weight, so the list must hold at least one
		// entry. For example, 1.25 kg entered is stored as 1250 g.
		ItemSpecification is = adapter.getBean().getBean().getItemSpecificationList().get(0);
		is.getPhysicalCharacteristics().setWeight(weightG);
	}
	
	@Override
	public void beforeSetBean(DSEditAdapter adapter, DSModel newBean, Object value) {
		BigDecimal weightKg = null;
		ProductSelector ps = (ProductSelector)newBean.getValue("productSelector");
		// totalWeight is shown only for PRICE_ALL_PIECES products. Any other price method, or no
		// selector, shows it empty.
		if(ps != null && PriceMethod.PRICE_ALL_PIECES.equals(ps.getPriceMethod())) {
			ItemSpecification is = newBean.getBean().getItemSpecificationList().get(0);
			BigDecimal weightG = is.getPhysicalCharacteristics().getWeight();
			weightKg = UnitsUtil.gTokg(weightG, 3);
		}
		// Always written, so a value left from a previous bean never survives rebinding.
		newBean.setValue("totalWeight", weightKg);
	}
}
