package cpdt.desktop.shipping.preference.editor;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import cpdt.client.dr.service.OptionState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxProofOfAgeOptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionChangeListener;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionsList;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.renderers.NonDeliveryInstructionsComboBoxRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.common.OptionCode;
import cpdt.domain.dr.Option;
import cpdt.domain.product.ProductScope;
import cpdt.domain.shipping.ShippingConst;

import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows available shipping services and options to user for selection. User
 * selects service and options that will be in effect for subsequent shipment
 * data records created.
 *
 * <p>
 * The service and options are shown in separate combo box/check box for user
 * selection with options that employ additional data (e.g. COD has associated
 * amount) shown next to option selection.
 *
 */
public class ServiceOptionsPanel extends JPanel {

  /*
   * The component fields defined in accordance with <code>initComponents()</code>
   * method.
   */
  private JLabel lblService; // displays 'Service' label
  private JComboBox cbxService; // list of services available

  private JLabel lblNonDeliveryHandling; // displays 'Non-Delivery Handling' label
  private JComboBox cbxNonDeliveryHandling; // list of non-delivery instructions available

  private JCheckBox cbIncludeShippingInCOD;

  // scroll pane holding this panel
  private JScrollPane parentScrollPane;

  /*
   * Shipping data model with properties bound to this panel's components
   * specified in bean property path form (see JGoodies BeanAdapter class).
   */
  private ShippingPreferenceAdapter editModel;

  /*
   * The current product scope
   */
  private ProductScope productScope;

  /*
   * Bean property paths used to register components with data model.
   */
  private final String servicePropName;
  private final String optionsPropName;
  private final String nonDeliveryPropName;
  private final String optionAvailabilityPropName;
  private final String nonDeliveryAllowedPropName;

  /*
   * Map of option codes to view for each option currently displayed to user. The
   * option code to view association ensures right view displayed to user with
   * corresponding option.
   */
  private Map<OptionCode, OptionView> optionCodeToView;

  /*
   * List of views for options that are currently displayed to user.
   */
  private List<OptionView> orderedViews;

  /**
   * The option view displaying proof-of-age options, not null if an age check option
   * is currently displayed to user, otherwise null.
   */
  private CheckBoxProofOfAgeOptionView ageOptionView = null;

  /*
   * Flag used to prevent re-entry into option processing code if options
   * have already been changed but update not completed
   */
  private AtomicBoolean optionsChanging = new AtomicBoolean(false);

  /*
   * Model for options selected. Model value is expected to be
   * set <code>Option</code> elements.
   */
  private ValueModel optionsValueModel = null;

  /*
   * Maintains state of option views displayed in this panel as well as layout used to
   * display option views.
   */
  private OptionsList optionsList;

