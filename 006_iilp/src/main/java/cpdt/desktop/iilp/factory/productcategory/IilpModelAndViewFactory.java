/*
 * Supplies the IILP edit model and view to a model-and-view registry. setRegistry registers this
 * factory, createModel wraps the job's main model in a DREditAdapter, and createView builds a
 * DRView from that adapter. createView must receive the object createModel returned, because it
 * casts it back to DREditAdapter. Both methods cast the main model to AddressedMainModel and throw
 * ClassCastException otherwise.
 */
package cpdt.desktop.iilp.factory.productcategory;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.factory.productcategory.ModelAndViewFactory;
import cpdt.desktop.factory.productcategory.ProductCategoryModelAndViewFactory;
import cpdt.desktop.iilp.pmodel.dr.DREditAdapter;
import cpdt.desktop.iilp.view.workarea.dr.DRView;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

/**
 * Factory class which creates the DR edit model and view for the IILP
 * product category.
 */
public class IilpModelAndViewFactory implements ProductCategoryModelAndViewFactory
{
   public Object createModel(JobEditAdapter jobAdapter)
   {
      AddressedMainModel mainModel = (AddressedMainModel) jobAdapter.getMainModel();
      return new DREditAdapter(mainModel, jobAdapter);
   }

   public View createView(Object model)
   {
      DREditAdapter adapter = (DREditAdapter) model;
      JobEditAdapter<MailingDRModel> jobAdapter = adapter.getJobModel();
      AddressedMainModel mainModel = (AddressedMainModel) jobAdapter.getMainModel();
      return new DRView(mainModel, adapter);
   }

   public ProductCategory getProductCategory()
   {
      // Returns the same IILM category constant that DREditAdapter reports.
      return MailingConst.IILM_CATEGORY;
   }

   public void setRegistry(ModelAndViewFactory registry)
   {
      registry.registerFactory(this);
   }
}
