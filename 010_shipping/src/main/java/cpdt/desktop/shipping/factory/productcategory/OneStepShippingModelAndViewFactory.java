/*
 * Builds the DR edit model and its view for jobs in the one-step shipping category, and registers
 * itself with a model-and-view registry. createModel wraps the job adapter in a
 * ShippingDREditAdapter. createView expects that same adapter back and gets the main model through
 * it to build a DRView.
 */
package cpdt.desktop.shipping.factory.productcategory;

import cpdt.desktop.factory.productcategory.ModelAndViewFactory;
import cpdt.desktop.factory.productcategory.ProductCategoryModelAndViewFactory;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.view.workarea.dr.DRView;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.shipping.ShippingConst;

/**
 * DR model and view for the one-step process
 * 
 */
public class OneStepShippingModelAndViewFactory implements ProductCategoryModelAndViewFactory {

    @Override
    public Object createModel(JobEditAdapter jobAdapter) {
        ShippingMainModel mainModel = (ShippingMainModel) jobAdapter.getMainModel();
        // Both casts throw ClassCastException unless the job adapter is the shipping-specific
        // subtype and its main model is a ShippingMainModel.
        return new ShippingDREditAdapter(mainModel, (cpdt.desktop.shipping.pmodel.job.JobEditAdapter) jobAdapter);
    }

    @Override
    public View createView(Object model) {

        // Accepts only an object produced by createModel; anything else fails this cast.
        ShippingDREditAdapter adapter = (ShippingDREditAdapter) model;
        JobEditAdapter<ShippingDRModel> jobAdapter = adapter.getJobModel();
        ShippingMainModel mainModel = (ShippingMainModel) jobAdapter.getMainModel();
        return new DRView(mainModel, adapter);
    }

    @Override
    public ProductCategory getProductCategory() {
        return ShippingConst.ONE_STEP_SHIPPING_CATEGORY;
    }

    public void setRegistry(ModelAndViewFactory registry) {
        registry.registerFactory(this);
    }

}
