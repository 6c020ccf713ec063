package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import cpdt.client.dr.service.OptionState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxAmountCheckBoxOptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxAmountOptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxProofOfAgeOptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionChangeListener;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionsList;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.renderers.NonDeliveryInstructionsComboBoxRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.Option;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.shipping.ShippingConst;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Panel that shows the service and option selections in the DR form.
 */
public class ServiceOptionsPanel extends JPanel {

   // instance fields
   private JComponent sectionSeparator;
   private JLabel lblService;
   private JComboBox cbxService;
   private JLabel lblNonDeliveryHandling;
   private JComboBox cbxNonDeliveryHandling;
   private JScrollPane parentScrollPane;
   private JLabel lblType;
   private JCheckBox chkUnpackaged;
   private JCheckBox chkOversized;
   private JCheckBox chkMailingTube;
   // Carbon Neutral (CN) Shipping Label - Feature
   private JLabel carbonNeutralShipping;
   private JButton carbonNeutralShippingInfo;

   private final DRView parentView;
   private final ShippingDREditAdapter drEditModel;

   /** Map of option code to view */
   private Map<OptionCode, OptionView> optionCodeToView;

   /** all OptionViews in the form of a list for consistent iteration */
   private List<OptionView> orderedViews;

   /** a link to the proof of age checbox view */
   private CheckBoxProofOfAgeOptionView ageOptionView = null;

   /** flag to lock access to the options, when being changed */
   private final AtomicBoolean optionsChanging = new AtomicBoolean(false);

   /** model containing the options list in the DR. */
   private ValueModel optionsValueModel = null;

   /**
    * Created once by initOptions and re-initialised in place on each rebuild. The views, the code
    * map and the age view all come from its latest init call.
    */
   private OptionsList optionsList;

   /** flag to indicate if the parcel characteristics panel included */
   private final boolean includeParcelOptions;

   // Carbon Neutral (CN) Shipping Label - Feature
   /** flag for carbon neutral shipping (CN) for the selected Canadian service */
   private boolean carbonNeutralShippingFlag = false;

   /**
    * Creates a new ServiceOptionsPanel.
    * 
    * @param parentView DR parent view.
    * 
    * @param drEditModel The DR edit model.
    * 
    * @param includeParcelOptions flag to indicate if the parcel options panel included
    */
   public ServiceOptionsPanel(DRView parentView, ShippingDREditAdapter drEditModel, final boolean includeParcelOptions) {
      super();
      this.parentView = parentView;
      this.drEditModel = drEditModel;
      this.includeParcelOptions = includeParcelOptions;

      // Set model listeners
      // add a listener to set options availability prior to edit adapter's bean being set.
      drEditModel.addPropertyChangeListener("beforeBean", new PropertyChangeListener() {

         // Recalculates option availability before the new bean is set. It is skipped when no bean
         // is current yet, and silently skipped if another options update holds the guard.
         public void propertyChange(PropertyChangeEvent evt) {
            if (drEditModel.getBean() == null) {
               return;
            }
            // getAndSet returns the previous value, so only the first caller proceeds. Events
            // raised while the flag is set are dropped, not deferred. The finally block clears the
            // flag even if the recalculation throws.
            if (!optionsChanging.getAndSet(true)) {
               try {
                  // recalculate the option availability prior to setting the DR
                  drEditModel.recalculateOptionAvailability(true);
               } finally {
                  optionsChanging.set(false);
               }
            }
         }
      });

      // A change in availability or product may alter which option views exist, so each one
      // triggers a full display update under the shared guard.
      drEditModel.getValueModel("optionAvailability").addValueChangeListener(
            new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {
                  // lock access to the options list
                  if (!optionsChanging.getAndSet(true)) {
                     try {
                        updateOptionDisplay();

                     } finally {
                        optionsChanging.set(false);
                     }
                  }
               }

            });