  public ServiceOptionsPanel(ShippingPreferenceAdapter editModel, final ProductScope productScope) {
    this.editModel = editModel;
    this.productScope = productScope;

    // Each scope binds to its own set of bean properties, so the three panels sharing one adapter
    // keep separate selections. An unknown scope throws before any listener is registered.
    switch (productScope) {
      case DOM:
        servicePropName = "servicesAndOptions.domesticProductId";
        optionsPropName = "servicesAndOptions.domesticOptions";
        nonDeliveryPropName = "servicesAndOptions.domesticNonDeliveryInstructions";
        optionAvailabilityPropName = "domesticServiceOptionsSupport.optionAllowedStates";
        nonDeliveryAllowedPropName = "domesticServiceOptionsSupport.nonDeliveryAllowed";
        break;
      case USA:
        servicePropName = "servicesAndOptions.usaProductId";
        optionsPropName = "servicesAndOptions.usaOptions";
        nonDeliveryPropName = "servicesAndOptions.usaNonDeliveryInstructions";
        optionAvailabilityPropName = "usaServiceOptionsSupport.optionAllowedStates";
        nonDeliveryAllowedPropName = "usaServiceOptionsSupport.nonDeliveryAllowed";
        break;
      case INT:
        servicePropName = "servicesAndOptions.internationalProductId";
        optionsPropName = "servicesAndOptions.internationalOptions";
        nonDeliveryPropName = "servicesAndOptions.internationalNonDeliveryInstructions";
        optionAvailabilityPropName = "internationalServiceOptionsSupport.optionAllowedStates";
        nonDeliveryAllowedPropName = "internationalServiceOptionsSupport.nonDeliveryAllowed";
        break;
      default:
        throw new IllegalArgumentException("Unexpected product scope " + productScope);
    }

    /*
     *  Listen for beforeBean changes to this adapter.
     *
     *  We do this to recalculate the option allowed states BEFORE the settings
     *  within the preferences bean are used to update the option views.
     *
     *  Note: we ignore any 'null' settings.
     */
    editModel.addPropertyChangeListener("beforeBean", new PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {

        /*
         * We use beforeBean to set allowed states. Ignore any 'null' settings.
         */
        if (ServiceOptionsPanel.this.editModel.getBean() == null) {
          // Nothing is recalculated while the adapter holds no bean.
          return;
        }

        // Prevent re-entry. This may be required if the update itself
        // triggers event(s) to be fired.
        if (!optionsChanging.getAndSet(true)) {
          // One flag guards all four listeners, so an event raised while an update is running is
          // dropped, not queued. The running update must cover whatever that event would have
          // done.
          try {
            // Availability is recalculated before the new bean's values reach the views, so the
            // views are rebuilt against the new bean's allowed states.
            ServiceOptionsPanel.this.editModel.recalculateOptionAvailability(productScope, true);
          } finally {
            // unset reentrancy prevention
            optionsChanging.set(false);
          }
        }
      }
    });

