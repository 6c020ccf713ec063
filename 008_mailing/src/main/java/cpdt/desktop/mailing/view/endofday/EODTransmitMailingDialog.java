/*
 * Builds a modal, resizable dialog that shows a mailing's manifest details, a charge summary, a
 * read-only table of mailing preview items, notifications, the manifest address choice, an
 * optional mono/skid count form and a payment-method-specific finalizer view, with transmit and
 * cancel buttons. All data come from the shared EODAdapter: its mailing preview adapter supplies
 * the item list that feeds the totals and the table, and its ISH adapter supplies header values.
 * buildContent creates components, listeners and the layout once, then updateFinalizationPanel
 * fills the lower area for the current induction set header. The model's busy property toggles a
 * glass pane, and its closeDialog value closes the dialog. Closing stores the window sizes and,
 * outside end-of-day mode, kills the service session.
 */
package cpdt.desktop.mailing.view.endofday;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.looks.LookUtils;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.util.Modes;
import com.jgoodies.uif.util.Resizer;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.mailing.pmodel.endofday.EODMailingPreviewAdapter;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewUnitModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.ManifestAddressRenderer;
import cpdt.desktop.view.renderers.WeightTableCellRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.AddressSelectionListener;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.BusyGlassPane;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.util.Units;
import cpdt.rule.util.ApplicationMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The wizard to undertake all the tasks involved with completion of the reconcile process.
 */
public class EODTransmitMailingDialog extends BDTAbstractDialog implements StorableSizes {

  /** Preferred size of the dialog itself. */
  private static final Dimension PREFERRED_SIZE = LookUtils.IS_LOW_RESOLUTION ? new Dimension(800, 525) : new Dimension(1000, 800);
  /**
   * handleResize snaps the dialog back to at least this width and height whenever a resize goes
   * below either bound.
   */
  private static final Dimension MINIMUM_RESIZE_SIZE = new Dimension(650, 450);
  
  /** The identifier stored in the ScreenSizeCache for this dialog. */
  private static final String EOD_TRANSMIT = "eodTransmit";
  /**
   * 1000 * 60 * 60 * 24 * 90 = 7,776,000,000, which is above the int maximum of 2,147,483,647; the
   * 1000L literal makes the whole product long arithmetic. getNotification compares the mailing
   * date's distance from now against this value.
   */
  private static final long NINETY_DAYS = 1000L * 60 * 60 * 24 * 90; // 90 days in milliseconds
  /**
   * Divisor that turns the summed item weights, in grams, into the kilogram figure shown in the
   * manifest details.
   */
  private static final BigDecimal GRAMS_KG_CONVERSION = new BigDecimal("1000");

  /** The main content component for this wizard. */
  private JComponent content;
  /**
   * One constraints object is shared by most builders here; each xy/xyw/xywh call reconfigures it
   * just before the add that uses it. getChargeSummaryPanel declares its own local instance
   * instead.
   */
  private final CellConstraints cc = new CellConstraints();

  /**
   * Revalidated and repainted together with finalizationPanel in validateContentPanel.
   */
  private final JPanel contentPanel = new JPanel();
  /**
   * Created empty in initComponents, placed in the main layout, and later emptied and refilled by
   * updateFinalizationPanel.
   */
  private JPanel finalizationPanel;
  /**
   * Reused on every getNotification call, which clears it and lays it out again.
   */
  private final JPanel notificationPanel = new JPanel();

  /**
   * Built once by getFinalizationButtonBar and returned from the cache afterwards.
   */
  private JComponent finlizationButtonBar;

  /**
   * Message areas built once in initComponents; getNotification always shows lbl1645 and adds the
   * other two only under their conditions.
   */
  private JTextArea lbl1645;
  private JTextArea  lbl7140;
  private JTextArea  lbl1700;

  /**
   * transmit runs the model's "processActiveISH" action; when that button becomes disabled, cancel
   * is relabelled to the "Close" word.
   */
  private JButton transmit;
  private JButton cancel;

  /**
   * Presentation model shared with every finalizer view and with the address combo box.
   */
  private final EODAdapter editModel;
  /**
   * Installed as the dialog's glass pane in the constructor and shown only while the model reports
   * busy.
   */
  private final BusyGlassPane glassPane = new BusyGlassPane();

  /**
   * One view per supported payment method, all created eagerly in initComponents; getPaymentPanel
   * copies the matching one into finalizerView.
   */
  private FinalizerView creditCardFinalizerView;
  private FinalizerView meterFinalizerView;
  private FinalizerView businessCheckFinalizerView;
  private FinalizerView certifiedCheckFinalizerView;
  private FinalizerView accountFinalizerView;

  /**
   * Combo box over the model's manifest address selection; an AddressSelectionListener writes the
   * selected address into txtAddrOnManifestDetails.
   */
  private JComboBox cbxAddrOnManifest;
  private JTextArea txtAddrOnManifestDetails;
  /**
   * Built at most once by getMonoSkidPanel and then reused.
   */
  private JPanel monoSkidPanel;
  /**
   * The view chosen for the current payment method; it stays null until getPaymentPanel runs, and
   * setVisible asks it for the default focus component.
   */
  private FinalizerView finalizerView;

