/*
 * Builds the work area for editing a delivery request: a framed panel whose content is rebuilt by
 * one of five layout objects according to the edit model's "viewMode", a main toolbar of job and
 * DR actions with a mode combo, and a frame toolbar with a quantity field and close button.
 * buildPanel creates the sub-panels, then the toolbar, then the listeners, which reach into what
 * the first two steps made. Mode or bean changes re-run layout and focus. Status changes reset
 * enabled state outside a shared exception list and refresh the title.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.panel.SimpleInternalFrame;

import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.desktop.shipping.view.renderers.ViewModeComboBoxRenderer;
import cpdt.desktop.util.ResourceIDs;
import cpdt.desktop.view.statusbar.DirtyIndicator;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.common.ItemType;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The view's panel is the outside frame; its sub-panels are created once, handed out by the
 * getters below, and the layout objects receive this view when they are built.
 */
public class DRView extends AbstractWorkAreaView {

    /**
     * Components left untouched when the form is enabled or disabled on a status change;
     * addEnableStateExceptions keeps entries unique, so a single remove takes a component fully
     * out.
     */
    private final List<Component> compStateExceptions = new ArrayList<Component>(39);

    /**
     * Built once by buildMainToolbar and handed out by getMainToolBar; it stays null until
     * buildPanel has run.
     */
    private JToolBar mainToolbar;

    // member variables ----------------------------------------------------

    // pmodels
    private final ShippingMainModel mainModel;
    /**
     * Edit model shared with every sub-panel and layout; its value models for viewMode, status,
     * label count and missing mandatory properties drive the listeners set up here.
     */
    private final ShippingDREditAdapter drEditModel;
    private final JobListModel jobListModel;

    // components
    private JComboBox drModes;
    private DirtyIndicator dirtyIndicator;

    private SimpleInternalFrame outsidePanel;

    private JButton btnClose;
    private SendToPanelPreLabelled sendToPanelPreLabelled;
    private SendToPanelExtended sendToPanel;
    private SendToPanel reducedSendToPanel;
    private FromAddrPanel fromAddrPanel;
    private ReturnToAddrPanel returnToAddrPanel;
    private ParcelInfoPanel parcelInfoPanel;
    private ServiceOptionsPanel serviceOptionsPanel;
    private BillingInfoPanel billingInfoPanel;
    private RequestDelUpdatePanel requestDelUpdatePanel;
    private AddlInfoPanel addlInfoPanel;
    private AddlInfoPanelWithTracking addlInfoPanelWithTracking;
    private CustomsView customView;
    private EnvelopeInfoPanel envelopeInfoPanel;
    /**
     * One layout object per supported view mode; applyLayout picks exactly one of these five and
     * lets it arrange the shared panels inside outsidePanel.
     */
    private DRViewUnlabelled unLabelledLayout;
    private DRViewParcelAddressNoBarcode parcelAddressNoBarcodeLayout;
    private DRViewParcelAddressWithBarcode parcelAddressWithBarcodeLayout;
    private DRViewEnvelopeNoAddressNoLabel envelopeNoAddressNoLabelLayout;
    private DRViewEnvelopeAddressWithBarcode envelopeAddressWithBarcodeLayout;
    /**
     * Bound to the item quantity and kept in the exception list, so its enabled state follows the
     * "allowQuantity" property rather than DR writability.
     */
    private JTextField quantity;
    private JPanel quantityPanel;
    private JComponent quantitySeparator;

    // constructors --------------------------------------------------------

    public DRView(final ShippingMainModel mainModel,
            final ShippingDREditAdapter drEditModel,
            final JobListModel jobListModel) {
        // The icon and title passed to the base class are the same resources later used for the
        // outside frame.
        super(ShippingResourceHelper.getIcon("drPanel.icon"),
                ShippingResourceHelper.getString("drPanel.title"));

        // set up data members
        this.mainModel = mainModel;
        this.jobListModel = jobListModel;
        this.drEditModel = drEditModel;
    }

    public DRView(final ShippingMainModel mainModel,
            final ShippingDREditAdapter editAdapter) {
        // Takes the job list model held by the main model, for callers that have no separate one.
        this(mainModel, editAdapter, mainModel.getJobListModel());
    }

    // private methods -----------------------------------------------------

