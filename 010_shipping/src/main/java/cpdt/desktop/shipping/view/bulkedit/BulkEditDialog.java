/*
 * Modal dialog that shows a bulk-edit panel in a scroll pane above a button bar, and records
 * whether the user left by applying or by cancelling. setModel must run before buildContent,
 * because buildContent and both actions read the panel that setModel creates. Apply commits
 * pending bindings and closes only when the model reports a change. Cancel and the window close
 * control both leave cancelled set to true; Cancel first asks for confirmation when there are
 * edits. Callers read hasBeenCancelled once the dialog has closed.
 */
package cpdt.desktop.shipping.view.bulkedit;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.rule.util.ApplicationMessages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class BulkEditDialog extends BDTAbstractDialog implements Editor<BulkEditModel>
{
   private static final long serialVersionUID = -2551287048070749351L;

   /**
    * Starts true so that every exit other than a successful Apply reports cancellation; only
    * OkAction sets it to false.
    */
   private boolean cancelled = true;

   private Action okAction;

   private Action cancelAction;

   private BulkEditPanel bulkEditPanel;


   public BulkEditDialog()
   {
      super(ViewUtils.getMainFrame(), ShippingResourceHelper.getString("bulkedit.title"));
      setModal(true);
   }


   public void setModel(BulkEditModel editModel)
   {
      // Each call builds a new panel around the model; until the first call bulkEditPanel is null,
      // and buildContent and both actions dereference it.
      bulkEditPanel = new BulkEditPanel(editModel);
   }


   public boolean hasBeenCancelled()
   {
      return cancelled;
   }


   protected void setResizable()
   {
      super.setResizable(true);
   }


   protected JComponent buildContent()
   {
      JPanel content = new JPanel(new BorderLayout());
      content.add(ViewUtils.putInScrollPane(bulkEditPanel), BorderLayout.CENTER);

      BulkEditModel editModel = bulkEditPanel.getEditModel();
      JButton resetBtn = BDTComponentFactory.createActionButton("resetBulkEdit", editModel);

      JButton applyPrefsBtn = BDTComponentFactory.createActionButton("bulkUsePreferences", editModel);

      // Column 1 holds the print checkbox. Column 2 is a growing filler that pushes the buttons to
      // the right. Columns 3, 5, 7 and 9 are grouped so the four buttons share one width.
      FormLayout btnLayout = new FormLayout("p,0:g,p,2dlu,p,2dlu,p,2dlu,p",
                                            "p");
      btnLayout.setColumnGroups(new int[][]{{3, 5, 7, 9}});

      CellConstraints cc = new CellConstraints();
      PanelBuilder btnBarBuilder = new PanelBuilder(btnLayout);

      final JCheckBox printCb = BasicComponentFactory.createCheckBox(editModel.getPrintValueModel(),
                                                                     getString("bulkedit.print"));


      // The listener reacts only to later changes, so the setVisible call after it sets the
      // checkbox's starting state from isPromptForPrint.
      editModel.getPromptForPrintValueModel().addValueChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            Boolean prompt = (Boolean) evt.getNewValue();
            printCb.setVisible(prompt);
         }
      });
      printCb.setVisible(editModel.isPromptForPrint());
      btnBarBuilder.add(printCb, cc.xy(1, 1));
      btnBarBuilder.add(applyPrefsBtn, cc.xy(3, 1));
      btnBarBuilder.add(resetBtn, cc.xy(5, 1));
      btnBarBuilder.add(createOKButton(true), cc.xy(7, 1));
      btnBarBuilder.add(createCancelButton(), cc.xy(9, 1));

      btnBarBuilder.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
      content.add(btnBarBuilder.getPanel(), BorderLayout.SOUTH);
      return content;
   }


   /**
    * Created on first request and cached, so repeated calls return the same instance;
    * getCancelAction works the same way.
    */
   public Action getOKAction()
   {
      if (okAction == null)
      {
         okAction = new OkAction();
      }
      return okAction;
   }


   public Action getCancelAction()
   {
      if (cancelAction == null)
      {
         cancelAction = new CancelAction();
      }
      return cancelAction;
   }


   public ResourceMap getResourceMap()
   {
      return ShippingResourceHelper.getResourceMap();
   }


   /**
    * Closing the window counts as a cancel without the confirmation prompt that CancelAction
    * shows, even when the model has changes.
    */
   protected void doCloseWindow()
   {
      cancelled = true;
      doCancel();
   }

   /**
    * <code>Action</code> implementation to handle the OK action.
    *
    */
   private final class OkAction extends AbstractAction
   {
      public OkAction()
      {
         super(getString("dialog.options.Apply"));
      }


      public void actionPerformed(ActionEvent evt)
      {
         // Pending edits in bound fields are committed first, so that isModelChanged also sees
         // values still held in an editor that has focus.
         Bindings.commitImmediately();
         // When nothing has changed, the dialog stays open and shows an info message instead of
         // closing.
         if (!bulkEditPanel.getEditModel().isModelChanged())
         {
            BeanManager.getMessageDialog()
               .showLocalizedInfo(evt, ApplicationMessages.BULK_EDIT_CANCEL);
         }
         else
         {
            cancelled = false;
            BulkEditDialog.this.close();
         }
      }
   }

   /**
    * <code>Action</code> implementation to handle the Cancel action.
    *
    */
   private final class CancelAction extends AbstractAction
   {
      public CancelAction()
      {
         super(getString("dialog.options.Cancel"));
      }


      public void actionPerformed(ActionEvent evt)
      {
         if (bulkEditPanel.getEditModel().isModelChanged())
         {

            String[] options = new String[]{
               ResourceHelper.getString("dialog.options.Yes"),
               ResourceHelper.getString("dialog.options.No")};

            // show confirm dialog
            int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(evt, MessageDialog.DialogType.Question, options, ResourceHelper.getString("dialog.titles.Confirm"), ApplicationMessages.M7084);

            // OK_OPTION is 0, the index of the Yes option, so any other result keeps the dialog
            // open with its edits intact.
            if (result != JOptionPane.OK_OPTION)
            {
               return;
            }
         }
         cancelled = true;
         BulkEditDialog.this.close();
      }
   }


   public String getHelpIdentifier()
   {
      return "dialogs.bulkedit";
   }

}
