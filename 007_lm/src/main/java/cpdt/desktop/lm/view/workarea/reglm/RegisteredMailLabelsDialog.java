/*
 * Builds and runs a dialog for entering one registered-mail item: recipient address, references
 * and cost centre, weight, service and coverage, and two notification emails, with a search bar
 * and an item list underneath. Every field, combo, checkbox and button is bound by property path
 * or action name to the RMItemEditAdapter, so the dialog holds no item data of its own. The
 * constructor gives the adapter a fresh item model and attaches a MandatoryPropertyMonitor.
 * buildContent then creates the components, wires the value-model listeners and lays out the
 * panels, in that order. Those listeners react to printed status, product, coverage and quickship
 * changes by toggling panel enablement, copying or clearing item values and refreshing
 * mandatory-field highlighting. Closing asks the adapter to regenerate the DS first and logs any
 * failure instead of blocking the close.
 */
package cpdt.desktop.lm.view.workarea.reglm;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.looks.LookUtils;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.util.Modes;
import com.jgoodies.uif.util.Resizer;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.lm.LMResourceHelper;
import cpdt.desktop.lm.pmodel.dr.DREditAdapter;
import cpdt.desktop.lm.pmodel.tracking.MandatoryPropertyMonitor;
import cpdt.desktop.lm.pmodel.tracking.RMItemEditAdapter;
import cpdt.desktop.lm.pmodel.tracking.RMItemModel;
import cpdt.desktop.mailing.pmodel.mailpiece.DSEditAdapter;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.CountryCodeKeySelectionManager;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;
import cpdt.domain.addressed.lettermail.RMItemStatus;
import cpdt.domain.common.CountryCode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Registered Mail Labels Dialog GUI
 */
public class RegisteredMailLabelsDialog extends BDTAbstractDialog implements StorableSizes {
  /**
   * Components that setContainerEnablement leaves alone when it toggles a panel. initComponents
   * adds the country combo, so its forced disabled state survives status changes, and the email
   * info scroll pane. The capacity of 39 is only a sizing hint; two entries are added here.
   */
  private final List<Component> compStateExceptions = new ArrayList<>(39);
  /**
   * Picked once when the class loads: 800x625 on low-resolution screens, otherwise 1000x800. It is
   * applied both in the constructor and again in resizeHook.
   */
  private static final Dimension PREFERRED_SIZE = LookUtils.IS_LOW_RESOLUTION ? new Dimension(800, 625) : new Dimension(1000, 800);

  /**
   * Built on the first buildContent call and returned as the same instance on every later call.
   */
  private JComponent content;

  // Panels
  private JPanel sendToPanel;
  private JPanel addInfoPanel;
  private JPanel mailPieceInfoPanel;
  private JPanel servicePanel;
  private JPanel deliveryUpdatePanel;
  private JPanel costCentrePanel;
  private JPanel searchPanel;

  // Seperators
  private JComponent sendToSeperator;
  private JLabel lblName;
  private JLabel lblCompany;
  private JLabel lblAddrLine1;
  private JLabel lblAddrLine2;
  private JLabel lblCity;
  private JLabel lblCountry;
  private JLabel lblProvinceState;
  private JLabel lblPostalCodeZip;
  private JLabel lblQuickship;

  private JTextField txtName;
  private JTextField txtCompany;
  private JTextField txtAddressLine1;
  private JTextField txtAddressLine2;
  private JTextField txtCity;
  private JTextField txtPostalCode;

  private JComboBox cbxCountry;
  private JComboBox cbxProvince;

  private JCheckBox chkQuickship;

  private JComponent additionalInfoSeperator;
  private JLabel lblOrderId;
  private JLabel lblItemRef;
  private JLabel lblCostCentre;
  private JTextField txtItemRef1;
  private JTextField txtItemRef2;
  private JComboBox cbxCostCentre;
  private JButton btnEditCostCenter;

  private JComponent mailPieceInfoSeperator;
  private JLabel lblWeight;
  private JTextField txtWeight;

  private JComponent serviceOptionsSeperator;
  private JLabel lblService;
  private JLabel lblCoverage;
  private JTextField txtCoverage;
  private JCheckBox chkCoverage;
  private JComboBox cbxService;

