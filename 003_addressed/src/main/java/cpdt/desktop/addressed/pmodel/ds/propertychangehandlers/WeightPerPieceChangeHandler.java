package cpdt.desktop.addressed.pmodel.ds.propertychangehandlers;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.ProductService;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.PriceMethod;
import cpdt.domain.product.ProductDetails;
import cpdt.rule.util.UnitsUtil;

import java.math.BigDecimal;

/**
 * This class is responsible for processing the change to 
 * weightPerPiece property.
 * 
 * When the product's weight unit of measure is kg, the weightPerPiece
 * value is recieved in kgs and set in grams on the domain bean.
 * 
 * The PropertyChangeHandler.beforeSetBean() is overriden to convert the
 * weight, which is in grams to kgs for such products, before the binding
 * to deposit bean happens.
 */
public class WeightPerPieceChangeHandler extends PropertyChangeHandler<DSModel, DSEditAdapter>{

	public String getPropertyName() {
		return "weightPerPiece";
	}

	@Override
	public void propertyChanged(DSEditAdapter adapter, Object oldValue, Object newValue) {
		BigDecimal weight = (BigDecimal)newValue;
		// Converts only a non-null weight for a product whose limitations use kg. Otherwise the
		// value is stored as received.
		if(weight != null && adapter.getBean() != null){
		ProductService ps = BeanManager.getProductService();
		ProductId productId = adapter.getBean().getBean().getProductId();
		if(productId != null) {
			ProductDetails productDetails = ps.getProductDetails(productId);
			if(productDetails != null) {
				Limitations pl = productDetails.getProductLimitations(adapter.getBean().getBean().getSizeClassCode(), adapter.getBean().getBean().getPrepDetails().getPrepType());
				// Products measured in other units take the entered weight unchanged as grams.
				if(pl != null && WeightUnitOfMeasure.kg.equals(pl.getWeightUnitOfMeasure())) {
					weight = UnitsUtil.kgTog(weight, 0);
				}
			}
		}
		}
		// A null weight is still written here, clearing the stored weight. Only the first item
		// specification is updated, so the list must not be empty.
		ItemSpecification is = adapter.getBean().getBean().getItemSpecificationList().get(0);
		is.getPhysicalCharacteristics().setWeight(weight);
	}
	
	@Override
	public void beforeSetBean(DSEditAdapter adapter, DSModel newBean, Object value) {
		// Cleared first, so a product not priced per piece, or one with no stored weight, shows an
		// empty field.
		newBean.setValue("weightPerPiece", null);
		ProductSelector productSelector = (ProductSelector)newBean.getValue("productSelector");
		if(productSelector != null && PriceMethod.PRICE_PER_PIECE.equals(productSelector.getPriceMethod())) {
			ItemSpecification is = newBean.getBean().getItemSpecificationList().get(0);
			BigDecimal weight = is.getPhysicalCharacteristics().getWeight();
			if(weight != null) {
		
					ProductService ps = BeanManager.getProductService();
					ProductId productId = newBean.getBean().getProductId();
					if(productId != null) {
						ProductDetails productDetails = ps.getProductDetails(productId);
						if(productDetails != null) {
							// The unit comes from the domain bean's product id, size class code
							// and prep type, the same lookup propertyChanged uses.
							Limitations pl = productDetails.getProductLimitations(newBean.getBean().getSizeClassCode(), newBean.getBean().getPrepDetails().getPrepType());
							if(pl != null && WeightUnitOfMeasure.kg.equals(pl.getWeightUnitOfMeasure())) {
								// A stored 1250 g is shown as 1.250 kg. Non-kg products show the
								// stored grams.
								weight = UnitsUtil.gTokg(weight, 3);
							}
						}
					}
				
					newBean.setValue("weightPerPiece", weight);
			}
		}
	}
}
