/*
 * Stacks an envelope-info panel above a service-options panel for one destination group, domestic
 * or USA, chosen by the constructor flag. Both panels are bound to that group's template model.
 * Their visibility follows two value models of the bulk-edit model. The service options show while
 * the group's options-applicable value is true, and the envelope info shows only while the prepaid
 * option is on.
 */
package cpdt.desktop.shipping.view.bulkedit;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.view.workarea.dr.EnvelopeInfoPanel;
import cpdt.desktop.shipping.view.workarea.dr.ServiceOptionsPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

public class EnvelopeServiceOptionPanel extends JPanel
{
   private static final long serialVersionUID = -3154436550773189999L;
   private BulkEditModel bulkEditModel;

   /**
    * Must be set before initComponents runs, because it selects the template model, the panel
    * label key and the options-applicable value model.
    */
   private boolean isDomestic = true;

   private EnvelopeInfoPanel envelopeInfoPanel;

   private ServiceOptionsPanel serviceOptionsPanel;


   public EnvelopeServiceOptionPanel(BulkEditModel bulkEditModel, boolean isDomestic)
   {
      this.isDomestic = isDomestic;
      this.bulkEditModel = bulkEditModel;
      initComponents();
      createLayout();
   }


   private void initComponents()
   {
      ShippingDREditAdapter usaDomAdapter = null;
      ValueModel optionDisplayValueModel;

      // Both branches fill the same three references; usaDomAdapter holds whichever template was
      // chosen, domestic or USA.
      if (isDomestic)
      {
         usaDomAdapter = bulkEditModel.getDomesticTemplateModel();
         envelopeInfoPanel = new EnvelopeInfoPanel(usaDomAdapter, "domestic");
         serviceOptionsPanel = new ServiceOptionsPanel(null, usaDomAdapter, true);
         optionDisplayValueModel = bulkEditModel.getDomesticOptionsApplicable();
      }
      else
      {
         usaDomAdapter = bulkEditModel.getUsaTemplateModel();
         envelopeInfoPanel = new EnvelopeInfoPanel(usaDomAdapter, "USA");
         serviceOptionsPanel = new ServiceOptionsPanel(null, usaDomAdapter, false);
         optionDisplayValueModel = bulkEditModel.getUsaOptionsApplicable();
      }

      optionDisplayValueModel.addValueChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            Boolean showOptions = (Boolean) evt.getNewValue();
            if (showOptions != null)
            {
               serviceOptionsPanel.setVisible(showOptions);
            }
         }
      });
      // Applies the current value once, because the listener above fires only on later changes; a
      // null value keeps the panel's default visibility.
      Boolean showOptionsNow = (Boolean) optionDisplayValueModel.getValue();
      if (showOptionsNow != null)
      {
         serviceOptionsPanel.setVisible(showOptionsNow);
      }
      bulkEditModel.getPrepaidValueModel().addValueChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            Boolean prepaid = (Boolean) evt.getNewValue();
            if (prepaid != null)
            {
               envelopeInfoPanel.setVisible(prepaid);
            }
         }
      });
      // The envelope info is visible only while prepaid is on, which is the opposite of the parcel
      // panel in MinimumInfoPanel.
      envelopeInfoPanel.setVisible(bulkEditModel.isPrepaidOption());


   }


   private void createLayout()
   {
      CellConstraints cc = new CellConstraints();

      // A single column with a 7dlu gap after each row: the envelope info goes in row 1 and the
      // service options in row 3.
      FormLayout drEnvServiceLayout = new FormLayout(
         "fill:p, 7dlu", //columns
         "top:p, 7dlu, top:p, 7dlu"); //rows

      PanelBuilder drEnvPanelBuilder = new PanelBuilder(drEnvServiceLayout, this);
      drEnvPanelBuilder.add(envelopeInfoPanel, cc.xy(1, 1));
      drEnvPanelBuilder.add(serviceOptionsPanel, cc.xy(1, 3));
   }
}