  private JComponent deliveryUpdatesSeperator;
  private JLabel lblEmail1;
  private JLabel lblEmail2;
  private JLabel lblShip;
  private JLabel lblException;
  private JLabel lblDelivery;
  private JTextArea lblEmailInfoMessage;
  private JScrollPane scrlEmailInfo;
  private JTextField txtEmail1;
  private JTextField txtEmail2;
  private JCheckBox chkEmail1Ship;
  private JCheckBox chkEmail2Ship;
  private JCheckBox chkEmail1Exception;
  private JCheckBox chkEmail2Exception;
  private JCheckBox chkEmail1Delivery;
  private JCheckBox chkEmail2Delivery;
  private JTextField txtSearchCriteria;

  private JButton btnSearch;
  private JButton printButton;
  private JButton cancelButton;
  private JButton deleteButton;

  private JPanel itemTrackingInfoListPanel;

  private final DREditAdapter drEditAdapter;
  private final DSEditAdapter<DSModel> dsEditAdapter;
  private final RMItemEditAdapter<RMItemModel> rmItemEditAdapter;
  /**
   * Created in the constructor on the same adapter. Its updateMandatoryProperties runs when the
   * content is built and again each time the printed status changes to a non-null value.
   */
  private final MandatoryPropertyMonitor mandatoryPropertyMonitor;

  /**
   * Order matters: the adapter learns its parent view and receives a newly created item model
   * before the monitor is attached, so the monitor and every later binding work on that model
   * rather than on an empty bean.
   */
  public RegisteredMailLabelsDialog(DREditAdapter drEditAdapter, DSEditAdapter<DSModel> dsEditAdapter, RMItemEditAdapter<RMItemModel> rmItemEditAdapter) {
    super(ViewUtils.getMainFrame(), LMResourceHelper.getString("registeredLMDialog.title"), true);
    // Escape closes the dialog in every state, not only when nothing has changed.
    setEscapeCancelsMode(Modes.ALWAYS);
    setResizable(true);
    setPreferredSize(PREFERRED_SIZE);

    this.drEditAdapter = drEditAdapter;
    this.dsEditAdapter = dsEditAdapter;
    this.rmItemEditAdapter = rmItemEditAdapter;
    this.rmItemEditAdapter.setParentView(this);

    this.rmItemEditAdapter.setBean(rmItemEditAdapter.createNewRMItemModel());

    this.mandatoryPropertyMonitor = new MandatoryPropertyMonitor<>(rmItemEditAdapter);
    this.mandatoryPropertyMonitor.addPropertyChangeListener();
  }

  /**
   * Only the first call runs the build branch. initComponents must come before initListeners,
   * because the enablers there receive txtName and the other fields and would get null otherwise.
   * The lines after the branch run on each call: they attach a MandatoryFieldHighlighter to the
   * content for the missingMandatoryProperties value and refresh the monitor, so highlighting
   * matches the item straight away.
   */
  protected JComponent buildContent() {
    if (content == null) {
      initComponents();
      initListeners();

      //build ButtonBar Panel
      FormLayout closeButtonLayout = new FormLayout("fill:default:grow, 60dlu", "4dlu, p");
      PanelBuilder closeButtonBar = new PanelBuilder(closeButtonLayout, new JPanel());
      closeButtonBar.add(createCloseButton(false), new CellConstraints().xy(2, 2));

      // Main Layout
      content = new JPanel(new BorderLayout());
      content.add(buildMainPanel(), BorderLayout.CENTER);
      content.add(closeButtonBar.getPanel(), BorderLayout.SOUTH);
    }

    rmItemEditAdapter.getValueModel("missingMandatoryProperties").addValueChangeListener(new MandatoryFieldHighlighter(content));
    mandatoryPropertyMonitor.updateMandatoryProperties();

    return content;
  }