      drEditModel.getValueModel("deliverySpec.productId").addValueChangeListener(
            new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {
                  if (!optionsChanging.getAndSet(true)) {
                     try {
                        updateOptionDisplay();

                     } finally {
                        optionsChanging.set(false);
                     }
                  }
               }
            });

      drEditModel.getValueModel("coverageMessageAvailable").addValueChangeListener(
            new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {
                  // Unlike the listeners above, this one runs without the guard, so it also runs
                  // while an options update is in progress.
                  updateViewWithModelOptions();
               }
            });

      // visibility of non-delivery
      drEditModel.getValueModel("nonDeliveryHandlingApplicable").addValueChangeListener(
            new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {

                  // A null value counts as not applicable and hides the row. The label's
                  // visibility serves as the current state, and the layout is revalidated only
                  // when visibility actually flips.
                  Boolean allowed = (Boolean) evt.getNewValue();
                  boolean visible = allowed != null && allowed.booleanValue();
                  boolean oldVisible = lblNonDeliveryHandling.isVisible();
                  if (visible != oldVisible) {
                     lblNonDeliveryHandling.setVisible(visible);
                     cbxNonDeliveryHandling.setVisible(visible);
                     parentScrollPaneValidate();
                  }
               }
            });

      // visibility of service selection
      drEditModel.getValueModel("showServiceSelection").addValueChangeListener(
            new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {

                  // A null value leaves the current visibility untouched.
                  if (evt.getNewValue() == null) {
                     return;
                  }

                  Boolean show = (Boolean) evt.getNewValue();
                  cbxService.setVisible(show.booleanValue());
                  lblService.setVisible(show.booleanValue());
                  parentScrollPaneValidate();
               }
            });

      drEditModel.getValueModel("disableServiceSelection").addValueChangeListener(
            new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {

                  // A null value leaves the enabled state untouched. Any other value enables the
                  // combo unless it is TRUE.
                  if (evt.getNewValue() == null) {
                     return;
                  }

                  Boolean disabled = (Boolean) evt.getNewValue();
                  if (Boolean.TRUE.equals(disabled)) {
                     cbxService.setEnabled(false);
                  } else {
                     cbxService.setEnabled(true);
                  }
                  parentScrollPaneValidate();
               }
            });

      // The listeners above reach components created here, so no event they listen to may arrive
      // before this call. Nothing is added to the panel yet; the layout is first built by
      // updateOptionDisplay.
      this.initComponents();
      HelpUtil.setHelpIdentifier(this, "panels.serviceoptions");
   }

   /**
    * Update the displayed options, based on model data.
    */
   public void updateOptionDisplay() {

      // Without a bean there is no availability to read, so the current views stay as they are.
      if (this.drEditModel.getBean() == null) {
         return;
      }

      // We only regenerate the option list if necessary
      boolean rebuildOptions = false;

      Set<OptionState> optionAvailability = (Set<OptionState>) drEditModel
            .getValue("optionAvailability");

      if (this.optionCodeToView == null) {
         rebuildOptions = true;

      } else {

         // get the option codes from the existing view
         Set<OptionCode> oldOptions = this.optionCodeToView.keySet();
         // Comparing sizes is a cheap shortcut. Equal sizes still need the code-by-code check
         // below, since {A, B} and {A, C} have the same size.
         if (oldOptions.size() != optionAvailability.size()) {
            // Different sized lists. rebuild
            rebuildOptions = true;

         } else {
            // same size lists, need to examine each option
            Set<OptionCode> newOptions = new HashSet<OptionCode>();
            for (OptionState opt : optionAvailability) {
               newOptions.add(opt.getOptionCode());
            }

            if (!oldOptions.equals(newOptions)) {
               rebuildOptions = true;
            }

         }
      }

      // Carbon Neutral (CN) Shipping Label - Feature
      boolean previousCarbonNeutralFlag = this.carbonNeutralShippingFlag;
      this.carbonNeutralShippingFlag = false;

      // The carbon neutral flag is recomputed on every call. It applies only to a Canadian
      // destination with a product chosen. Whenever it applies the options are rebuilt, even if
      // the option codes are unchanged, so the extra row gets laid out.
      ProductId productID = (ProductId) this.drEditModel.getValueModel(
               "deliverySpec.productId").getValue();
      CountryCode countryCode = (CountryCode) this.drEditModel.getValue(
            "deliverySpec.destination.recipient.country");

      // is this Canada only - and is service present and a carbonn neutral one
      if (CountryCode.CANADA.equals(countryCode) && productID != null) {
         ProductDetails prodDetails = BeanManager.getProductService().getProductDetails(
               productID, countryCode);

         // Is this option to be present
         if (prodDetails != null && prodDetails.isCarbonNeutral()) {
            this.carbonNeutralShippingFlag = true;
            rebuildOptions = true;
         }
      }

      // the carbon neutral row must be removed when the flag turns off
      if (this.carbonNeutralShippingFlag != previousCarbonNeutralFlag) {
         rebuildOptions = true;
      }

      if (rebuildOptions) {

         // clean up the listeners in the previous option list's state exception
         // components
         if (this.parentView != null) {
            // The old list's state exception components are unregistered before init replaces
            // them, so the parent view holds only the current ones.
            this.parentView.removeEnableStateExceptions(this.optionsList
                  .getStateExceptionComponents());
         }

         this.optionsList.init(optionAvailability);
         // The map, ordered list and age view must be read after init, since init replaces them.
         this.optionCodeToView = this.optionsList.getOptionCodeToView();
         this.orderedViews = this.optionsList.getOrderedViews();
         this.ageOptionView = this.optionsList.getProofOfAgeOptionView();

         // add listeners into the parentView state exception synch
         if (this.parentView != null) {
            this.parentView.addEnableStateExceptions(this.optionsList
                  .getStateExceptionComponents());
         }

         // The layout is rebuilt only when the views changed. Otherwise the existing components
         // stay in place and only their state is refreshed below.
         this.updateLayout();
      }

      // Runs on every call, rebuilt or not, to bind the views to the current model options.
      this.updateViewWithModelOptions();

   }

   /**
    * Initialize all UI components.
    */
   private void initComponents() {

      // Order matters: initOptions creates optionsList, which updateOptionDisplay needs.
      // initParcelOptions runs only when the flag is set, leaving the parcel fields null
      // otherwise; updateLayout reads them only under the same flag.
      this.initSectionSeparator();
      this.initServices();
      this.initOptions();
      this.initNonDelivery();
      if (this.includeParcelOptions) {
         this.initParcelOptions();
      }
   }

   private void initParcelOptions() {
      DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
      this.lblType = compFactory.createLabel(ShippingResourceHelper
            .getString("drPanel.parcelInfo.type"));

      this.chkUnpackaged = BDTComponentFactory.createCheckBox(
            "deliverySpec.itemSpecification.physicalCharacteristics.unpackaged",
            this.drEditModel, "drPanel.parcelInfo.unpackaged", ShippingResourceHelper
                  .getResourceMap());

      this.chkOversized = BDTComponentFactory.createCheckBox(
            "deliverySpec.itemSpecification.physicalCharacteristics.oversized",
            this.drEditModel, "drPanel.parcelInfo.oversized", ShippingResourceHelper
                  .getResourceMap());

      this.chkMailingTube = BDTComponentFactory.createCheckBox(
            "deliverySpec.itemSpecification.physicalCharacteristics.mailingTube",
            this.drEditModel, "drPanel.parcelInfo.mailingTube", ShippingResourceHelper
                  .getResourceMap());

      ViewUtils.addBooleanPropControlEnabler(this.chkOversized, this.drEditModel,
            "allowUserSetOversize", true);
      ViewUtils.addBooleanPropControlEnabler(this.chkMailingTube, this.drEditModel,
            "allowUserSetMailingTube", true);
      ViewUtils.addBooleanPropControlEnabler(this.chkUnpackaged, this.drEditModel,
            "allowUserSetUnpackaged", true);

      this.drEditModel.getValueModel("allowUserSetUnpackagedForDestination")
            .addValueChangeListener(new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent evt) {
                  Boolean unpackagedAllowedForSomeProduct = (Boolean) evt.getNewValue();
                  // A null value leaves the checkbox visibility as it is.
                  if (unpackagedAllowedForSomeProduct != null)
                     chkUnpackaged.setVisible(unpackagedAllowedForSomeProduct);
               }
            });
   }

   /**
    * Create the section separator
    */
   private void initSectionSeparator() {
      DefaultComponentFactory factory = DefaultComponentFactory.getInstance();

      final ValueModel destCountryModel = this.drEditModel
            .getValueModel("deliverySpec.destination.recipient.country");
      // The separator title follows the destination. No country gives the generic title, Canada
      // the domestic one, the USA its own, and any other country the international one.
      final CountryCode destCountry = (CountryCode) destCountryModel.getValue();
      final String sepTextKey;

      if (destCountry == null) {
         sepTextKey = "drPanel.servicesAndOptions.seperator";

      } else if (CountryCode.CANADA.equals(destCountry)) {
         sepTextKey = "drPanel.servicesAndOptions.seperator.domestic";

      } else if (CountryCode.USA.equals(destCountry)) {
         sepTextKey = "drPanel.servicesAndOptions.seperator.usa";

      } else {
         sepTextKey = "drPanel.servicesAndOptions.seperator.intl";
      }

      JLabel sepLabel = factory.createTitle(ShippingResourceHelper.getString(sepTextKey));
      sepLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.sectionSeparator = factory.createSeparator(sepLabel);

      if (this.parentView != null) {
         this.parentView.addEnableStateExceptions(this.sectionSeparator);
      }

      // The same choice is repeated here so the title follows later destination changes. Both
      // branches must be kept in step.
      destCountryModel.addValueChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            final CountryCode destCountry = (CountryCode) destCountryModel.getValue();
            final String sepTextKey;

            if (destCountry == null) {
               sepTextKey = "drPanel.servicesAndOptions.seperator";

            } else if (CountryCode.CANADA.equals(destCountry)) {
               sepTextKey = "drPanel.servicesAndOptions.seperator.domestic";

            } else if (CountryCode.USA.equals(destCountry)) {
               sepTextKey = "drPanel.servicesAndOptions.seperator.usa";

            } else {
               sepTextKey = "drPanel.servicesAndOptions.seperator.intl";
            }

            sepLabel.setText(ShippingResourceHelper.getString(sepTextKey));

         }
      });
   }

   /**
    * Create the service panel components
    */
   private void initServices() {
      DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
      this.lblService = factory.createLabel(ShippingResourceHelper
            .getString("drPanel.servicesAndOptions.service"));

      // Carbon Neutral (CN) Shipping Label - Feature
      this.carbonNeutralShipping = factory.createLabel(ShippingResourceHelper
            .getString("drPanel.servicesAndOptions.carbonNeutralShipping"));
      this.carbonNeutralShipping.setIcon(ShippingResourceHelper
            .getIcon("drPanel.servicesAndOptions.carbonNeutralShipping.icon"));
      this.carbonNeutralShippingInfo = BDTComponentFactory.createActionButton(
            "carbonNeutral", this.drEditModel);

      // Zero insets keep the info button no larger than its content beside the label.
      this.carbonNeutralShippingInfo.setMargin(new Insets(0, 0, 0, 0));

      // default to true
      this.carbonNeutralShippingInfo.setEnabled(true);

      // Bound to deliverySpec.productId, so choosing a service fires the product listener that
      // updates the options.
      this.cbxService = BDTComponentFactory.createComboBox("deliverySpec.productId",
            this.drEditModel.getServiceList(),
            new InternationalizedDescriptionComboBoxRenderer(),
            new InternationalizedDescriptionKeySelectionManager());
      this.cbxService.addPopupMenuListener(new WideComboPopupMenu());
      ViewUtils.setMinimumSize(this.cbxService);
   }

   /**
    * Initialize all option components.
    */
   private void initOptions() {
      // Create the options view components
      this.optionsList = new OptionsList(new ViewOptionChangeListener(), false,
            this.drEditModel, null);

      // add listeners to model, to keep the view and model of options list synchronous
      this.optionsValueModel = this.drEditModel.getValueModel("deliverySpec.options");
      this.optionsValueModel.addValueChangeListener(new ModelOptionChangeListener());
   }

   /**
    * Initialize all the Non-Delivery components.
    */
   private void initNonDelivery() {
      // Create the non-delivery components
      DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
      this.lblNonDeliveryHandling = factory.createLabel(ShippingResourceHelper
            .getString("drPanel.servicesAndOptions.nonDeliveryHandling"));

      this.cbxNonDeliveryHandling = BDTComponentFactory.createComboBox(
            "deliverySpec.nonDelivInstructions",
            this.drEditModel.getNonDelivInstructionsSelectionInList(),
            new NonDeliveryInstructionsComboBoxRenderer());
      this.cbxNonDeliveryHandling.addPopupMenuListener(new WideComboPopupMenu());
      ViewUtils.setMinimumSize(this.cbxNonDeliveryHandling);
      ViewUtils.addBooleanPropControlEnabler(this.cbxNonDeliveryHandling,
            this.drEditModel, "allowNonDeliveryHandlingSelection", true);
   }

   /**
    * Update the layout based on the currently available options.
    */
   private void updateLayout() {

      // Create the form layout
      ColumnSpec[] columnSpec = { ColumnSpec.decode("right:d"),
            ColumnSpec.decode("3dlu"),
            ColumnSpec.decode("default"),
            ColumnSpec.decode("3dlu"),
            ColumnSpec.decode("default:grow"),
            ColumnSpec.decode("3dlu"),
            ColumnSpec.decode("default:grow") };
      int parcelOptionsRowCount = 0;
      int carbonNeutralRowCount = 0;
      if (this.includeParcelOptions) {
         parcelOptionsRowCount = 2;
      }
      // Carbon Neutral (CN) Shipping Label - Feature
      if (this.carbonNeutralShippingFlag) {
         carbonNeutralRowCount = 2;
      }
      // Fixed rows: the separator and service take 3, the non-delivery block 4. Each option adds a
      // gap row and a content row; parcel options add 4 and carbon neutral adds 4. For example, 3
      // options with neither extra gives 7 + 6 = 13 rows.
      RowSpec[] rowSpec = new RowSpec[7 + 2 * this.orderedViews.size() + 2
            * parcelOptionsRowCount + 2 * carbonNeutralRowCount];

      // Rows are 1-based, with content on odd rows and gaps on even ones. The separator sits on
      // row 1, the service on row 3, and options start at row 5. With 3 options and no extras they
      // sit on rows 5, 7 and 9, and non-delivery on row 11.
      int row = 0;
      // section separator
      rowSpec[row++] = RowSpec.decode("p");
      rowSpec[row++] = RowSpec.decode("4dlu");
      rowSpec[row++] = RowSpec.decode("p");

      // Be aware of any carbon neutral supplies for shipping on services added
      for (int j = 0; j < this.orderedViews.size() + carbonNeutralRowCount; j++) {
         rowSpec[row++] = RowSpec.decode("2dlu");
         rowSpec[row++] = RowSpec.decode("p");
      }

      rowSpec[row++] = RowSpec.decode("4dlu");
      rowSpec[row++] = RowSpec.decode("p");
      rowSpec[row++] = RowSpec.decode("4dlu");
      rowSpec[row++] = RowSpec.decode("p");

      if (this.includeParcelOptions) {
         rowSpec[row++] = RowSpec.decode("4dlu");
         rowSpec[row++] = RowSpec.decode("p");
         rowSpec[row++] = RowSpec.decode("2dlu");
         rowSpec[row++] = RowSpec.decode("p");
      }

      FormLayout layout = new FormLayout(columnSpec, rowSpec);
      CellConstraints cc = new CellConstraints();

      // Build the options panel based on layout
      this.removeAll();
      // Everything is removed and re-added to this panel, so every component below must be placed
      // again on each rebuild.
      PanelBuilder optionsPanelBuilder = new PanelBuilder(layout, this);

      // Add service section separator
      optionsPanelBuilder.add(this.sectionSeparator, cc.xywh(1, 1, 7, 1));

      optionsPanelBuilder.add(this.lblService, cc.xy(1, 3));
      optionsPanelBuilder.add(this.cbxService, cc.xywh(3, 3, 5, 1));

      // Add components for the options - and Carbon Neutral Supplies
      if (this.carbonNeutralShippingFlag) {
         FormLayout carbonNeutral = new FormLayout(
               "default, 3dlu, default", "p");
         PanelBuilder carbonNeutralBuilder = new PanelBuilder(carbonNeutral);
         carbonNeutralBuilder.add(this.carbonNeutralShipping, cc.xy(1, 1));
         carbonNeutralBuilder.add(this.carbonNeutralShippingInfo, cc.xy(3, 1));
         // The carbon neutral label and button share one nested panel on row 5, which pushes the
         // first option to row 7.
         optionsPanelBuilder.add(carbonNeutralBuilder.getPanel(), cc.xyw(3, 5, 5));
         // Move down another row
         row = 7;
      } else {
         row = 5;
      }

      for (OptionView view : this.orderedViews) {
         if (view.usesStandardOptionLayout()) {
            // Standard views place their components in columns 1, 3, 5 and 7, so at most four
            // components fit.
            int col = 1;
            for (JComponent comp : view.getComponents()) {
               optionsPanelBuilder.add(comp, cc.xy(col, row));
               col += 2;
            }

         } else {
            // Other views must supply at least three components: a label in column 1, a checkbox
            // in column 3, and the rest spanning columns 5 to 7.
            List<JComponent> components = view.getComponents();
            JComponent lbl = components.get(0);
            JComponent cb = components.get(1);
            JComponent remainder = components.get(2);

            optionsPanelBuilder.add(lbl, cc.xy(1, row));
            optionsPanelBuilder.add(cb, cc.xy(3, row));
            optionsPanelBuilder.add(remainder, cc.xyw(5, row, 3));
         }

         row += 2;
      }

      // Add non-delivery handling
      optionsPanelBuilder.add(this.lblNonDeliveryHandling, cc.xy(1, row));
      optionsPanelBuilder.add(this.cbxNonDeliveryHandling, cc.xywh(3, row, 5, 1));
      row += 2;

      // Add parcel options
      if (this.includeParcelOptions) {

         FormLayout typeLayout = new FormLayout("default, 3dlu, default", "p");
         PanelBuilder typeBuilder = new PanelBuilder(typeLayout);
         typeBuilder.add(this.chkMailingTube, cc.xy(1, 1));
         typeBuilder.add(this.chkUnpackaged, cc.xy(3, 1));
         // The oversized checkbox takes the first parcel row with no label. The type label and the
         // mailing tube and unpackaged pair take the row two below.
         optionsPanelBuilder.add(this.chkOversized, cc.xyw(3, row, 5));
         row += 2;
         optionsPanelBuilder.add(this.lblType, cc.xy(1, row));
         optionsPanelBuilder.add(typeBuilder.getPanel(), cc.xyw(3, row, 5));
      }

      this.parentScrollPaneValidate();
   }

   /**
    * @param parentScrollPane - the parent scroll pane to set .
    */
   public void setParentScrollPane(JScrollPane parentScrollPane) {
      this.parentScrollPane = parentScrollPane;
   }

   /**
    * Validates the parent and parent scroll pane.
    */
   public void parentScrollPaneValidate() {
      // The parent is validated first, then the scroll pane, so a changed panel height reaches the
      // scroll pane.
      if (getParent() != null) {
         getParent().validate();
      }
      if (this.parentScrollPane != null) {
         this.parentScrollPane.validate();
      }
   }

   /**
    * Update the model with the current view options.
    * 
    * @param view The OptionView originating from calling this method
    * 
    * @param optionAddedOrRemoved Flag indicates if the option was added or removed
    */
   public void updateModelWithViewOptions(OptionView view, boolean optionAddedOrRemoved) {

      // Only selected views contribute. lastSet holds the calling view's code only if that view is
      // still selected; when the change deselected it, lastSet stays null.
      Set<Option> localOptionsSet = new HashSet<Option>();
      OptionCode lastSet = null;
      Option option;
      for (OptionView optionView : this.optionCodeToView.values()) {
         if (optionView.isSelected()) {
            option = optionView.getOption();
            localOptionsSet.add(option);
            if (optionView == view) {
               lastSet = option.getCode();
            }
         }
      }

      // To ensure the change event is always fired, the options are set twice:
      // first with a fake option added, then with the actual options
      Set<Option> forceEventOptionsSet = new HashSet<Option>(localOptionsSet);
      forceEventOptionsSet.add(new Option(new OptionCode("FAKE_OPT")));
      // When this method is called through ViewOptionChangeListener, the guard is held, so
      // ModelOptionChangeListener ignores both of these events.
      this.optionsValueModel.setValue(forceEventOptionsSet);

      // now the actual setting will force the event to occur again
      this.optionsValueModel.setValue(localOptionsSet);

      // if this was a removed/add process any options
      if (optionAddedOrRemoved) {
         // Only an add or remove triggers reprocessing and an availability recalculation, after
         // which the views are refreshed from the resulting model options.
         this.drEditModel.processOptions(lastSet, true);
         this.drEditModel.recalculateOptionAvailability(true);
         this.updateViewWithModelOptions();
      }

      // Now process any options
      this.drEditModel.processRelatedOptions("optionAvailability",
            optionCodeToView);
   }

   /**
    * Update the view options with the model options. This takes care of the case where the
    * model has changed, and option components need to be linked to new options.
    */
   @SuppressWarnings("unchecked")
   private void updateViewWithModelOptions() {

      if (this.drEditModel.getBean() == null) {
         return;
      }

      Set<Option> options = (Set<Option>) this.drEditModel
            .getValue("deliverySpec.options");

      // Whether options can be changed
      boolean optionsChangeable = this.drEditModel.getValue("deliverySpec.productId") != null
            && this.drEditModel.isDRWritable();

      // Views collected here are locked against selection changes below. When options are not
      // changeable the set stays empty and views are only disabled.
      Set<OptionView> viewsNotAllowingSelectChange = new HashSet<OptionView>();

      if (optionsChangeable) {
         Map<OptionCode, OptionState> optionStateMap = new HashMap<OptionCode, OptionState>();

         Set<OptionState> optionAvailability = (Set<OptionState>) this.drEditModel
               .getValue("optionAvailability");
         for (OptionState optionState : optionAvailability) {
            optionStateMap.put(optionState.getOptionCode(), optionState);
         }

         for (OptionCode optionCode : this.optionCodeToView.keySet()) {
            OptionView optionView = this.optionCodeToView.get(optionCode);
            boolean readOnlySelect;

            // One view stands for all proof-of-age codes, so it is locked if any of those codes
            // forbids a selection change. Codes missing from availability do not lock it.
            if (optionView == this.ageOptionView) {
               // special handling for proof of age options
               // if any are disabled, then select change for all
               readOnlySelect = false;
               for (OptionCode poa : BeanManager.getProofOfAgeOptionService()
                     .getProofOfAgeOptionCodes()) {
                  OptionState poaState = optionStateMap.get(poa);
                  readOnlySelect = poaState != null && !poaState.isAllowChangeSelection();
                  if (readOnlySelect) {
                     break;
                  }
               }

            } else {
               OptionState state = optionStateMap.get(optionCode);
               // An option absent from availability is not locked.
               readOnlySelect = state != null && !state.isAllowChangeSelection();

            }

            if (readOnlySelect) {
               viewsNotAllowingSelectChange.add(optionView);
            }
         }
      }

      // Ensure cov amount is up to date
      OptionView covOptionView = this.optionCodeToView.get(OptionCode.getInstance("COV"));
      if (covOptionView != null) {
         // The view for COV is cast to CheckBoxAmountOptionView, so any view built for COV must be
         // of that type.
         CheckBoxAmountOptionView covOption = (CheckBoxAmountOptionView) covOptionView;
         covOption.setMessage(this.drEditModel.getCovMessage());
      }

      // Loop through options, updating view selections
      Set<OptionCode> optionsToReset = new HashSet<OptionCode>(
            this.optionCodeToView.keySet());
      // Model options without a view are skipped. Each view that is handled is removed from the
      // reset set.
      if (options != null) {
         for (Option option : options) {
            OptionCode viewKey = option.getCode();
            OptionView optionView = this.optionCodeToView.get(viewKey);
            if (optionView == null) {
               // we are not interested in this option
               continue;
            }
            optionView.setOption(option);
            optionView.setEnabled(optionsChangeable);

            if (viewsNotAllowingSelectChange.contains(optionView)) {
               optionView.setAllowChangeSelected(false);
            }

            optionsToReset.remove(viewKey);

            if(BeanManager.getProofOfAgeOptionService().isProofOfAge(viewKey)) {
              // a set proof of age option keeps all proof of age views from being reset
              for (OptionCode poa : BeanManager.getProofOfAgeOptionService()
                    .getProofOfAgeOptionCodes()) {
                 optionsToReset.remove(poa);
              }
            }
         }
      }

      // Make sure to reset and disable any options not set
      for (OptionCode viewKey : optionsToReset) {
         // Views whose option is absent from the model are cleared. They still get the same
         // enabled and lock state as the views that are set.
         OptionView optionView = this.optionCodeToView.get(viewKey);
         if (optionView == null) {
            // we are not interested in this option
            continue;
         }
         optionView.resetOption();
         optionView.setEnabled(optionsChangeable);

         if (viewsNotAllowingSelectChange.contains(optionView)) {
            optionView.setAllowChangeSelected(false);
         }
      }

      // Reset the coverage option view for tracked and small packet services
      ProductId id = (ProductId) this.drEditModel.getValueModel(
            "deliverySpec.productId").getValue();
      // For USA and international tracked or small packet services, the COV view switches to its
      // tracked form. This requires it to be a CheckBoxAmountCheckBoxOptionView, and the layout is
      // rebuilt on each such call.
      if (id != null
            && (ShippingConst.USA_TRACKED_PACKET.contains(id)
                  || ShippingConst.USA_SMALL_PACKET.contains(id)
                  || ShippingConst.INT_SMALL_PACKET.contains(id) || ShippingConst.INT_TRACKED_PACKET
                  .contains(id)) && covOptionView != null) {

         CheckBoxAmountCheckBoxOptionView covOption = (CheckBoxAmountCheckBoxOptionView) covOptionView;
         covOption.changeForTracked();
         updateLayout();
      }

      // Now process any options
      this.drEditModel.processRelatedOptions("optionAvailability",
            optionCodeToView);
   }

   /**
    * Listener for the optioncode that this view holds.
    */
   private class ViewOptionChangeListener implements OptionChangeListener {

      /**
       * View changes update the model under the shared guard, so the model events they cause do
       * not rebuild the views while they are being read.
       */
      public void optionChanged(OptionView view, boolean optionAddedOrRemoved) {

         // lock access to the options list
         if (!optionsChanging.getAndSet(true)) {
            try {
               updateModelWithViewOptions(view, optionAddedOrRemoved);

            } finally {
               optionsChanging.set(false);
            }
         }

      }

   }

   /**
    * Listens for changes in the model option collection for the dr edit model
    */
   private class ModelOptionChangeListener implements PropertyChangeListener {

      /**
       * Option changes made in the model elsewhere refresh the display. Those raised while the
       * guard is held are ignored.
       */
      public void propertyChange(PropertyChangeEvent evt) {

         if (!optionsChanging.getAndSet(true)) {
            try {
               updateOptionDisplay();

            } finally {
               optionsChanging.set(false);
            }
         }

      }

   }

}
