/*
 * Builds a modal Swing dialog for reconciling jobs and manifests, with its widgets bound to an
 * edit model of type T. buildContent drives construction once: initComponents creates the bound
 * controls, initListeners wires edit-model properties to view changes, and the layout is chosen by
 * whether the customer set is MSP (a split pane with a customer list) or not. Subclasses supply
 * the resource map, the jobs and manifest panels and the default job name, and must assign
 * tblManifests, which the payment-method scans read. The model's busy flag drives a glass pane,
 * and close stores sizes and ends the service session before disposing.
 */
package cpdt.desktop.fooshi.view.reconcile;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.extras.NonNullValueModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.Modes;
import com.jgoodies.uifextras.util.UIFactory;

import cpdt.desktop.comparators.ContractIdComparator;
import cpdt.desktop.comparators.OrderTypeComparator;
import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.JobSummaryModel;
import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.renderers.CreditCardInfoListRenderer;
import cpdt.desktop.view.renderers.CustomerListCellRenderer;
import cpdt.desktop.view.renderers.ManifestAddressRenderer;
import cpdt.desktop.view.renderers.OrderTypeTableCellRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdComboRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdTableCellRenderer;
import cpdt.desktop.view.renderers.ThirdPartyAccountListRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.AddressSelectionListenerForJLabel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.BusyGlassPane;
import cpdt.desktop.view.util.DialogMinSizeEnforcer;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.StorableSizes;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.customer.CreditCardDetails;
import cpdt.domain.job.JobSummary;
import cpdt.rule.util.ApplicationMessages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Generic on the edit adapter type so getEditModel hands subclasses their own adapter type without
 * casts; StorableSizes is met through the divider accessors and getScreenId below.
 */