  /**
   * Registers listeners on adapter value models and binds enablement flags to controls. Most of
   * them end by asking the adapter to recompute derived view state.
   */
  protected void initListeners() {
    // Printed status changes drive the enablement of the editing panels through
    // StatusChangeListener.
    rmItemEditAdapter.getValueModel("printedStatus").addValueChangeListener(new StatusChangeListener());
    // For a non-null product selector, the adapter copies its product id and size class code into
    // the item, then updates the coverage controls, since coverage options can depend on the
    // product. A null selection changes nothing, not even the coverage controls.
    rmItemEditAdapter.getValueModel("productSelector").addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        ProductSelector selector = (ProductSelector)evt.getNewValue();
        if (selector != null) {
          rmItemEditAdapter.setValue("productId", selector.getProductId());
          rmItemEditAdapter.setValue("sizeClass", selector.getSizeClassCode());
          rmItemEditAdapter.updateCoverageControls();
        }
      }
    });
    // Unchecking coverage clears coverageAmount, but only while a bean is loaded and the item is
    // writable. The coverage controls are refreshed on every event, including ones with a null
    // event or a null new value.
    rmItemEditAdapter.getValueModel("coverageInd").addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if (evt != null && evt.getNewValue() != null) {          
          boolean newVal = ((Boolean) evt.getNewValue());
          if (rmItemEditAdapter.getBean() != null && rmItemEditAdapter.isRMItemWritable() && !newVal) {
            rmItemEditAdapter.setValue("coverageAmount", null);
          }
        }
        rmItemEditAdapter.updateCoverageControls();
      }
    });
    // Checking quickship clears the recipient name, company, both address lines and city on a
    // writable item. Country, province and postal code keep their values. The quickship view is
    // refreshed for every event, whatever the new value is.
    rmItemEditAdapter.getValueModel("quickshipInd").addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if (evt != null && evt.getNewValue() != null) {
          boolean newVal = ((Boolean) evt.getNewValue());
          if (rmItemEditAdapter.getBean() != null && rmItemEditAdapter.isRMItemWritable() && newVal) {
      			rmItemEditAdapter.setValue("destination.recipient.name", null);
			      rmItemEditAdapter.setValue("destination.recipient.address1", null);
			      rmItemEditAdapter.setValue("destination.recipient.address2", null);
			      rmItemEditAdapter.setValue("destination.recipient.company", null);
			      rmItemEditAdapter.setValue("destination.recipient.city", null);
          }
        }
        rmItemEditAdapter.updateQuickshipView();
      }
    });

    // These five recipient fields follow the adapter's quickshipFieldsEnabled property, so the
    // value cleared above and the enabled state stay in step.
    ViewUtils.addBooleanPropControlEnabler(txtName, rmItemEditAdapter, "quickshipFieldsEnabled", true);
    ViewUtils.addBooleanPropControlEnabler(txtAddressLine1, rmItemEditAdapter, "quickshipFieldsEnabled", true);
    ViewUtils.addBooleanPropControlEnabler(txtAddressLine2, rmItemEditAdapter, "quickshipFieldsEnabled", true);
    ViewUtils.addBooleanPropControlEnabler(txtCompany, rmItemEditAdapter, "quickshipFieldsEnabled", true);
    ViewUtils.addBooleanPropControlEnabler(txtCity, rmItemEditAdapter, "quickshipFieldsEnabled", true);
    
    // The coverage checkbox and the amount field follow separate adapter properties, so the amount
    // can be disabled while the option stays usable.
    ViewUtils.addBooleanPropControlEnabler(chkCoverage, rmItemEditAdapter, "coverageOptionEnabled", true);
    ViewUtils.addBooleanPropControlEnabler(txtCoverage, rmItemEditAdapter, "coverageAmountEnabled", true);
  }

  public String getHelpIdentifier() {
    return "mailing.dialogs.endofday";
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }

  /**
   * Creates the labels from LM resources, binds each input to an adapter property path, creates
   * the action buttons and then builds the sub-panels. buildMainPanel reads those sub-panels
   * later, so this method must run before it.
   */
  protected void initComponents() {
    DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

    //Labels
    lblName = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.name"));
    lblCompany = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.company"));
    lblAddrLine1 = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.addrLine1"));
    lblAddrLine2 = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.addrLine2"));
    lblCity = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.city"));
    lblCountry = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.country"));
    lblProvinceState = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.province"));
    lblPostalCodeZip = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.postalCode"));
    lblQuickship = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.sendTo.quickship"));
    lblOrderId = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.addInfo.orderId"));
    lblItemRef = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.addInfo.itemRef"));
    lblCostCentre = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.addInfo.costCentre"));
    lblWeight = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.mailPiece.weight"));
    lblService = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.serviceOpt.service"));
    lblCoverage = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.serviceOpt.coverage"));
    lblShip = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.delUpdate.ship"));
    lblException = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.delUpdate.exception"));
    lblDelivery = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.delUpdate.delivery"));
    lblEmail1 = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.delUpdate.email1"));
    lblEmail2 = compFactory.createLabel(LMResourceHelper.getString("registeredLMDialog.delUpdate.email2"));
    // The info message is a wrapping text area set up to look like a label: 15 columns, 4 rows, no
    // border and the dialog background. Its scroll pane has no border and never shows a vertical
    // scrollbar.
    lblEmailInfoMessage = BDTComponentFactory.createAutoWrappingTextArea(LMResourceHelper.getString("registeredLMDialog.delUpdate.emailInfoMessage"));
    lblEmailInfoMessage.setColumns(15);
    lblEmailInfoMessage.setBorder(new EmptyBorder(0, 0, 0, 0));
    lblEmailInfoMessage.setBackground(getBackground());
    lblEmailInfoMessage.setRows(4);
    scrlEmailInfo = new JScrollPane(lblEmailInfoMessage);
    scrlEmailInfo.setBorder(new EmptyBorder(0, 0, 0, 0));
    scrlEmailInfo.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

    //Textfields
    txtName = BDTComponentFactory.createTextField("destination.recipient.name", rmItemEditAdapter, 44);
    txtCompany = BDTComponentFactory.createTextField("destination.recipient.company", rmItemEditAdapter, 44);
    txtAddressLine1 = BDTComponentFactory.createTextField("destination.recipient.address1", rmItemEditAdapter, 44);
    txtAddressLine2 = BDTComponentFactory.createTextField("destination.recipient.address2", rmItemEditAdapter, 44);
    txtCity = BDTComponentFactory.createTextField("destination.recipient.city", rmItemEditAdapter, 40);
    // The postal code filter receives the country value model, so what it accepts can depend on
    // the selected country.
    txtPostalCode = BDTComponentFactory.createTextField("destination.recipient.postalZipCode", rmItemEditAdapter, new PostalZipDocumentFilter(rmItemEditAdapter.getValueModel("destination.recipient.country")));
    txtItemRef1 = BDTComponentFactory.createTextField("customerRef1", rmItemEditAdapter, 35);
    txtItemRef2 = BDTComponentFactory.createTextField("customerRef2", rmItemEditAdapter, 35);

    txtWeight = BDTComponentFactory.createNumericField("itemWeight", rmItemEditAdapter, 5, 2, null, false, true);
    txtCoverage = BDTComponentFactory.createNumericField("coverageAmount", rmItemEditAdapter, 5, 2, null, false, true);
    txtEmail1 = BDTComponentFactory.createTextField("notification.clientNotifEmail.email", rmItemEditAdapter, 70);
    txtEmail2 = BDTComponentFactory.createTextField("notification.clientNotifEmail2.email", rmItemEditAdapter, 70);
    
    txtSearchCriteria = BDTComponentFactory.createTextField("searchCriteria", rmItemEditAdapter, 44);

    //ComboBoxes
    cbxCountry = BDTComponentFactory.createComboBox("destination.recipient.country", rmItemEditAdapter.getCountrySelectionInList(), new CountryCodeComboRenderer(), new CountryCodeKeySelectionManager());
    // Preset to Canada and disabled. Because the combo is listed in compStateExceptions, status
    // changes never re-enable it.
    cbxCountry.setSelectedItem(CountryCode.CANADA);
    cbxCountry.setEnabled(false);
    cbxProvince = BDTComponentFactory.createComboBox("destination.recipient.provState", rmItemEditAdapter.getRegionSelectionInList(), new InternationalizedDescriptionComboBoxRenderer(), new InternationalizedDescriptionKeySelectionManager());
    // The cost centre and service combos get their choices from adapter selection lists and cannot
    // take typed text.
    cbxCostCentre = BDTComponentFactory.createComboBox("costCentre", rmItemEditAdapter.getCostCenterSelectionInList(), null);
    cbxCostCentre.setEditable(false);
    cbxService = BDTComponentFactory.createComboBox("productId", rmItemEditAdapter.getProductSelectorSelectionInList(), null);
    // The wide popup listener and the minimum size are applied to the service combo only.
    cbxService.addPopupMenuListener(new WideComboPopupMenu());
    ViewUtils.setMinimumSize(cbxService);
    cbxService.setEditable(false);

    //CheckBoxes
    chkCoverage = BDTComponentFactory.createCheckBox("coverageInd", rmItemEditAdapter, null, LMResourceHelper.getResourceMap());
    chkEmail1Ship = BDTComponentFactory.createCheckBox("notification.clientNotifEmail.onShipment", rmItemEditAdapter, null, LMResourceHelper.getResourceMap());
    chkEmail1Delivery = BDTComponentFactory.createCheckBox("notification.clientNotifEmail.onDelivery", rmItemEditAdapter, null, LMResourceHelper.getResourceMap());
    chkEmail1Exception = BDTComponentFactory.createCheckBox("notification.clientNotifEmail.onException", rmItemEditAdapter, null, LMResourceHelper.getResourceMap());
    chkEmail2Ship = BDTComponentFactory.createCheckBox("notification.clientNotifEmail2.onShipment", rmItemEditAdapter, null, LMResourceHelper.getResourceMap());
    chkEmail2Delivery = BDTComponentFactory.createCheckBox("notification.clientNotifEmail2.onDelivery", rmItemEditAdapter, null, LMResourceHelper.getResourceMap());
    chkEmail2Exception = BDTComponentFactory.createCheckBox("notification.clientNotifEmail2.onException", rmItemEditAdapter, null, LMResourceHelper.getResourceMap());
    chkQuickship = BDTComponentFactory.createCheckBox("quickshipInd", rmItemEditAdapter, null, LMResourceHelper.getResourceMap());

    //Buttons
    printButton = BDTComponentFactory.createActionButton("printRMItem", rmItemEditAdapter);
    cancelButton = BDTComponentFactory.createActionButton("cancelRMItem", rmItemEditAdapter);
    deleteButton = BDTComponentFactory.createActionButton("deleteRMItem", rmItemEditAdapter);
    btnEditCostCenter = BDTComponentFactory.createActionButton("editCostCenters",rmItemEditAdapter);
    // A zero margin keeps the edit button compact next to the cost centre combo.
    btnEditCostCenter.setMargin(new java.awt.Insets(0,0,0,0));
    btnSearch = BDTComponentFactory.createActionButton("searchRMItems", rmItemEditAdapter);

    // JPanels
    buildCostCentrePanel();
    buildSendToPanel();
    buildAdditionalInfoPanel();
    buildMailPieceInfoPanel();
    buildServicePanel();
    buildDeliveryUpdatesPanel();
    buildSearchPanel();

    compStateExceptions.add(cbxCountry);
    compStateExceptions.add(scrlEmailInfo);
  }

  /**
   * Two columns 14dlu apart that share the spare width. Row 1 holds send-to and additional info on
   * the left, and mail piece, service and delivery updates on the right. Row 3 has the action
   * buttons under the left column and search under the right. Row 5 spans all three columns and
   * takes the extra height for the item list.
   */
  private JPanel buildMainPanel() {
    CellConstraints cc = new CellConstraints();

    //Left Panel
    FormLayout leftPanelLayout = new FormLayout("fill:default:grow", "pref, 4dlu, p");
    PanelBuilder leftPanelBuilder = new PanelBuilder(leftPanelLayout, new JPanel());
    leftPanelBuilder.add(getSendToPanel(), cc.xy(1, 1));
    leftPanelBuilder.add(getAddInfoPanel(), cc.xy(1, 3));

    //Right Panel
    FormLayout rightPanelLayout = new FormLayout("fill:default:grow", "pref, 7dlu, p, 7dlu, p");
    PanelBuilder rightPanelBuilder = new PanelBuilder(rightPanelLayout, new JPanel());
    rightPanelBuilder.add(getMailPieceInfoPanel(), cc.xy(1, 1));
    rightPanelBuilder.add(getServicePanel(), cc.xy(1, 3));
    rightPanelBuilder.add(getDeliveryUpdatePanel(), cc.xy(1, 5));

    //Main Panel
    FormLayout mainPanelLayout = new FormLayout("f:d:g, 14dlu, f:d:g", "fill:pref, 4dlu, p, 4dlu, f:d:g");
    PanelBuilder mainPanelBuilder = new PanelBuilder(mainPanelLayout, new JPanel());
    mainPanelBuilder.add(leftPanelBuilder.getPanel(), cc.xy(1, 1));
    mainPanelBuilder.add(rightPanelBuilder.getPanel(), cc.xy(3, 1));
    mainPanelBuilder.add(getButtonBar(), cc.xy(1, 3));
    mainPanelBuilder.add(getSearchPanel(), cc.xy(3, 3));
    mainPanelBuilder.add(getItemTrackingInfoListPanel(), cc.xyw(1, 5, 3));

    return mainPanelBuilder.getPanel();
  }
  
  /**
   * Row spec for a separator on row 1, a 4dlu gap, then field rows 3, 5 and 7 with 2dlu gaps.
   * buildAdditionalInfoPanel places its rows on exactly those indexes.
   */
  public static final String DLU_CONST = "p, 4dlu, fill:p, 2dlu, p, 2dlu, p";
  
  public JPanel getSendToPanel() {
    return sendToPanel;
  }
  
  public JPanel getAddInfoPanel() {
    return addInfoPanel;
  }
  
  public JPanel getMailPieceInfoPanel() {
    return mailPieceInfoPanel;
  }

  public JPanel getServicePanel() {
    return servicePanel;
  }
  
  public JPanel getDeliveryUpdatePanel() {
    return deliveryUpdatePanel;
  }
  
  public JPanel getCostCentrePanel() {
    return costCentrePanel;
  }
  
  public JPanel getSearchPanel() {
    return searchPanel;
  }

  /* Build Panels */
  private void buildSendToPanel() {
    CellConstraints cc = new CellConstraints();
    FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow, 3dlu, pref:grow", "p, 4dlu, fill:p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, LMResourceHelper.getResourceMap());

    sendToSeperator = builder.addI15dSeparator("registeredLMDialog.sendTo.seperator", cc.xyw(1, 1, 5));
    
    // Row 3's label cell is a small nested panel holding the quickship checkbox, its label and the
    // name label, so quickship sits on the same line as the name field.
    FormLayout nameLayout = new FormLayout("p, 1dlu, left:p, 10dlu, right:pref", "p:g");
    PanelBuilder nameBuilder = new PanelBuilder(nameLayout);
    nameBuilder.add(chkQuickship, cc.xy(1,1));
    nameBuilder.add(lblQuickship, cc.xy(3, 1));
    nameBuilder.add(lblName, cc.xy(5, 1));
    builder.add(nameBuilder.getPanel(), cc.xy(1, 3));    
    // Text fields span columns 3 to 5. The country and province combos and the postal code field
    // use only column 3 and stay narrower.
    builder.add(txtName, cc.xyw(3, 3, 3));
    builder.add(lblCompany, cc.xy(1, 5));
    builder.add(txtCompany, cc.xyw(3, 5, 3));
    builder.add(lblAddrLine1, cc.xy(1, 7));
    builder.add(txtAddressLine1, cc.xyw(3, 7, 3));
    builder.add(lblAddrLine2, cc.xy(1, 9));
    builder.add(txtAddressLine2, cc.xyw(3, 9, 3));
    builder.add(lblCity, cc.xy(1, 11));
    builder.add(txtCity, cc.xyw(3, 11, 3));
    builder.add(lblCountry, cc.xy(1, 13));
    builder.add(cbxCountry, cc.xy(3, 13));
    builder.add(lblProvinceState, cc.xy(1, 15));
    builder.add(cbxProvince, cc.xy(3, 15));
    builder.add(lblPostalCodeZip, cc.xy(1, 17));
    builder.add(txtPostalCode, cc.xy(3, 17));

    sendToPanel = builder.getPanel();
  }

  private void buildAdditionalInfoPanel() {
    CellConstraints cc = new CellConstraints();
    // The cost centre row holds the combo-and-button panel rather than a single component.
    FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow", DLU_CONST);

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, LMResourceHelper.getResourceMap());
    additionalInfoSeperator = builder.addI15dSeparator("registeredLMDialog.addInfo.seperator", cc.xyw(1, 1, 3));
    builder.add(lblOrderId, cc.xy(1, 3));
    builder.add(txtItemRef1, cc.xy(3, 3));
    builder.add(lblItemRef, cc.xy(1, 5));
    builder.add(txtItemRef2, cc.xy(3, 5));
    builder.add(lblCostCentre, cc.xy(1, 7));
    builder.add(getCostCentrePanel(),cc.xy(3, 7));

    addInfoPanel = builder.getPanel();
  }

  /**
   * Only the weight label and field are placed, on row 3. The field spans a single column (width
   * 1) in column 3.
   */
  private void buildMailPieceInfoPanel() {
    CellConstraints cc = new CellConstraints();
    FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow, 3dlu, pref:grow",
      "p, 4dlu, fill:p, 2dlu, p, 2dlu, p");

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, LMResourceHelper.getResourceMap());

    mailPieceInfoSeperator = builder.addI15dSeparator("registeredLMDialog.mailPiece.seperator", cc.xyw(1, 1, 5));
    builder.add(lblWeight, cc.xy(1, 3));
    builder.add(txtWeight, cc.xyw(3, 3, 1));

    mailPieceInfoPanel = builder.getPanel();
  }

  private void buildServicePanel() {
    CellConstraints cc = new CellConstraints();
    // The service combo spans columns 3 to 7. On row 5 the coverage checkbox sits in column 3 and
    // the amount field in column 5.
    FormLayout layout = new FormLayout("right:pref, 3dlu, p, 3dlu, pref:grow, 3dlu, pref:grow", "p, 4dlu, fill:p, 2dlu, p, 2dlu, p");

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, LMResourceHelper.getResourceMap());

    serviceOptionsSeperator = builder.addI15dSeparator("registeredLMDialog.serviceOpt.seperator", cc.xyw(1, 1, 7));
    builder.add(lblService, cc.xy(1, 3));
    builder.add(cbxService, cc.xyw(3, 3, 5));
    builder.add(lblCoverage, cc.xy(1, 5));
    builder.add(chkCoverage, cc.xy(3, 5));
    builder.add(txtCoverage, cc.xy(5, 5));

    servicePanel = builder.getPanel();
  }

  private void buildDeliveryUpdatesPanel() {
    CellConstraints cc = new CellConstraints();
    // Row 3 holds the Ship, Exception and Delivery headings over columns 5, 7 and 9. Each email
    // row puts its checkboxes in that same column order, so heading and checkbox must be moved
    // together. The last row is at least 40dlu high and grows to fit the info message.
    FormLayout layout = new FormLayout("right:pref, 3dlu, p:g, 3dlu, center:p, 3dlu, center:p, 3dlu, center:p", "p, 4dlu, fill:p, 2dlu, p, 2dlu, p, 2dlu, 40dlu:grow");

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, LMResourceHelper.getResourceMap());

    deliveryUpdatesSeperator = builder.addI15dSeparator("registeredLMDialog.delUpdate.seperator", cc.xyw(1, 1, 9));
    builder.add(lblShip, cc.xy(5, 3));
    builder.add(lblException, cc.xy(7, 3));
    builder.add(lblDelivery, cc.xy(9, 3));
    builder.add(lblEmail1, cc.xy(1, 5));
    builder.add(txtEmail1, cc.xy(3, 5));
    builder.add(chkEmail1Ship, cc.xy(5, 5));
    builder.add(chkEmail1Exception, cc.xy(7, 5));
    builder.add(chkEmail1Delivery, cc.xy(9, 5));
    builder.add(lblEmail2, cc.xy(1, 7));
    builder.add(txtEmail2, cc.xy(3, 7));
    builder.add(chkEmail2Ship, cc.xy(5, 7));
    builder.add(chkEmail2Exception, cc.xy(7, 7));
    builder.add(chkEmail2Delivery, cc.xy(9, 7));
    builder.add(scrlEmailInfo, cc.xyw(3, 9, 7));

    deliveryUpdatePanel = builder.getPanel();
  }
  
  private void buildSearchPanel() {
    CellConstraints cc = new CellConstraints();
    // The criteria field fills and grows, the search button sits after a 3dlu gap, and a last,
    // empty growing column takes some of the spare width.
    FormLayout layout = new FormLayout("fill:pref:g, 3dlu, p, 3dlu, p:g", "p");

    PanelBuilder builder = new PanelBuilder(layout);
    builder.add(txtSearchCriteria, cc.xy(1,1));
    builder.add(btnSearch, cc.xy(3,1));
    
    searchPanel = builder.getPanel();
  }

  /* Build Button Panel */
  private JPanel getButtonBar() {
    // Print, cancel and delete, left to right and separated by related gaps. Gridded adding gives
    // the three buttons equal widths.
    ButtonBarBuilder buttonBuilder = ButtonBarBuilder.createLeftToRightBuilder();
    buttonBuilder.addGridded(printButton);
    buttonBuilder.addRelatedGap();
    buttonBuilder.addGridded(cancelButton);
    buttonBuilder.addRelatedGap();
    buttonBuilder.addGridded(deleteButton);

    return buttonBuilder.getPanel();
  }

  /**
   * Built on first request with both the DR and RM item adapters, and returned as the same
   * instance afterwards.
   */
  public JPanel getItemTrackingInfoListPanel() {
    if (itemTrackingInfoListPanel == null) {
      itemTrackingInfoListPanel = new RMItemListPanel(drEditAdapter, rmItemEditAdapter);
    }
    return itemTrackingInfoListPanel;
  }
  
  private void buildCostCentrePanel() {
    CellConstraints cc = new CellConstraints();
    // The combo fills the spare width; the edit button keeps its preferred size 1dlu to its right.
    FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p", "p");
    
    PanelBuilder builder = new PanelBuilder(layout);
    builder.add(cbxCostCentre, cc.xy(1,1));
    builder.add(btnEditCostCenter, cc.xy(3,1));
    
    costCentrePanel = builder.getPanel();
  }

  /**
   * Takes no arguments and only makes the dialog resizable.
   */
  protected void setResizable() {
    setResizable(true);
  }

  /**
   * Resets the component to PREFERRED_SIZE before Resizer.FIVE2FOUR adjusts it, so each resize
   * starts from the same base size.
   */
  protected void resizeHook(JComponent component) {
    component.setPreferredSize(PREFERRED_SIZE);
    Resizer.FIVE2FOUR.resizeDialogContent(component);
  }
  
  /**
   * Reacts only to non-null statuses. It re-applies writability to the six editing panels (the
   * cost centre panel is nested inside additional info but is also handled on its own), then
   * refreshes mandatory fields. The search panel, button bar and item list are never toggled here.
   */
  private class StatusChangeListener implements PropertyChangeListener {
    public StatusChangeListener() {
      super();
    }
    public void propertyChange(PropertyChangeEvent evt) {
      RMItemStatus newStatus = (RMItemStatus) evt.getNewValue();      
      if (newStatus != null) {
        setContainerEnablement(getSendToPanel());
        setContainerEnablement(getCostCentrePanel());
        setContainerEnablement(getMailPieceInfoPanel());
        setContainerEnablement(getServicePanel());
        setContainerEnablement(getDeliveryUpdatePanel());
        setContainerEnablement(getAddInfoPanel());
        
        updateMandatoryFields();
      }
    }
  }
  
  /**
   * Passes the adapter's current writability and the exception list to ViewUtils. The enabled
   * state therefore always follows isRMItemWritable, and the excepted components are left out.
   */
  private void setContainerEnablement(Container container) {
    ViewUtils.setContainerEnableState(container, compStateExceptions, rmItemEditAdapter.isRMItemWritable());
  }
  
  /**
   * The DS is regenerated before super.close. Any exception is caught and logged at WARNING, so
   * the dialog still closes when regeneration fails.
   */
  @Override
  public void close() {
    try {
      // update the DS when the screen is closed; failures are logged
      rmItemEditAdapter.regenerateDs();
    }
    catch (Exception e) {
      Logger.getLogger(RegisteredMailLabelsDialog.class.getName()).log(Level.WARNING, "Data set regeneration failed on dialog close", e);
    }
    
    super.close();
  }
  
  /**
   * Public entry for callers outside the dialog; StatusChangeListener also uses it to recompute
   * which mandatory properties are missing.
   */
  public void updateMandatoryFields() {
    mandatoryPropertyMonitor.updateMandatoryProperties();
  }
  
  public void setDividerLocation(int location) {
    // TODO not implemented
  }

  public int getDividerLocation() {
    // TODO not implemented
    return 0;
  }

  public String getScreenId() {
    return "RegisteredLMDialog";
  }
}
