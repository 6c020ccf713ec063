/*
 * Sets up the Shipping category group. The ShippingMainModel created in initialize is handed to
 * the menu, navigation tree, work area and toolbar customizers, so they share one model. An exit
 * listener is registered with the application and also given to the work area. The class resolves
 * the configured order search directory and supplies the category descriptions and resource maps
 * the base class asks for.
 */
package cpdt.desktop.shipping.categorycustomizer;

import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.shipping.service.OrderSearchService;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.shipping.ShippingHelpResourceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.util.ConfigFileUtil;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.shipping.ShippingConst;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class ShippingCategoryGroupCustomizer extends CategoryGroupCustomizer {

	// ***** DOMAIN OBJECTS ***** 

	private ShippingMainModel shippingMainModel;


	// ***** CONSTRUCTORS ***** 

	/**
	 * Constructor
	 */
	public ShippingCategoryGroupCustomizer() {
	}


    // ***** PUBLIC METHODS *****
    
    /**
     * Returns the <code>shipping</code> {@link CategoryGroupModel}.
     */
    public CategoryGroupModel getCategoryGroup() {
        // Builds a new model on each call rather than caching one.
        return new CategoryGroupModel(ShippingConst.SHIPPING_CATEGORY_GROUP, ShippingResourceHelper.getResourceMap());
    }
    
    public ShippingMainModel getShippingMainModel() {
    	return shippingMainModel;
    }

	public void initialize() {
    	// The parent's customizers must already be of the Shipping types, or these casts throw
    	// ClassCastException.
    	shippingMainModel = new ShippingMainModel();
    	((ShippingMenuCustomizer)getMenuCustomizer()).setShippingMainModel(shippingMainModel);
    	((ShippingNavigationTreeCustomizer)getNavigationTreeCustomizer()).setShippingMainModel(shippingMainModel);
    	((ShippingWorkAreaCustomizer)getWorkAreaCustomizer()).setShippingMainModel(shippingMainModel);
    	((ShippingToolBarCustomizer)getToolBarCustomizer()).setShippingMainModel(shippingMainModel);
    	
    	// The same listener instance goes to the application and to the work area, so the work
    	// area can add Saveables to the listener that exit consults.
    	DREditExitListener exitListener = new DREditExitListener();
    	ApplicationContext.getInstance().getApplication().addExitListener(exitListener);
    	
    	((ShippingWorkAreaCustomizer)getWorkAreaCustomizer()).setExitListener(exitListener);
    	
    	// initialize OrderSearchService
    	OrderSearchService orderSearchService = (OrderSearchService)BeanManager.getBean(BeanManager.BeanNames.orderSearchService);
    	// A missing or whitespace-only property becomes null, which leaves the directory unset.
    	String orderSearchDirectory = StringUtils.trimToNull(ConfigFileUtil.getProperty("order.search.dir")); 
    	File orderSearchDirectoryFile = null;
    	if (orderSearchDirectory != null) {
    		orderSearchDirectoryFile = new File(orderSearchDirectory); 
    		if (!orderSearchDirectoryFile.exists()) {
    			// try to create the directory 
    			boolean res;
    			try {
    				// mkdir creates only the last path element, so a missing parent directory
    				// makes it return false and the directory is dropped.
    				res = orderSearchDirectoryFile.mkdir(); 
    			} 
    			catch (Exception e) {
    				res = false; 
    			}
    			
    			if (!res) {
    				orderSearchDirectoryFile = null; 
    			}
    		}
    		else if (!orderSearchDirectoryFile.isDirectory()) {
    			// directory is pointing to a file. 
    			orderSearchDirectoryFile = null; 
    		}
    	}
    	// Called even when the directory is null: that happens when the property is blank, when
    	// the directory cannot be created, or when the path names a file.
    	orderSearchService.setOrderSearchDirectory(orderSearchDirectoryFile);
    	
    	// The customizer is marked initialized only after every step above completes.
    	setInitialized(true);
    }
    
	/**
	 * @see cpdt.desktop.categorycustomizer.CategoryGroupCustomizer#getProductCategoryDescription(cpdt.domain.common.ProductCategory)
	 */
	public String getProductCategoryDescription(ProductCategory productCategory) {
		if (ShippingConst.CATEGORY.equals(productCategory)) {
			return ShippingResourceHelper.getString("productCategory.SHP.description");
		}
		else if (ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(productCategory)) {
			return ShippingResourceHelper.getString("productCategory.OSS.description");
		}
		else {
			// Any category other than the two shipping ones, including null, is rejected.
			throw new IllegalArgumentException("Unknown product category: " + productCategory); 
		}
	}

	/**
	 * @see cpdt.desktop.categorycustomizer.CategoryGroupCustomizer#getHelpResourceMap()
	 */
	public ResourceMap getHelpResourceMap() {
		return ShippingHelpResourceHelper.getResourceMap();
	}
}
