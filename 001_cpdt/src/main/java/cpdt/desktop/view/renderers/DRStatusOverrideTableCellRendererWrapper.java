package cpdt.desktop.view.renderers;

import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang.StringUtils;

/**
 * Supplies the DR status label or appends the status to another values label. This makes it possible to use another
 * renderer and alter its output.
 */
public class DRStatusOverrideTableCellRendererWrapper implements TableCellRenderer
{
   /**
    * Resource map to get localized text.
    */
   private final ResourceMap resourceMap;

   /**
    * Inner renderer to wrap (possibly, the default renderer).
    */
   private final DefaultTableCellRenderer innerRenderer;

   /**
    * If true, append the status description to the contents of the inner-rendererd text.
    */
   private final boolean appendStatus;

   /**
    * Construct a renderer for the status override values.
    * @param resourceMap resource map
    * @param appendStatus include the inner-text if true
    */
   public DRStatusOverrideTableCellRendererWrapper(ResourceMap resourceMap, boolean appendStatus)
   {
      // This constructor wraps its own new DefaultTableCellRenderer, used only by this wrapper.
      innerRenderer = new DefaultTableCellRenderer();
      this.resourceMap = resourceMap;
      this.appendStatus = appendStatus;
   }

   /**
    * Construct a status-override renderer using a specified wrapped renderer.
    * @param innerRenderer renderer to be wrapped
    * @param resourceMap resource map
    * @param appendStatus include the inner-text if true
    */
   public DRStatusOverrideTableCellRendererWrapper(DefaultTableCellRenderer innerRenderer, ResourceMap resourceMap,
                                                   boolean appendStatus)
   {
      this.innerRenderer = innerRenderer;
      this.resourceMap = resourceMap;
      this.appendStatus = appendStatus;
   }

   /*
    * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
    * boolean, boolean, int, int)
    */
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                  int row, int col)
   {
      // The inner renderer runs first, setting colours, alignment and text. Below, only the text
      // may change, and the inner renderer's component is returned for every cell.
      JLabel label =
         (JLabel)innerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
      // The table model must be a DefaultEventTableModel whose elements are DRModel instances,
      // otherwise the casts throw ClassCastException.
      DefaultEventTableModel tableModel = (DefaultEventTableModel)table.getModel();

      // When the table has no model, the inner renderer's output is returned unchanged.
      if (table.getModel() != null)
      {
         DRModel model = (DRModel)tableModel.getElementAt(row);
         DeliveryRequest dr = model.getBean();
         // Only voided requests change the text. Every other status keeps the inner renderer's
         // text.
         if (DeliveryRequestStatus.VOIDED.equals(dr.getStatus()))
         {
            String oldText = label.getText();
            String statusText = resourceMap.getString("dr.status.voided", new Object[0]);
            String labelText;

            // In append mode, non-blank inner text is kept. If the resource text is Voided, 12.50
            // becomes 12.50 (Voided). Blank inner text, or replace mode, shows the status text
            // alone.
            if (appendStatus && !StringUtils.isBlank(oldText))
            {
               labelText = oldText + " (" + statusText + ")";
            }
            else
            {
               labelText = statusText;
            }
            label.setText(labelText);
         }
      }
      return label;
   }
}
