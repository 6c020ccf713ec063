/*
 * Orders prep type codes by the description of the matching prep type from the shared description
 * source, so the display text decides the order.
 */
package cpdt.desktop.addressed.comparators;

import cpdt.client.desc.service.DescriptionSource;
import cpdt.desktop.comparators.BaseConvertingComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.product.PrepType;

public class PrepTypeComparator extends BaseConvertingComparator<PrepTypeCode,String>
{
	private final DescriptionSource descriptionSource = BeanManager.getDescriptionSource();
	
	@Override
	protected String convert(PrepTypeCode obj) {
		 PrepType prepType = descriptionSource.getPrepType(obj);
	     // A code with no known prep type yields a null key.
	     return prepType == null ? null : 
	    	 prepType.getDescription();
	    
		
	}
  

}
