/*
 * Creates the lettermail model and view for a job. createModel wraps the job's main model in a
 * DREditAdapter, and createView takes that adapter and builds a DRView from it. setRegistry adds
 * this factory to the given registry.
 */
package cpdt.desktop.lm.factory.productcategory;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.factory.productcategory.ModelAndViewFactory;
import cpdt.desktop.factory.productcategory.ProductCategoryModelAndViewFactory;
import cpdt.desktop.lm.pmodel.dr.DREditAdapter;
import cpdt.desktop.lm.view.workarea.dr.DRView;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

public class LettermailModelAndViewFactory implements ProductCategoryModelAndViewFactory {
    @Override
    public Object createModel(JobEditAdapter jobAdapter) {
        // The main model must be an AddressedMainModel, or this cast throws a ClassCastException.
        AddressedMainModel mainModel = (AddressedMainModel) jobAdapter.getMainModel();
        return new DREditAdapter(mainModel, jobAdapter);
    }

    @Override
    public View createView(Object model) {
        // Expects the object that createModel returned, and gets the job adapter and main model
        // back from it.
        DREditAdapter adapter = (DREditAdapter)model;
        JobEditAdapter<MailingDRModel> jobAdapter = adapter.getJobModel();
        AddressedMainModel mainModel = (AddressedMainModel) jobAdapter.getMainModel();
        return new DRView(mainModel, adapter);
    }

    @Override
    public ProductCategory getProductCategory() { return MailingConst.LM_CATEGORY; }

    public void setRegistry(ModelAndViewFactory registry) { registry.registerFactory(this); }
}
