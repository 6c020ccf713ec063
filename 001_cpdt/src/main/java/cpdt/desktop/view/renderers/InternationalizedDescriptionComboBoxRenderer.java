/*
 * Shows any object implementing InternationalizedDescriptionInterface in a combo box by its
 * description text, through the converter passed to the base renderer.
 */
package cpdt.desktop.view.renderers;

import cpdt.domain.util.InternationalizedDescriptionInterface;

public class InternationalizedDescriptionComboBoxRenderer extends ConvertingComboBoxRenderer
{
   /**
    * Builds a renderer for internationalization description combobox.
    */
   public InternationalizedDescriptionComboBoxRenderer()
   {
      super(new InternationalizedDescriptionConverter());
   }

   /**
    * Converts a description information.
    */
   static class InternationalizedDescriptionConverter implements ValueConverter
   {
      /**
       * {@inheritDoc}
       * @see cpdt.desktop.view.renderers.ValueConverter#convert(java.lang.Object)
       */
      @Override public String convert(Object value)
      {
         // A null item converts to null rather than an empty string; any other value must
         // implement the interface or the cast throws.
         return value == null ? null : ((InternationalizedDescriptionInterface)value).getDescription();
      }
   }
}
