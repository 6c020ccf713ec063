/*
 * Shows the opening page of a wizard: one localized welcome message in a padded form, with a blank
 * spacer block below it. The page id and the description are passed to the WizardPage constructor.
 * The three navigation checks return the base class result unchanged.
 */
package cpdt.desktop.shipping.view.adddressbulkshipment;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.shipping.ShippingResourceHelper;

import java.util.Map;

import javax.swing.JLabel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class WelcomePanel extends WizardPage
{
   /**
    * Both statics are read in the constructor's super call, so they must exist before any instance
    * does. The description is looked up from the shipping resources once, when the class is
    * initialized.
    */
   private static String id = "BulkShipmentWelcomePanel";
   private static String description =
      ShippingResourceHelper.getString("addressBulkShipmentWizard.welcomePanel.description");

   private JLabel message;

   public WelcomePanel()
   {
      super(id, description);
      // Components must be created before buildLayout runs, because buildLayout hands the message
      // label to the builder; reversing the calls would pass a null label.
      initializeComponents();
      buildLayout();

   }


   private void initializeComponents()
   {
      message = new JLabel(ShippingResourceHelper.getString("addressBulkShipmentWizard.welcomePanel.welcomeMessage"));
   }


   private void buildLayout()
   {
      CellConstraints cc = new CellConstraints();

      // Eight preferred-height rows are declared but only rows 2 and 4 are filled, so the empty
      // rows shrink to nothing and only their dlu gaps remain.
      FormLayout bottomLayout = new FormLayout("4dlu, left:pref:grow, 4dlu",
                                               "4dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,4dlu");
      I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper.getResourceMap(), this);
      builder.setBorder(Borders.DLU7_BORDER);

      //Row 2
      builder.add(message, cc.xy(2, 2));

      // Row 4
      FormLayout layout1 = new FormLayout("right:max(200dlu;pref)",
                                          "bottom:max(100dlu;pref)"
      );
      // The nested panel holds only a blank label; its minimum sizes of 200dlu wide and 100dlu
      // high make it act as a spacer under the message.
      I15dPanelBuilder2 builder1 = new I15dPanelBuilder2(layout1, ShippingResourceHelper.getResourceMap());
      builder1.add(new JLabel("    "), cc.xy(1, 1));

      builder.add(builder1.getPanel(), cc.xy(2, 4));

   }


   public static String getDescription()
   {
      return description;
   }


   public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard)
   {
      return super.allowBack(stepName, settings, wizard);
   }


   public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard)
   {
      return super.allowFinish(stepName, settings, wizard);
   }


   public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard)
   {
      return super.allowNext(stepName, settings, wizard);
   }
}
