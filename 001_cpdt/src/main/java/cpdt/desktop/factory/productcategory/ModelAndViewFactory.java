/*
 * Contract for a registry of per-category factories: each factory is registered for its product
 * category, and models and views are then created by naming that category.
 */
package cpdt.desktop.factory.productcategory;

import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;

public interface ModelAndViewFactory {

   public Object createModel(ProductCategory productCategory, JobEditAdapter jobAdapter);

   public View createView(ProductCategory productCategory, Object model);

   public void registerFactory(ProductCategoryModelAndViewFactory factory);

}
