/*
 * Chooses the index to jump to when a key is typed in a combo box of country codes, matching each
 * code by the description of the country CountryUtil resolves for it, ignoring case. The search
 * starts just after the selected code and wraps to the top, so repeated presses cycle through
 * matching countries.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.CountryUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Country;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Provides incremental search functionality of the countries in this combo box.
 * <p>
 * See parent class for detailed description of usage.
 */
public class CountryCodeKeySelectionManager implements JComboBox.KeySelectionManager
{
   /*
    * @see javax.swing.JComboBox.KeySelectionManager#selectionForKey(char, javax.swing.ComboBoxModel)
    */
   @Override
   public int selectionForKey(char key, ComboBoxModel model)
   {
      String pattern = String.valueOf(key).toLowerCase();
      int itemCount = model.getSize();
      Country country = null;

      if (itemCount == 0)
      {
         return -1;
      }

      if (itemCount == 1)
      {
         // Codes for which no country is found never match.
         country = CountryUtil.getCountryById((CountryCode)model.getElementAt(0));
         if (country != null && country.getDescription().toLowerCase().startsWith(pattern))
         {
            return 0;
         }
         else
         {
            return -1;
         }
      }

      int selectedIndex = 0;
      int startingIndex = 0;
      CountryCode countryCode = null;
      boolean found = false;

      // The selection is found by equality with each code; if it is null or absent, the scan
      // starts at 0 and the fallback result is 0.
      CountryCode selectedCountry = (CountryCode)model.getSelectedItem();
      if (selectedCountry != null)
      {
         for (int i = 0; i < itemCount; ++i)
         {
            countryCode = (CountryCode)model.getElementAt(i);
            if (countryCode != null && countryCode.equals(selectedCountry))
            {
               selectedIndex = i;
               startingIndex = i + 1;
               break;
            }
         }
      }

      for (int i = startingIndex; i < itemCount; ++i)
      {
         country = CountryUtil.getCountryById((CountryCode)model.getElementAt(i));

         if (country != null && country.getDescription().toLowerCase().startsWith(pattern))
         {
            selectedIndex = i;
            found = true;
            break;
         }
      }

      // Example: with Canada, Chile, Denmark and Chile selected, key 'c' finds nothing after index
      // 1, so this pass returns Canada at 0; a key no country starts with leaves the result at
      // Chile's index 1.
      if (!found)
      {
         for (int i = 0; i < startingIndex; ++i)
         {
            country = CountryUtil.getCountryById((CountryCode)model.getElementAt(i));

            if (country != null && country.getDescription().toLowerCase().startsWith(pattern))
            {
               selectedIndex = i;
               break;
            }
         }
      }
      return selectedIndex;
   }

}
