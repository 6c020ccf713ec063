/*
 * Supplies the AA product category's model and view for the DR section. createModel wraps the
 * job's main model in a DR edit adapter, and createView expects that same adapter back and builds
 * the DR view from it. setRegistry adds this factory to the shared model-and-view registry, where
 * getProductCategory identifies it as the AA category.
 */
package cpdt.desktop.aa.factory.productcategory;

import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.aa.view.workarea.dr.DRView;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.factory.productcategory.ModelAndViewFactory;
import cpdt.desktop.factory.productcategory.ProductCategoryModelAndViewFactory;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.mailing.MailingConst;

/**
 * Factory to create the Product Category specific model and view 
 * used in the DR section for the AA Product Category.
 */
public class AddressedModelAndViewFactory implements ProductCategoryModelAndViewFactory{

	public AddressedModelAndViewFactory(){}
	
	@Override
	public Object createModel(JobEditAdapter jobModel) {
		// The cast requires the job's main model to be an AddressedMainModel; any other type
		// throws ClassCastException.
		AddressedMainModel mainModel = (AddressedMainModel)jobModel.getMainModel();
		return new DREditAdapter(mainModel, jobModel);
	}

	@Override
	public View createView(Object viewModel){
		// viewModel must be the adapter returned by createModel; anything else fails this cast.
		DREditAdapter adapter = (DREditAdapter)viewModel;
		JobEditAdapter<MailingDRModel> job = adapter.getJobModel();
		AddressedMainModel mainModel = (AddressedMainModel)job.getMainModel();
		return new DRView(mainModel, adapter);
	}

	@Override
	public ProductCategory getProductCategory(){
		return MailingConst.AA_CATEGORY;
	}

	@Override
	public void setRegistry(ModelAndViewFactory modelAndViewFactory){
		// The factory registers itself, so a registry can only find it once this has been called.
		modelAndViewFactory.registerFactory(this);
	}
}