public abstract class ReconcileDialog<T extends ReconcileEditAdapter> extends BDTAbstractDialog implements
      StorableSizes {
   /**
    * Resolved once when the class loads and shared by every dialog instance; protected so
    * subclasses can show it.
    */
   protected static final String closedOutletString = BeanManager.getNumberedMessages()
         .getLocalizedString(ApplicationMessages.OUTLET_CLOSED);
   /**
    * The two values getScreenId picks between, depending on isMSP.
    */
   private final static String RECON_WITH_MSP = "reconWithMsp";
   private final static String RECON_NO_MSP = "reconNoMsp";

   /**
    * Cached by getJobSummaryTable; non-null means the jobs table has already been built.
    */
   private JScrollPane jobsScroll;
   private JPanel refreshPanel = null;

   /**
    * Not assigned anywhere in this class; listHasCreditCards, listHasThirdPartyAccounts and
    * RepaintListener dereference it, so a subclass must set it before any of those run.
    */
   protected WrappedBeanTable tblManifests;
   /**
    * Lazily filled by getCommonManifestColumnSpecs and returned as the same list on every later
    * call.
    */
   private List<WrappedBeanColumnSpec> commonManifestColumnSpecs;
   private JPanel pressRefreshPanel;
   private JLayeredPane manifestLayeredPane;
   private JPanel transmitPanel;
   private JButton btnClose;
   private JButton btnTransmitPrint;
   private JButton btnParcelPickup;  
   protected JComboBox cbxReceivingLocation;
   protected JComboBox cbxAddrOnManifest;
   protected JComboBox cbxCcDetails;
   protected JComboBox cbxFilterCriteria;
   protected JComboBox cbxCcReplace;
   protected JTextField txtCVV;
   protected JLabel lblCVV;
   protected JComboBox cbxTpaDetails;
   protected JComboBox cbxTpaReplace;
   protected JLabel lblInfoText;
   protected JLabel lblOutletDetails;
   protected JLabel lblAddrOnManifestDetails;
   protected JTextArea txtCcValidateMessage;
   protected JPanel replaceWithPanel;

   private JSplitPane mainSplitPane;

   private JComponent content;
   private final T editModel;

   public static final String DEFAULT_CONST = "default";

   /**
    * Installed as the dialog's glass pane in the constructor and shown only while the model
    * reports busy.
    */
   private final BusyGlassPane glassPane = new BusyGlassPane();
   /**
    * Expects a non-null Boolean as the new value, because the cast unboxes it directly into the
    * visibility flag.
    */
   private final PropertyChangeListener busyListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
         boolean enable = (Boolean) evt.getNewValue();
         glassPane.setVisible(enable);
      }
   };

   /**
    * Parents the dialog on the application's main frame. Only the busy listener is attached here;
    * every other widget and listener waits for buildContent.
    */
   public ReconcileDialog(T editModel, String title) {
      super(ViewUtils.getMainFrame(), title, true);

      setGlassPane(glassPane);
      this.editModel = editModel;
      setModal(true);
      setEscapeCancelsMode(Modes.ALWAYS);
      // Registered for the "busy" property only, so changes to other properties of the busy model
      // are ignored.
      editModel.getBusy().addPropertyChangeListener("busy", busyListener);
   }

   public T getEditModel() {
      return editModel;
   }

   /**
    * Must run after initComponents, because these listeners touch cbxCcReplace, txtCVV,
    * lblInfoText and btnTransmitPrint, and getReplaceWithPanel places txtCcValidateMessage. The
    * 565 by 340 minimum is checked by the enforcer whenever the dialog's size changes.
    */
   protected void initListeners() {
      addComponentListener(new DialogMinSizeEnforcer(new Dimension(565, 340)));
      editModel.getValueModel("noMoreManifests")
            .addPropertyChangeListener(new NoMoreManifestListener());
      editModel.getValueModel("repaintRequired")
            .addPropertyChangeListener(new RepaintListener()); 
      editModel.getValueModel("mopReplacementNeeded")
            .addPropertyChangeListener(new ReplaceVisibleListener());
      // Uses addValueChangeListener, so ReplaceWithListener fires only when the value itself
      // changes.
      editModel.getValueModel("replaceWithPaymentMethod")
            .addValueChangeListener(new ReplaceWithListener());
      editModel.getValueModel("infoPanelVisible")
            .addPropertyChangeListener(new InfoVisibleListener());
      editModel.getValueModel("refreshManifestsEnabled")
            .addPropertyChangeListener(new ShowRefreshPanelListener());
   }

   /**
    * Overlays the refresh notice above the manifest panel while refreshing is enabled. Adding to
    * MODAL_LAYER places it over the DEFAULT_LAYER manifest panel in the same OverlayLayout area. A
    * null value is ignored.
    */
   private class ShowRefreshPanelListener implements PropertyChangeListener {
      public void propertyChange(PropertyChangeEvent evt) {
         Boolean show = (Boolean) evt.getNewValue();
         if (show == null)
            return;
         if (show) {
            getLayeredManifestPanel().add(getPressRefreshPanel(), JLayeredPane.MODAL_LAYER);
         } else {
            getLayeredManifestPanel().remove(getPressRefreshPanel());
         }
         // Adding or removing a child does not re-lay out the layered pane by itself, so validate
         // and repaint are needed for the notice to appear or vanish at once.
         getLayeredManifestPanel().validate();
         getLayeredManifestPanel().repaint();
      }
   }

   /**
    * Creates every control that the listeners and panel builders use. buildContent calls it once,
    * before initListeners.
    */
   protected void initComponents() {
      btnClose = createCloseButton(false);
      btnTransmitPrint = BDTComponentFactory.createActionButton("transmitManifests", editModel);
      btnParcelPickup = BDTComponentFactory.createActionButton("openParcelPickup", editModel);

      // Model Properties
      cbxCcDetails = BDTComponentFactory.createComboBox("creditCardSelection", editModel
            .getCreditCardSelection(), new CreditCardInfoListRenderer());
      cbxTpaDetails = BDTComponentFactory.createComboBox("thirdPartyAccountSelection",
            editModel.getThirdPartyAccountSelection(), new ThirdPartyAccountListRenderer());

      // Every selection change clears the CVV, in the field and in the model, so a code typed for
      // one card never stays with another card.
      editModel.getCreditCardSelection().addValueChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            CreditCardAlias ccInfo = (CreditCardAlias) evt.getNewValue();
            txtCVV.setText("");
            editModel.setValue("cvv", "");
            // The add-info sentinel opens the card entry dialog; afterwards the selection is read
            // again, and if it is now a user-entered card the CVV is hidden.
            if (ccInfo instanceof ReconcileEditAdapter.AddInfoCreditCardItem) {
               editModel.openCreditCardDialog();
               CreditCardAlias selectedCC = editModel.getCreditCardSelection().getSelection();
               if (selectedCC instanceof ReconcileEditAdapter.UserInfoCreditCardItem) {
                  editModel.setValue("showCVV", false);
               }
            } else if (!(ccInfo instanceof ReconcileEditAdapter.UserInfoCreditCardItem)) {
               editModel.removeUserCreditCard();
               editModel.getCreditCardSelection().setSelection(ccInfo); 
            }
         }
      });
      // Follows the card listener above but has no CVV: the add-info sentinel opens the account
      // dialog, and any other non-user account drops the user-entered account and is reselected.
      editModel.getThirdPartyAccountSelection().addValueChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            ThirdPartyAccount tpa = (ThirdPartyAccount) evt.getNewValue();
            if (tpa instanceof ReconcileEditAdapter.AddInfoThirdPartyItem) {
               editModel.openThirdPartyAccountDialog();
            } else if (!(tpa instanceof ReconcileEditAdapter.UserInfoThirdPartyAccountItem)) {
               editModel.removeUserThirdPartyAccount();
               editModel.getThirdPartyAccountSelection().setSelection(tpa);
            }
         }
      });

      // Parcel pickup stays enabled at all times, while transmit follows the transmitPrintEnabled
      // property further down.
      btnParcelPickup.setEnabled(true);
      // Both replace combos share the single replace-MOP selection, so choosing in either updates
      // the other and triggers ReplaceWithListener.
      cbxCcReplace = BDTComponentFactory.createComboBox("replaceWithPaymentMethod",
            editModel.getReplaceMopSelection(), new PaymentMethodIdComboRenderer());
      cbxTpaReplace = BDTComponentFactory.createComboBox("replaceWithPaymentMethod",
                  editModel.getReplaceMopSelection(), new PaymentMethodIdComboRenderer());
      txtCVV = BDTComponentFactory.createTextField("cvv", editModel,4);
      lblCVV = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "dialog.creditCard.cvvAbbrevation"); 
      // Read-only, red, word-wrapped and two rows high; its text comes only from the model's
      // replaceWithText.
      txtCcValidateMessage = BasicComponentFactory
            .createTextArea(editModel.getValueModel("replaceWithText"));
      txtCcValidateMessage.setEditable(false);
      txtCcValidateMessage.setForeground(Color.red);
      txtCcValidateMessage.setLineWrap(true);
      txtCcValidateMessage.setWrapStyleWord(true);
      txtCcValidateMessage.setRows(2);
       
      lblInfoText = BasicComponentFactory.createLabel(editModel.getValueModel("infoText"));
      lblInfoText.setVisible(true);

      // Not bound to the model; the item listener below fills it with the
      // multi-line details of the address chosen in the address combo box.
      lblAddrOnManifestDetails = new JLabel();

      cbxAddrOnManifest = BDTComponentFactory
            .createComboBox("cbxAddrOnManifest",
                  editModel.getAddrOnManifestsSelection(), new ManifestAddressRenderer(editModel, false));
      // Seeded with the current address selection, so the details label can reflect a choice made
      // before any item event.
      AddressSelectionListenerForJLabel addressListener = new AddressSelectionListenerForJLabel(
            lblAddrOnManifestDetails, editModel.getAddrOnManifestsSelection().getSelection());
      cbxAddrOnManifest.addItemListener(addressListener);

      // Enabled states and the CVV label and field visibility follow boolean model properties from
      // here on, instead of being set directly.
      ViewUtils.addBooleanPropControlEnabler(btnTransmitPrint, editModel,
            "transmitPrintEnabled", true);
      ViewUtils.addBooleanPropControlEnabler(cbxCcDetails, editModel, "ccDetailsEnabled",
            true);
      ViewUtils.addBooleanPropControlEnabler(cbxTpaDetails, editModel, "tpaDetailsEnabled",
      		true);
      ViewUtils.addBooleanPropVisibilityController(lblCVV, editModel,  "showCVV",
      		true);
      ViewUtils.addBooleanPropVisibilityController(txtCVV, editModel,  "showCVV",
      		true);    
   }

   /**
    * Built once and cached. The refresh button is enabled only while refreshManifestsEnabled is
    * true, and the count label beside it shows numItemsSelected.
    */
   protected JPanel getRefreshPanel() {
      if (refreshPanel == null) {
         JButton btnRefreshManifests = BDTComponentFactory.createActionButton("refreshManifests",
               editModel);

         // After release, focus goes to the credit card combo when any manifest row pays by card
         // or third-party account, so even a third-party-only list focuses the card combo;
         // otherwise it goes to transmit.
         btnRefreshManifests.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
               if (listHasCreditCards() || listHasThirdPartyAccounts()) {
                  cbxCcDetails.requestFocusInWindow();
               } else {
                  btnTransmitPrint.requestFocusInWindow();
               }
            }
         });

         ViewUtils.addBooleanPropControlEnabler(btnRefreshManifests, editModel,
               "refreshManifestsEnabled", true);

         // NonNullValueModel substitutes 0, so a null count shows as 0 instead of a blank label.
         JLabel lblNumItemSelectedValue = BasicComponentFactory.createLabel(new NonNullValueModel(editModel
               .getValueModel("numItemsSelected"), 0),
               TextFieldFormatters.createIntegerFormat());
         lblNumItemSelectedValue.setHorizontalAlignment(SwingConstants.LEFT);

         // Button in column 1, a growing gap in column 2 that pushes the count to the right,
         // caption in column 3 and value in column 5.
         FormLayout layout = new FormLayout("default, 0dlu:grow, default, 3dlu, default", "default");
         I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap(), new JPanel());
         CellConstraints cc = new CellConstraints();
         builder.add(btnRefreshManifests, cc.xy(1, 1));
         builder.addI15dLabel("reconcilePanel.numShipsSelected", cc.xy(3, 1));
         builder.add(lblNumItemSelectedValue, cc.xy(5, 1));

         refreshPanel = builder.getPanel();
      }
      return refreshPanel;
   }

   /**
    * Built once: a second refresh button on the same model action, styled as a large notice and
    * placed by ShowRefreshPanelListener over the manifest table.
    */
   protected JPanel getPressRefreshPanel() {
      if (pressRefreshPanel == null) {
         JButton btnRefreshManifestsOnLayeredPane = BDTComponentFactory.createActionButton(
               "refreshManifests", editModel);
         btnRefreshManifestsOnLayeredPane
               .setText(FooshiResourceHelper.getString("reconcilePanel.refreshManifestNotice"));
         Font font = btnRefreshManifestsOnLayeredPane.getFont();
         // Bold and 4 points larger than the default, so a 12-point font becomes 16.
         font = font.deriveFont(Font.BOLD, font.getSize() + 4);
         btnRefreshManifestsOnLayeredPane.setFont(font);
         btnRefreshManifestsOnLayeredPane.setBorder(new EmptyBorder(0, 0, 0, 0));

         btnRefreshManifestsOnLayeredPane.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
               if (listHasCreditCards() || listHasThirdPartyAccounts()) {
                  cbxCcDetails.requestFocusInWindow();
               } else {
                  btnTransmitPrint.requestFocusInWindow();
               }
            }
         });

         ViewUtils.addBooleanPropControlEnabler(btnRefreshManifestsOnLayeredPane, editModel,
               "refreshManifestsEnabled", true);

         pressRefreshPanel = new JPanel(new BorderLayout());
         // Transparent, so only the button covers the manifest panel lying underneath in the
         // overlay.
         pressRefreshPanel.setOpaque(false);
         pressRefreshPanel.add(btnRefreshManifestsOnLayeredPane, BorderLayout.CENTER);
      }
      return pressRefreshPanel;

   }

   /**
    * Built once and hidden at first; ReplaceVisibleListener shows it when the model asks for a
    * replacement payment method. The message spans columns 1 to 3 of row 1, and the combo spans
    * columns 3 to 4 of row 3.
    */
   protected JPanel getReplaceWithPanel() {
      if (replaceWithPanel == null) {
         CellConstraints cc = new CellConstraints();

         FormLayout hiddenLayout = new FormLayout("p, 3dlu, max(100dlu;pref), fill:p:g", "p, 2dlu, p");
         I15dPanelBuilder2 hiddenBuilder = new I15dPanelBuilder2(hiddenLayout, getResourceMap(), new JPanel());
         hiddenBuilder.add(txtCcValidateMessage, cc.xyw(1, 1, 3));
         hiddenBuilder.addI15dLabel("reconcilePanel.replaceWith", cc.xy(1, 3));
         hiddenBuilder.add(cbxCcReplace, cc.xyw(3, 3, 2));
         replaceWithPanel = hiddenBuilder.getPanel();
         replaceWithPanel.setVisible(false);
      }
      return replaceWithPanel;
   }
   
   /**
    * Uses the same layout with the third-party combo, but caches into the same replaceWithPanel
    * field, so whichever of the two methods runs first decides which combo the shared panel holds,
    * and later calls of either return that panel.
    */
   protected JPanel getTpaReplaceWithPanel() {
      if (replaceWithPanel == null) {
         CellConstraints cc = new CellConstraints();

         FormLayout hiddenLayout = new FormLayout("p, 3dlu, max(100dlu;pref), fill:p:g", "p, 2dlu, p");
         I15dPanelBuilder2 hiddenBuilder = new I15dPanelBuilder2(hiddenLayout, getResourceMap(), new JPanel());
         hiddenBuilder.add(txtCcValidateMessage, cc.xyw(1, 1, 3));
         hiddenBuilder.addI15dLabel("reconcilePanel.replaceWith", cc.xy(1, 3));
         hiddenBuilder.add(cbxTpaReplace, cc.xyw(3, 3, 2));
         replaceWithPanel = hiddenBuilder.getPanel();
         replaceWithPanel.setVisible(false);
      }
      return replaceWithPanel;
   }
   
   /**
    * The content is built only on the first call, but the highlighter block below sits outside the
    * null check, so each call registers another highlighter on the missing-properties model.
    */
   protected JComponent buildContent() {
      if (content == null) {
         initComponents();
         initListeners();

         if (isMSP()) {
            content = new JPanel(new BorderLayout());
            content.add(buildMSPMainPanel(), BorderLayout.CENTER);
            content.add(buildButtonBarWithClose(), BorderLayout.SOUTH);
         } else {
            content = buildNonMSPMainPanel();
         } 
         
         // Selecting the first customer after the listeners are wired lets the dialog open with a
         // customer already chosen.
         editModel.getCustomerSelectionInList().setSelectionIndex(0);
      }
      MandatoryFieldHighlighter mandatoryFieldHighlighter = new MandatoryFieldHighlighter(content);
      ValueModel missingMandatoryPropsVM = editModel
            .getValueModel("missingMandatoryProperties");
      missingMandatoryPropsVM.addValueChangeListener(mandatoryFieldHighlighter);
      // The listener fires only on later changes, so the current set of missing properties is
      // applied once by hand.
      Set<String> missingMandatoryProps = (Set<String>) missingMandatoryPropsVM.getValue();
      mandatoryFieldHighlighter.updateView(missingMandatoryProps);

      return content;
   }

   /**
    * Asked of BeanManager on each call rather than cached, so the layout choice, the transmit
    * buttons and getScreenId all follow the current customer set.
    */
   private boolean isMSP() {
      return (BeanManager.getCustomers().isMSP());
   }

   /**
    * Puts the customer list on the left and the non-MSP work panel inside a bordered frame on the
    * right. The split starts at a quarter of the width, with a 2-pixel divider.
    */
   private JComponent buildMSPMainPanel() {
      // left side is the customer/location list panel
      JList customerList = BDTComponentFactory.createJList(editModel.getCustomerSelectionInList(),
            new CustomerListCellRenderer());

      SimpleInternalFrame leftPanel = new SimpleInternalFrame(getResourceMap().getString(
            "reconcilePanel.title.customer"));
      leftPanel.setContent(customerList);

      SimpleInternalFrame rightPanel = new SimpleInternalFrame(getResourceMap().getString(
            "reconcilePanel.title.workPanel"));

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(Borders.DLU7_BORDER);

      panel.add(buildNonMSPMainPanel(), BorderLayout.CENTER);
      rightPanel.setContent(panel);

      mainSplitPane = UIFactory.createStrippedSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel, 0.25);
      mainSplitPane.setDividerSize(2);
      mainSplitPane.setBorder(ApplicationView.MAIN_SPLIT_PANE_BORDER);

      JPanel mainPage = new JPanel(new BorderLayout());
      mainPage.add(mainSplitPane, BorderLayout.CENTER);
      return mainPage;
      
   }

   /**
    * Stacks the rows top to bottom: jobs separator, jobs table (grows), subclass jobs panel,
    * manifests separator, layered manifest panel (grows), transmit buttons. The whole form is
    * wrapped in an undecorated scroll pane.
    */
   private JComponent buildNonMSPMainPanel() {
      FormLayout outsideLayout = new FormLayout("pref:grow", // columns
            "p, 4dlu, fill:default:grow, 7dlu, default, " + "14dlu, default, 4dlu, fill:default:grow, 7dlu, default");

      CellConstraints cc = new CellConstraints();
      I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, getResourceMap(), new JPanel());
      outsideBuilder.addI15dSeparator("reconcilePanel.seperatorSelectJobs", cc.xy(1, 1));
      outsideBuilder.add(getJobSummaryTable(), cc.xy(1, 3));
      outsideBuilder.add(getJobsPanel(), cc.xy(1, 5));

      outsideBuilder.addI15dSeparator("reconcilePanel.seperatorManifests", cc.xy(1, 7));
      outsideBuilder.add(getLayeredManifestPanel(), cc.xy(1, 9));
      outsideBuilder.add(getTransmitComponent(), cc.xy(1, 11));
      return ViewUtils.putInUndecoratedScrollPane(outsideBuilder.getPanel());
   }

   /**
    * OverlayLayout stacks the layers over one area, so the refresh notice added later covers the
    * manifest panel instead of sitting beside it.
    */
   private JComponent getLayeredManifestPanel() {
      if (manifestLayeredPane == null) {
         manifestLayeredPane = new JLayeredPane();
         manifestLayeredPane.setLayout(new OverlayLayout(manifestLayeredPane));
         manifestLayeredPane.add(getManifestPanel(), JLayeredPane.DEFAULT_LAYER);
      }
      return manifestLayeredPane;
   }

   /**
    * Supplies the localized labels for every builder and column spec in this dialog.
    */
   public abstract ResourceMap getResourceMap();

   protected abstract JComponent getJobsPanel();

   protected abstract JComponent getManifestPanel();

   protected void setResizable() {
      setResizable(true);
   }

   /**
    * Focus is requested before the dialog is shown or hidden, in this order: the card combo when
    * card details are enabled, alone or with third-party, then the third-party combo, then
    * transmit. The first test unboxes isCcEnabled, so ccDetailsEnabled must hold a non-null value.
    */
   public void setVisible(boolean visible) {
      Boolean isCcEnabled = (Boolean) editModel.getValue("ccDetailsEnabled");
      Boolean isTpaEnabled = (Boolean) editModel.getValue("tpaDetailsEnabled");
      if (isCcEnabled && isTpaEnabled) {
         cbxCcDetails.requestFocusInWindow();
       } else if (Boolean.TRUE.equals(isCcEnabled)) {
         cbxCcDetails.requestFocusInWindow();
       } else if (Boolean.TRUE.equals(isTpaEnabled)) {
         cbxTpaDetails.requestFocusInWindow();
       } else {
         btnTransmitPrint.requestFocusInWindow();
       }

      // Stored sizes are restored only when showing, just before the window appears.
      if (visible) {
         ViewUtils.restoreSizes(this);
      }
      super.setVisible(visible);
   }

   /**
    * Built once. The column set is fixed at that moment, so the unreconciled-count column appears
    * only if some job had unreconciled items then, and later data changes do not add or remove it.
    */
   protected JComponent getJobSummaryTable() {
      if (jobsScroll == null) {
         WrappedBeanColumnSpec selectColSpec = new WrappedBeanColumnSpec("reconcilePanel.column.select",
               "selected", getResourceMap(), true);

         WrappedBeanColumnSpec jobNameColSpec = new WrappedBeanColumnSpec("reconcilePanel.column.jobName",
               "name", getResourceMap(), false, -1, new JobNameRenderer(getDefaultJobName()),
               null);
         // Null names sort as the default name: with a default of "Default", null against "alpha"
         // compares "Default" with "alpha" ignoring case and lands after it.
         jobNameColSpec.setComparator(new Comparator<String>() {
            public int compare(String jobName1, String jobName2) {
               if (jobName1 == null)
                  jobName1 = getDefaultJobName();
               if (jobName2 == null)
                  jobName2 = getDefaultJobName();
               return jobName1.compareToIgnoreCase(jobName2);
            }
         });

         WrappedBeanColumnSpec drCountColSpec = new WrappedBeanColumnSpec("reconcilePanel.column.numJobItems",
               "drCount", getResourceMap(), false);

         SortedList<JobSummaryModel> jobSummaryList = editModel.getJobSummaryList();
         WrappedBeanColumnSpec unreconCountColSpec = getUnreconcilableCountColumnSpec(jobSummaryList);

         WrappedBeanTableFormat<JobSummary, JobSummaryModel> format;
         if (unreconCountColSpec == null) {
            WrappedBeanColumnSpec[] specs = { selectColSpec, jobNameColSpec, drCountColSpec };
            format = new WrappedBeanTableFormat<JobSummary, JobSummaryModel>(JobSummary.class, JobSummaryModel.class,
                  specs);
         } else {
            WrappedBeanColumnSpec[] specs = { selectColSpec, jobNameColSpec, drCountColSpec, unreconCountColSpec };
            format = new WrappedBeanTableFormat<JobSummary, JobSummaryModel>(JobSummary.class, JobSummaryModel.class,
                  specs);
         }

         DefaultEventTableModel<JobSummaryModel> tableModel = new BasicSortedEventTableModel<JobSummaryModel>(
               jobSummaryList, format);

         // Numeric cells are right-aligned through the SwingConstants.RIGHT argument.
         WrappedBeanTable tblJobs = new WrappedBeanTable("jobsList", getClass(), tableModel,
               SwingConstants.RIGHT);
         // Allows only one job row to be highlighted at a time; rows are chosen through the select
         // column.
         tblJobs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         // Computed widths are used only when no stored column widths were loaded, so
         // user-adjusted widths win.
         if (!tblJobs.isPreferredColumnWidthsLoaded()) {
            setPaddedColumnWidths(tblJobs);
         }

         jobsScroll = ViewUtils.putInUndecoratedScrollPane(tblJobs);

         // Keeps the jobs table short (about 75 pixels high) so the manifest area gets most of the
         // vertical space.
         jobsScroll.setPreferredSize(new Dimension(200, 75));

         jobsScroll.getViewport().setBackground(Color.white);
      }
      return jobsScroll;
   }

   /**
    * Stops at the first job whose unreconciled count is above zero and returns the extra column
    * spec; it returns null for an empty list or when every count is zero.
    */
   private WrappedBeanColumnSpec getUnreconcilableCountColumnSpec(List<JobSummaryModel> jobSummaryList) {
      for (Iterator<JobSummaryModel> iterator = jobSummaryList.iterator(); iterator.hasNext();) {
         JobSummaryModel jobSummaryModel = iterator.next();
         if (jobSummaryModel.getBean().getUnreconDrCount().intValue() > 0) {
            return new WrappedBeanColumnSpec("reconcilePanel.column.numUnreconItems",
                  "unreconDrCount", getResourceMap(), false);
         }
      }
      return null;
   }

   /**
    * Widths are measured against the table passed in. The column whose
    * identifier equals the localized CIF header is capped at its padded width, so it cannot grow
    * wider than that.
    */
   protected void setPaddedColumnWidths(JTable jtable) {
      TableColumnModel columnModel = jtable.getColumnModel();
      for (int i = 0; i < columnModel.getColumnCount(); i++) {
         TableColumn column = columnModel.getColumn(i);
         // The 50 is passed straight to ViewUtils; the padded width becomes the preferred width of
         // every column.
         int paddedColumnWidth = ViewUtils.getPaddedColumnWidth(column, jtable, 50);
         column.setPreferredWidth(paddedColumnWidth);
         // The localized CIF header is looked up again on each pass and compared by equals against
         // the column identifier.
         String cifIdentifier = ResourceHelper.getString("reconcilePanel.column.cif");
         if (column.getIdentifier().equals(cifIdentifier)) {
            column.setMaxWidth(paddedColumnWidth);
         }
      }
   }

   /**
    * Built once and right-aligned by the growing first column. The MSP layout leaves out the close
    * button because the MSP content already adds a button bar with close at its bottom; non-MSP
    * puts close to the right of transmit.
    */
   protected JComponent getTransmitComponent() {
      if (transmitPanel == null) {
         transmitPanel = new JPanel();
         CellConstraints cc = new CellConstraints();

         if (isMSP()) {
            FormLayout buttonLayout = new FormLayout("0dlu:grow, default, 4dlu, default", "default");
            I15dPanelBuilder2 buttonBuilder = new I15dPanelBuilder2(buttonLayout, getResourceMap(), transmitPanel );
            buttonBuilder.add(btnParcelPickup, cc.xy(2, 1));            
            buttonBuilder.add(btnTransmitPrint, cc.xy(4, 1));
         } else {
            FormLayout buttonLayout = new FormLayout("0dlu:grow, default, 4dlu, default, 4dlu, default", "default");
            I15dPanelBuilder2 buttonBuilder = new I15dPanelBuilder2(buttonLayout, getResourceMap(), transmitPanel );
            buttonBuilder.add(btnParcelPickup, cc.xy(2, 1));            
            buttonBuilder.add(btnTransmitPrint, cc.xy(4, 1));
            buttonBuilder.add(btnClose, cc.xy(6, 1)); 
         }
      }
      return transmitPanel;
   }

   /**
    * Built once and returned as the same mutable list, so changes made by one caller are seen by
    * every later caller. Columns are select, preview, type, item count, contract, paid-by and
    * payment method, in that order.
    */
   protected List<WrappedBeanColumnSpec> getCommonManifestColumnSpecs() {
      if (commonManifestColumnSpecs == null) {
         commonManifestColumnSpecs = new ArrayList<WrappedBeanColumnSpec>();
         commonManifestColumnSpecs.add(new WrappedBeanColumnSpec("reconcilePanel.column.select",
               "selected", getResourceMap(), true));

         // One PreviewColumn object serves as both renderer and editor for the preview column.
         PreviewColumn previewColumn = new PreviewColumn(getEditModel());
         commonManifestColumnSpecs.add(new WrappedBeanColumnSpec("reconcilePanel.column.preview",
               "previewRow", getResourceMap(), true, -1, previewColumn, previewColumn));
         WrappedBeanColumnSpec orderTypeCol = new WrappedBeanColumnSpec("reconcilePanel.column.manifestType",
               "orderType", getResourceMap(), false, -1, new OrderTypeTableCellRenderer(), null);
         orderTypeCol.setComparator(new OrderTypeComparator());
         commonManifestColumnSpecs.add(orderTypeCol);
         commonManifestColumnSpecs.add(new WrappedBeanColumnSpec("reconcilePanel.column.numManifestItems",
               "itemCount", getResourceMap(), false));
         WrappedBeanColumnSpec contractCol = new WrappedBeanColumnSpec("reconcilePanel.column.contract",
               "contractId", getResourceMap(), false);
         contractCol.setComparator(new ContractIdComparator());
         commonManifestColumnSpecs.add(contractCol);
         commonManifestColumnSpecs.add(new WrappedBeanColumnSpec("reconcilePanel.column.paidBy",
               "payerNumber", getResourceMap(), false));
         // The payment-method scans find this column through ResourceHelper's string for the same
         // key, so it must stay in tblManifests for those scans to work.
         WrappedBeanColumnSpec paymentMethodCol = new WrappedBeanColumnSpec("reconcilePanel.column.mop",
               "paymentMethodId", getResourceMap(), false, -1, new PaymentMethodIdTableCellRenderer(),
               null);
         paymentMethodCol.setComparator(PaymentMethodUtils.getPaymentMethodDescriptionComparator());
         commonManifestColumnSpecs.add(paymentMethodCol); 
      }
      return commonManifestColumnSpecs;
   }

   /**
    * Shown for empty job names by JobNameRenderer and used in place of null names by the job-name
    * comparator.
    */
   public abstract String getDefaultJobName();

   /**
    * Substitutes the default name only for an empty string; a null value keeps the label text
    * null.
    */
   protected class JobNameRenderer extends DefaultTableCellRenderer {
      private final String defaultJobName;

      public JobNameRenderer(String defaultJobName) {
         this.defaultJobName = defaultJobName;
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {

         // Passes false for hasFocus, so the focused cell of this column is drawn without a focus
         // border.
         JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row,
               column);

         String displayValue = (value != null && ((String) value).length() == 0) ? defaultJobName : (String) value;
         displayLabel.setText(displayValue);
         return displayLabel;
      }
   }

   /**
    * Closes the dialog once the model reports no more manifests, but only outside MSP, where the
    * dialog stays open.
    */
   protected class NoMoreManifestListener implements PropertyChangeListener {
      public NoMoreManifestListener() {
      }

      public void propertyChange(PropertyChangeEvent evt) {
         if (Boolean.TRUE.equals(evt.getNewValue())) {
            if (!isMSP()) {               
               close();
            }
         }
      }
   }

   /**
    * Repaints the manifest table only when the flag turns true; false and null are ignored.
    */
   protected class RepaintListener implements PropertyChangeListener {
      public void propertyChange(PropertyChangeEvent evt) {
         if (Boolean.TRUE.equals(evt.getNewValue())) {
            tblManifests.repaint();
         }
      }
   }

   /**
    * Shows or hides the replacement panel, building it on first use through getReplaceWithPanel,
    * then focuses the replace combo when shown or transmit when hidden. A null value is ignored.
    */
   protected class ReplaceVisibleListener implements PropertyChangeListener {
      public void propertyChange(PropertyChangeEvent evt) {
         Boolean isVisible = (Boolean) evt.getNewValue();
         if (isVisible == null)
            return;
         getReplaceWithPanel().setVisible(isVisible);
         if (isVisible) {
            cbxCcReplace.requestFocusInWindow();
         } else {
            btnTransmitPrint.requestFocusInWindow();
         }
      }
   }

   /**
    * validate re-lays out the dialog so the space of the info label is taken or freed at once.
    */
   protected class InfoVisibleListener implements PropertyChangeListener {
      public void propertyChange(PropertyChangeEvent evt) {
         Boolean isVisible = (Boolean) evt.getNewValue();
         if (isVisible == null)
            return;
         lblInfoText.setVisible(isVisible);
         validate();
      }
   }

   /**
    * Card details are enabled when the chosen replacement is a credit card or any manifest row
    * already pays by card. The CVV is shown only if, in addition, the current customer's card
    * details require a CVV for stored cards, fetched from the customer service on each change.
    * Example: a third-party replacement with no card rows disables the card combo and hides the
    * CVV.
    */
   protected class ReplaceWithListener implements PropertyChangeListener {
      public void propertyChange(PropertyChangeEvent evt) {
         PaymentMethodId mopSelection = (PaymentMethodId) evt.getNewValue();
         boolean isCcEnabled = PaymentMethodId.CREDITCARD.equals(mopSelection) || listHasCreditCards();
         CreditCardDetails ccDetails = BeanManager.getCustomerService().getCreditCardDetails(
               BeanManager.getClientState().getMoboCustomer());
         boolean isCvvEnabled = isCcEnabled && ccDetails.isStoredCardCvvRequired();
         cbxCcDetails.setEnabled(isCcEnabled);         
         txtCVV.setEnabled(isCvvEnabled);         
         txtCVV.setVisible(isCvvEnabled);
         lblCVV.setVisible(isCvvEnabled);
         // Writing showCVV keeps the model, and the visibility controllers bound to it, in step
         // with the direct changes above.
         editModel.setValue("showCVV", isCvvEnabled);
      }
   }

   /**
    * Scans the model rows of the manifest table and stops at the first credit card payment. An
    * empty table returns false without looking up the column.
    */
   protected boolean listHasCreditCards() {
      int numRows = tblManifests.getModel().getRowCount();
      boolean found = false;
      for (int i=0; i < numRows; i++) {
         String mopColId = ResourceHelper.getString("reconcilePanel.column.mop");
         TableColumn mopColumn = tblManifests.getColumn(mopColId);        
         // The model index is used because the user may reorder view columns; JTable.getColumn
         // throws IllegalArgumentException when no column has that identifier.
         PaymentMethodId payMethod = (PaymentMethodId) tblManifests.getModel().getValueAt(i, mopColumn.getModelIndex());      
         if (PaymentMethodId.CREDITCARD.equals(payMethod)) {
            found = true;
            break;
         }
         
      }         
      return found;
   }
   
   /**
    * Scans the same way as listHasCreditCards, but matches third-party account payments.
    */
   protected boolean listHasThirdPartyAccounts() {
      int numRows = tblManifests.getModel().getRowCount();
      boolean found = false;
      for (int i=0; i < numRows; i++) {
         String mopColId = ResourceHelper.getString("reconcilePanel.column.mop");
         TableColumn mopColumn = tblManifests.getColumn(mopColId);        
         PaymentMethodId payMethod = (PaymentMethodId) tblManifests.getModel().getValueAt(i, mopColumn.getModelIndex());      
         if (PaymentMethodId.THIRDPARTYACCT.equals(payMethod)) {
            found = true;
            break;
         }
            
      }         
      return found;
   }
   
   /**
    * Stores sizes and ends the service session, with super.close in finally so the dialog still
    * closes if either step throws.
    */
   public void close() {
      try {
         ViewUtils.storeSizes(this);
         editModel.killServiceSession();
      } finally {
         super.close();
      }
   }

   public void open() {
      super.open();
   }

   /**
    * Returns 0 outside MSP, where no split pane exists, so stored sizes always get a value.
    */
   public int getDividerLocation() {
      if (mainSplitPane != null)
         return mainSplitPane.getDividerLocation();
      else
         return 0;
   }

   /**
    * Keeps MSP and non-MSP layouts under separate screen ids.
    */
   public String getScreenId() {
      return isMSP() ? RECON_WITH_MSP : RECON_NO_MSP;
   }

   /**
    * Ignored outside MSP, since there is no split pane to move.
    */
   public void setDividerLocation(int location) {
      if (mainSplitPane != null)
         mainSplitPane.setDividerLocation(location);
   }

}
