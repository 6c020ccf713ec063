package cpdt.desktop.view.renderers;

import cpdt.desktop.util.CustomerUtil;

/**
 * Renders customer entries of a drop-down through the list-cell converting base class.
 */
public class CustomerComboBoxRenderer extends ConvertingListCellRenderer
{
   /**
    * Construct a renderer for the customer-selector drop-down.
    */
   public CustomerComboBoxRenderer()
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
         // The value is passed untyped, so the model may hold whatever
         // CustomerUtil.getCustomerLabel accepts.
         return CustomerUtil.getCustomerLabel(value);
      }
   }

}