  /**
   * Shows the glass pane when the new busy value is TRUE and hides it when it is FALSE; the value
   * is unboxed directly, so a null new value would throw a NullPointerException.
   */
  private final PropertyChangeListener busyListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      boolean enable = ((Boolean) evt.getNewValue()).booleanValue();
      glassPane.setVisible(enable);
    }
  };

  /**
   * Constructs the dialog for Reconcile Panel.
   * 
   * @param editModel the presentation model for the broader Induction Set Header.
   */
  public EODTransmitMailingDialog(EODAdapter editModel) {
    // The dialog is owned by the main frame and is modal (the true argument).
    super(ViewUtils.getMainFrame(), MailingResourceHelper.getString("reconcilePanel.title"), true);
    setGlassPane(glassPane);
    this.editModel = editModel;
    // When the model has no mailing preview adapter yet, one is created from the preview model of
    // the current induction set id; every panel builder below reads totals and items through this
    // adapter, so it must exist before buildContent runs.
    if (editModel.getMailingPreviewAdapter() == null) {
      editModel.setMailingPreviewAdapter(new EODMailingPreviewAdapter(editModel.getMailingPreviewModel(editModel.getIshAdapter().getBean().getBean().getInductionSetId())));
    }
    // The Escape key always cancels the dialog.
    setEscapeCancelsMode(Modes.ALWAYS);
    // Registered only for the "busy" property, so other changes on the busy bean do not reach
    // busyListener.
    editModel.getBusy().addPropertyChangeListener("busy", busyListener);
    setResizable(true);
    setPreferredSize(PREFERRED_SIZE);
  }

  public String getHelpIdentifier() {
    return "mailing.dialogs.endofday";
  }
  
  /**
   * True only when the current customer is an MSP customer and the model is in end-of-day mode.
   */
  private boolean isMSP() {
    return BeanManager.getCustomers().isMSP() && editModel.isEndOfDayMode();
  }
  
  @Override
  protected JComponent buildContent() {
    // Builds the content once and caches it. The order matters: initComponents creates the fields
    // that the panel builders read, and handleIshTransmit runs last, so the already-placed
    // finalizationPanel is filled for the current header.
    if (content == null) {
      initComponents();
      initListeners();
      content = new JPanel(new BorderLayout());
      content.add(buildNonMSPMainPanel(), BorderLayout.CENTER);
      handleIshTransmit(editModel.getIshAdapter().getBean());
    }
    return content;
  }
  
  /**
   * Creates every shared component before any panel is laid out; the finalizer views and the combo
   * box all bind to editModel.
   */
  private void initComponents() {
    creditCardFinalizerView = new CreditCardFinalizerView(editModel);
    meterFinalizerView = new MeterFinalizerView(editModel);
    businessCheckFinalizerView = new BusinessCheckFinalizerView(editModel);
    certifiedCheckFinalizerView = new CertifiedCheckFinalizerView(editModel);
    accountFinalizerView = new AccountFinalizerView(editModel);
    // Build Component
    transmit = BDTComponentFactory.createActionButton(editModel.getAction("processActiveISH"));
    cancel = BDTComponentFactory.createButton("cancelActiveISH", new CancelActionListener(), getResourceMap());
    // Reacts only to the transmit button's "enabled" property; a switch to false turns the cancel
    // text into "Close", and nothing here switches it back if the button is enabled again.
    transmit.addPropertyChangeListener(new PropertyChangeListener() {
      
      public void propertyChange(PropertyChangeEvent e) {
        if ("enabled".equals(e.getPropertyName())) {
          Boolean isEnabled = (Boolean)e.getNewValue();
          if (Boolean.FALSE.equals(isEnabled)) {
            cancel.setText(ResourceHelper.getResourceMap().getString("word.Close"));
          }
          
        }
      }
    });

    // Read-only, word-wrapping, four-row area that cannot take focus, so tabbing skips it; the
    // address listener fills it.
    txtAddrOnManifestDetails = new JTextArea();
    txtAddrOnManifestDetails.setEditable(false);
    txtAddrOnManifestDetails.setLineWrap(true);
    txtAddrOnManifestDetails.setWrapStyleWord(true);
    txtAddrOnManifestDetails.setRows(4);
    txtAddrOnManifestDetails.setFocusable(false);

    lbl1645 = BDTComponentFactory.createAutoWrappingTextArea(ApplicationMessages.M1645, new Object[0], false);
    lbl1700 = BDTComponentFactory.createAutoWrappingTextArea(ApplicationMessages.M1700, new Object[0], false);
    lbl7140 = BDTComponentFactory.createAutoWrappingTextArea(ApplicationMessages.M7140, new Object[0], false);

    // The combo box and the listener below share the same selection holder, so a new choice shows
    // up in both the renderer and the details area.
    cbxAddrOnManifest = BDTComponentFactory.createComboBox("cbxAddrOnManifest", editModel.getAddrOnManifestsSelection(), new ManifestAddressRenderer(editModel, true));
    AddressSelectionListener addressListener = new AddressSelectionListener(txtAddrOnManifestDetails, editModel.getAddrOnManifestsSelection().getSelection());
    cbxAddrOnManifest.addItemListener(addressListener);

    // Empty placeholder; updateFinalizationPanel adds its children later through a builder that
    // writes into this panel.
    finalizationPanel = new JPanel();
  }

  private void initListeners() {
    // Every resize of the dialog goes through handleResize, which enforces the minimum size and
    // revalidates.
    addComponentListener(new ComponentAdapter() {
           public void componentResized(ComponentEvent e) {
                handleResize(e);
           }
        });
    // The dialog closes itself when the model's closeDialog value changes; see
    // CloseDialogListener.
    editModel.getValueModel("closeDialog").addPropertyChangeListener(new CloseDialogListener());
  }

  /**
   * This listener will be notified when the close button or the cancel button is pressed.
   */
  private class CancelActionListener implements ActionListener {

    /**
     * Uses the same close path as every other exit, so sizes are stored and the session rule
     * applies.
     */
    public void actionPerformed(ActionEvent actionEvent) {
      close();
    }
  }

  /**
   * Closes the dialog when the model's closeDialog value becomes true.
   */
  private class CloseDialogListener implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent evt) {
      // Only TRUE closes the dialog; FALSE or null new values are ignored.
      if(Boolean.TRUE.equals(evt.getNewValue())) {
        close();
      }
    }
  }
  
  /**
   * Only a dimension below its minimum is raised; for example, a resize to 500x600 becomes
   * 650x600, while 700x400 becomes 700x450. The panels are revalidated on every resize, whether or
   * not the size changed.
   */
  private void handleResize(ComponentEvent e) {
      Component source = (Component) e.getSource();
      int newWidth = source.getWidth();
      int newHeight = source.getHeight();
      if (newWidth < MINIMUM_RESIZE_SIZE.width || newHeight < MINIMUM_RESIZE_SIZE.height) {
            newWidth = newWidth >= MINIMUM_RESIZE_SIZE.width ? newWidth : MINIMUM_RESIZE_SIZE.width;
            newHeight = newHeight >= MINIMUM_RESIZE_SIZE.height ? newHeight : MINIMUM_RESIZE_SIZE.height;
            // keep the dialog at least at its minimum size
            source.setSize(newWidth, newHeight);
      }

      validateContentPanel();
    }

  @Override
  public void setVisible(boolean visible) {
    // Stored sizes are restored only when the dialog is being shown, not when it is hidden.
    if (visible) {
      ViewUtils.restoreSizes(this);
    }
    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    // set focus after bindings
    if (finalizerView != null && finalizerView.getDefaultFocusComponent() != null) {
      finalizerView.getDefaultFocusComponent().requestFocusInWindow();
    } else {
      transmit.requestFocusInWindow();
    }
    super.setVisible(visible);
  }

  @Override
  public void close() {
    // Sizes are stored first, and the service session is killed only when not in end-of-day mode;
    // the finally block makes sure super.close runs even if either step throws.
    try {
      ViewUtils.storeSizes(this);
      if (!editModel.isEndOfDayMode()) {
        editModel.killServiceSession();
      }
    } finally {
      super.close();
    }
  }

  /**
   * A no-argument variant that always makes the dialog resizable.
   */
  protected void setResizable() {
    super.setResizable(true);
  }

  // JComponent Builders ********************************************************

  // The Main Panel Builder
  private JComponent buildNonMSPMainPanel() {
    // Main panel layout
    FormLayout outsideLayout = new FormLayout("7dlu, fill:p:g, 4dlu, p", "p,7dlu, p, 4dlu, p, 4dlu, f:p, 7dlu, f:d:g, 14dlu, f:p");

    // Builder and its helper
    I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, getResourceMap());

    // Panel components
    outsideBuilder.addI15dLabel("reconcilePanel.verify", cc.xyw(1, 1, 4));
    // Row 3 holds the two section separators and row 5 holds the manifest details (column 2)
    // beside the charge summary (column 4). The finalization panel sits in the growing row 9, and
    // the button bar is right-aligned in row 11.
    outsideBuilder.addI15dSeparator("reconcilePanel.seperatorManifestDetail", cc.xyw(1, 3, 2));
    outsideBuilder.add(getManifestDetailsPanel(), cc.xy(2, 5));
    outsideBuilder.addI15dSeparator("mailingPreview.charge.title", cc.xy(4, 3));
    outsideBuilder.add(getChargeSummaryPanel(), cc.xy(4, 5));
    outsideBuilder.addI15dSeparator("reconcilePanel.seperatorPiecesDetail", cc.xyw(1, 7, 4));
    // The finalization panel sits in an undecorated scroll pane, so its rebuilt content can be
    // taller than the space the dialog gives it.
    outsideBuilder.add(ViewUtils.putInUndecoratedScrollPane(finalizationPanel), cc.xyw(1, 9, 4));
    outsideBuilder.add(getFinalizationButtonBar(), cc.xyw(1, 11, 4, "right,default"));
    
    return outsideBuilder.getPanel();
  }

  /**
   * Resource bundle used for every I15d label and separator key in this dialog.
   */
  public ResourceMap getResourceMap() {
    return MailingResourceHelper.getResourceMap();
  }

  // The panel building methods ********************************************************
  // The ManifestDetailPanel:
  private JComponent getManifestDetailsPanel() {
    // The totals come from two passes over the preview items. Weight sums every item. The piece
    // count leaves out sample articles when the delivery request is sample-aware (the PUB
    // category). For example, in PUB, with item A of 1500 g and 10 pieces and a sample item B of
    // 500 g and 5 pieces, the weight is 2000 g and the piece count is 10.
    long totalPieces = 0;
    BigDecimal totalWeight = BigDecimal.ZERO;
    // Unlike the charge amounts below, weights are added without a null check, so an item with a
    // null weight would throw a NullPointerException.
    for (MailingPreviewItem item: editModel.getMailingPreviewAdapter().getBean().getBean().getMailingPreview().getMailingPreviewItems()) {
      totalWeight = totalWeight.add(item.getWeight());
    }
    for (MailingPreviewItem item: editModel.getMailingPreviewAdapter().getBean().getBean().getMailingPreview().getMailingPreviewItems()) {
      // isSampleAware is checked per item and only decides whether that item's pieces are counted;
      // sample weights still count in the weight total.
      if (isSampleAware(editModel) && editModel.getSampleArticleList().contains(item.getArticleId())) {
        continue;
      }
      totalPieces = (totalPieces + item.getNumberOfPieces());
    }

    BigDecimal postage = BigDecimal.ZERO;
    BigDecimal adjust = BigDecimal.ZERO;
    BigDecimal adjustOption = BigDecimal.ZERO;
    BigDecimal adjustPhantom = BigDecimal.ZERO;
    BigDecimal adjustAddress = BigDecimal.ZERO;
    BigDecimal ventureOneDiscount = BigDecimal.ZERO;
    BigDecimal automationIncentive = BigDecimal.ZERO;
    BigDecimal ruralDiscount = BigDecimal.ZERO;
    BigDecimal partnerDiscount = BigDecimal.ZERO;
    BigDecimal genericPromotionalDiscount = BigDecimal.ZERO;
    BigDecimal highDemand = BigDecimal.ZERO;
    BigDecimal ssDate = BigDecimal.ZERO;
    BigDecimal lessMeteredAmount = BigDecimal.ZERO;
    BigDecimal gst = BigDecimal.ZERO;
    BigDecimal hst = BigDecimal.ZERO;
    BigDecimal pst = BigDecimal.ZERO;
    BigDecimal netAmountDue = new BigDecimal(0);
    BigDecimal transportPriceBase = BigDecimal.ZERO;
    
    // Each amount is added only when it is non-null, so a missing value counts as zero. The
    // less-metered figure is the metered rate times the piece count; for example, 0.85 × 100
    // pieces gives 85.00.
    for (MailingPreviewUnitModel mailingPreviewUnitModel : editModel.getMailingPreviewAdapter().getMailingPreviewUnitModelEventList()) {
      MailingPreviewItem mailingPreviewItem = mailingPreviewUnitModel.getBean();
      if (mailingPreviewItem.getPostage() != null) {
        postage = postage.add(mailingPreviewItem.getPostage());
      }
      if (mailingPreviewItem.getOptionAmount() != null) {
        adjustOption = adjustOption.add(mailingPreviewItem.getOptionAmount());
      }
      if (mailingPreviewItem.getPhantomAdjustment() != null) {
        adjustPhantom = adjustPhantom.add(mailingPreviewItem.getPhantomAdjustment());
      }
      if (mailingPreviewItem.getAddressAccuracyAdjustment() != null) {
        adjustAddress = adjustAddress.add(mailingPreviewItem.getAddressAccuracyAdjustment());
      }
      if (mailingPreviewItem.getAutomationIncentive() != null) {
        automationIncentive = automationIncentive.add(mailingPreviewItem.getAutomationIncentive());
      }
      if (mailingPreviewItem.getVentureOneDiscount() != null) {
        ventureOneDiscount = ventureOneDiscount.add(mailingPreviewItem.getVentureOneDiscount());
      }
      if (mailingPreviewItem.getGenericPromotionalDiscount() != null) {
        genericPromotionalDiscount = genericPromotionalDiscount.add(mailingPreviewItem.getGenericPromotionalDiscount());
      }
      if (mailingPreviewItem.getPartnerDiscount() != null) {
        partnerDiscount = partnerDiscount.add(mailingPreviewItem.getPartnerDiscount());
      }
      if (mailingPreviewItem.getMeteredRate() != null) {
        lessMeteredAmount = lessMeteredAmount.add(mailingPreviewItem.getMeteredRate().multiply(new BigDecimal(mailingPreviewItem.getNumberOfPieces())));
      }
      if (mailingPreviewItem.getGstAmount() != null) {
        gst = gst.add(mailingPreviewItem.getGstAmount());
      }
      if (mailingPreviewItem.getHstAmount() != null) {
        hst = hst.add(mailingPreviewItem.getHstAmount());
      }
      if (mailingPreviewItem.getPstAmount() != null) {
        pst = pst.add(mailingPreviewItem.getPstAmount());
      }
      if (mailingPreviewItem.getNetAmountDue() != null) {
        netAmountDue = netAmountDue.add(mailingPreviewItem.getNetAmountDue());
      }
      if (mailingPreviewItem.getHighDemand() != null) {
        highDemand = highDemand.add(mailingPreviewItem.getHighDemand());
      }
      if (mailingPreviewItem.getTransportPriceBase() != null) {
        transportPriceBase = transportPriceBase.add(mailingPreviewItem.getTransportPriceBase());
      }
      if (mailingPreviewItem.getSsDate() != null) {
        ssDate = ssDate.add(mailingPreviewItem.getSsDate());
      }
      if (mailingPreviewItem.getNlcDiscount() != null) {
        ruralDiscount = ruralDiscount.add(mailingPreviewItem.getNlcDiscount());
      }
    }
    
    // When the settlement payment method is METER, the net amount due becomes 0.00, whatever the
    // items summed to.
    if (editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getSettlementDetails().getPayment().getMethod().equals(PaymentMethodId.METER)) {
      netAmountDue = new BigDecimal(0).setScale(2);
    }
    
    adjust = adjust.add(adjustOption).add(adjustPhantom).add(adjustAddress).add(automationIncentive).add(ventureOneDiscount).add(highDemand).add(ssDate).add(transportPriceBase).add(genericPromotionalDiscount).add(partnerDiscount).add(ruralDiscount);
    BigDecimal subTotal1 = new BigDecimal(0).add(postage).add(adjust);
    lessMeteredAmount = lessMeteredAmount.setScale(2, RoundingMode.HALF_UP);
    BigDecimal subTotal2 = new BigDecimal(0).add(subTotal1).subtract(lessMeteredAmount);
    
    // getDescription returns "ERR" when the registry rejects the category.
    JLabel lblProductType = new JLabel(getDescription((ProductCategory) editModel.getIshAdapter().getValue("productCategory")));
    Date mailingDate = (Date) editModel.getIshAdapter().getValue("mailingHeader.mailingDate");
    JLabel lblMailingDate = new JLabel(TextFieldFormatters.createDateFormat().format(mailingDate));
    JLabel lbCustomerRef = new JLabel((String)editModel.getIshAdapter().getValue("poReference"));
    JLabel lblTotalNumPieces = new JLabel(String.valueOf(totalPieces));
    // The weight is shown in kilograms to two decimals, rounded away from zero; for example, 1234
    // g becomes 1.234 kg and is shown as "1.24".
    JLabel lblTotalWeight = new JLabel(totalWeight.divide(GRAMS_KG_CONVERSION, 2, BigDecimal.ROUND_UP).toString());
    ContractId contractId = (ContractId) editModel.getIshAdapter().getValue("contractId");
    JLabel lbContractId;
    // The contract id is optional; when it is absent, the label shows "N/A".
    if (contractId != null) {
      lbContractId = new JLabel(editModel.getIshAdapter().getValue("contractId").toString());
    } else {
      lbContractId = new JLabel("N/A");
    }
    // Unlike contractId, payerNumber is converted with toString directly, so the header must
    // always carry one.
    JLabel lbPaidByCust = new JLabel(editModel.getIshAdapter().getValue("payerNumber").toString());
    Object paymentId = editModel.getIshAdapter().getValue("paymentMethodId");
    String strPaymentId = PaymentMethodUtils.getPaymentMethodDescription((PaymentMethodId)paymentId);
    JLabel lbMethodOfPayment = new JLabel(strPaymentId);
    
    // Left panel
    FormLayout leftLayout = new FormLayout("left:pref, 5dlu, pref", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
    // Label/value pairs sit in columns 1 and 3. Rows 1 to 7 are always filled, and row 9 is
    // reserved for the address accuracy pair added below.
    I15dPanelBuilder2 leftBuilder = new I15dPanelBuilder2(leftLayout, getResourceMap(), new JPanel());
    leftBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.productType")),cc.xy(1, 1));
    leftBuilder.add(lblProductType, cc.xy(3, 1));
    leftBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.mailingDate")), cc.xy(1, 3));
    leftBuilder.add(lblMailingDate, cc.xy(3, 3));
    leftBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.customerRef")), cc.xy(1, 5));
    leftBuilder.add(lbCustomerRef, cc.xy(3, 5));
    leftBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.contract")), cc.xy(1, 7));
    leftBuilder.add(lbContractId, cc.xy(3, 7));
    
    // Right panel
    FormLayout rightLayout = new FormLayout("left:pref, 5dlu, pref", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
    // Same grid as the left panel: payer, payment method, piece count and weight, with row 9
    // reserved for the expiry date.
    I15dPanelBuilder2 rightBuilder = new I15dPanelBuilder2(rightLayout, getResourceMap(), new JPanel());
    rightBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.paidBy")), cc.xy(1, 1));
    rightBuilder.add(lbPaidByCust, cc.xy(3, 1));
    rightBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.methodOfPayment")), cc.xy(1, 3));
    rightBuilder.add(lbMethodOfPayment, cc.xy(3, 3));
    rightBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.numberPieces")), cc.xy(1, 5));
    rightBuilder.add(lblTotalNumPieces, cc.xy(3, 5));
    rightBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.weight")), cc.xy(1,7));
    rightBuilder.add(lblTotalWeight, cc.xy(3,7));
    
    // Only the AA, LM and PUB delivery request categories show address accuracy. The percentage
    // goes in row 9 of the left panel and the expiry date in row 9 of the right panel, with empty
    // labels when either value is null. Other categories leave row 9 empty.
    if (editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getCategory().equals(MailingConst.AA_CATEGORY) ||
          editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getCategory().equals(MailingConst.LM_CATEGORY) ||
          editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getCategory().equals(MailingConst.PUB_CATEGORY)) {
        BigDecimal addrAccuracy = editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getSettlementDetails().getAddressAccuracy().getPercentage();
        JLabel lblAddrAccuracy = null;
        if (addrAccuracy != null) {
          lblAddrAccuracy = new JLabel(addrAccuracy.toString());
        } else {
          lblAddrAccuracy = new JLabel("");
        }
        Date expiryDate = editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getSettlementDetails().getAddressAccuracy().getExpiryDate();
        JLabel lblExpiryDate = null;
        if (expiryDate != null) {
          lblExpiryDate = new JLabel(TextFieldFormatters.createDateFormat().format(expiryDate));
        } else {
          lblExpiryDate = new JLabel("");
        }
        leftBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.addrAccuracy")), cc.xy(1, 9));
        leftBuilder.add(lblAddrAccuracy, cc.xy(3, 9));
        rightBuilder.add(new JLabel(MailingResourceHelper.getString("reconcilePanel.transmitDialog.expiryDate")), cc.xy(1,9));
        rightBuilder.add(lblExpiryDate, cc.xy(3,9));
    }
    
    // Main panel layout
    FormLayout mainLayout = new FormLayout("left:pref, 20dlu, left:pref", "top:pref");
    // The two columns sit side by side, 20 dlu apart and top-aligned.
    I15dPanelBuilder2 mainBuilder = new I15dPanelBuilder2(mainLayout, getResourceMap(), new JPanel());
    mainBuilder.add(leftBuilder.getPanel(), cc.xy(1, 1));
    mainBuilder.add(rightBuilder.getPanel(), cc.xy(3, 1));
    
    return mainBuilder.getPanel();
  }

  /**
   * Key under which ViewUtils stores and restores this dialog's sizes.
   */
  public String getScreenId() {
    return EOD_TRANSMIT;
  }

  /*
   * (non-Javadoc)
   * @see cpdt.desktop.view.util.StorableSizes#getDividerLocation()
   */
  public int getDividerLocation() {
    // No dividers in this dialog.
    return 0;
  }

  /**
   * (non-Javadoc)
   * @see cpdt.desktop.view.util.StorableSizes#setDividerLocation(int)
   */
  public void setDividerLocation(int location) {
    // No dividers in this dialog.
  }

  /**
   * Fills the finalization area for the given header, then validates the whole dialog so the new
   * children are laid out.
   */
  private void handleIshTransmit(InductionSetHeaderModel ish) {
    updateFinalizationPanel(ish);
    validate();
  }

  /**
   * Built once: transmit and cancel, with a related gap between them and glue on both sides.
   */
  private JComponent getFinalizationButtonBar() {
    if (finlizationButtonBar == null) {
      ButtonBarBuilder2 btnBarBuilder = new ButtonBarBuilder2();
      btnBarBuilder.addGlue();
      btnBarBuilder.addButton(transmit);
      btnBarBuilder.addRelatedGap();
      btnBarBuilder.addButton(cancel);
      btnBarBuilder.addGlue();
      finlizationButtonBar = btnBarBuilder.getPanel();
    }
    return finlizationButtonBar;
  }

  /**
   * Rebuilds the finalization panel for the given induction set header.
   * 
   * @param ish the induction set header model, may be null
   */
  private void updateFinalizationPanel(InductionSetHeaderModel ish) {

    // The panel is cleared first, so repeated calls replace the content instead of stacking it.
    finalizationPanel.removeAll();

    // A null header leaves the panel empty, but it is still revalidated at the end.
    if (ish != null) {
      // Left panel: address, plus the mono/skid panel when needed
      JComponent addressPanel = getAddressPanel();
      // getPaymentPanel also sets finalizerView as a side effect, and it throws
      // IllegalArgumentException for a payment method it does not support.
      JComponent paymentPanel = getPaymentPanel(ish);
      JComponent monoSkidPanel = getMonoSkidPanel(ish);

      JComponent leftPanel = null;
      // Without a mono/skid panel, the address panel is the left panel on its own; otherwise both
      // are placed side by side, top-aligned, 7 dlu apart.
      if (monoSkidPanel == null) {
        leftPanel = addressPanel;
      } else {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("d, 7dlu, d", "t:p"));
        builder.add(addressPanel, cc.xy(1, 1));
        builder.add(monoSkidPanel, cc.xy(3, 1));
        leftPanel = builder.getPanel();
      }

      // three rows 7dlu apart: pieces detail, notifications, then the left panel beside the payment panel
      FormLayout layout = new FormLayout("f:d, 7dlu, f:100dlu:g, 7dlu, f:d", "f:p, 7dlu, f:p, 7dlu, f:p");
      // The builder writes straight into finalizationPanel, so the scroll pane already holding it
      // shows the new rows.
      DefaultFormBuilder builder = new DefaultFormBuilder(layout, finalizationPanel);
      builder.setLineGapSize(Sizes.DLUY7);
      builder.add(getPiecesDetailPanel(), cc.xyw(1, 1, 5));
      builder.add(getNotification(ish), cc.xyw(1, 3, 5));
      // If there is no payment panel, the left panel spans columns 1 to 3 instead of sharing row 5
      // with it.
      if(paymentPanel == null) {
        builder.add(leftPanel,  cc.xyw(1, 5, 3));
      } else {
        builder.add(leftPanel,  cc.xy(1, 5));
        builder.add(paymentPanel,   cc.xy(3, 5));
      }
    }
    // Always runs, including for a null header, so a cleared panel is repainted too.
    validateContentPanel();
  }

  /**
   * Row 1 holds the separator and row 3 always holds lbl1645. Each optional message appends a gap
   * row and a content row, then takes the next odd row. For example, if the mailing date is 100
   * days ahead and address accuracy is missing, lbl7140 goes to row 5 and lbl1700 to row 7; if
   * only accuracy is missing, lbl1700 goes to row 5.
   */
  private JComponent getNotification(InductionSetHeaderModel ish) {
    notificationPanel.removeAll();
    FormLayout layout = new FormLayout("7dlu, f:100dlu:g", "f:p:g, 7dlu, t:p");
    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap(), notificationPanel);

    builder.addI15dSeparator("reconcilePanel.seperatorNotification", cc.xyw(1, 1, 2));
    builder.add(lbl1645, cc.xy(2, 3));

    Date mailingDate = (Date) ish.getValue("mailingHeader.mailingDate");
    int nextRow = 5;
    // Only dates more than 90 days in the future qualify; past dates give a negative difference,
    // and exactly 90 days ahead does not pass the strict comparison.
    if ((mailingDate.getTime() - System.currentTimeMillis()) > NINETY_DAYS) {
      builder.appendRow("7dlu");
      builder.appendRow("f:d:g");
      builder.add(lbl7140, cc.xy(2, nextRow));
      nextRow += 2;
    }
        
    // The header value is unboxed directly, so it must be a non-null Boolean.
    boolean missingAccuracy = ((Boolean) ish.getValue("mailingHeader.missingAddressAccuracy")).booleanValue();
    if (missingAccuracy) {
      builder.appendRow("7dlu");
      builder.appendRow("f:d:g");
      builder.add(lbl1700, cc.xy(2, nextRow));
      nextRow += 2;
    }

    return notificationPanel;
  }

  
  /**
   * Maps the payment method to one of the five cached views and records it in finalizerView. A
   * null method id throws a NullPointerException at the first equals call, and any other method
   * throws IllegalArgumentException.
   */
  private JComponent getPaymentPanel(InductionSetHeaderModel ish) {

    PaymentMethodId mop = ish.getBean().getPaymentMethodId();
    if (mop.equals(PaymentMethodId.CREDITCARD)) {
      finalizerView = creditCardFinalizerView;
    } else if (mop.equals(PaymentMethodId.METER)) {
      finalizerView = meterFinalizerView;
    } else if (mop.equals(PaymentMethodId.CERTIFIEDCHEQUE)) {
      finalizerView = certifiedCheckFinalizerView;
    } else if (mop.equals(PaymentMethodId.CHEQUE)) {
      finalizerView = businessCheckFinalizerView;
    } else if (mop.equals(PaymentMethodId.ACCOUNT)) {
      finalizerView = accountFinalizerView;
    } else {
      throw new IllegalArgumentException("Unsupported payment method found: " + mop);
    }
    return finalizerView.getView();
  }

  
  /**
   * Holds the separator, the address combo box and the details area beneath it; a new panel is
   * built on every call.
   */
  private JComponent getAddressPanel() {
    // Layout and Builder.
    FormLayout layout = new FormLayout("7dlu, f:p, f:p:g", "f:p, 7dlu, d, 3dlu, d");
    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap(), new JPanel());
    builder.addI15dSeparator("reconcilePanel.seperatorAddress", cc.xyw(1, 1, 3));
    builder.add(cbxAddrOnManifest, cc.xy(2, 3));
    // The details area fills its cell horizontally and stays top-aligned.
    builder.add(txtAddrOnManifestDetails, cc.xywh(2, 5, 1, 1, CellConstraints.FILL, CellConstraints.TOP));
    return builder.getPanel();
  }
  
  /**
   * Returns null unless container counts are needed and the induction type is FULL_MAILING;
   * updateFinalizationPanel then lays out the address panel on its own.
   */
  private JComponent getMonoSkidPanel(InductionSetHeaderModel ish) {
    boolean getCounts = ((Boolean)ish.getValue("mailingHeader.containerCountsNeeded")).booleanValue();
    if (!getCounts) {
      return null;
    }

    MailingInductionTypeCode inductionCode = (MailingInductionTypeCode)ish.getValue("mailingHeader.mailingInductionTypeCode");
    if (!inductionCode.equals(MailingInductionTypeCode.FULL_MAILING)) {
      return null;
    }
    // The panel is built on first need and then cached, so later calls return the same instance
    // even for another header. Its fields are bound to editModel's ISH adapter, not to the ish
    // parameter.
    if (monoSkidPanel == null) {
      // Numeric fields bound to mailingHeader.monoCount and mailingHeader.skidCount, limited to 4
      // digits and a maximum of 9999.
      JTextField numMonos = BDTComponentFactory.createNumericIntField("mailingHeader.monoCount", editModel.getIshAdapter(), 4, new BigDecimal("9999"), false, false);
      numMonos.setColumns(4);
      JTextField numSkids = BDTComponentFactory.createNumericIntField("mailingHeader.skidCount", editModel.getIshAdapter(), 4, new BigDecimal("9999"), false, false);
      numSkids.setColumns(4);
      JTextArea fixedInstructions = BDTComponentFactory.createAutoWrappingTextArea(MailingResourceHelper.getString("reconcilePanel.ms.fixedInstructions"));

      FormLayout layout = new FormLayout("7dlu, r:d, 3dlu, d, 50dlu, d", "f:p, 7dlu, d, 3dlu, d, 3dlu, d");
      I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());

      // The separator spans columns 1 to 4, while the fixed instructions span columns 2 to 6,
      // wider than the separator.
      builder.addI15dSeparator("reconcilePanel.seperatorMonoSkids", cc.xyw(1, 1, 4));
      builder.addI15dLabel("reconcilePanel.ms.numMonos", cc.xy(2, 3));
      builder.add(numMonos, cc.xy(4, 3));
      builder.addI15dLabel("reconcilePanel.ms.numSkids", cc.xy(2, 5));
      builder.add(numSkids, cc.xy(4, 5));
      builder.add(fixedInstructions, cc.xyw(2, 7, 5));
      
      monoSkidPanel = builder.getPanel();
    }

    return monoSkidPanel;
  }

  // Helper methods  ********************************************************
  private void validateContentPanel() {
    // Both panels are revalidated, laid out and repainted, so the rebuilt children show without
    // waiting for another event.
    finalizationPanel.revalidate();
    finalizationPanel.doLayout();
    finalizationPanel.repaint();
    contentPanel.revalidate();
    contentPanel.doLayout();
    contentPanel.repaint();
  }

  @Override
  protected void resizeHook(JComponent component) {
    // Sizes the component from PREFERRED_SIZE through the FOUR2THREE resizer rather than from its
    // current size.
    Dimension size = Resizer.FOUR2THREE.from(PREFERRED_SIZE);
    component.setSize(size);
  }
  
  /**
   * True only when the delivery request category is PUB; getManifestDetailsPanel uses this to
   * leave sample articles out of the piece count.
   */
  private boolean isSampleAware(EODAdapter editModel) {
    DeliveryRequest dr = editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest();
    if (dr.getCategory().equals(MailingConst.PUB_CATEGORY)) {
      return true;
    }
    return false;
  }
  
  private String getDescription(ProductCategory productCategory) {
    // "ERR" is returned when the registry throws IllegalArgumentException for the category.
    String description = "ERR";
    try {
      description = BeanManager.getCategoryGroupRegistry().getProductCategoryDescription(productCategory);
    } catch (IllegalArgumentException e) {
      // keep the default description
    }
    return description;
  }

  /*
   * +===================================================================+ | Service | Deposit
   * Location | Deposit Date | Cost Centre | Weight/piece | # Pieces | Net Postage | GST | HST | PST |
   * Net Amount | +===================================================================+ | service | name
   * | 10Oct2006 | 0038612 | 1.3 | 50 | $56.00 | 2.00 | 2.2 | 10 | 70.2 |
   * +-------------------------------------------------------------------+
   */
  private JComponent getPiecesDetailPanel() {

    // The single growing column lets the table's scroll pane widen with the dialog beyond its 100
    // dlu minimum.
    FormLayout layout = new FormLayout("7dlu, f:100dlu:g", "t:p");
    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(), new JPanel());

    // scroll pane about five combo box heights tall
    JScrollPane somUnitScroll = ViewUtils.putInScrollPane((JComponent) getSOMUnitTable());
    // The height is five times a fresh combo box's preferred height. The width of 20 is only a
    // floor, because the fill column stretches the scroll pane.
    somUnitScroll.setPreferredSize(new Dimension(20, (int) new JComboBox().getPreferredSize().getHeight() * 5));
    builder.add(somUnitScroll, cc.xy(2, 1));

    return builder.getPanel();
  }

  /**
   * Each spec pairs a resource key with a MailingPreviewItem property. Net postage is rendered
   * with 4 decimals, the tax and net amount columns with 2, weight in metric units, and dates with
   * DateCellRenderer.
   */
  public WrappedBeanTable getSOMUnitTable() {
    WrappedBeanColumnSpec serviceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.service", "service", 
        MailingResourceHelper.getResourceMap(), false);
    WrappedBeanColumnSpec depositLocationColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositLocation", "depositLocationDesc",
        MailingResourceHelper.getResourceMap(), false, -1, new DepositLocationCellRenderer(), null);
    WrappedBeanColumnSpec depositDateColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositDate", "depositDate",
        MailingResourceHelper.getResourceMap(), false, -1, new DateCellRenderer(), null);
    WrappedBeanColumnSpec costCentreColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.costCentre", "costCentre", 
        MailingResourceHelper.getResourceMap(), false, -1, new DefaultTableCellRenderer(), null);
    WrappedBeanColumnSpec weightPerPieceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.weightPerPiece", "weightPerPiece",
        MailingResourceHelper.getResourceMap(), false, -1, new WeightTableCellRenderer(Units.METRIC, true), null);
    WrappedBeanColumnSpec numberPieceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.numberPiece", "numberOfPieces",
        MailingResourceHelper.getResourceMap(), false, -1, new DefaultTableCellRenderer(), null);
    WrappedBeanColumnSpec netPostageColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netPostage", "netPostage", 
        MailingResourceHelper.getResourceMap(), false, -1, new EODDialog.BigDecimalTableCellRenderer(4), null);
    WrappedBeanColumnSpec gstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.gst", "gstAmount", 
        MailingResourceHelper.getResourceMap(), false, -1, new EODDialog.BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec hstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.hst", "hstAmount", 
        MailingResourceHelper.getResourceMap(), false, -1, new EODDialog.BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec pstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.pst", "pstAmount", 
        MailingResourceHelper.getResourceMap(), false, -1, new EODDialog.BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec netAmountDueColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netAmountDue", "netAmountDue", 
        MailingResourceHelper.getResourceMap(), false, -1, new EODDialog.BigDecimalTableCellRenderer(2), null);  

    List<MailingPreviewItem> items = editModel.getMailingPreviewAdapter().getBean().getMailingPreviewItem();
    BigDecimal nlcDisc = BigDecimal.ZERO;
    for (MailingPreviewItem item: items) {
      if (item.getNlcDiscount() != null) {
        nlcDisc = nlcDisc.add(item.getNlcDiscount());
      }
    }
    
    TableFormat<MailingPreviewUnitModel> somUnitTableFormat = null;
    
      WrappedBeanColumnSpec[] specs = { 
          serviceColSpec,
          depositLocationColSpec,
          depositDateColSpec, 
          costCentreColSpec, 
          weightPerPieceColSpec,
          numberPieceColSpec, 
          netPostageColSpec,
          gstColSpec, 
          hstColSpec,   
          pstColSpec,
          netAmountDueColSpec 
      };
      // Rows are MailingPreviewUnitModel wrappers, and the columns read properties of the wrapped
      // MailingPreviewItem.
      somUnitTableFormat =  new WrappedBeanTableFormat<MailingPreviewItem, MailingPreviewUnitModel>(MailingPreviewItem.class, MailingPreviewUnitModel.class, specs);
    // The same sorted list feeds the totals loops, so the table shows exactly the items that were
    // summed.
    SortedList<MailingPreviewUnitModel> mailingPreviewEventList = editModel.getMailingPreviewAdapter().getMailingPreviewUnitModelEventList();
    // The table is display-only: single selection, a full grid, no auto-resize, no dragging, no
    // column reordering, and disabled.
    WrappedBeanTable tblSOMUnit = new WrappedBeanTable("tblSOM", getClass(),
        new BasicSortedEventTableModel<MailingPreviewUnitModel>(mailingPreviewEventList, somUnitTableFormat));

    tblSOMUnit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblSOMUnit.setShowHorizontalLines(true);
    tblSOMUnit.setShowVerticalLines(true);
    tblSOMUnit.setShowGrid(true);
    tblSOMUnit.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblSOMUnit.setDragEnabled(false);
    tblSOMUnit.getTableHeader().setReorderingAllowed(false);
    tblSOMUnit.setEnabled(false);

    return tblSOMUnit;
  }
  
  /**
   * Shows null or empty deposit locations as blank text; any non-null value must be a String, or
   * the cast throws ClassCastException.
   */
  private class DepositLocationCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      String display = (String)value;
      if (display == null || display.isEmpty()) {
        display = "";
      }
      label.setText(display);
      return label;
    }
  }
  
  private JComponent getChargeSummaryPanel() {
    
    // The same per-item sums as in getManifestDetailsPanel, plus a combined tax total for display.
    BigDecimal postage = BigDecimal.ZERO;
    BigDecimal adjust = BigDecimal.ZERO;
    BigDecimal adjustOption = BigDecimal.ZERO;
    BigDecimal adjustPhantom = BigDecimal.ZERO;
    BigDecimal adjustAddress = BigDecimal.ZERO;
    BigDecimal ventureOneDiscount = BigDecimal.ZERO;
    BigDecimal automationIncentive = BigDecimal.ZERO;
    BigDecimal ruralDiscount = BigDecimal.ZERO;
    BigDecimal partnerDiscount = BigDecimal.ZERO;
    BigDecimal genericPromotionalDiscount = BigDecimal.ZERO;
    BigDecimal highDemand = BigDecimal.ZERO;
    BigDecimal ssDate = BigDecimal.ZERO;
    BigDecimal lessMeteredAmount = BigDecimal.ZERO;
    BigDecimal gsthstpst = BigDecimal.ZERO;
    BigDecimal gst = BigDecimal.ZERO;
    BigDecimal hst = BigDecimal.ZERO;
    BigDecimal pst = BigDecimal.ZERO;
    BigDecimal netAmountDue = new BigDecimal(0);
    BigDecimal transportPriceBase = BigDecimal.ZERO;

    for (MailingPreviewUnitModel mailingPreviewUnitModel : editModel.getMailingPreviewAdapter().getMailingPreviewUnitModelEventList()) {
      MailingPreviewItem mailingPreviewItem = mailingPreviewUnitModel.getBean();
      if (mailingPreviewItem.getPostage() != null) {
        postage = postage.add(mailingPreviewItem.getPostage());
      }
      if (mailingPreviewItem.getOptionAmount() != null) {
        adjustOption = adjustOption.add(mailingPreviewItem.getOptionAmount());
      }
      if (mailingPreviewItem.getPhantomAdjustment() != null) {
        adjustPhantom = adjustPhantom.add(mailingPreviewItem.getPhantomAdjustment());
      }
      if (mailingPreviewItem.getAddressAccuracyAdjustment() != null) {
        adjustAddress = adjustAddress.add(mailingPreviewItem.getAddressAccuracyAdjustment());
      }
      if (mailingPreviewItem.getAutomationIncentive() != null) {
        automationIncentive = automationIncentive.add(mailingPreviewItem.getAutomationIncentive());
      }
      if (mailingPreviewItem.getVentureOneDiscount() != null) {
        ventureOneDiscount = ventureOneDiscount.add(mailingPreviewItem.getVentureOneDiscount());
      }
      if (mailingPreviewItem.getGenericPromotionalDiscount() != null) {
        genericPromotionalDiscount = genericPromotionalDiscount.add(mailingPreviewItem.getGenericPromotionalDiscount());
      }
      if (mailingPreviewItem.getPartnerDiscount() != null) {
        partnerDiscount = partnerDiscount.add(mailingPreviewItem.getPartnerDiscount());
      }
      if (mailingPreviewItem.getMeteredRate() != null) {
        lessMeteredAmount = lessMeteredAmount.add(mailingPreviewItem.getMeteredRate().multiply(new BigDecimal(mailingPreviewItem.getNumberOfPieces())));
      }
      if (mailingPreviewItem.getGstAmount() != null) {
        gst = gst.add(mailingPreviewItem.getGstAmount());
      }
      if (mailingPreviewItem.getHstAmount() != null) {
        hst = hst.add(mailingPreviewItem.getHstAmount());
      }
      if (mailingPreviewItem.getPstAmount() != null) {
        pst = pst.add(mailingPreviewItem.getPstAmount());
      }
      if (mailingPreviewItem.getNetAmountDue() != null) {
        netAmountDue = netAmountDue.add(mailingPreviewItem.getNetAmountDue());
      }
      if (mailingPreviewItem.getHighDemand() != null) {
        highDemand = highDemand.add(mailingPreviewItem.getHighDemand());
      }
      if (mailingPreviewItem.getTransportPriceBase() != null) {
        transportPriceBase = transportPriceBase.add(mailingPreviewItem.getTransportPriceBase());
      }
      if (mailingPreviewItem.getSsDate() != null) {
        ssDate = ssDate.add(mailingPreviewItem.getSsDate());
      }
      if (mailingPreviewItem.getNlcDiscount() != null) {
        ruralDiscount = ruralDiscount.add(mailingPreviewItem.getNlcDiscount());
      }
    }
    
    // With METER payment, the net amount due and all three taxes become 0.00 before the combined
    // tax is summed; the tax rows then drop out, because zero charges are skipped.
    if (editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getSettlementDetails().getPayment().getMethod().equals(PaymentMethodId.METER)) {
      netAmountDue = new BigDecimal(0).setScale(2);
      gst = new BigDecimal(0).setScale(2);
      hst = new BigDecimal(0).setScale(2);
      pst = new BigDecimal(0).setScale(2);
      gsthstpst = new BigDecimal(0).setScale(2);
    }
    
    // The adjustment is the sum of eleven components; the same components are listed beneath it,
    // indented, when they are non-zero.
    adjust = adjust.add(adjustOption).add(adjustPhantom).add(adjustAddress).add(automationIncentive).add(ventureOneDiscount).add(highDemand).add(ssDate).add(transportPriceBase).add(genericPromotionalDiscount).add(partnerDiscount).add(ruralDiscount);
    gsthstpst = gsthstpst.add(gst).add(hst).add(pst);

    // The prefix marks each component line listed under the adjustment total.
    String indent = "- ";
    
    // The layout starts with no rows; appendCharge adds a gap row and a content row for each line.
    FormLayout chargesLayout = new FormLayout("p, 4dlu, r:p", "");
    I15dPanelBuilder2 chargesBuilder = new I15dPanelBuilder2(chargesLayout, getResourceMap());
    // Postage is always shown, even at zero; every other line is shown only when it is non-zero.
    appendCharge("mailingPreview.charge.postage", postage, chargesBuilder, null, false);
    appendOptionalCharge("mailingPreview.charge.adjustment", adjust, chargesBuilder);
    appendOptionalCharge("mailingPreview.charge.ventureOneDiscount", ventureOneDiscount, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.ruralDiscount", ruralDiscount, chargesBuilder, indent);  
    appendOptionalCharge("mailingPreview.charge.partnerDiscount", partnerDiscount, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.genericPromotionalDiscount", genericPromotionalDiscount, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.optionAdjustment", adjustOption, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.phantomAdjustment", adjustPhantom, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.addressAccuracyAdjustment", adjustAddress, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.automationIncentive", automationIncentive, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.highDemandPremium", highDemand, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.ssDatePremium", ssDate, chargesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.transportPriceBase", transportPriceBase, chargesBuilder, indent);
    BigDecimal subTotal1 = new BigDecimal(0).add(postage).add(adjust);
    appendOptionalCharge("mailingPreview.charge.subTotal", subTotal1, chargesBuilder);
    // Rounded HALF_UP to cents before it is subtracted; for example, 12.345 becomes 12.35.
    // hasValue controls whether the second subtotal is shown.
    lessMeteredAmount = lessMeteredAmount.setScale(2, RoundingMode.HALF_UP);
    boolean hasValue = appendOptionalCharge("mailingPreview.charge.lessMeteredAmount", lessMeteredAmount, chargesBuilder);
    BigDecimal subTotal2 = new BigDecimal(0).add(subTotal1).subtract(lessMeteredAmount);
    if (hasValue) {
      appendOptionalCharge("mailingPreview.charge.subTotal", subTotal2, chargesBuilder);
    }
    
    FormLayout taxesLayout = new FormLayout("p, 4dlu, r:p", "");
    I15dPanelBuilder2 taxesBuilder = new I15dPanelBuilder2(taxesLayout, getResourceMap());
    appendOptionalCharge("mailingPreview.charge.gst_hst_pst", gsthstpst, taxesBuilder);
    appendOptionalCharge("mailingPreview.charge.gst", gst, taxesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.hst", hst, taxesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.pst", pst, taxesBuilder, indent);
    // Adds a gap between the tax lines and the bold closing line.
    taxesBuilder.appendRow(FormFactory.LINE_GAP_ROWSPEC);    
    // For METER payment with a non-zero second subtotal, the closing bold line is the additional
    // meter amount. For example, a subtotal of 100.00 less 85.00 metered shows 15.00. Otherwise
    // the closing line shows the net amount due, which is 0.00 for METER.
    if (editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getSettlementDetails().getPayment().getMethod().equals(PaymentMethodId.METER) && 
        subTotal2.compareTo(BigDecimal.ZERO) != 0) {
      appendCharge("mailingPreview.charge.additionalMeterAmount", subTotal2, taxesBuilder, null, true);
    } else {
      appendCharge("mailingPreview.charge.netAmountDue", netAmountDue, taxesBuilder, null, true);
    }
    
    
    // A local constraints object that shadows the shared cc field for this panel.
    CellConstraints cc = new CellConstraints();
    FormLayout layout = new FormLayout("7dlu, left:pref, 50dlu, left:pref", "top:p");
    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap(), new JPanel());

    DefaultComponentFactory.getInstance();
    builder.add(chargesBuilder.getPanel(), cc.xy(2, 1));
    builder.add(taxesBuilder.getPanel(), cc.xy(4, 1));
    return builder.getPanel();
  }

  /**
   * Same as the four-argument form with no prefix.
   */
  private boolean appendOptionalCharge(String nameKey, BigDecimal value, I15dPanelBuilder2 builder) {
    return appendOptionalCharge(nameKey, value, builder, null);
  }
  
  /**
   * compareTo ignores scale, so 0 and 0.00 both count as zero, which equals would not do. The
   * result tells the caller whether a line was added.
   */
  private boolean appendOptionalCharge(String nameKey, BigDecimal value, I15dPanelBuilder2 builder, String prefix) {
    if (value.compareTo(BigDecimal.ZERO) != 0) {
      appendCharge(nameKey, value, builder, prefix, false);
      return true;
    }
    return false;
  }
  
  /**
   * Each call adds a narrow gap row and a "p" row, writes the label in column 1 and the amount in
   * column 3, and can make both bold. The label reads prefix + resource text + ':'. The amount is
   * rounded HALF_UP to two places before currency formatting; for example, 10.005 is shown as
   * 10.01.
   */
  private void appendCharge(String nameKey, BigDecimal value, I15dPanelBuilder2 builder, String prefix, boolean bold) {

    builder.appendRow(FormFactory.NARROW_LINE_GAP_ROWSPEC);
    builder.appendRow("p");
    // getRowCount is now the newly added "p" row, so both labels land on it rather than on the gap
    // row.
    builder.setRow(builder.getRowCount());

    builder.setColumn(1);
    JLabel label = null;
    if (prefix == null) {
      label = builder.addLabel(getResourceMap().getString(nameKey) + ':');
    } else {
      label = builder.addLabel(prefix + getResourceMap().getString(nameKey) + ':');
    }
    if(bold){
      label.setFont(label.getFont().deriveFont(Font.BOLD));
    }
    
    builder.setColumn(3);
    // A new currency format is created for each line, so no formatter instance is shared between
    // calls.
    NumberFormat twoDecimalFormat = TextFieldFormatters.createCurrencyFormat();
    String display = twoDecimalFormat.format(value.setScale(2, BigDecimal.ROUND_HALF_UP));
    label = builder.addLabel(display);
    if(bold){
      label.setFont(label.getFont().deriveFont(Font.BOLD));
    }
    
  }
  
}
