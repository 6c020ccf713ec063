/*
 * Lays out the required bulk-edit fields in two columns. The left holds billing info, a prepaid
 * checkbox and parcel info; one options panel is created for each destination group the model
 * covers. When prepaid is set, the parcel info and any international options are hidden. The
 * checkbox itself is shown only while prepaid is allowed.
 */
package cpdt.desktop.shipping.view.bulkedit;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.shipping.view.workarea.dr.BillingInfoPanel;
import cpdt.desktop.shipping.view.workarea.dr.ParcelInfoPanel;
import cpdt.desktop.shipping.view.workarea.dr.ServiceOptionsPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinimumInfoPanel extends JPanel
{
   private Logger log = LoggerFactory.getLogger(MinimumInfoPanel.class);
   private static final long serialVersionUID = 421678472665827525L;

   private BulkEditModel bulkEditModel;
   private ParcelInfoPanel parcelInfoPanel;
   private JCheckBox chkPrepaid;
   private ServiceOptionsPanel intlOptionsPanel;

   /**
    * Filled in the fixed order domestic, USA, international, holding only the groups the model
    * reports; createLayout places the panels by their index.
    */
   private List<JPanel> optionsPanels;

   private BillingInfoPanel billingInfoPanel;


   public MinimumInfoPanel(BulkEditModel bulkEditModel)
   {
      this.bulkEditModel = bulkEditModel;
      initComponents();
      createLayout();
   }


   private void initComponents()
   {
      // The parcel and billing panels both bind to the shared model rather than to a per-group
      // template.
      parcelInfoPanel = new ParcelInfoPanel(null, bulkEditModel.getSharedModel(), false);

      optionsPanels = new ArrayList<JPanel>();

      if (bulkEditModel.isDomestic())
      {
         optionsPanels.add(new EnvelopeServiceOptionPanel(bulkEditModel, true));
      }
      if (bulkEditModel.isUsa())
      {
         optionsPanels.add(new EnvelopeServiceOptionPanel(bulkEditModel, false));
      }
      if (bulkEditModel.isInternational())
      {
         // Kept in its own field, unlike the envelope panels, because the prepaid handling below
         // sets its visibility directly.
         intlOptionsPanel = new ServiceOptionsPanel(null, bulkEditModel.getIntlTemplateModel(), true);
         optionsPanels.add(intlOptionsPanel);
      }

      billingInfoPanel = new BillingInfoPanel(null, bulkEditModel.getSharedModel(), false);

      chkPrepaid = BasicComponentFactory.createCheckBox(bulkEditModel.getPrepaidValueModel(), ShippingResourceHelper.getString("bulkedit.prepaid"));

      bulkEditModel.getPrepaidValueModel().addValueChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            Boolean prepaid = (Boolean) evt.getNewValue();
            if (prepaid != null)
            {
               parcelInfoPanel.setVisible(!prepaid);
               // intlOptionsPanel is created only for international models, so this check keeps
               // the listener from touching a null panel.
               if (bulkEditModel.isInternational())
               {
                  intlOptionsPanel.setVisible(!prepaid);
               }
            }
         }
      });
      // Sets the starting visibility, because the listeners above react only to later changes.
      parcelInfoPanel.setVisible(!bulkEditModel.isPrepaidOption());
      if (bulkEditModel.isInternational())
      {
         intlOptionsPanel.setVisible(!bulkEditModel.isPrepaidOption());
      }
      bulkEditModel.getPrepaidAllowed().addValueChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            chkPrepaid.setVisible((Boolean) evt.getNewValue());
         }
      });
      chkPrepaid.setVisible(bulkEditModel.isPrepaidAllowed());

   }


   private void createLayout()
   {
      CellConstraints cc = new CellConstraints();

      JPanel leftPanel = new JPanel();
      // The 30dlu gap separates the parcel info from a second options panel that may be placed in
      // row 7.
      FormLayout leftLayout = new FormLayout("fill:p, 7dlu",
                                             "top:p, 7dlu, top:p, 7dlu, top:p, 30dlu, top:p, 7dlu");
      PanelBuilder leftBuilder = new PanelBuilder(leftLayout, leftPanel);
      leftBuilder.add(billingInfoPanel, cc.xy(1, 1));
      leftBuilder.add(chkPrepaid, cc.xy(1, 3));
      leftBuilder.add(parcelInfoPanel, cc.xy(1, 5));

      JPanel rightPanel = new JPanel();
      FormLayout rightLayout = new FormLayout("fill:p, 7dlu",
                                              "top:p, 17dlu, top:p, 7dlu");
      PanelBuilder rightBuilder = new PanelBuilder(rightLayout, rightPanel);
      // At least one destination group is required: with an empty list, get(0) throws
      // IndexOutOfBoundsException.
      rightBuilder.add(optionsPanels.get(0), cc.xy(1, 1));

      // Placement goes by count: the first panel goes top right, the second under the parcel info
      // on the left, and the third below the first on the right. For example, a model with only
      // domestic and international puts the domestic panel on the right and the international
      // options on the left.
      if (optionsPanels.size() > 1)
      {
         leftBuilder.add(optionsPanels.get(1), cc.xy(1, 7));
         if (optionsPanels.size() > 2)
         {
            rightBuilder.add(optionsPanels.get(2), cc.xy(1, 3));
         }
      }

      // Both halves grow equally, with a fixed 14dlu gutter between them.
      FormLayout layout = new FormLayout("default:grow, 14dlu, default:grow",
                                         "fill:pref:grow");
      PanelBuilder builder = new PanelBuilder(layout, this);
      builder.add(leftPanel, cc.xy(1, 1));
      builder.add(rightPanel, cc.xy(3, 1));
   }
}
