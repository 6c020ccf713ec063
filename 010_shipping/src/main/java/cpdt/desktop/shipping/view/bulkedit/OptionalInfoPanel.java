/*
 * Lays out the optional bulk-edit sections. The sender address sits at the top, with a return-to
 * address beside it when the model supplies a return-label sub-model. Notification and
 * additional-info panels each span the full width beneath. The sender and additional-info panels
 * bind to the shared model; the other two use their own sub-models.
 */
package cpdt.desktop.shipping.view.bulkedit;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.view.workarea.dr.AddlInfoPanel;
import cpdt.desktop.shipping.view.workarea.dr.FromAddrPanel;
import cpdt.desktop.shipping.view.workarea.dr.NotificationPanel;
import cpdt.desktop.shipping.view.workarea.dr.ReturnToAddrPanel;

import javax.swing.JPanel;

public class OptionalInfoPanel extends JPanel
{
   private static final long serialVersionUID = 1871320872660456103L;

   private BulkEditModel bulkEditModel;
   private FromAddrPanel fromAddrPanel;
   private ReturnToAddrPanel returnToAddrPanel;
   private AddlInfoPanel addlInfoPanel;
   private NotificationPanel notificationPanel;


   public OptionalInfoPanel(BulkEditModel bulkEditModel)
   {
      this.bulkEditModel = bulkEditModel;
      initComponents();
      createLayout();
   }


   private void initComponents()
   {
      fromAddrPanel = new FromAddrPanel(null, bulkEditModel.getSharedModel());
      ShippingDREditAdapter returnLabelModel = bulkEditModel.getModelForReturnLabel();
      // A null return-label model means no return panel is created; createLayout checks the field
      // and leaves column 3 empty.
      if (returnLabelModel != null)
      {
         returnToAddrPanel = new ReturnToAddrPanel(null, returnLabelModel);
      }
      notificationPanel = new NotificationPanel(bulkEditModel.getModelForNotifications(), false);
      addlInfoPanel = new AddlInfoPanel(null, bulkEditModel.getSharedModel());
   }


   private void createLayout()
   {
      CellConstraints cc = new CellConstraints();
      // The growing fourth column takes up extra width, so the two address panels keep their
      // preferred size.
      FormLayout layout = new FormLayout(
         "left:p, 7dlu, left:p, p:g", // columns
         "top:p, 7dlu, top:p, 7dlu, top:p"); // rows
      PanelBuilder builder = new PanelBuilder(layout, this);
      builder.add(fromAddrPanel, cc.xy(1, 1));
      if (returnToAddrPanel != null)
      {
         builder.add(returnToAddrPanel, cc.xy(3, 1));
      }
      // xyw spans all four columns, so these sections are not squeezed into the widths of the
      // address columns.
      builder.add(notificationPanel, cc.xyw(1, 3, 4));
      builder.add(addlInfoPanel, cc.xyw(1, 5, 4));
   }

}
