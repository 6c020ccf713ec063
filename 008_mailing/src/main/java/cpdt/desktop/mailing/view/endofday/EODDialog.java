/*
 * Builds a modal end-of-day dialog around an EODAdapter. A manifest table of induction set headers
 * sits on top, with a finalization area below it showing the pieces detail, a charge summary and a
 * non-charge summary for the current induction set header. buildContent builds the content once;
 * when the customers bean reports MSP and the adapter is in end-of-day mode, that panel is placed
 * in a split pane beside a customer list. Each time the adapter's ISH changes, the finalization
 * area is emptied and rebuilt from a fresh mailing preview adapter, whose unit list feeds all
 * three sections. The adapter's busy flag drives a glass pane, and a closeDialog value of true
 * closes the dialog.
 */
package cpdt.desktop.mailing.view.endofday;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.looks.LookUtils;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.Modes;
import com.jgoodies.uif.util.Resizer;
import com.jgoodies.uifextras.util.UIFactory;

import cpdt.desktop.comparators.ContractIdComparator;
import cpdt.desktop.comparators.ProductCategoryNameComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.comparators.MailingInductionTypeComparator;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.mailing.pmodel.endofday.EODMailingPreviewAdapter;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewUnitModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.mailing.view.renderers.MailingInductionTypeCellRenderer;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.renderers.CustomerListCellRenderer;
import cpdt.desktop.view.renderers.ManifestAddressRenderer;
import cpdt.desktop.view.renderers.OutletCellRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdTableCellRenderer;
import cpdt.desktop.view.renderers.ProductCategoryRenderer;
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
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.preference.BillingInfoPreference;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.util.Units;
import cpdt.rule.util.UnitsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * End of day dialog. Shows the manifests, the pieces detail and the charge summaries of the
 * selected induction set.
 *
 */
public class EODDialog extends BDTAbstractDialog implements StorableSizes {

  /**
   * Chosen once at class load: low-resolution screens get 800x525 and others 1000x800. The same
   * size also seeds resizeHook.
   */
  private static final Dimension PREFERRED_SIZE              = LookUtils.IS_LOW_RESOLUTION
                                                                 ? new Dimension(800, 525)
                                                                 : new Dimension(1000, 800);

  /**
   * Floor enforced by handleResize on every resize event, not a Swing minimum size, so the window
   * can be dragged smaller briefly before being pushed back.
   */
  private static final Dimension MINIMUM_RESIZE_SIZE         = new Dimension(650, 450);

  // Constants **************************************************************

  private static final String    EOD_WITH_MSP                = "eodWithMsp";
  /**
   * Together with EOD_WITH_MSP, these are the two values getScreenId can return, so the MSP and
   * non-MSP layouts get separate keys.
   */
  private static final String    EOD_NO_MSP                  = "eodNoMsp";

  // Instance Fields ********************************************************
  private JSplitPane             mainSplitPane;
  /**
   * Built by buildContent and then returned as is; a non-null value is what stops a second build.
   */
  private JComponent             content;
  /**
   * Reused by several builders; each xy or xyw call overwrites its values before the add that uses
   * them.
   */
  private final CellConstraints  cc                          = new CellConstraints();
  //Manifest Table
  protected WrappedBeanTable     tblManifests;

  private final JPanel           contentPanel                = new JPanel();

  // Panel with finlaization section in it
  private JPanel                 finalizationPanel;
  //button for Finalization Panel
  private JComponent             finlizationButtonBar;

  /**
   * Generates the mailing statement through the current mailing preview adapter; its enabled state
   * follows btnContinue through a property listener.
   */
  private JButton                generatePreviewSOM;
  private JButton                btnContinue;
  /**
   * Source of all data and actions. It also owns the busy flag, the selections and the current
   * mailing preview adapter that updateFinalizationPanel swaps in.
   */
  private final EODAdapter   editModel;
  /**
   * Installed as the dialog's glass pane in the constructor and shown or hidden by busyListener.
   */
  private final BusyGlassPane    glassPane                   = new BusyGlassPane();
  private JPanel                 monoSkidPanel;
  private FinalizerView          finalizerView;

  // Constructors **************************************************************

  /**
   * Constructs a dialog for the given setting edit model.
   *
   * @param editModel - the model to edit in the dialog
   */
  public EODDialog(final EODAdapter editModel) {
    super(ViewUtils.getMainFrame(), MailingResourceHelper.getString("reconcilePanel.title"), true);
    setGlassPane(glassPane);
    this.editModel = editModel;
    setEscapeCancelsMode(Modes.ALWAYS);
    // busyListener is a field initializer, so it is already set when registered here even though
    // it is declared further down; instance initializers run before the constructor body.
    editModel.getBusy().addPropertyChangeListener("busy", busyListener);
    setResizable(true);
    this.setPreferredSize(PREFERRED_SIZE);
  }

  @Override
  public String getHelpIdentifier() {
    return "mailing.dialogs.endofday";
  }

  // Public Methods ***********************************************************

  private boolean isMSP() {
    // Both conditions are needed: an MSP customer set outside end-of-day mode still gets the plain
    // layout. The check is re-evaluated on each call, and both buildContent and getScreenId rely
    // on it.
    return BeanManager.getCustomers().isMSP() && editModel.isEndOfDayMode();
  }

