/*
 * Converter that shows Product objects while the subject holds a ProductId, looking products up in
 * a map supplied by setIdToProduct. The map is kept by reference, not copied.
 */
package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.ProductId;
import cpdt.domain.product.Product;

import java.util.Map;

public class ProductConverter extends AbstractConverter {

	private Map<ProductId, Product> idToProduct;

	public ProductConverter(ValueModel subject) {
		super(subject);
	}

	public void setIdToProduct(Map<ProductId, Product> idToProduct) {
		this.idToProduct = idToProduct;
	}

	@Override
	public Object convertFromSubject(Object subjectValue) {
		ProductId id = (ProductId) subjectValue;
		// Before setIdToProduct is called every id converts to null, as does an id missing from
		// the map.
		if (id == null || idToProduct == null) {
			return null;
		}else {
			return idToProduct.get(id);
		}
	}

	@Override
	public void setValue(Object newValue) {
		Product product = (Product) newValue;
		if (product == null) {
			subject.setValue(null);
		}else {
			subject.setValue(product.getId());
		}
	}
}
