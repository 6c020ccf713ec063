/*
 * Builds a tabbed editor for a bulk-edit model: a minimum-info tab, a customs tab only when the
 * model supplies a customs sub-model, and an other-info tab. Components are created first and laid
 * out second, because the layout adds the panels and uses the customs listener. When customs
 * exists, a listener ties the enabled state of that tab to the customs model's customsTabEnabled
 * value.
 */
package cpdt.desktop.shipping.view.bulkedit;

import com.jgoodies.forms.factories.Borders;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.view.workarea.dr.CustomsView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class BulkEditPanel extends JPanel
{
   private static final long serialVersionUID = 8429667495810532301L;
   private BulkEditModel editModel;
   private MinimumInfoPanel minimumInfoPanel;
   private CustomsView customsPanel;
   private OptionalInfoPanel optionalInfoPanel;

   private JTabbedPane tabPane;

   private CustomsTabEnabledListener customsEnabledListener;

   private ShippingDREditAdapter customsEditModel;


   public BulkEditPanel(BulkEditModel editModel)
   {
      this.editModel = editModel;
      initComponents();
      initLayout();
   }


   public BulkEditModel getEditModel()
   {
      return editModel;
   }


   /**
    * Create the subpanels to hang on the tabs and GUI components.
    */
   private void initComponents()
   {
      minimumInfoPanel = new MinimumInfoPanel(editModel);

      customsEditModel = editModel.getModelForCustoms();
      if (customsEditModel != null)
      {
         // Customs panel is only created when a customs model is available
         customsPanel = new CustomsView(null, customsEditModel);

         customsEnabledListener = new CustomsTabEnabledListener();
         customsEditModel.getValueModel("customsTabEnabled").addValueChangeListener(customsEnabledListener);
      }

      optionalInfoPanel = new OptionalInfoPanel(editModel);

   }


   /**
    * Layout the tabs and the GUI components.
    */
   private void initLayout()
   {
      tabPane = new JTabbedPane();

      minimumInfoPanel.setBorder(Borders.DLU7_BORDER);
      tabPane.addTab(ShippingResourceHelper.getString("bulkedit.minimumInfo"), minimumInfoPanel);
      if (customsPanel != null)
      {
         tabPane.addTab(ShippingResourceHelper.getString("bulkedit.customs"), customsPanel);
      }

      optionalInfoPanel.setBorder(Borders.DLU7_BORDER);
      tabPane.addTab(ShippingResourceHelper.getString("bulkedit.other"), optionalInfoPanel);

      add(tabPane);

      // The listener reacts only to later changes, so evaluate applies the current value once. It
      // has to run after addTab, because setEnabledAt needs the tab to exist at its index.
      if (customsEnabledListener != null)
      {
         customsEnabledListener.evaluate();
      }
   }

   /**
    * Enables and disables the customs tab based on the customsTabEnabled value of the customs model.
    */
   private class CustomsTabEnabledListener implements PropertyChangeListener
   {
      public void evaluate()
      {
         process((Boolean) customsEditModel.getValue("customsTabEnabled"));
      }


      public void propertyChange(PropertyChangeEvent evt)
      {
         process((Boolean) evt.getNewValue());
      }


      private void process(Boolean enabled)
      {
         // A null value leaves the tab's enabled state as it was.
         if (enabled != null)
         {
            // Index 1 is the customs tab because that tab is added right after the minimum-info
            // tab; this listener exists only when the customs tab was added.
            tabPane.setEnabledAt(1, enabled);
         }
      }
   }
}