    @SuppressWarnings("unchecked")
    private void buildMainToolbar() {
        // Keeps the toolbar a single instance; a second pass would otherwise create another combo
        // and add fresh listeners and buttons.
        if (this.mainToolbar != null) {
            return;
        }
        final DefaultComponentFactory compFactory = DefaultComponentFactory
                .getInstance();

        final JLabel modeLbl = compFactory.createLabel(ShippingResourceHelper
                .getString("drPanel.drMode.Description"));
        modeLbl.setToolTipText(ShippingResourceHelper
                .getString("drPanel.drMode.Tooltip"));

        // set up the combobox for the different modes
        final SelectionInList<ViewMode> drModeSIL = this.drEditModel
                .getDRModeSelectionInList();
        // The combo is bound to the edit model's mode list, so picking an entry changes "viewMode"
        // and fires the layout listener added in initEventHandling.
        this.drModes = BDTComponentFactory.createComboBox("cbxDRModes",
                drModeSIL, new ViewModeComboBoxRenderer());

        this.drModes.setToolTipText(ShippingResourceHelper
                .getString("drPanel.drMode.Tooltip"));
        this.drModes.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e) {
                // nop
            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
                // nop
            }

            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                // Runs just before the list opens; widening the box at this moment lets the popup,
                // which in the Basic look and feel takes its width from the box, show the longest
                // entry in full.
                final JComboBox box = (JComboBox) e.getSource();

                // UI delegate as facade to JPopupMenu
                final Object comp = box.getUI().getAccessibleChild(box, 0);
                // ui delegate as facade didn't work; ignore
                if (!(comp instanceof JPopupMenu)) {
                    // The instance check also guards the ComboPopup cast on the next line; any
                    // other UI delegate leaves the combo size as it was.
                    return;
                }
                // The cast relies on the popup object being both a JPopupMenu and a ComboPopup, as
                // the Basic popup is.
                final JList list = ((ComboPopup) comp).getList();

                // widen the combo to the list's preferred width plus some pixel room
                final int width = list.getPreferredSize().width + 5;

                // Example: a list preferred width of 140 and a box preferred height of 22 give a
                // size of 145 by 22; only the current size changes, the preferred size stays as it
                // was.
                final Dimension size = new Dimension();
                size.width = width;
                size.height = box.getPreferredSize().height;

