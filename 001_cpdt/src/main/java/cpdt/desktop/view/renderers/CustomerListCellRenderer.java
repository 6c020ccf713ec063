package cpdt.desktop.view.renderers;

import cpdt.desktop.util.CustomerUtil;

public class CustomerListCellRenderer extends ConvertingListCellRenderer
{
   /**
    * Construct a renderer for a customer list.
    */
   public CustomerListCellRenderer()
   {
      super(new CustomerConverter());
   }

   /**
    * Translates customer bean's company name and account number into customer label.
    */
   static class CustomerConverter implements ValueConverter
   {
      /**
       * {@inheritDoc}
       * @see cpdt.desktop.view.renderers.ValueConverter#convert(java.lang.Object)
       */
      @Override public String convert(Object value)
      {
         if (value == null)
         {
            // A null value yields a null label and is not passed to CustomerUtil.
            return null;
         }
         // The value is passed untyped, so the list may hold whatever
         // CustomerUtil.getCustomerLabel accepts.
         return CustomerUtil.getCustomerLabel(value);
      }
   }

}
