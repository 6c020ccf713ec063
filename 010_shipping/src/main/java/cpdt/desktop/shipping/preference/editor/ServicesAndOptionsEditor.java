/*
 * Builds the services-and-options preference page as three tabs (domestic, USA and international),
 * each holding a ServiceOptionsPanel for that product scope. All three panels share one preference
 * adapter, but each binds to its own scope's property paths. So edits in one tab change only that
 * scope's settings. The panels are created once in the constructor and are reused whenever the
 * tabbed pane is built.
 */
package cpdt.desktop.shipping.preference.editor;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.domain.product.ProductScope;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Customer Preference editor for entering the initial service and options values
 * to be used when creating a new shipment data record.
 * 
 */
public class ServicesAndOptionsEditor extends AbstractPreferenceEditor<ShippingPreferenceAdapter> {

  private ServiceOptionsPanel domesticPanel;
  private ServiceOptionsPanel usaPanel;
  private ServiceOptionsPanel internationalPanel;

  public ServicesAndOptionsEditor(ShippingPreferenceAdapter preferenceAdapter) {
    super(ShippingResourceHelper.getString("preferences.servicesAndOptions.title"), preferenceAdapter);

    initComponents();
  }

  private void initComponents() {
    // Each panel registers its own listeners on the shared adapter when it is constructed.
    // buildPreferencePanel and SetFocusOnFirstInputComponent both expect these fields to be set.
    domesticPanel = new ServiceOptionsPanel(getAdapter(), ProductScope.DOM);
    usaPanel = new ServiceOptionsPanel(getAdapter(), ProductScope.USA);
    internationalPanel = new ServiceOptionsPanel(getAdapter(), ProductScope.INT);
  }

  @Override
  protected JComponent buildPreferencePanel() {
    JTabbedPane tabbedPane = new JTabbedPane();

    // Placing each panel in the centre of a BorderLayout lets it stretch to fill its tab.
    JPanel domestic = new JPanel(new BorderLayout());
    domestic.add(domesticPanel, "Center");
    JPanel usa = new JPanel(new BorderLayout());
    usa.add(usaPanel, "Center");
    JPanel intl = new JPanel(new BorderLayout());
    intl.add(internationalPanel, "Center");

    tabbedPane.add(ShippingResourceHelper.getString("preferences.servicesAndOptions.domesticTab"), domestic);
    tabbedPane.add(ShippingResourceHelper.getString("preferences.servicesAndOptions.usaTab"), usa);
    tabbedPane.add(ShippingResourceHelper.getString("preferences.servicesAndOptions.internationalTab"), intl);

    return tabbedPane;
  }

  public String getHelpIdentifier() {
    return "shipping.editors.servicesandoptionseditor";
  }

  public void SetFocusOnFirstInputComponent() {
    // Requests focus for each panel's service combo box in turn, domestic first and international
    // last.
    domesticPanel.SetFocusOnFirstInputComponent();
    usaPanel.SetFocusOnFirstInputComponent();
    internationalPanel.SetFocusOnFirstInputComponent();
  }
}
