/*
 * Renders size classes in a list as their description followed by a dimension suffix. The
 * constructor builds a map from size class code to formatted maximum dimensions, once, from the
 * details of the product MailingConst.UA_PRODUCT_ID names. Rendering accepts a SizeClass or a
 * SizeClassCode, resolves it to a SizeClass, and appends the mapped suffix when one exists.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.client.product.service.ProductService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.domain.common.SizeClass;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.PrepTypeDetails;
import cpdt.domain.product.ProductDetails;
import cpdt.rule.util.UnitsUtil;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class SizeClassWithDimensionListRenderer extends BasicComboBoxRenderer {
    
    /**
     * The map is filled only in the constructor. Size classes without limitations have no entry,
     * as do all of them when the product details are null, and such classes render without a
     * suffix.
     */
    private HashMap<SizeClassCode, String> dimensions = new HashMap<SizeClassCode, String>();
    
    public SizeClassWithDimensionListRenderer() {
        
        ProductService ps = BeanManager.getProductService();
        ProductDetails productDetails = ps.getProductDetails(MailingConst.UA_PRODUCT_ID);
        
        if (productDetails != null) {
            
            for (SizeClassCode sizeClassCode : productDetails.getSizeClasses() ) {
                
                Limitations limitation = null;
                
                List<PrepTypeDetails> prepTypes = productDetails.getPrepTypes(sizeClassCode);
    
                // Limits come from the first prep type listed for the size class when it has any,
                // otherwise from the size class alone.
                if (prepTypes.isEmpty()) {
                    limitation = productDetails.getProductLimitations(sizeClassCode);
                } else {
                    // Get the first prep type for each sizeclass
                    PrepTypeDetails prepTypeDetails = prepTypes.get(0);
                    limitation = productDetails.getProductLimitations(sizeClassCode, prepTypeDetails.getCode());
                }
                        
                if (limitation != null) {
                	
					// The format receives max length and width, then both converted from
					// centimetres to inches by UnitsUtil.cmToIn. Here stripTrailingZeros turns
					// values such as 24.00 into 24 and 9.50 into 9.5.
					String dimensionFormatted = UAResourceHelper.getString("drPanel.describeTab.sizeclassdimensionformat",
							limitation.getMaxLength().stripTrailingZeros(), 
							limitation.getMaxWidth().stripTrailingZeros(), 
		                    UnitsUtil.cmToIn(limitation.getMaxLength(), 1, false).stripTrailingZeros(), 
		                    UnitsUtil.cmToIn(limitation.getMaxWidth(), 1, false).stripTrailingZeros());                    
                    
                    dimensions.put(sizeClassCode, dimensionFormatted);
                }
            }
        }
    }
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        
        // This will initialise the display.
        JLabel displayLabel = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        // A null value keeps whatever text the super call displayed.
        if (value == null){
            return displayLabel;
        }
     
        SizeClass sizeClass = null;
        
        // A value that is neither SizeClass nor SizeClassCode throws ClassCastException. A code is
        // resolved through the description source, and a null result leaves the text empty with no
        // suffix.
        if (value instanceof SizeClass) {
            sizeClass = (SizeClass) value; 
        } else {
            SizeClassCode scc = (SizeClassCode) value;
            sizeClass = BeanManager.getDescriptionSource().getSizeClass(scc);
        }
        
        String displayValue = sizeClass==null?"":sizeClass.getDescription();
        
        if (sizeClass != null) {
            String dimensionSuffix = dimensions.get(sizeClass.getCode());
            if (dimensionSuffix != null ){
                displayValue += " " + dimensionSuffix;
            }            
        }
        
        displayLabel.setText(displayValue);
        
        return displayLabel;
    }    
}
