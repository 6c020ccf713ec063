/*
 * Shows a contract identifier in a combo box as the label ContractUtil builds for it, with "N/A"
 * for a null identifier.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.ContractUtil;
import cpdt.domain.common.ContractId;

/**
 * Renders a selectable contract.
 */
public class ContractComboBoxRenderer extends ConvertingComboBoxRenderer
{
   public ContractComboBoxRenderer()
   {
      super(new ContractConverter());
   }

   /**
    * Converts a {@link ContractId} to a contract's description.
    */
   static class ContractConverter implements ValueConverter
   {
      @Override public String convert(Object value)
      {
         // Any non-null value that is not a ContractId fails this cast with a ClassCastException.
         ContractId id = (ContractId)value;
         if (id == null)
         {
            return "N/A";
         }
         return ContractUtil.getContractLabel(id);
      }
   }
}