  /**
   * Builds the dialog's UI content pane, including the close button bar.
   *
   * @return the dialog's content panel.
   */
  @Override
  protected JComponent buildContent() {
    // Component creation and listeners must come first, because the panel builders place
    // generatePreviewSOM, btnContinue and finalizationPanel, which are created there.
    if (content == null) {
      initComponents();
      initListeners();
      if (isMSP()) {
        content = new JPanel(new BorderLayout());
        content.add(buildMSPMainPanel(), BorderLayout.CENTER);
        content.add(buildButtonBarWithClose(), BorderLayout.SOUTH);
      } else {
        content = new JPanel(new BorderLayout());
        content.add(buildNonMSPMainPanel(), BorderLayout.CENTER);
        content.add(buildButtonBarWithClose(), BorderLayout.SOUTH);
      }
      // Runs after the panels exist because it reads tblManifests, which getManifestPanel creates.
      // It fills the finalization area for the ISH that is already current before any afterBean
      // event arrives.
      handleIshTransmit(editModel.getIshAdapter().getBean());
    }
    return content;
  }

  private void initComponents() {
    // Looks up the preview adapter at click time, so the button keeps following ISH changes
    // without being re-wired.
    generatePreviewSOM = BDTComponentFactory.createButton("generateMailingStatement", new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent actionEvent) {
        editModel.getMailingPreviewAdapter().generateMailingStatement(actionEvent);

      }
    }, getResourceMap());

    btnContinue = BDTComponentFactory.createActionButton(editModel.getAction("continueActiveISH"));
    // Copies only enabled changes from the continue action's button onto the statement button;
    // other property changes are ignored.
    btnContinue.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent e) {
        if ("enabled".equals(e.getPropertyName())) {
          generatePreviewSOM.setEnabled(((Boolean) e.getNewValue()));
        }
      }
    });

    // Optional Address On Manifest
    JTextArea txtAddrOnManifestDetails = new JTextArea();
    txtAddrOnManifestDetails.setEditable(false);
    txtAddrOnManifestDetails.setLineWrap(true);
    txtAddrOnManifestDetails.setWrapStyleWord(true);
    txtAddrOnManifestDetails.setRows(4);
    txtAddrOnManifestDetails.setFocusable(false);

    JComboBox cbxAddrOnManifest = BDTComponentFactory.createComboBox("cbxAddrOnManifest", editModel.getAddrOnManifestsSelection(), new ManifestAddressRenderer(editModel, true));
    AddressSelectionListener addressListener = new AddressSelectionListener(txtAddrOnManifestDetails, editModel.getAddrOnManifestsSelection().getSelection());
    cbxAddrOnManifest.addItemListener(addressListener);

    // Empty container that updateFinalizationPanel refills. It must exist before
    // buildNonMSPMainPanel wraps it in a scroll pane.
    finalizationPanel = new JPanel();
  }

  private void initListeners() {
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(final ComponentEvent e) {
        handleResize(e);
      }
    });

    // Rebuilds the finalization area on every afterBean change reported by the ISH adapter.
    editModel.getIshAdapter().addPropertyChangeListener("afterBean", ishTransmitListener);
    // The dialog closes only when the closeDialog value becomes Boolean.TRUE; see
    // CloseDialogListener.
    editModel.getValueModel("closeDialog").addPropertyChangeListener(new CloseDialogListener());
  }

  private void handleResize(final ComponentEvent e) {
    Component source = (Component) e.getSource();
    int newWidth = source.getWidth();
    int newHeight = source.getHeight();

    // Each dimension is clamped separately: 600x500 becomes 650x500 and 700x400 becomes 700x450.
    // Sizes already at or above the floor skip setSize.
    if ((newWidth < MINIMUM_RESIZE_SIZE.width) || (newHeight < MINIMUM_RESIZE_SIZE.height)) {
      newWidth = newWidth >= MINIMUM_RESIZE_SIZE.width ? newWidth : MINIMUM_RESIZE_SIZE.width;
      newHeight = newHeight >= MINIMUM_RESIZE_SIZE.height ? newHeight : MINIMUM_RESIZE_SIZE.height;
      source.setSize(newWidth, newHeight);
    }
    // Runs on every resize, clamped or not, so the finalization area is laid out again at the new
    // size.
    validateContentPanel();
  }

  @Override
  public void setVisible(final boolean visible) {
    if (visible) {
      // Stored sizes are restored only when showing; hiding leaves them alone.
      ViewUtils.restoreSizes(this);
    }

    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    // Focus goes to the finalizer view's default component when one exists and falls back to
    // btnContinue. These requests are made before super.setVisible.
    if ((finalizerView != null) && (finalizerView.getDefaultFocusComponent() != null)) {
      finalizerView.getDefaultFocusComponent().requestFocusInWindow();
    } else {
      btnContinue.requestFocusInWindow();
    }

    super.setVisible(visible);

  }

  @Override
  public void close() {
    // The finally block makes super.close run even if storing sizes or ending the service session
    // throws.
    try {
      // save sizes in case divider changed
      ViewUtils.storeSizes(this);
      editModel.killServiceSession();
    } finally {
      super.close();
    }
  }

  // Keeps the dialog resizable
  protected void setResizable() {
    super.setResizable(true);
  }

  // Building *****************************************************************

  /**
   * Builds and returns the main panel. The main panel holds the customer list on the left, the work
   * panel for the selected customer on the right.
   *
   * @return the built main panel.
   */
  private JComponent buildMSPMainPanel() {
    // The customer list is bound to the adapter's customer selection.
    JList customerList = BDTComponentFactory.createJList(editModel.getCustomerSelectionInList(), new CustomerListCellRenderer());
    JScrollPane scrollPane = ViewUtils.putInUndecoratedScrollPane(customerList);
    SimpleInternalFrame leftPanel = new SimpleInternalFrame(getResourceMap().getString("reconcilePanel.title.customer"));
    leftPanel.setContent(scrollPane);
    leftPanel.setMinimumSize(new Dimension(25, 100));

    SimpleInternalFrame rightPanel = new SimpleInternalFrame(getResourceMap().getString("reconcilePanel.title.workPanel"));
    JPanel panel = new JPanel(new BorderLayout(0, 0));
    panel.setBorder(Borders.DLU7_BORDER);
    // The right side holds the same panel the non-MSP layout uses, so the finalization area is
    // built only once either way.
    panel.add(buildNonMSPMainPanel(), BorderLayout.CENTER);
    rightPanel.setContent(panel);
    // The customer list starts at a quarter of the width. getDividerLocation and
    // setDividerLocation read and move this pane's divider.
    mainSplitPane = UIFactory.createStrippedSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel, 0.25	);
    mainSplitPane.setDividerSize(2);
    mainSplitPane.setBorder(ApplicationView.MAIN_SPLIT_PANE_BORDER);

    JPanel mainPage = new JPanel(new BorderLayout());	
    mainPage.add(mainSplitPane, BorderLayout.CENTER);
    return mainPage;
  }

  private JComponent buildNonMSPMainPanel() {
    // The manifest table sits in column 2 only, behind the 7dlu indent. The separators,
    // finalization area and button bar span both columns. Only the finalization row grows.
    FormLayout outsideLayout = new FormLayout("7dlu, fill:p:g", // columns
        "p, 4dlu, f:p, 7dlu, p, 7dlu, f:d:g, 14dlu, f:p"); // rows

    final I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, MailingResourceHelper.getResourceMap());
    outsideBuilder.addI15dSeparator("reconcilePanel.seperatorManifests", cc.xyw(1, 1, 2)); // $NON-NLS-1$
    outsideBuilder.add(getManifestPanel(), cc.xy(2, 3));

    outsideBuilder.addI15dSeparator("reconcilePanel.seperatorPiecesDetail", cc.xyw(1, 5, 2)); // $NON-NLS-1$
    outsideBuilder.add(ViewUtils.putInUndecoratedScrollPane(finalizationPanel), cc.xyw(1, 7, 2));

    outsideBuilder.add(getFinalizationButtonBar(), cc.xyw(1, 9, 2));

    return outsideBuilder.getPanel();
  }

  @Override
  public ResourceMap getResourceMap() {
    return MailingResourceHelper.getResourceMap();
  }

  @SuppressWarnings("unchecked")
  private JComponent getManifestPanel() {
    // The adapter's sorted induction set list backs the table, so rows and their order come from
    // that list.
    final SortedList<InductionSetHeaderModel> manifestTableEventList = editModel.getInductionSetList();

    List<WrappedBeanColumnSpec> columns = new ArrayList<WrappedBeanColumnSpec>();

    // Each spec pairs a header resource key with a property path on the header bean. Dotted paths
    // such as mailingHeader.mailingDate reach nested values.
    WrappedBeanColumnSpec productCatCol = new WrappedBeanColumnSpec("reconcilePanel.column.productCategory", "productCategory", getResourceMap(), false, -1, new ProductCategoryRenderer(), null);
    productCatCol.setComparator(new ProductCategoryNameComparator());
    columns.add(productCatCol);

    WrappedBeanColumnSpec contractCol = new WrappedBeanColumnSpec("reconcilePanel.column.contract", "contractId", getResourceMap(), false);
    contractCol.setComparator(new ContractIdComparator());
    columns.add(contractCol);

    columns.add(new WrappedBeanColumnSpec("reconcilePanel.column.paidBy", "payerNumber", getResourceMap(), false)); //$NON-NLS-1$

    WrappedBeanColumnSpec paymentMethodCol = new WrappedBeanColumnSpec("reconcilePanel.column.mop", //$NON-NLS-1$
        "paymentMethodId", getResourceMap(), false, -1, new PaymentMethodIdTableCellRenderer(), null);
    paymentMethodCol.setComparator(PaymentMethodUtils.getPaymentMethodDescriptionComparator());
    columns.add(paymentMethodCol);

    columns.add(new WrappedBeanColumnSpec("reconcilePanel.column.refNum", "poReference", getResourceMap(), false)); //$NON-NLS-1$

    WrappedBeanColumnSpec mailingInductionTypeCol = new WrappedBeanColumnSpec("reconcilePanel.column.mailingType", //$NON-NLS-1$
        "mailingHeader.mailingInductionTypeCode", getResourceMap(), false, -1, new MailingInductionTypeCellRenderer(manifestTableEventList, true), // $NON-NLS-1$
        null);
    mailingInductionTypeCol.setComparator(new MailingInductionTypeComparator());
    columns.add(mailingInductionTypeCol);

    // column index handed to the outlet renderer; shifts by one when the CIF column is shown
    int mailingDateCol = 7;

    // The CIF column is added only when billing preferences exist and allow CIF. Counting columns
    // from zero, the manifest date then lands at index 7 without CIF and at 8 with it, which is
    // the value mailingDateCol carries.
    BillingInfoPreference billingInfo = GeneralPreferenceHelper.getPreferences().getBillingInfo();
    if ((billingInfo != null) && billingInfo.isAllowCIF()) {
      columns.add(new WrappedBeanColumnSpec("reconcilePanel.column.cif", "billingResult.cif", getResourceMap(), false)); //$NON-NLS-1$
      mailingDateCol++;
    }

    columns.add(new WrappedBeanColumnSpec("reconcilePanel.column.receivingLocation", //$NON-NLS-1$
        "outletId", getResourceMap(), false, -1, new OutletCellRenderer(mailingDateCol), null)); // $NON-NLS-1$
    columns.add(new WrappedBeanColumnSpec("reconcilePanel.column.manifestDate", "mailingHeader.mailingDate", getResourceMap(), false)); //$NON-NLS-1$

    // Raw casts bridge the untyped WrappedBeanTableFormat and table model to the generic types.
    // Rows are InductionSetHeaderModel wrappers around InductionSetHeader beans.
    TableFormat<InductionSetHeaderModel> manifestTableFormat = (TableFormat) new WrappedBeanTableFormat(InductionSetHeader.class, InductionSetHeaderModel.class, columns.toArray(new WrappedBeanColumnSpec[columns
        .size()]));

    DefaultEventTableModel<InductionSetHeaderModel> tableModel = (DefaultEventTableModel) new BasicSortedEventTableModel(manifestTableEventList, manifestTableFormat);
    tblManifests = new WrappedBeanTable("tblManifests", getClass(), tableModel) { // $NON-NLS-1$
      @Override
      public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column) {
        Object value = getValueAt(row, column);
        boolean isSelected = isCellSelected(row, column);
        return renderer.getTableCellRendererComponent(this, value, isSelected, false, row, column);
      }
    };

    // Shares the adapter's selection model, so a row picked here is the adapter's selected
    // induction set.
    tblManifests.setSelectionModel(editModel.getInductionSetSelectionModel());
    // Computed widths are applied only when no stored widths were loaded, so loaded widths take
    // precedence.
    if (!tblManifests.isPreferredColumnWidthsLoaded()) {
      setPaddedColumnWidths(tblManifests);
    }

    JScrollPane manifestsScroll = ViewUtils.putInUndecoratedScrollPane(tblManifests);
    // The preferred viewport is capped at 800x100: a table asking for 950x240 gets 800x100, while
    // a smaller one keeps its own size.
    Dimension dims = tblManifests.getPreferredScrollableViewportSize();
    if (dims.height > 100) {
      dims.height = 100;
    }
    if (dims.width > 800) {
      dims.width = 800;
    }
    manifestsScroll.setPreferredSize(dims);
    manifestsScroll.setMinimumSize(new Dimension(300, 50));
    manifestsScroll.getViewport().setBackground(Color.white);

    return manifestsScroll;
  }

  protected void setPaddedColumnWidths(final JTable jtable) {
    // For each column, the preferred width is a padded width computed against tblManifests. The
    // CIF column, found by comparing the column identifier with the localized CIF header text, is
    // also capped at that width so it cannot be stretched past its content.
    TableColumnModel columnModel = jtable.getColumnModel();
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      TableColumn column = columnModel.getColumn(i);

      int paddedColumnWidth = ViewUtils.getPaddedColumnWidth(column, tblManifests, 50);
      column.setPreferredWidth(paddedColumnWidth);

      // make CIF always just enough to see the values
      String cifIdentifier = ResourceHelper.getString("reconcilePanel.column.cif");
      if (column.getIdentifier().equals(cifIdentifier)) {
        column.setMaxWidth(paddedColumnWidth);
      }

    }

  }

  public String getScreenId() {
    // The MSP check is rerun on each call, so the id follows the current customer and mode state.
    return isMSP() ? EOD_WITH_MSP : EOD_NO_MSP;
  }

  /**
   * Delegates to the split pane. Takes care of null checks, thus can be easily used by subclasses
   * that won't know whether split pane has been constructed or not.
   *
   * @param location the new divider location
   */
  public void setDividerLocation(final int location) {
    // mainSplitPane stays null until buildMSPMainPanel runs, and remains null in the non-MSP
    // layout.
    if (mainSplitPane != null) {
      mainSplitPane.setDividerLocation(location);
    }
  }

  /**
   * Delegates to the split pane. Takes care of null checks, thus can be easily used by subclasses
   * that won't know whether split pane has been constructed or not.
   *
   * @return the divider location, or 0 if there is no split pane
   */
  public int getDividerLocation() {
    if (mainSplitPane != null) {
      return mainSplitPane.getDividerLocation();
    }
    // The non-MSP layout has no divider, so callers get 0.
    return 0;
  }

  private final PropertyChangeListener busyListener         = new PropertyChangeListener() {
                                                              public void propertyChange(final PropertyChangeEvent evt) {
                                                                // The new value must be a Boolean: true shows the
                                                                // glass pane over the dialog and false hides it.
                                                                boolean enable = ((Boolean) evt.getNewValue()).booleanValue();
                                                                glassPane.setVisible(enable);
                                                              }
                                                            };

  // Rebuilds the finalization section whenever the current ISH changes
  private final PropertyChangeListener ishTransmitListener  = new PropertyChangeListener() {

                                                              @Override
                                                              public void propertyChange(final PropertyChangeEvent evt) {
                                                                // The event's new value is the ISH now current and
                                                                // may be null, in which case the finalization area
                                                                // is only emptied.
                                                                handleIshTransmit((InductionSetHeaderModel) evt.getNewValue());
                                                              }
                                                            };

  // Recomputes the finalization panel for the given ISH and scrolls to the selected manifest
  private void handleIshTransmit(final InductionSetHeaderModel ish) {
    updateFinalizationPanel(ish);
    // getSelectedRow is -1 when nothing is selected; otherwise the selected manifest row is
    // scrolled into view after the rebuild.
    int row = tblManifests.getSelectedRow();
    tblManifests.scrollRectToVisible(tblManifests.getCellRect(row, 0, false));
    // validate lays out the whole dialog again now that the finalization panel's contents have
    // changed.
    validate();
  }

  private JComponent getFinalizationButtonBar() {
    // Built once and cached. The statement and continue buttons are placed in that order with a
    // 50dlu gap between them.
    if (finlizationButtonBar == null) {
      FormLayout layout = new FormLayout("7dlu, p, 50dlu, p", // columns
          "p"); // $NON-NLS-1$

      I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap());
      builder.add(generatePreviewSOM, cc.xy(2, 1));
      builder.add(btnContinue, cc.xy(4, 1));

      finlizationButtonBar = builder.getPanel();
    }
    return finlizationButtonBar;
  }

  private void updateFinalizationPanel(final InductionSetHeaderModel ish) {
    // Cleared first so stale sections never remain. With a null ISH the panel stays empty.
    finalizationPanel.removeAll();
    if (ish != null) {
      // start and stop bracket the rebuild, which shows and then hides the glass pane through
      // busyListener.
      editModel.getBusy().start();
      // The new preview adapter must be set before the three sections are built, since each one
      // reads editModel.getMailingPreviewAdapter(). The preview model is looked up by the ISH
      // bean's induction set id.
      editModel.setMailingPreviewAdapter(new EODMailingPreviewAdapter(editModel.getMailingPreviewModel(ish.getBean().getInductionSetId())));
      // The pieces detail spans all three columns in row 1. The charge summary takes column 1 of
      // row 5 and the non-charge summary takes column 3, with the growing middle column between
      // them.
      FormLayout layout = new FormLayout("f:d, f:50dlu:g, 200dlu", // columns
          "f:p, 7dlu, d, 7dlu, f:p, 7dlu, f:p"); // $NON-NLS-1$
      DefaultFormBuilder builder = new DefaultFormBuilder(layout, finalizationPanel);
      builder.setLineGapSize(Sizes.DLUY7);
      builder.add(getPiecesDetailPanel(), cc.xyw(1, 1, 3));
      builder.add(getChargeSummaryPanel(), cc.xy(1, 5));
      builder.add(getNonChargeSummaryPanel(), cc.xy(3, 5));
      editModel.getBusy().stop();
    }
    // Layout runs again even for a null ISH, so the emptied panel repaints.
    validateContentPanel();
  }

  // Returns a panel holding the pieces detail table
  private JComponent getPiecesDetailPanel() {
    FormLayout layout = new FormLayout("7dlu, f:100dlu:g", // columns
        "t:p"); // rows

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(), new JPanel());

    JScrollPane somUnitScroll = ViewUtils.putInScrollPane(getSOMUnitTable());
    // The preferred height is five times a combo box's preferred height. The small width is
    // stretched by the growing column it sits in.
    somUnitScroll.setPreferredSize(new Dimension(20, (int) new JComboBox().getPreferredSize().getHeight() * 5));
    builder.add(somUnitScroll, cc.xy(2, 1));
    return builder.getPanel();
  }

  private class CloseDialogListener implements PropertyChangeListener {
    public void propertyChange(final PropertyChangeEvent evt) {
      // Any value other than Boolean.TRUE, including null and FALSE, is ignored.
      if (Boolean.TRUE.equals(evt.getNewValue())) {
        close();
      }
    }
  }

  private void validateContentPanel() {
    finalizationPanel.revalidate();
    finalizationPanel.doLayout();
    finalizationPanel.repaint();
    contentPanel.revalidate();
    contentPanel.doLayout();
    contentPanel.repaint();
  }

  protected void resizeHook(final JComponent component) {
    // Sizes the component from PREFERRED_SIZE as converted by the FOUR2THREE resizer, not from the
    // dialog's current size.
    Dimension size = Resizer.FOUR2THREE.from(PREFERRED_SIZE);
    component.setSize(size);
  }

  /**
   * A method to create an ISH Piece Detail Table
   *
   * @return A Piece detail table
   */
  @SuppressWarnings("unchecked")
  public WrappedBeanTable getSOMUnitTable() {
    // Property names refer to MailingPreviewItem. Money columns use BigDecimalTableCellRenderer:
    // net postage at 4 decimals, and taxes and net amount due at 2, each truncated by the
    // renderer's default rounding mode.
    WrappedBeanColumnSpec serviceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.service", "service", MailingResourceHelper.getResourceMap(), false);
    WrappedBeanColumnSpec depositLocationColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositLocation", "depositLocationDesc", MailingResourceHelper.getResourceMap(), false, -1, new DepositLocationCellRenderer(),
        null);
    WrappedBeanColumnSpec depositDateColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.depositDate", "depositDate", MailingResourceHelper.getResourceMap(), false, -1, new DateCellRenderer(), null);
    WrappedBeanColumnSpec costCentreColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.costCentre", "costCentre", MailingResourceHelper.getResourceMap(), false, -1, new DefaultTableCellRenderer(), null);
    WrappedBeanColumnSpec weightPerPieceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.weightPerPiece", "weightPerPiece", MailingResourceHelper.getResourceMap(), false, -1,
        new WeightTableCellRenderer(Units.METRIC, true), null);
    WrappedBeanColumnSpec numberPieceColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.numberPiece", "numberOfPieces", MailingResourceHelper.getResourceMap(), false, -1, new DefaultTableCellRenderer(), null);
    WrappedBeanColumnSpec netPostageColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netPostage", "netPostage", MailingResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(4), null);

    WrappedBeanColumnSpec gstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.gst", "gstAmount", MailingResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec hstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.hst", "hstAmount", MailingResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    WrappedBeanColumnSpec pstColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.pst", "pstAmount", MailingResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);

    WrappedBeanColumnSpec netAmountDueColSpec = new WrappedBeanColumnSpec("mailingPreview.mailingPreviewItem.netAmountDue", "netAmountDue", MailingResourceHelper.getResourceMap(), false, -1, new BigDecimalTableCellRenderer(2), null);
    List<MailingPreviewItem> items = editModel.getMailingPreviewAdapter().getBean().getMailingPreviewItem();
    BigDecimal nlcDisc = BigDecimal.ZERO;
    for (MailingPreviewItem item : items) {
      if (item.getNlcDiscount() != null) {
        nlcDisc = nlcDisc.add(item.getNlcDiscount());
      }
    }

    TableFormat<MailingPreviewUnitModel> somUnitTableFormat = null;
    
    // Column order in the table follows the order of this array.
    WrappedBeanColumnSpec[] specs = new WrappedBeanColumnSpec[] { serviceColSpec, depositLocationColSpec, depositDateColSpec, costCentreColSpec, weightPerPieceColSpec, numberPieceColSpec, netPostageColSpec, gstColSpec, hstColSpec, pstColSpec, netAmountDueColSpec };
    somUnitTableFormat = (TableFormat) new WrappedBeanTableFormat(MailingPreviewItem.class, MailingPreviewUnitModel.class, specs); // $NON-NLS-1$

    // Rows come from the current preview adapter's unit model list, so this method must run after
    // updateFinalizationPanel has set an adapter.
    final SortedList<MailingPreviewUnitModel> mailingPreviewEventList =
      editModel.getMailingPreviewAdapter().getMailingPreviewUnitModelEventList();

    WrappedBeanTable tblSOMUnit = new WrappedBeanTable("tblSOM", getClass(), (DefaultEventTableModel) new BasicSortedEventTableModel(//
        mailingPreviewEventList, somUnitTableFormat)); // $NON-NLS-1$

    // The table is display-only: disabled, single selection, no dragging and no column reordering.
    // AUTO_RESIZE_OFF keeps each column at its own width, so the scroll pane scrolls horizontally
    // instead of squeezing columns.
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
   * Renders cells holding BigDecimal or null at a fixed number of decimals chosen at construction.
   */
  public static class BigDecimalTableCellRenderer extends DefaultTableCellRenderer {
    int scale     = 3;
    /**
     * Defaults to truncation toward zero: at scale 4, 1.23456 shows as 1.2345 and -1.23456 as
     * -1.2345. The two-argument constructor accepts another BigDecimal rounding constant.
     */
    int roundMode = BigDecimal.ROUND_DOWN;

    public BigDecimalTableCellRenderer(final int scale) {
      super();
      this.scale = scale;
    }

    public BigDecimalTableCellRenderer(final int scale, final int roundMode) {
      this(scale);
      this.roundMode = roundMode;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable tblDataTable, final Object value, final boolean isSelected, final boolean hasFocus, final int markedRow, final int col) {
      // The superclass sets colours and borders with focus forced off; only the text is replaced
      // afterwards.
      JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(tblDataTable, value, isSelected, false, markedRow, col);
      BigDecimal newValue = (BigDecimal) value;
      // Null shows as an empty cell rather than the text null.
      if (newValue == null) {
        displayLabel.setText("");
        return displayLabel;
      }
      // setScale can also pad with zeros: 2.5 at scale 2 shows as 2.50.
      newValue = newValue.setScale(scale, roundMode);
      displayLabel.setText(String.valueOf(newValue));

      return displayLabel;
    }
  }

  // set mailing Preview deposit location
  private class DepositLocationCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

      JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Null and empty values both end up as an empty string. The value must be a String or null.
      String display = (String) value;
      if ((display == null) || display.isEmpty()) {
        display = "";
      }

      label.setText(display);
      return label;
    }

  }


  private JComponent getChargeSummaryPanel() {
    // Sums each money field over every unit of the current preview adapter, skipping nulls. It
    // then lays out two columns under one separator: charges and subtotals on the left, taxes and
    // the bold total on the right.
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

      if ((mailingPreviewItem.getMeteredRate()) != null) {
        // The metered amount is the per-piece metered rate times the item's piece count: a rate of
        // 0.85 on 10 pieces adds 8.50.
        lessMeteredAmount = lessMeteredAmount.add(mailingPreviewItem.getMeteredRate().multiply(new BigDecimal(mailingPreviewItem.getNumberOfPieces())));
   
      }
      if ((mailingPreviewItem.getGstAmount()) != null) {
        gst = gst.add(mailingPreviewItem.getGstAmount());
      }
      if ((mailingPreviewItem.getHstAmount()) != null) {
        hst = hst.add(mailingPreviewItem.getHstAmount());
      }
      if ((mailingPreviewItem.getPstAmount()) != null) {
        pst = pst.add(mailingPreviewItem.getPstAmount());
      }
      if ((mailingPreviewItem.getNetAmountDue()) != null) {
        netAmountDue = netAmountDue.add(mailingPreviewItem.getNetAmountDue());
      }
      if(mailingPreviewItem.getHighDemand()!=null){
        highDemand = highDemand.add(mailingPreviewItem.getHighDemand());
      }
      if(mailingPreviewItem.getTransportPriceBase()!=null){
        transportPriceBase = transportPriceBase.add(mailingPreviewItem.getTransportPriceBase());
      }
      if(mailingPreviewItem.getSsDate()!=null){
      ssDate = ssDate.add(mailingPreviewItem.getSsDate()); 
      }
      
      // The rural discount line is fed from each item's NLC discount.
      if(mailingPreviewItem.getNlcDiscount()!=null){
        ruralDiscount = ruralDiscount.add(mailingPreviewItem.getNlcDiscount());
      }
    }

    // For meter payment, taxes and net amount due are replaced by 0.00 regardless of what the
    // items carried.
    if (editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getSettlementDetails().getPayment().getMethod().equals(PaymentMethodId.METER)) {
      netAmountDue = new BigDecimal(0).setScale(2);
      gst = new BigDecimal(0).setScale(2);
      hst = new BigDecimal(0).setScale(2);
      pst = new BigDecimal(0).setScale(2);
      gsthstpst =new BigDecimal(0).setScale(2);
    }

   


    // adjust collects eleven totals: option, phantom, address accuracy, automation, venture one,
    // high demand, ss date, transport price base, generic promotional, partner and rural. Values
    // are added as stored, so option 5.00 plus a venture one value of -3.00 gives 2.00.
    adjust = adjust.add(adjustOption);
    adjust = adjust.add(adjustPhantom);
    adjust = adjust.add(adjustAddress);
    
    adjust = adjust.add(automationIncentive);
    adjust = adjust.add(ventureOneDiscount);
    adjust = adjust.add(highDemand);
    adjust = adjust.add(ssDate);
    adjust = adjust.add(transportPriceBase);
    
    adjust = adjust.add(genericPromotionalDiscount);
    adjust = adjust.add(partnerDiscount);
    adjust = adjust.add(ruralDiscount);

    
    // The combined tax line is GST plus HST plus PST. After the meter reset it stays 0.00.
    gsthstpst = gsthstpst.add(gst);
    gsthstpst = gsthstpst.add(hst);
    gsthstpst = gsthstpst.add(pst);

    // add charges etc
    String indent = "- ";

    FormLayout chargesLayout = new FormLayout("p, 4dlu, r:p", // columns
        ""); // $NON-NLS-1$
    I15dPanelBuilder2 chargesBuilder = new I15dPanelBuilder2(chargesLayout, getResourceMap());
    // Postage is always listed, even at zero. The adjustment total and each component, indented
    // with the dash prefix, are listed only when nonzero.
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
    // The first subtotal is postage plus adjustments: 100.00 and 2.00 give 102.00.
    BigDecimal subTotal1 = new BigDecimal(0);
    subTotal1 = subTotal1.add(postage);
    subTotal1 = subTotal1.add(adjust);
    appendOptionalCharge("mailingPreview.charge.subTotal", subTotal1, chargesBuilder);
    boolean hasValue = false;
    BigDecimal subTotal2 = new BigDecimal(0);
 // less metered amount
   
    lessMeteredAmount = lessMeteredAmount.setScale(2, RoundingMode.HALF_UP);
    hasValue = appendOptionalCharge("mailingPreview.charge.lessMeteredAmount", lessMeteredAmount, chargesBuilder);

    subTotal2 = subTotal2.add(subTotal1);
    subTotal2 = subTotal2.subtract(lessMeteredAmount);

    // The second subtotal appears only when a nonzero metered amount was listed: 102.00 less 8.50
    // shows 93.50.
    if (hasValue){
      appendOptionalCharge("mailingPreview.charge.subTotal", subTotal2, chargesBuilder);
    }     
      
    FormLayout taxesLayout = new FormLayout("p, 4dlu, r:p", // columns
        ""); // $NON-NLS-1$
    I15dPanelBuilder2 taxesBuilder = new I15dPanelBuilder2(taxesLayout, getResourceMap());
    appendOptionalCharge("mailingPreview.charge.gst_hst_pst", gsthstpst, taxesBuilder);
    appendOptionalCharge("mailingPreview.charge.gst", gst, taxesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.hst", hst, taxesBuilder, indent);
    appendOptionalCharge("mailingPreview.charge.pst", pst, taxesBuilder, indent);
    // A gap row separates the tax lines from the bold total below them.
    taxesBuilder.appendRow(FormFactory.LINE_GAP_ROWSPEC);

    if (editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest().getSettlementDetails().getPayment().getMethod().equals(PaymentMethodId.METER)) {
      // For meter payment, a nonzero subTotal2 is shown in bold as the additional meter amount.
      // When the metered amount exactly covers the subtotal, for example 8.50 against 8.50, the
      // zeroed net amount due of 0.00 is shown instead.
      if (subTotal2.compareTo(BigDecimal.ZERO) != 0) {
        appendCharge("mailingPreview.charge.additionalMeterAmount", subTotal2, taxesBuilder, null, true);
      } else {
        appendCharge("mailingPreview.charge.netAmountDue", netAmountDue, taxesBuilder, null, true);
      }

    } else {
      appendCharge("mailingPreview.charge.netAmountDue", netAmountDue, taxesBuilder, null, true);
    }

    CellConstraints cc = new CellConstraints();
    // The separator spans all four columns. Charges sit in column 2 and taxes in column 4, with a
    // 50dlu gap between them.
    FormLayout layout = new FormLayout("7dlu, left:pref, 50dlu, left:pref", // columns
        "f:p, 7dlu, top:p"); // rows

    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap(), new JPanel());

    DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
    JComponent chargeSectionSeparator = compFactory.createSeparator(getResourceMap().getString("mailingPreview.charge.title"));
    builder.add(chargeSectionSeparator, cc.xyw(1, 1, 4));
    builder.add(chargesBuilder.getPanel(), cc.xy(2, 3));
    builder.add(taxesBuilder.getPanel(), cc.xy(4, 3));

    return builder.getPanel();
  }

  private boolean appendOptionalCharge(final String nameKey, final BigDecimal value, final I15dPanelBuilder2 builder) {
    // This overload adds the row without a label prefix.
    return appendOptionalCharge(nameKey, value, builder, null);
  }

  private boolean appendOptionalCharge(final String nameKey, final BigDecimal value, final I15dPanelBuilder2 builder, final String prefix) {
    // compareTo ignores scale, so 0 and 0.00 are both skipped. The return value tells callers
    // whether a row was added.
    if (value.compareTo(BigDecimal.ZERO) != 0) {
      appendCharge(nameKey, value, builder, prefix, false);
      return true;
    } else {
      return false;
    }
  }

  private void appendCharge(final String nameKey, final BigDecimal value, final I15dPanelBuilder2 builder, final String prefix, final boolean bold) {
    // Each entry appends a narrow gap row and a content row, then moves the cursor to that last
    // row, so builders can start with an empty row spec.
    builder.appendRow(FormFactory.NARROW_LINE_GAP_ROWSPEC);
    builder.appendRow("p");

    builder.setRow(builder.getRowCount());
    builder.setColumn(1);

    JLabel label = null;
    if (prefix == null) {
      // The label text is the resource string followed by a colon, with the prefix in front when
      // one is given.
      label = builder.addLabel(getResourceMap().getString(nameKey) + ':');
    } else {
      label = builder.addLabel(prefix + getResourceMap().getString(nameKey) + ':');
    }
    if (bold) {
      label.setFont(label.getFont().deriveFont(Font.BOLD));
    }

    builder.setColumn(3);

    NumberFormat twoDecimalFormat = TextFieldFormatters.createCurrencyFormat();
    // Amounts are rounded half up to cents before currency formatting, so 12.345 is shown as the
    // currency form of 12.35.
    String display = twoDecimalFormat.format(value.setScale(2,BigDecimal.ROUND_HALF_UP));
    label = builder.addLabel(display);
    if (bold) {
      label.setFont(label.getFont().deriveFont(Font.BOLD));
    }

  }

  private JComponent getNonChargeSummaryPanel() {
    DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

    CellConstraints cc = new CellConstraints();
    // Totals pieces and weight over the current mailing preview's items and shows them as two
    // labelled rows under a separator. The weight is converted to kilograms at two decimals.
    FormLayout layout = new FormLayout("7dlu, p, 4dlu, p, r:p:grow", // columns
        "p, 2dlu, p, 2dlu, p"); // rows
    I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());

    BigDecimal totalWeight = BigDecimal.ZERO;
    long totalPieces = 0;

    for (MailingPreviewItem item : editModel.getMailingPreviewAdapter().getBean().getBean().getMailingPreview().getMailingPreviewItems()) {
      // For publication delivery requests, items whose article id is in the sample list are left
      // out of the piece count. Their weight still counts toward the total.
      if (!isSampleAware() || !editModel.getSampleArticleList().contains(item.getArticleId())) {
        totalPieces += item.getNumberOfPieces();
      }
      totalWeight = totalWeight.add(item.getWeight());
    }
    // convert to kg
    totalWeight = UnitsUtil.gTokg(totalWeight, 2);

    JComponent nonChargeSummarySeparator = compFactory.createSeparator(getResourceMap().getString("mailingPreview.noncharge.title"));
    builder.add(nonChargeSummarySeparator, cc.xyw(1, 1, 5));

    JLabel lblTotalPieces = compFactory.createLabel(getResourceMap().getString("mailingPreview.noncharge.pieces"));
    builder.add(lblTotalPieces, cc.xy(2, 3));

    NumberFormat piecesFormat = TextFieldFormatters.createIntegerFormat();

    JLabel totalPiecesStr = compFactory.createLabel(piecesFormat.format(totalPieces));
    builder.add(totalPiecesStr, cc.xy(4, 3));

    JLabel lblTotalWeight = compFactory.createLabel(getResourceMap().getString("mailingPreview.noncharge.weight"));
    builder.add(lblTotalWeight, cc.xy(2, 5));

    NumberFormat weightFormat = TextFieldFormatters.createDecimalFormat(2);
    // Two fraction digits are forced, so 12.5 is displayed as 12.50.
    weightFormat.setMinimumFractionDigits(2);
    JLabel totalWeightStr = compFactory.createLabel(weightFormat.format(totalWeight));
    builder.add(totalWeightStr, cc.xy(4, 5));

    return builder.getPanel();
  }

  /**
   * Return true if the category of this delivery request is publications.
   */
  private boolean isSampleAware() {
    // Reads the delivery request from the current preview adapter, so the answer can change each
    // time updateFinalizationPanel installs a new adapter.
    DeliveryRequest dr = editModel.getMailingPreviewAdapter().getBean().getBean().getDeliveryRequest();
    if (dr.getCategory().equals(MailingConst.PUB_CATEGORY)) {
      return true;
    } else {
      return false;
    }
  }

}
