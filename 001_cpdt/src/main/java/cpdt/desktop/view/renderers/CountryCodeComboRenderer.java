/*
 * Shows a country code in a combo box as the description of the country that CountryUtil resolves
 * for it.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.CountryUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Country;

/**
 * Renders a combo-item containing a {@link CountryCode}.
 */
public class CountryCodeComboRenderer extends ConvertingComboBoxRenderer
{
   public CountryCodeComboRenderer()
   {
      super(new CountryCodeConverter());
   }

   static class CountryCodeConverter implements ValueConverter
   {
      /**
       * {@inheritDoc}
       * @see cpdt.desktop.view.renderers.ValueConverter#convert(java.lang.Object)
       */
      @Override public String convert(Object value)
      {
         if (value == null)
         {
            return "";
         }
         Country country = CountryUtil.getCountryById((CountryCode)value);
         // A code with no resolvable country renders as an empty string, the same text a null
         // value gets.
         return country == null ? "" : country.getDescription();
      }
   }
}
