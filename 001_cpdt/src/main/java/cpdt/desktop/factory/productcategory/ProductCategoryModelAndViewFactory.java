/*
 * Factory for one product category: it reports its category, accepts the registry, creates a model
 * from a job adapter and creates a view from a model.
 */
package cpdt.desktop.factory.productcategory;

import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;

public interface ProductCategoryModelAndViewFactory {

   public ProductCategory getProductCategory();

   public void setRegistry(ModelAndViewFactory registry);

   public Object createModel(JobEditAdapter jobAdapter);

   public View createView(Object model);

}
