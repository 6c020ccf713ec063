/*
 * Builds the DR edit model and DRView for jobs in the general shipping category; the code matches
 * the one-step factory except for the category it reports. The view is built from the adapter that
 * createModel returns, with the main model fetched back through that adapter's job model.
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

public class ShippingModelAndViewFactory implements ProductCategoryModelAndViewFactory {

    @Override
    public Object createModel(JobEditAdapter jobAdapter) {
        ShippingMainModel mainModel = (ShippingMainModel) jobAdapter.getMainModel();
        return new ShippingDREditAdapter(mainModel, (cpdt.desktop.shipping.pmodel.job.JobEditAdapter) jobAdapter);
    }

    @Override
    public View createView(Object model) {

        ShippingDREditAdapter adapter = (ShippingDREditAdapter) model;
        JobEditAdapter<ShippingDRModel> jobAdapter = adapter.getJobModel();
        ShippingMainModel mainModel = (ShippingMainModel) jobAdapter.getMainModel();
        return new DRView(mainModel, adapter);
    }

    @Override
    public ProductCategory getProductCategory() {
        return ShippingConst.CATEGORY;
    }

    public void setRegistry(ModelAndViewFactory registry) {
        // Registration is a side effect of this setter, and the registry is not kept, so each call
        // passes this factory to registerFactory again.
        registry.registerFactory(this);
    }

}
