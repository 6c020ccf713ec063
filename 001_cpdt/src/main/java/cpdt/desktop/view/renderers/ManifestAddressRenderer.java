package cpdt.desktop.view.renderers;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.preference.GeneralPreference;

/**
 * Renders a list of DR addresses available for selection by the user
 */
public class ManifestAddressRenderer extends ConvertingComboBoxRenderer
{

   /**
    * @param reconcileEditAdapter ReconcileEditAdapter
    * @param useMailedByAddress whether the mailed-by address is used as the customer address
    **/
   public ManifestAddressRenderer(ReconcileEditAdapter reconcileEditAdapter, boolean useMailedByAddress)
   {
      super(new ManifestAddressConverter(reconcileEditAdapter, useMailedByAddress));
   }

   /**
    * Converts the address bean to a localized label telling which kind of address it is
    */
   static class ManifestAddressConverter implements ValueConverter
   {
      private ReconcileEditAdapter reconcileEditAdapter;
      private boolean useMailedByAddress;

      /**
       * @param reconcileEditAdapter ReconcileEditAdapter
       * @param useMailedByAddress whether the mailed-by address is used as the customer address
       */
      public ManifestAddressConverter(ReconcileEditAdapter reconcileEditAdapter, boolean useMailedByAddress)
      {
         this.reconcileEditAdapter = reconcileEditAdapter;
         this.useMailedByAddress = useMailedByAddress;
      }

      /**
       * @see cpdt.desktop.view.renderers.ValueConverter#convert(java.lang.Object)
       */
      @Override
      public String convert(Object value)
      {
         // The preferences are read from the currently selected mobo on every conversion, so the
         // labels follow the current selection.
         GeneralPreference preferences =
            reconcileEditAdapter.getPreferencesForSelectedMobo().getGeneralPreference();

         // Without general preferences, every entry renders as empty text.
         if (preferences == null)
         {
            return "";
         }
         MailingAddress customerAddress = null;
         // The flag chooses which address counts as the customer address: the mailed-by address or
         // the selected mobo's address.
         if (useMailedByAddress)
         {
            customerAddress = reconcileEditAdapter.getMailedByAddress();
         }
         else
         {
            customerAddress = reconcileEditAdapter.getSelectedMoboAddress();
         }
         MailingAddress siteAddress = reconcileEditAdapter.getSiteAddress();
         // Model entries must be MailingAddress values. The labels depend on equality with the
         // adapter's addresses, not on the address contents shown.
         MailingAddress addr = (MailingAddress)value;
         String displayValue = "";
         ResourceMap resourceMap = reconcileEditAdapter.getResourceMap();

         // The customer match is tested first, so an address equal to both the customer and the
         // site address is labelled as the customer address. Anything matching neither is labelled
         // as other.
         if (customerAddress.equals(addr))
         {
            displayValue =
               resourceMap.getString("drPanel.fromAddress.addressList.useCustomerAddress", new Object[0]);
         }
         else if (siteAddress.equals(addr))
         {
            displayValue =
               resourceMap.getString("drPanel.fromAddress.addressList.useSiteAddress", new Object[0]);
         }
         else
         {
            displayValue =
               resourceMap.getString("drPanel.fromAddress.addressList.useOtherAddress", new Object[0]);
         }
         return displayValue;
      }
   }
}
