/*
 * Routes model and view creation to the factory registered for a ProductCategory, with one factory
 * per category kept in a map.
 */
package cpdt.desktop.factory.productcategory;

import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.ProductCategory;

import java.util.HashMap;
import java.util.Map;

public class ModelAndViewFactoryImpl implements ModelAndViewFactory {

   private Map<ProductCategory, ProductCategoryModelAndViewFactory> productCategoryToFactoryMap = new HashMap<>();

   @Override
   public Object createModel(ProductCategory productCategory, JobEditAdapter jobAdapter) {
      // A factory must already be registered for the category; otherwise the map returns null and
      // this call throws a NullPointerException.
      return productCategoryToFactoryMap.get(productCategory).createModel(jobAdapter);
   }

   @Override
   public View createView(ProductCategory productCategory, Object model) {
      return productCategoryToFactoryMap.get(productCategory).createView(model);
   }

   @Override
   public void registerFactory(ProductCategoryModelAndViewFactory factory) {
      ProductCategory productCategory = factory.getProductCategory();
      // A second factory for the same category is rejected with an exception, and the first
      // registration stays in place.
      if (productCategoryToFactoryMap.containsKey(productCategory)) {
         throw new IllegalArgumentException("A factory is already registered for product category " + productCategory);
      }
      productCategoryToFactoryMap.put(productCategory, factory);
   }

}
