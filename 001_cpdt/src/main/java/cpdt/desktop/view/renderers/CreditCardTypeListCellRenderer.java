package cpdt.desktop.view.renderers;

import com.jgoodies.uif.application.ResourceMap;

/**
 * Renders a {@link CreditCardType}
 */
public class CreditCardTypeListCellRenderer extends ConvertingComboBoxRenderer
{
   public CreditCardTypeListCellRenderer(ResourceMap resourceMap)
   {
      super(new CreditCardTypeConverter(resourceMap));
   }
   
   /**
    * Converts a credit card type to a credit card description.
    */
   static class CreditCardTypeConverter implements ValueConverter
   {
      private ResourceMap resourceMap;

      /**
       * Construct a converter to display the credit card type names. This is a separate class because it requires a
       * resource map.
       * 
       * @param resourceMap
       *           properties
       */
      private CreditCardTypeConverter(ResourceMap resourceMap)
      {
         this.resourceMap = resourceMap;
      }

      /**
       * {@inheritDoc}
       * 
       * @see cpdt.desktop.view.renderers.ValueConverter#convert(java.lang.Object)
       */
      @Override public String convert(Object value)
      {
         // Null renders as empty text without a resource lookup.
         if (value == null)
         {
            return "";
         }
         // The key comes from the value's toString(). A value printing as ABC looks up
         // enums.creditCardTypes.ABC, so every type needs a matching resource entry.
         String key = "enums.creditCardTypes." + value;
         // The empty argument array means the resource text is used without parameter
         // substitution.
         return resourceMap.getString(key, new Object[] {});
      }
   }

}
