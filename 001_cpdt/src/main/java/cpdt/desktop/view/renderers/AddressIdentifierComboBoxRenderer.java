package cpdt.desktop.view.renderers;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.util.AddressIdentifierUtil;
import cpdt.domain.preference.AddressIdentifier;

/**
 * Renders choice of address; for use with an address identifier combo box.
 */
public class AddressIdentifierComboBoxRenderer extends ConvertingComboBoxRenderer
{
   /**
    * Construct a combo-box renderer for an address identifer combo box.
    * @param resourceMap resource map
    */
   public AddressIdentifierComboBoxRenderer(ResourceMap resourceMap)
   {
      // The converter turns each AddressIdentifier into a localized label, and the base renderer
      // then draws that label.
      super(new AddressIdentifierConverter(resourceMap));
   }

   /**
    * An [additional] value converter to localize and pass along to the base renderer for rendering.
    */
   static class AddressIdentifierConverter implements ValueConverter
   {
      /**
       * Resource map to support localization of the address choices.
       */
      private ResourceMap resourceMap;

      /**
       * Construct a converter that can localize an address identifier before passing along to a renderer.
       * @param resourceMap resource map
       */
      public AddressIdentifierConverter(ResourceMap resourceMap)
      {
         this.resourceMap = resourceMap;
      }

      /**
       * {@inheritDoc}
       * @see cpdt.desktop.view.renderers.ValueConverter#convert(java.lang.Object)
       */
      @Override public String convert(Object value)
      {
         // Model entries must be AddressIdentifier values, or the cast throws ClassCastException.
         // A null passes the cast and goes to getLabel unchanged.
         AddressIdentifier id = (AddressIdentifier)value;
         return AddressIdentifierUtil.getLabel(id, resourceMap);
      }
   }

}
