package cpdt.desktop.addressed.pmodel.ds.propertychangehandlers;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.ProductService;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductScope;

/**
 * This class is responsible for processing changes to the
 * productSelector property of DSModel.
 * 
 * When such a change is detected the productId, sizeClassCode
 * properties on DSModel are updated with values from ProductSelector.
 * Product weight unit of measure is fetched from the product service.
 *
 * The updatePiecesEnablement() method is invoked to update enablement of pieces
 * related properties.
 * 
 * And finally options list on the view is updated.
 */
public class ProductSelectorChangeHandler extends PropertyChangeHandler<DSModel, DSEditAdapter> {

    public String getPropertyName() {
        return "productSelector";
    }
    
    @Override
    public void afterSetBean(DSEditAdapter adapter, DSModel newBean, Object value) {
		
		// The destination country follows the product id already stored on the new bean, not the
		// selector's product id.
		ProductId productId = (ProductId) newBean.getValue("productId");
		
		updateDestinationCountry(adapter, productId);
		
		//Update weightUnitOfMeasure
		ProductSelector newProductValue = (ProductSelector)newBean.getValue("productSelector");
		// With no selector, weightUnitOfMeasure keeps whatever value binding left. Only
		// processServiceChange clears it.
		if (newProductValue != null) {
			WeightUnitOfMeasure weightUnitOfMeasure = getWeightUnitOfMeasure(adapter, newProductValue.getProductId());
			adapter.setValue("weightUnitOfMeasure", weightUnitOfMeasure);
		}	
	}
    
    @Override
    public void propertyChanged(DSEditAdapter adapter, Object oldValue, Object newValue) {
		ProductSelector newProductSelector = (ProductSelector) newValue;
		processServiceChange(adapter, newProductSelector);
	 	// Options are reset after the service change, so they start empty for the newly set
	 	// product id and prep type.
	 	adapter.processOptions(null);  // reset any options set for the product selected
    }
    
	private void processServiceChange(DSEditAdapter adapter, ProductSelector productSelector) {
		
		// Clearing the selector clears every product-dependent field, weights included. The
		// destination country is not touched in this branch.
		if (productSelector == null) {
			adapter.setValue("prepDetails.prepType", null);
			adapter.setValue("productId", null);
			adapter.setValue("sizeClassCode", null);
			adapter.setValue("weightUnitOfMeasure", null);
			
			// Reset the weight per piece
			adapter.setValue("weightPerPiece", null);
			
			// Reset the total weight
			adapter.setValue("totalWeight", null);
			
		} else {
			// A null prep type code is stored as null rather than wrapped in a ProductPrepType.
			if (productSelector.getPrepTypeCode() == null)
				adapter.setValue("prepDetails.prepType", productSelector.getPrepTypeCode());
			else
				adapter.setValue("prepDetails.prepType", new ProductPrepType(productSelector.getPrepTypeCode(), productSelector.getProductId()));
	
			ProductId productID = productSelector.getProductId();
			updateDestinationCountry(adapter, productID);
			adapter.setValue("productId", productID);
			// Prep type and size class code must be on the bean before the unit lookup below. That
			// lookup reads them back from the bean, not from the selector.
			adapter.setValue("sizeClassCode", productSelector.getSizeClassCode());
			
			//Update weightUnitOfMeasure
			WeightUnitOfMeasure weightUnitOfMeasure = getWeightUnitOfMeasure(adapter, productSelector.getProductId());
			adapter.setValue("weightUnitOfMeasure", weightUnitOfMeasure);
		}
		
		// Runs for both a cleared and a new selector, after the product fields have settled.
		adapter.updatePiecesEnablement();
	}
	
	/**
	 * Returns null when the product or its limitations are unknown. Limitations are chosen by the
	 * bean's current size class code and prep type.
	 */
	private WeightUnitOfMeasure getWeightUnitOfMeasure(DSEditAdapter adapter, ProductId productId) {
		WeightUnitOfMeasure weightUnitOfMeasure = null;
		ProductService ps = BeanManager.getProductService();

		ProductDetails productDetails = ps.getProductDetails(productId);
		if(productDetails != null) {
			Limitations pl = productDetails.getProductLimitations(adapter.getBean().getBean().getSizeClassCode(), adapter.getBean().getBean().getPrepDetails().getPrepType());
			if(pl != null) {
				weightUnitOfMeasure = pl.getWeightUnitOfMeasure();
			}
		}
		return weightUnitOfMeasure;
	}
	
	/**
	 * Sets the recipient country based on the scope of the
	 * given product. If the productID is null, the recipient country is set null.
	 * @param adapter DSEditAdapter object.
	 * @param productID ProductID of the product for which destination country has to set.
	 */
	private void updateDestinationCountry(DSEditAdapter adapter, ProductId productID) {
		CountryCode countryCode = null;
		ProductDetails prodDetails = productID != null ? BeanManager.getProductService().getProductDetails(productID) : null;
		if (prodDetails != null) {
			ProductScope scope = prodDetails.getScope();

			// DOM maps to CANADA, USA to USA and INT to GB. Any other scope leaves the country
			// null.
			switch (scope) {
			
				case DOM:
					countryCode = CountryCode.CANADA;
					break;
					
				case USA:
					countryCode = CountryCode.USA;
					break;
					
				case INT:
					countryCode = CountryCode.GB;
					break;
					
				default:
					break;
			}
		}
		// Always written, so a null product id or an unmapped scope clears the recipient country.
		adapter.setValue("destination.recipient.country", countryCode);
	}
}