                box.setSize(size);
            }
        });

        final AbstractAction openAction = new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Hot key handler: opens the mode list and focuses the combo so arrow keys and
                // Enter go to it.
                DRView.this.drModes.showPopup();
                DRView.this.drModes.requestFocus();
            }
        };

        BDTComponentFactory.assignHotKeyList("drPanel.drMode.HotKeyList",
                ShippingResourceHelper.getResourceMap(), this.drModes,
                openAction);

        // The order of adds is the button order: new, save, print, delete, pricing with its
        // dropdown, then previous and next, the send-to address save, and last the mode label and
        // combo.
        final BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");

        builder.add(this.jobListModel.getAction("newDR"));
        builder.add(this.jobListModel.getAction("saveDR"));
        builder.add(this.drEditModel.getAction("printOrReprintDR"));
        builder.add(this.drEditModel.getAction("deleteOrVoidDR"));
        // The pricing button carries a dropdown whose menu chooses between price quote and rate
        // shop.
        builder.addPopupButton(this.drEditModel.getAction("startPricing"),
                new PricingPopupMenu(this.drEditModel));
        builder.addSeparator();

        // previous, next buttons
        builder.add(this.jobListModel.getAction("previousDR"));
        builder.add(this.jobListModel.getAction("nextDR"));

        builder.addSeparator();
        builder.add(this.drEditModel.getAction("saveDrSendToAddress"));
        builder.addSeparator();
        builder.add(modeLbl);
        builder.addGap();
        builder.add(this.drModes);
        this.mainToolbar = builder.getToolBar();
    }

    /**
     * Attach listeners and other event handlers
     */
    private void initEventHandling() {
        // add a change listener to ensure the proper view is built when the
        // DR Mode changes
        this.drEditModel.getValueModel("viewMode")
                .addValueChangeListener(new PropertyChangeListener() {

                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) {
                        if (evt.getNewValue() == null) {
                            return;     // no mode selected, keep the current layout
                        }

                        // Every non-null mode change rebuilds the content; applyLayout reads the
                        // mode back from the model rather than from the event.
                        DRView.this.applyLayout();
                    }
                });

        // Quantity is enabled only while "allowQuantity" is true, and the quantity panel and its
        // separator are both tied to "showQuantity", so they appear and vanish together.
        ViewUtils.addBooleanPropControlEnabler(this.quantity,
                this.drEditModel, "allowQuantity", true);

        ViewUtils.addBooleanPropVisibilityController(this.quantityPanel,
                this.drEditModel, "showQuantity", true);
        ViewUtils.addBooleanPropVisibilityController(this.quantitySeparator,
                this.drEditModel, "showQuantity", true);

        // Status drives writability of the whole form and the title; the label count affects only
        // the title, and only for printed DRs.
        this.drEditModel.getValueModel("status")
                .addValueChangeListener(new StatusChangeListener());
        this.drEditModel.getValueModel("deliverySpec.labelCount")
                .addValueChangeListener(new LabelCountListener());

        // change listener for when the bean changes (selection)
        this.drEditModel.addPropertyChangeListener(
                BeanAdapter.PROPERTYNAME_AFTER_BEAN, new PropertyChangeListener() {

                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) {
                        // A null new bean means nothing is being edited, so layout and focus stay
                        // as they are.
                        if (evt.getNewValue() == null) {
                            return;
                        }

                        // Layout comes before focus so setFocus targets fields that the new layout
                        // has just placed.
                        DRView.this.applyLayout();

                        DRView.this.setFocus();
                    }
                });

        // Needs initComponents to have run, since it takes its fields from the reduced send-to,
        // parcel info and tracking panels; the constructor registers the listener on all four
        // fields itself, so no reference is kept.
        new ScannerEnterListener(getReducedSendToPanel().getTxtPostalCode(),
                getReducedSendToPanel().getTxtOrderIdRef(),
                getParcelInfoPanel().getTxtWeight(),
                getAddlInfoPanelWithTracking().getTxtTrackingNum());
    }

    /**
     * init the different components used throughout the view. Every panel and
     * layout is created by passing the editing model and proper data if
     * required.
     */
    private void initComponents() {
        // create the different panels separately
        this.sendToPanel = new SendToPanelExtended(this,
                this.mainModel, this.drEditModel);
        // Three send-to variants exist side by side: the extended one, a reduced one used by the
        // parcel address mode without barcode, and a pre-labelled one used by the mode with
        // barcode, as setFocus shows.
        this.reducedSendToPanel = new SendToPanel(this,
                this.mainModel, this.drEditModel);
        this.sendToPanelPreLabelled = new SendToPanelPreLabelled(
                this, this.mainModel, this.drEditModel);
        this.fromAddrPanel = new FromAddrPanel(this,
                this.drEditModel);
        this.returnToAddrPanel = new ReturnToAddrPanel(this,
                this.drEditModel);
        this.parcelInfoPanel = new ParcelInfoPanel(this,
                this.drEditModel, true);
        this.serviceOptionsPanel = new ServiceOptionsPanel(
                this, this.drEditModel, false);
        this.billingInfoPanel = new BillingInfoPanel(this,
                this.drEditModel, true);
        this.requestDelUpdatePanel = new RequestDelUpdatePanel(
                this, this.mainModel, this.drEditModel);
        this.addlInfoPanel = new AddlInfoPanel(this,
                this.drEditModel);
        this.customView = new CustomsView(this, this.drEditModel);
        this.addlInfoPanelWithTracking = new AddlInfoPanelWithTracking(
                this, this.drEditModel);
        // Unlike the other panels, this one is built without a reference to the view.
        this.envelopeInfoPanel = new EnvelopeInfoPanel(this.drEditModel, null);

        // DR Views
        this.unLabelledLayout = new DRViewUnlabelled(this.drEditModel, this);
        this.parcelAddressNoBarcodeLayout = new DRViewParcelAddressNoBarcode(
                this.drEditModel, this);
        this.parcelAddressWithBarcodeLayout = new DRViewParcelAddressWithBarcode(
                this.drEditModel, this);
        this.envelopeNoAddressNoLabelLayout = new DRViewEnvelopeNoAddressNoLabel(
                this.drEditModel, this);
        this.envelopeAddressWithBarcodeLayout = new DRViewEnvelopeAddressWithBarcode(
                this.drEditModel, this);

        // Watches the edit model for unsaved changes; its panel is what getStatusBar returns.
        this.dirtyIndicator = new DirtyIndicator(
                new BeanAdapter[]{this.drEditModel});

        this.quantity = BDTComponentFactory.createNumericIntField(
                "deliverySpec.itemSpecification.quantity",
                this.drEditModel, 4, null, false, false);
        this.quantity.setColumns(4);
        this.quantity.setHorizontalAlignment(SwingConstants.CENTER);

        // Columns are prefix label, 2dlu gap, quantity field, 2dlu gap, suffix label, then 7dlu of
        // space before the next toolbar item.
        final FormLayout layout = new FormLayout("p, 2dlu, p, 2dlu, p, 7dlu", "fill:p");
        final I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ShippingResourceHelper.getResourceMap());
        final CellConstraints cc = new CellConstraints();

        builder.addI15dLabel("drPanel.quantityPrefix", cc.xy(1, 1));
        builder.add(this.quantity, cc.xy(3, 1));
        builder.addI15dLabel("drPanel.quantitySuffix", cc.xy(5, 1));

        this.quantityPanel = builder.getPanel();

        this.quantitySeparator = new BDTToolbarFactory.ToolBarSeparator();

        // Exempting the field keeps the status listener from overriding the "allowQuantity"
        // control wired in initEventHandling.
        addEnableStateExceptions(this.quantity);
    }

    @Override
    protected JComponent buildPanel() {
        // initEventHandling must follow both other calls: it wires listeners to the quantity
        // controls and sub-panels from initComponents, and the status listener it adds uses the
        // drModes combo from buildMainToolbar.
        initComponents();

        buildMainToolbar();

        initEventHandling();
        // The close action sits in the frame toolbar and is exempted below, so it stays usable
        // while the DR is read-only.
        final JPanel closePanel = ViewUtils.createPopoutButton(this.btnClose,
                this.drEditModel.getAction("closeDR"));

        // A second toolbar, separate from the main one, placed in the outside frame's header.
        final BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar", false);
        builder.getToolBar().add(this.quantityPanel);
        builder.getToolBar().add(this.quantitySeparator);
        builder.getToolBar().add(closePanel);

        addEnableStateExceptions(closePanel);

        // Create an outside panel
        this.outsidePanel = new SimpleInternalFrame(ShippingResourceHelper.getIcon("drPanel.icon"),
                ShippingResourceHelper.getString("drPanel.title"));

        this.outsidePanel.setToolBar(builder.getToolBar());
        // Focus that lands on the frame itself is passed on to the extended send-to panel's
        // default field.
        this.outsidePanel.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(final FocusEvent evt) {
                getSendToPanel().setDefaultFocus();
            }
        });

        // Highlights fields on the frame whenever the set of missing mandatory properties changes.
        this.drEditModel.getValueModel("missingMandatoryProperties").addValueChangeListener(new MandatoryFieldHighlighter(this.outsidePanel));

        return this.outsidePanel;
    }

    /**
     * The layout has been changed: trash the old one and build a new one
     */
    private void applyLayout() {
        // Reading the mode from the model lets both the mode listener and the bean listener share
        // this method.
        final ViewMode mode = (ViewMode) this.drEditModel.getValue("viewMode");

        if (mode == null) {
            return; // might be called before values set and internal list initialized
        }

        // get the current mode
        final String modeKey = mode.getKey();

        // Example: the key "enums.drModes.prepaidWithBarcode" selects the envelope-with-barcode
        // layout; a key outside these five throws instead of leaving the previous layout shown.
        if (modeKey.equals("enums.drModes.parcelUnlabelled")) {
            this.unLabelledLayout.layoutPanel(this.outsidePanel);
        } else if (modeKey.equals("enums.drModes.parcelAddressNoBarcode")) {
            this.parcelAddressNoBarcodeLayout.layoutPanel(this.outsidePanel);
        } else if (modeKey.equals("enums.drModes.parcelAddressBarcode")) {
            this.parcelAddressWithBarcodeLayout.layoutPanel(this.outsidePanel);
        } else if (modeKey.equals("enums.drModes.prepaidNoBarcode")) {
            this.envelopeNoAddressNoLabelLayout.layoutPanel(this.outsidePanel);
        } else if (modeKey.equals("enums.drModes.prepaidWithBarcode")) {
            this.envelopeAddressWithBarcodeLayout.layoutPanel(this.outsidePanel);
        } else {
            throw new IllegalArgumentException("Unsupported mode: " + modeKey);
        }

        // force re-layout
        this.outsidePanel.revalidate();
        // revalidate only schedules a layout pass, so doLayout and repaint make the swapped
        // content show at once.
        this.outsidePanel.doLayout();
        this.outsidePanel.repaint();
    }

    /**
     * Place the focus in the correct control
     */
    private void setFocus() {
        // No bean means no fields to focus.
        if (this.drEditModel.getBean() == null) {
            return;
        }

        // get the current view mode
        final ViewMode mode = (ViewMode) this.drEditModel.getValue("viewMode");

        // A null mode gives a null key, which matches neither quick-view mode and so falls to the
        // extended panel.
        final String modeKey = mode == null ? null : mode.getKey();

        // The two parcel address modes count as quick view here. They start on the postal code of
        // the send-to panel their layout shows (the reduced or the pre-labelled one), and every
        // other mode uses the extended send-to panel's default.
        final boolean isQuickView = "enums.drModes.parcelAddressNoBarcode".equals(modeKey)
                || "enums.drModes.parcelAddressBarcode".equals(modeKey);

        if (isQuickView) {
            putFocusInField(("enums.drModes.parcelAddressBarcode".equals(modeKey)
                    ? getSendToPanelPreLabelled() : getReducedSendToPanel()).getTxtPostalCode());
        } else {
            getSendToPanel().setDefaultFocus();
        }

        final DeliveryRequestStatus status
                = (DeliveryRequestStatus) this.drEditModel.getValue("status");

        if (DeliveryRequestStatus.NEW.equals(status)) {
            return;         // nothing beyond the address fields to put focus on
        }

        // Past the NEW check, a further focus request goes to the weight field, but only for
        // user-supplied items on a writable DR; every other case keeps the address focus.
        final ItemType itemType
                = (ItemType) this.drEditModel.getValue("deliverySpec.itemSpecification.itemType");

        if (ItemType.USER_SUPPLIED == itemType && this.drEditModel.isDRWritable()) {
            // only put focus in weight for window after the sender and receiver information
            getParcelInfoPanel().putFocusInWeightField();
        }

    }

    // getters and setters -------------------------------------------------

    public SendToPanelExtended getSendToPanel() {
        return this.sendToPanel;
    }

    public SendToPanel getReducedSendToPanel() {
        return this.reducedSendToPanel;
    }

    public SendToPanelPreLabelled getSendToPanelPreLabelled() {
        return this.sendToPanelPreLabelled;
    }

    public FromAddrPanel getFromAddrPanel() {
        return this.fromAddrPanel;
    }

    public ReturnToAddrPanel getReturnToAddrPanel() {
        return this.returnToAddrPanel;
    }

    public ParcelInfoPanel getParcelInfoPanel() {
        return this.parcelInfoPanel;
    }

    public ServiceOptionsPanel getServiceOptionsPanel() {
        return this.serviceOptionsPanel;
    }

    public BillingInfoPanel getBillingInfoPanel() {
        return this.billingInfoPanel;
    }

    public RequestDelUpdatePanel getRequestDelUpdatePanel() {
        return this.requestDelUpdatePanel;
    }

    public AddlInfoPanel getAddlInfoPanel() {
        return this.addlInfoPanel;
    }

    public CustomsView getCustomView() {
        return this.customView;
    }

    public AddlInfoPanelWithTracking getAddlInfoPanelWithTracking() {
        return this.addlInfoPanelWithTracking;
    }

    protected EnvelopeInfoPanel getEnvelopeInfoPanel() {
        return this.envelopeInfoPanel;
    }

    /**
     * Set up components that are not to be enabled/disabled depending on the
     * state of the DR when it changes to and from read-only/updateable
     *
     * @param components
     */
    public void addEnableStateExceptions(final Component... components) {
        // Components already listed are skipped, so repeated calls leave a single entry; an empty
        // argument list changes nothing.
        for (final Component comp : components) {
            if (!this.compStateExceptions.contains(comp)) {
                this.compStateExceptions.add(comp);
            }
        }
    }

    public void removeEnableStateExceptions(final Component... components) {
        // Lookup uses equals; components that are not listed are ignored.
        for (final Component comp : components) {
            if (this.compStateExceptions.contains(comp)) {
                this.compStateExceptions.remove(comp);
            }
        }
    }

    public JToolBar getMainToolBar() {
        return this.mainToolbar;
    }

    public JComponent getStatusBar() {
        // dirtyIndicator is created in initComponents, so buildPanel has to have run before this
        // is called.
        return this.dirtyIndicator.getPanel();
    }

    /**
     * Listener to enable the fields if the state changes and a field is not in
     * the exception list. This listens to the status field and enables or
     * disables everything else depending on whether the DR is writable.
     *
     */
    private class StatusChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // loop through every component in the form and disable it if it's not in the list

            ViewUtils.setContainerEnableState(DRView.this.getPanel(), DRView.this.compStateExceptions, DRView.this.drEditModel.isDRWritable());

            // The mode combo lives in the main toolbar, not in the frame returned by getPanel, so
            // its state is set directly.
            DRView.this.drModes.setEnabled(DRView.this.drEditModel.isDRWritable());

            //  go into each panel and disable these components
            setContainerEnablement(DRView.this.getAddlInfoPanel());
            // Each sub-panel is also handled on its own with the same exception list and
            // writability, which covers it whether or not the current layout has placed it under
            // getPanel.
            setContainerEnablement(DRView.this.getAddlInfoPanelWithTracking());
            setContainerEnablement(DRView.this.getBillingInfoPanel());
            setContainerEnablement(DRView.this.getCustomView());
            setContainerEnablement(DRView.this.getEnvelopeInfoPanel());
            setContainerEnablement(DRView.this.getFromAddrPanel());
            setContainerEnablement(DRView.this.getParcelInfoPanel());
            setContainerEnablement(DRView.this.getReducedSendToPanel());
            setContainerEnablement(DRView.this.getRequestDelUpdatePanel());
            setContainerEnablement(DRView.this.getReturnToAddrPanel());
            setContainerEnablement(DRView.this.getSendToPanel());
            setContainerEnablement(DRView.this.getSendToPanelPreLabelled());
            setContainerEnablement(DRView.this.getServiceOptionsPanel());

            // Status changes also change the title text.
            updateTitle();
        }

    }

    private class LabelCountListener implements PropertyChangeListener {

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // A new label count can alter the title, which shows the count for printed DRs.
            updateTitle();
        }

    }

    private void updateTitle() {
        // get the current state of the DR
        final DeliveryRequestStatus newStatus = (DeliveryRequestStatus)
                this.drEditModel.getValue("status");

        // A null status leaves the title as it is. Example: status PRINTED with a label count of 3
        // gives the object name, " - ", the printed status text and " (3)"; a count of 1 adds no
        // suffix.
        if (newStatus != null) {
            String title = ShippingResourceHelper.getString("dr.objectname") + " - ";
            title += ShippingResourceHelper.getString(ResourceIDs.Dr.Status.getDrStatusID(newStatus));
            if (DeliveryRequestStatus.PRINTED.equals(newStatus)) {
                final int count = (Integer) this.drEditModel.getValue(
                                ("deliverySpec.labelCount"));
                if (count > 1) {
                    title += " (" + count + ')';
                }
            }

            this.outsidePanel.setTitle(title);
        }
    }

    private void setContainerEnablement(final Container container) {
        // Shared body for the per-panel calls in StatusChangeListener, reading writability afresh
        // on each call.
        ViewUtils.setContainerEnableState(container,
                DRView.this.compStateExceptions, DRView.this.drEditModel.isDRWritable());
    }

    // helper class
    /**
     * This popup menu shows up when the dropdown button on the pricing button
     * is clicked. It allows options like deciding whether to create a
     * price quote or a rate shop (if applicable).
     */
    private class PricingPopupMenu extends JPopupMenu {

        /**
         * Both buttons share one pricing value model, each with its own choice value.
         */
        private final JRadioButton rateShop;
        private final JRadioButton priceQuote;

        public PricingPopupMenu(final ShippingDREditAdapter drEditModel) {
            final DefaultComponentFactory compFactory
                    = DefaultComponentFactory.getInstance();
            final JComponent docSeparator
                    = compFactory.createSeparator(ShippingResourceHelper.getString(
                    "dr.pricing.separator"));
            this.rateShop = BDTComponentFactory.createRadioButton(drEditModel.
                    getPricingTypeValueModel(),
                    ShippingDREditAdapter.Pricing.rateShop, "dr.pricing.rateShop",
                    ShippingResourceHelper.getResourceMap());
            this.priceQuote = BDTComponentFactory.createRadioButton(drEditModel.
                    getPricingTypeValueModel(),
                    ShippingDREditAdapter.Pricing.priceQuote,
                    "dr.pricing.priceQuote",
                    ShippingResourceHelper.getResourceMap());
            final CellConstraints cc = new CellConstraints();
            final JPanel printPopupPanel = new JPanel();
            printPopupPanel.setBorder(Borders.createEmptyBorder("4dlu, 4dlu, 4dlu, 4dlu"));
            // Rows are the separator across all three columns, a 4dlu gap, price quote, a 2dlu
            // gap, then rate shop; the 3dlu side columns indent the buttons under the separator.
            final FormLayout layout = new FormLayout("3dlu, p, 3dlu",
                    "p, 4dlu, p, 2dlu, p");
            final PanelBuilder pricingPanelBuilder = new PanelBuilder(layout,
                    printPopupPanel);
            pricingPanelBuilder.add(docSeparator, cc.xywh(1, 1, 3, 1));
            pricingPanelBuilder.add(this.priceQuote, cc.xy(2, 3));
            pricingPanelBuilder.add(this.rateShop, cc.xy(2, 5));
            this.add(pricingPanelBuilder.getPanel());

            drEditModel.getValueModel("allowRateShop").addValueChangeListener(new AllowRateShopListener());
        }

        private class AllowRateShopListener implements PropertyChangeListener {

            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                // A null value is ignored. When rate shopping is disallowed the rate shop button
                // is disabled and price quote is selected, so a disabled choice cannot stay
                // selected.
                final Boolean allow = (Boolean) evt.getNewValue();
                if (allow != null) {
                    PricingPopupMenu.this.rateShop.setEnabled(allow);

                    if (!allow) {
                        PricingPopupMenu.this.priceQuote.setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public String getHelpIdentifier() {
        // Help key under which this view's help topic is looked up.
        return "views.drview";
    }

    private class ScannerEnterListener implements ActionListener {

        /**
         * The four fields whose Enter key this listener handles; the constructor adds this
         * listener to every one of them.
         */
        private final JTextField txtPostalCode;
        private final JTextField txtOrderIdRef;
        private final JTextField txtWeight;
        private final JTextField txtTrackingNum;

        public ScannerEnterListener(final JTextField txtPostalCode, final JTextField txtOrderIdRef, final JTextField txtWeight, final JTextField txtTrackingNum) {
            this.txtPostalCode = txtPostalCode;
            this.txtOrderIdRef = txtOrderIdRef;
            this.txtWeight = txtWeight;
            this.txtTrackingNum = txtTrackingNum;

            this.txtPostalCode.addActionListener(this);
            this.txtOrderIdRef.addActionListener(this);
            this.txtWeight.addActionListener(this);
            this.txtTrackingNum.addActionListener(this);
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Only the two parcel address modes use the Enter chain; in the other modes Enter in
            // these fields does nothing here.
            final ViewMode mode = (ViewMode) DRView.this.drEditModel.getValue("viewMode");

            final String modeKey = mode == null ? null : mode.getKey();

            final boolean isInterestingMode = "enums.drModes.parcelAddressNoBarcode".equals(modeKey) || "enums.drModes.parcelAddressBarcode".equals(modeKey);

            if (!isInterestingMode) {
                return; // we don't care
            }

            // Preferences and the scale flag are read on each Enter, so changes take effect
            // without rebuilding the listener; a null scale flag counts as disabled.
            final boolean isOrderIdMandatory = PreferenceHelper.getPreferences().getValidations().isOrderIdRef1Required();
            final Boolean scaleEnabled = (Boolean) DRView.this.drEditModel.getValue("enableScaleButton");
            final boolean isScaleEnabled = scaleEnabled == null ? false : scaleEnabled.booleanValue();

            if ("enums.drModes.parcelAddressNoBarcode".equals(modeKey)) {
                processQuickship(e, isOrderIdMandatory, isScaleEnabled);
            } else if ("enums.drModes.parcelAddressBarcode".equals(modeKey)) {
                processPreLabeled(e, isOrderIdMandatory, isScaleEnabled);
            }
        }

        /**
         * Example: with the scale enabled and the order ID not required, Enter in postal code
         * prints at once; with no scale, Enter in postal code moves to weight, and Enter there
         * prints or moves to the order ID. An event from the tracking field matches no branch here
         * and does nothing.
         */
        private void processQuickship(final ActionEvent e, final boolean isOrderIdMandatory, final boolean isScaleEnabled) {
            // Postal Code -> Order ID Ref1 OR Weight OR Print (if isOrderIdMandatory)
            // Order ID Ref1 -> Print
            // Weight -> Order ID Ref1 OR Print (if isOrderIdMandatory)

            if (e.getSource() == this.txtPostalCode) {
                if (isScaleEnabled) {
                    if (isOrderIdMandatory) {
                        putFocusInField(this.txtOrderIdRef);
                    } else {
                        print(e);
                    }
                } else {
                    putFocusInField(this.txtWeight);
                }
            } else if (e.getSource() == this.txtOrderIdRef) {
                print(e);
            } else if (e.getSource() == this.txtWeight) {
                if (isOrderIdMandatory) {
                    putFocusInField(this.txtOrderIdRef);
                } else {
                    print(e);
                }
            }
        }

        private void processPreLabeled(final ActionEvent e, final boolean isOrderIdMandatory, final boolean isScaleEnabled) {
            // Tracking Number (if allowTrackingNumber enabled)-> Order ID Ref1 OR Print (if isOrderIdMandatory)
            // Order ID Ref1 -> Print
            // Weight -> Tracking Number
            // Postal Code -> Order ID Ref1 OR Weight OR Print (if isOrderIdMandatory)

            final Boolean trackingEnabled = (Boolean) DRView.this.drEditModel.getValue("allowTrackingNumber");
            final boolean isTrackingNumberEnabled = trackingEnabled == null ? false : trackingEnabled.booleanValue();

            // A null tracking flag counts as disabled. Example: with tracking allowed, Enter in
            // weight moves to the tracking number, and Enter there moves to the order ID or
            // prints; with tracking off, Enter in weight or tracking number goes straight to the
            // order ID or prints.
            if (e.getSource() == this.txtPostalCode) {
                if (isScaleEnabled) {
                    if (isOrderIdMandatory) {
                        putFocusInField(this.txtOrderIdRef);
                    } else {
                        print(e);
                    }
                } else {
                    putFocusInField(this.txtWeight);
                }
            } else if (e.getSource() == this.txtOrderIdRef) {
                print(e);
            } else if (isTrackingNumberEnabled) {
                if (e.getSource() == this.txtWeight) {
                    putFocusInField(this.txtTrackingNum);
                } else if (e.getSource() == this.txtTrackingNum) {
                    if (isOrderIdMandatory) {
                        putFocusInField(this.txtOrderIdRef);
                    } else {
                        print((e));
                    }
                }
            } else {
                if (isOrderIdMandatory) {
                    putFocusInField(this.txtOrderIdRef);
                } else {
                    print(e);
                }
            }
        }

        private void print(final ActionEvent e) {
            // Focus moves to the order ID field first and the print action is queued rather than
            // run at once, so it runs after the current Enter event has finished; the original
            // event is passed to the action.
            this.txtOrderIdRef.requestFocusInWindow();

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    DRView.this.drEditModel.getAction("printOrReprintDR").actionPerformed(e);
                }
            });
        }
    }

    public void putFocusInField(final JComponent field) {
        // The request is queued on the event thread and runs after events already pending; a null
        // field is skipped at that point.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (field != null) {
                    field.requestFocus();
                }
            }
        });

    }
}
