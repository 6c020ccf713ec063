/*
 * Orders product prep types by the description of the matching prep type from the shared
 * description source, as PrepTypeComparator does for codes.
 */
package cpdt.desktop.addressed.comparators;

import cpdt.client.desc.service.DescriptionSource;
import cpdt.desktop.comparators.BaseConvertingComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.product.PrepType;

public class ProductPrepTypeComparator extends
		BaseConvertingComparator<ProductPrepType,String> {

	
	/**
	 * Fetched once, when the comparator is created.
	 */
	private final DescriptionSource descriptionSource = BeanManager.getDescriptionSource();
	
	@Override
	protected String convert(ProductPrepType obj) 
	{
		 PrepType prepType = descriptionSource.getPrepType(obj);
	     // Null when no prep type matches.
	     return prepType == null ? null : 
	    	 prepType.getDescription(); 
	}

}
