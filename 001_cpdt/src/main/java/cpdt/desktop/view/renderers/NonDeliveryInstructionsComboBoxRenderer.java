package cpdt.desktop.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.NonDelivInstructions;
import cpdt.domain.common.NonDelivInstructionsCode;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Renders localized labels for a {@link NonDelivInstructionsCode}.
 */
public class NonDeliveryInstructionsComboBoxRenderer extends ConvertingComboBoxRenderer
{
   private static final long serialVersionUID = -3557732636357294009L;

   /**
    * Constructs a localized renderer for non-delivery instructions.
    */
   public NonDeliveryInstructionsComboBoxRenderer()
   {
      super(new NonDeliveryConverter());
   }

   /**
    * Converts values to descriptions for non-delivery codes.
    */
   static private class NonDeliveryConverter implements ValueConverter
   {
      private Map<NonDelivInstructionsCode, String> codeToDescriptionMap;

      /**
       * Construct a non-delivery converter for rendering purposes. Uses the client's current locale.
       */
      public NonDeliveryConverter()
      {
         // Descriptions are loaded once, in the client's locale at construction. A later locale
         // change only shows in a renderer built afterwards.
         Locale locale = BeanManager.getClientState().getLocale();
         List<NonDelivInstructions> list =
            BeanManager.getNonDelivInstructionsSource().getAllNonDelivInstructions(locale);
         codeToDescriptionMap = new HashMap<NonDelivInstructionsCode, String>();
         for (NonDelivInstructions entry : list)
         {
            // If the source lists a code twice, the last description wins.
            codeToDescriptionMap.put(entry.getCode(), entry.getDescription());
         }
      }

      /*
       * @see cpdt.desktop.view.renderers.ValueConverter#convert(java.lang.Object)
       */
      @Override
      public String convert(Object value)
      {
         // Codes not in the map give a null label.
         return codeToDescriptionMap.get(value);
      }
   }
}
