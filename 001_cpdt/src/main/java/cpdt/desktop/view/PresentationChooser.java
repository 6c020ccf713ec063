package cpdt.desktop.view;

import cpdt.desktop.categorycustomizer.CategoryGroupCustomizable;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.categorycustomizer.WorkAreaCustomizer;
import cpdt.desktop.view.workarea.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps models to their respective <code>View</code>s.
 *
 */
public final class PresentationChooser implements CategoryGroupCustomizable{

    /** Hold onto the mapping from models to views. */
    private final Map<Object,View> commonModelToViewMap = new HashMap<Object,View>();
      
    /** Keeps a reference to the current workarea customizer */
    private WorkAreaCustomizer categoryWorkAreaCustomizer;


    /**
     * Does a lookup to and returns the appropriate View
     * for the given pModel. If the pModel doesn't have an
     * associated View then null is returned.
     * 
     * @param pModel
     *            The pModel to lookup a View class for
     * @return The View for the given pModel or null
     */
    public View lookup(Object pModel) {
	
        // For each new category group, the view for each model can be individualized.
    	// We support this by checking the specific map first.
    	// Defaultmap contains the common views for all category groups            
    	
    	if(categoryWorkAreaCustomizer != null){
    	    // The customizer's map overrides the common map. A null map or a missing entry falls
    	    // back to the common map.
    	    Map<Object,View> modelViewMap = categoryWorkAreaCustomizer.getModelViewMap();
            if(modelViewMap != null){
                View view = modelViewMap.get(pModel);
                if(view != null){
                    return view;
                }
            }
        }
        return commonModelToViewMap.get(pModel);
    }

    /**
     * Register a relationship between a pModel and a View.
     * 
     * @param pModel
     *            The pModel to register the View for
     * @param workAreaView
     *            The View to associate with the pModel
     */
    public void register(Object pModel, View workAreaView) {
    	// Registers in the common map only. Registering a model again replaces its earlier view.
    	commonModelToViewMap.put(pModel, workAreaView);
    }
    
    public void loadCustomizer(CategoryGroupCustomizer customizer){
        // customizer must be non-null. A null work area customizer only disables the overrides.
        categoryWorkAreaCustomizer = customizer.getWorkAreaCustomizer();
    }

    public void unloadCustomizer(){
        categoryWorkAreaCustomizer = null;
    }

    /**
     * Common registrations are kept across resets.
     */
    public void reset(){
    }

}