    /*
     * Listen for changes to the options availability property (updated by domain logic
     * when in effect).
     */
    editModel.getValueModel(optionAvailabilityPropName).addValueChangeListener(new PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        // Prevent re-entry. This may be required if the update itself
        // triggers event(s) to be fired.
        if (!optionsChanging.getAndSet(true)) {
          try {
            updateOptionDisplay();
          } finally {
            // unset reentrancy prevention
            optionsChanging.set(false);
          }
        }
      }
    });

    /*
     * Listen for changes to the non-delivery allowed property (updated by domain logic
     * when in effect).
     *
     * We use this to determine if the nondelivery-handling combo box should be displayed.
     */
    editModel.getValueModel(nonDeliveryAllowedPropName).addValueChangeListener(new PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        Boolean allowed = (Boolean) evt.getNewValue();
        // A null value hides the non-delivery components.
        boolean visible = (allowed == null ? false : allowed.booleanValue());

        // The label and combo box are always toggled together, so the label's visibility stands
        // for both.
        boolean oldVisible = lblNonDeliveryHandling.isVisible();
        if (visible != oldVisible) {
          // update visiblity of non-delivery UI
          lblNonDeliveryHandling.setVisible(visible);
          cbxNonDeliveryHandling.setVisible(visible);

          // force the scrollpane to re-validate to show or remove nondelivery instructions
          parentScrollPaneValidate();
        }
      }
    });

    // The listeners above use the labels, combo boxes and option list created here, so none of
    // them may fire before this call returns.
    initComponents();
  }

  /**
   * Force the scrollpane that we're contained within to re-validate itself
   * so that it updates its scrollbars as necessary.
   */
  private void parentScrollPaneValidate() {

    /*
     *  The panel itself needs to be validated by its parent so that this
     *  panel resizes itself appropriately.
     */
    Container container = getParent();
    if (container != null) {
      // The direct parent is validated first so this panel resizes. The walk then validates only
      // the nearest enclosing JScrollPane and stops there.
      container.validate();

      // walk upwards to find parent scroll pane and update it too
      while (container.getParent() != null) {
        container = container.getParent();
        if (container instanceof JScrollPane) {
          container.validate();
          break;
        }
      }
    }
  }

  /**
   * Updates option view with options available to user. The view is reset to display
   * options that are available to user according to model's option availability
   * property. Any options the model has currently set are selected for the user.
   */
  public void updateOptionDisplay() {

    /*
     * Ignore any 'null' settings.
     */
    if (editModel.getBean() == null) {
      return;
    }

    // Must not be null: a rebuild passes it to optionsList.init, and the comparison below reads
    // its size.
    Set<OptionState> optionAvailability = (Set<OptionState>) editModel.getValue(optionAvailabilityPropName);

    /*
     * Has the set of available options changed?
     */
    boolean rebuildOptions = false;
    if (optionCodeToView == null) {
      // layout hasn't been created yet
      rebuildOptions = true;
    } else {
      // already have some options views, check if the availability has changed
      Set<OptionCode> oldOptions = optionCodeToView.keySet();
      if (oldOptions.size() != optionAvailability.size()) {
        // different size
        rebuildOptions = true;
      } else {
        // same size, check to see if the sets of options same
        Set<OptionCode> newOptions = new HashSet<OptionCode>();
        for (OptionState opt : optionAvailability) {
          newOptions.add(opt.getOptionCode());
        }

        // Only the set of codes is compared. A change in an option's allowed state alone keeps the
        // existing views and is applied by updateViewWithModelOptions below.
        if (!oldOptions.equals(newOptions)) {
          // different
          rebuildOptions = true;
        }
      }
    }

    /*
     * The list of available options has changed, rebuild the set of views
     * and layout the new view.
     */
    if (rebuildOptions) {
      // create option views for options set user might want to select
      optionsList.init(optionAvailability, editModel);

      // keep reference to these components to update
      // when model is in effect
      optionCodeToView = optionsList.getOptionCodeToView();
      orderedViews = optionsList.getOrderedViews();
      // Null when no proof-of-age option is available.
      ageOptionView = optionsList.getProofOfAgeOptionView();

      // now layout the new components
      updateLayout();
    }

    /*
     * Now make sure all options views reflect what value is in the model.
     */
    updateViewWithModelOptions();
  }

  /**
   * Initializes components of the Services and Options panel.
   */
  private void initComponents() {
    setBorder(Borders.DIALOG_BORDER);

    initServices();
    // No layout is built here. The panel stays empty until the first updateOptionDisplay call
    // finds no option views and runs updateLayout.
    initOptions();
    initNonDelivery();
  }

  /**
   * Configure service selection components.
   */
  private void initServices() {

    DefaultComponentFactory factory = DefaultComponentFactory.getInstance();

    lblService = factory.createLabel(ShippingResourceHelper.getString("drPanel.servicesAndOptions.service"));

    cbxService = BDTComponentFactory.createComboBox(servicePropName,
            editModel.getServiceList(productScope),
            new InternationalizedDescriptionComboBoxRenderer(),
            new InternationalizedDescriptionKeySelectionManager());

  }

  /**
   * Configure option selection components.
   */
  private void initOptions() {

    // now create the components for the list
    optionsList = new OptionsList(new ViewOptionChangeListener(), false, null, productScope);

    // additional checkbox shown below the COD option in DOM scope
    cbIncludeShippingInCOD = BDTComponentFactory.createCheckBox("servicesAndOptions.includeShippingCostsInCODAmount",
            editModel, "preferences.servicesAndOptions.includeShippingCostInCOD", ShippingResourceHelper.getResourceMap());

    optionsValueModel = editModel.getValueModel(optionsPropName);

    // listen for data model changes to set of options
    optionsValueModel.addValueChangeListener(new ModelOptionChangeListener());

  }

  /**
   * Configure non-delivery instruction components.
   */
  private void initNonDelivery() {

    DefaultComponentFactory factory = DefaultComponentFactory.getInstance();

    lblNonDeliveryHandling = factory.createLabel(ShippingResourceHelper.getString(
            "drPanel.servicesAndOptions.nonDeliveryHandling"));

    cbxNonDeliveryHandling = BDTComponentFactory.createComboBox(nonDeliveryPropName,
            editModel.getNonDelivInstructionsSelectionInList(productScope),
            new NonDeliveryInstructionsComboBoxRenderer());

  }

  /**
   * Renders this panel for the currently displayed option settings.
   *
   */
  private void updateLayout() {

    CellConstraints cc = new CellConstraints();

    // setup default layout with a group of columns each having
    // their own gap
    //
    ColumnSpec[] columnSpec = new ColumnSpec[]{
      ColumnSpec.decode("right:pref"),
      ColumnSpec.decode("3dlu"),
      ColumnSpec.decode("default"),
      ColumnSpec.decode("3dlu"),
      ColumnSpec.decode("default:grow"),
      ColumnSpec.decode("3dlu"),
      ColumnSpec.decode("default:grow")
    };

    /*
     *  Build an array of row specs:
     *
     *  - add rows for the service selection combo box.
     *  - add rows for each available option
     *  - add extra row for extended option data for DOM scope
     *  - add rows for the non-delivery handling combo box
     */
    int codExtraRows = 0;
    if (productScope == ProductScope.DOM) {
      for (OptionView view : orderedViews) {
        if (view.getOptionCode().equals(ShippingConst.COD)) {
          codExtraRows = 1;
        }
      }
    }

    // Row count: one row for the service, a gap and a content row per option view, the 4dlu
    // separator and the non-delivery row. DOM scope reserves two more rows for the COD checkbox
    // when a COD view is shown. Example: DOM with 4 option views including COD gives
    // 3 + 8 + 2 = 13 rows.
    RowSpec[] rowSpec = new RowSpec[3 + (2 * orderedViews.size()) + (2 * codExtraRows)];

    // create row spec descriptions for available options
    int row = 0;

    // add row for service selection combo box
    rowSpec[row++] = RowSpec.decode("p");

    for (OptionView view : orderedViews) {
      rowSpec[row++] = RowSpec.decode("2dlu");
      rowSpec[row++] = RowSpec.decode("p");

      // COD case has associated data, so add an additional row
      if (productScope == ProductScope.DOM && view.getOptionCode().equals(ShippingConst.COD)) {
        rowSpec[row++] = RowSpec.decode("1dlu");
        rowSpec[row++] = RowSpec.decode("p");
      }
    }

    // add an separator row for service and options vs non-delivery instructions
    rowSpec[row++] = RowSpec.decode("4dlu");

    // add row for non-delivery instructions combo box
    rowSpec[row++] = RowSpec.decode("p");

    // define the layout
    FormLayout layout = new FormLayout(columnSpec, rowSpec);

    // remove any views to ensure a fresh start
    removeAll();

    //
    // fill layout with components
    //
    PanelBuilder optionsPanelBuilder = new PanelBuilder(layout, this);
    // first service selection
    optionsPanelBuilder.add(lblService, cc.xy(1, 1));
    // Spans columns 3 to 7, so the combo box takes the width of all option columns and their gaps.
    optionsPanelBuilder.add(cbxService, cc.xywh(3, 1, 5, 1));

    // remaining row in use start at layout row 3
    row = 3;

    //  display available option views (add components of view to current row
    //  in specified column)
    for (OptionView view : orderedViews) {

      // Option views start on layout row 3, because row 2 is the gap after the service row.
      int col = 1;
      for (JComponent comp : view.getComponents()) {
        optionsPanelBuilder.add(comp, cc.xy(col, row));
        // Steps over the 3dlu gap columns, so a view's components land in columns 1, 3, 5 and 7. A
        // view can hold at most four components.
        col += 2;
      }
      // Moves past the 2dlu gap row to the next content row. After the last view this lands on the
      // non-delivery row, one past the 4dlu separator.
      row += 2;

      // if necessary, add special case for COD in DOM scope
      if (productScope == ProductScope.DOM && view.getOptionCode().equals(ShippingConst.COD)) {
        // The COD checkbox sits in column 5 on the content row after the 1dlu gap. The next step
        // then skips the 2dlu gap of the following view.
        optionsPanelBuilder.add(cbIncludeShippingInCOD, cc.xy(5, row));
        row += 2;
      }
    }

    // add final row with non-delivery handling instructions
    optionsPanelBuilder.add(lblNonDeliveryHandling, cc.xy(1, row));
    optionsPanelBuilder.add(cbxNonDeliveryHandling, cc.xywh(3, row, 5, 1));

  }

  /**
   * Updates the model option settings from the view. View options
   * as currently selected by user are used to set the model
   * options for selection.
   *
   * @param view Changed option view.
   * @param optionAddedOrRemoved Is true if option was either added or removed
   * (changed selected).
   */
  public void updateModelWithViewOptions(OptionView view, boolean optionAddedOrRemoved) {

    /*
     * Get currently selected options from views. The options a
     * built and set into the model.
     */
    Set<Option> localOptionsSet = new HashSet<Option>();
    // Stays null when the changed view is now unselected, so processOptions receives null for a
    // removed option.
    OptionCode lastSet = null;

    // set each option selected into model
    for (OptionView optionView : optionCodeToView.values()) {
      if (optionView.isSelected()) {
        Option option = optionView.getOption();
        localOptionsSet.add(option);

        // if this option view the one just changed,
        // keep reference to the view's option
        if (optionView == view) {
          lastSet = option.getCode();
        }
      }
    }

    // force model to be marked as changed
    editModel.forceChanged();
    // When called from ViewOptionChangeListener the flag is already set. The model listener fired
    // by this write then returns without refreshing, so the refresh below is the only one.
    optionsValueModel.setValue(localOptionsSet);

    // A change to an option's data alone only stores the new set. Processing, availability and the
    // view refresh run only when a selection changed.
    if (optionAddedOrRemoved) {
      // used changed selection option and possible changed associated data, process
      // this option such that any others options necessary are handled
      editModel.processOptions(productScope, lastSet, true);

      // disallow/allow options/services availability
      editModel.recalculateOptionAvailability(productScope, true);

      // re-update view with (possible) new option values
      updateViewWithModelOptions();
    }
  }

  /**
   * Sets the view components with the current set of options, service and non-delivery
   * instructions from the model.
   *
   */
  private void updateViewWithModelOptions() {

    if (editModel.getBean() == null) {
      return;
    }

    Set<Option> options = (Set) editModel.getValue(optionsPropName);

    /*
     * Services, options and non-delivery instructions are allowed to be changed if we
     * currently have a service/product selected. If we don't have a service
     * selected, nothing can be changed.
     */
    boolean optionsChangeable = editModel.getValue(servicePropName) != null;

    /*
     * Determine which option views that don't allow their checkbox state to be changed
     * by the user.
     */
    Set<OptionView> viewsNotAllowingSelectChange = new HashSet<OptionView>();
    if (optionsChangeable) {
      Map<OptionCode, OptionState> optionStateMap = new HashMap<OptionCode, OptionState>();

      // Read only when a service is selected, and must then be non-null.
      Set<OptionState> optionAvailability = (Set) editModel.getValue(optionAvailabilityPropName);

      for (OptionState optionState : optionAvailability) {
        optionStateMap.put(optionState.getOptionCode(), optionState);
      }

      // determine which option views don't allow checkbox to be changed (save
      // in set so can be set later)
      for (OptionCode optionCode : optionCodeToView.keySet()) {
        OptionView optionView = optionCodeToView.get(optionCode);

        boolean readOnlySelect;

        // note special case for age check, view represents *all* age check
        // options
        if (optionView == ageOptionView) {
          // for each age check option, if *any* are not editable, disable
          // checkbox
          readOnlySelect = false;
          // The single age view stands for all proof-of-age codes. Its checkbox is read-only if
          // any of them is, and codes absent from the map count as changeable.
          for (OptionCode poa : BeanManager.getProofOfAgeOptionService().getProofOfAgeOptionCodes()) {
            // readonly select is true if any are read-only
            OptionState poaState = optionStateMap.get(poa);
            if (poaState != null && !poaState.isAllowChangeSelection()) {
              readOnlySelect = true;
              break;
            }
          }
        } else {
          // all other options map directly
          OptionState state = optionStateMap.get(optionCode);
          // An option with no state in the availability set stays changeable.
          readOnlySelect = (state != null && !state.isAllowChangeSelection());
        }

        if (readOnlySelect) {
          viewsNotAllowingSelectChange.add(optionView);
        }
      }
    }

    /*
     * Go through each option view and clear out its state, setting option
     * state and false-ing out its selected value. Keep track of the options
     * just set.
     *
     * Make a copy of the option codes we have views for.  The copy is used to keep
     * track of what views display by the options contained within the model.
     * Any remaining code
     * identifies a option view that isn't associated with a model option.
     */
    Set<OptionCode> optionsToReset = new HashSet<OptionCode>(optionCodeToView.keySet());

    // A null option set resets every view to empty.
    if (options != null) {
      for (Option option : options) {

        OptionCode viewKey = option.getCode();

        // display the option for this view
        OptionView optionView = optionCodeToView.get(viewKey);
        // A model option with no view is skipped, but its code still leaves the reset set below.
        if (optionView != null) {
          optionView.setOption(option);

          // allow options to be modified only if service selected
          optionView.setEnabled(optionsChangeable);

          // if this view is not allowed selection change from what model
          // is expecting, disable it
          if (viewsNotAllowingSelectChange.contains(optionView)) {
            optionView.setAllowChangeSelected(false);
          }
        }

        // model is setting this view, remove its key from
        // the list
        optionsToReset.remove(viewKey);

        // if option is an age-check code, remove any other codes
        // associated with *any* age-check options. (there is only
        // one view which is set with any option)
        if (BeanManager.getProofOfAgeOptionService().isProofOfAge(viewKey)) {
          // The one age view already shows this option, so every proof-of-age code leaves the
          // reset set. Otherwise the view would be reset right after being set.
          for (OptionCode poa : BeanManager.getProofOfAgeOptionService().getProofOfAgeOptionCodes()) {
            optionsToReset.remove(poa);
          }
        }
      }
    }

    /*
     * Whatever is left over in the set of codes is for an option
     * that does not have a value to be displayed (i.e. not set in the model).
     * Reset it to be an empty option.
     */
    for (OptionCode viewKey : optionsToReset) {
      // Never null, because every code here came from optionCodeToView's keys.
      OptionView optionView = optionCodeToView.get(viewKey);
      optionView.resetOption(); // resets check-box and option

      // allow options to be modified only if service selected
      optionView.setEnabled(optionsChangeable);

      // if this view is not allowed selection change from what model
      // is expecting, disable it
      if (viewsNotAllowingSelectChange.contains(optionView)) {
        optionView.setAllowChangeSelected(false);
      }
    }
  }

  /**
   * Listens for changes to an option display entry and updates the
   * model options from the views.
   */
  private class ViewOptionChangeListener implements OptionChangeListener {

    public void optionChanged(OptionView view, boolean optionAddedOrRemoved) {
      // prevent re-entry if handling already in progress for this option
      if (!optionsChanging.getAndSet(true)) {
        try {
          // use changed view data to update model
          updateModelWithViewOptions(view, optionAddedOrRemoved);
        } finally {
          // unset reentrancy prevention
          optionsChanging.set(false);
        }
      }
    }
  }

  /**
   * Listens for changes to options in the data model and
   * updates display to reflect these model options.
   */
  private class ModelOptionChangeListener implements PropertyChangeListener {

    public void propertyChange(java.beans.PropertyChangeEvent evt) {
      // prevent re-entry
      if (!optionsChanging.getAndSet(true)) {
        try {
          // update viewer with model (new) service and option values
          updateOptionDisplay();
        } finally {
          // unset reentrancy prevention
          optionsChanging.set(false);
        }
      }
    }
  }

  public void SetFocusOnFirstInputComponent() {
    cbxService.grabFocus();
  }
}
