package cpdt.desktop.pubs.factory.productcategory;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.factory.productcategory.ModelAndViewFactory;
import cpdt.desktop.factory.productcategory.ProductCategoryModelAndViewFactory;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pubs.pmodel.dr.DREditAdapter;
import cpdt.desktop.pubs.view.workarea.dr.DRView;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

/**
 * <p>
 * Pubs implementation of the {@link ProductCategoryModelAndViewFactory} interface declaring
 * the model and view components that will be used to edit a Pubs Data Request.
 * </p>
 */
public class PubsModelAndViewFactory implements
    ProductCategoryModelAndViewFactory
{

    /**
     * @param jobAdapter
     * @return Object
     */
    public Object createModel(JobEditAdapter jobAdapter)
    {
        // The cast requires the job's main model to be an AddressedMainModel. Any other type
        // throws ClassCastException.
        AddressedMainModel mainModel =
            (AddressedMainModel) jobAdapter.getMainModel();
        return new DREditAdapter(mainModel, jobAdapter);
    }

    /**
     * @param model
     * @return View
     */
    public View createView(Object model)
    {
        // The model must be one returned by createModel. The main model is read again from the
        // adapter's job, so the view and the adapter share it.
        DREditAdapter adapter = (DREditAdapter) model;
        JobEditAdapter<MailingDRModel> jobAdapter = adapter.getJobModel();
        AddressedMainModel mainModel =
            (AddressedMainModel) jobAdapter.getMainModel();
        return new DRView(mainModel, adapter);
    }

    /**
     * @return ProductCategory
     */
    public ProductCategory getProductCategory()
    {
        // Must stay equal to DREditAdapter.getProductCategory, which also returns PUB_CATEGORY.
        return MailingConst.PUB_CATEGORY;
    }

    /**
     * @param registry
     */
    public void setRegistry(ModelAndViewFactory registry)
    {
        // Registration happens when the registry is supplied, not when the factory is constructed.
        registry.registerFactory(this);
    }
}
