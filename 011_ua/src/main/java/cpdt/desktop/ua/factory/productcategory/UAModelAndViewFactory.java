package cpdt.desktop.ua.factory.productcategory;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.factory.productcategory.ModelAndViewFactory;
import cpdt.desktop.factory.productcategory.ProductCategoryModelAndViewFactory;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.view.workarea.dr.DRView;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

/**
 * Model-View factory method class for Unaddressed products  
 */
public class UAModelAndViewFactory implements ProductCategoryModelAndViewFactory {

    /**
     * Create a model for Unaddressed products 
     * @param jobAdapter
     * @return new model class   
     */
    public Object createModel(JobEditAdapter jobAdapter){
            // The job's main model must be an AddressedMainModel, or this throws
            // ClassCastException.
            AddressedMainModel mainModel = (AddressedMainModel) jobAdapter.getMainModel();
            
            return new DREditAdapter(mainModel, jobAdapter);
    }

    /**
     * Create a view for Unaddressed products
     * @param model
     * @return new view class
     */
    public View createView(Object model){
        // Expects the DREditAdapter returned by createModel. The main model is read back through
        // its job adapter.
        DREditAdapter adapter = (DREditAdapter) model;
        JobEditAdapter<MailingDRModel> jobAdapter = adapter.getJobModel();
        AddressedMainModel mainModel = (AddressedMainModel) jobAdapter.getMainModel();
        
        return new DRView(mainModel, adapter);
    }

    /**
     * Get current product for Unaddressed product category
     * @return unaddressed product category  
     */
    public ProductCategory getProductCategory() {
        return MailingConst.UA_CATEGORY;
    }

    /**
     * Registers this factory with the given registry.
     */
    public void setRegistry(ModelAndViewFactory registry){
        // Registration happens when the registry is supplied, not at construction.
        registry.registerFactory(this);
    }
    
    
}
