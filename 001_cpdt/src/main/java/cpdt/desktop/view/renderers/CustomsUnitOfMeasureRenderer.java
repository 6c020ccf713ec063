package cpdt.desktop.view.renderers;

import cpdt.desktop.util.CustomsUnitOfMeasureUtil;

/**
 * Renders selectable customs unit of measure type.
 */
public class CustomsUnitOfMeasureRenderer extends ConvertingComboBoxRenderer
{
   public CustomsUnitOfMeasureRenderer()
   {
      super(new CustomsUnitOfMeasureIndConverter());
   }

   /**
    * Converts a customs unit of measure code to its description.
    */
   static class CustomsUnitOfMeasureIndConverter implements ValueConverter
   {
      @Override public String convert(Object value)
      {
         // Model entries must be String codes, or the cast throws ClassCastException. A null
         // passes to getDescription unchanged.
         return CustomsUnitOfMeasureUtil.getDescription((String)value);
      }
   }
}
