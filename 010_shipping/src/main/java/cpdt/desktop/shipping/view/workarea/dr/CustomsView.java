/*
 * Builds the customs panel of the delivery record editor: a header of customs summary fields, a
 * row for adding predefined goods, a table of customs detail lines, and a side column of buttons
 * and totals. Almost every control is bound by property path to the shared ShippingDREditAdapter,
 * which also supplies the selection lists, actions and enable flags. The constructor creates the
 * components, then wires the listeners, then lays them out. Listeners repaint the table when the
 * units, the conversion rate or a model signal change, and a product change shows or hides the
 * duties-prepaid fields. Two table renderers rebuild their cell text from the model.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.CustomsDetailModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.view.renderers.CustomPrepaidIndRenderer;
import cpdt.desktop.shipping.view.renderers.ReasonForExportComboRenderer;
import cpdt.desktop.shipping.view.util.BDTShippingComponentFactory;
import cpdt.desktop.shipping.view.util.KgWeightTableCellRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.UnitType;
import cpdt.desktop.view.renderers.PredefinedGoodKeySelectionManager;
import cpdt.desktop.view.renderers.PredefinedGoodRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.CustomsDetail;
import cpdt.domain.product.ProductAvailablitySource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * User interface elements for customs information associated with an item.
 */
public class CustomsView extends JPanel {

    /**
     * Titled separator above the summary fields; it is passed to the parent view as an
     * enable-state exception.
     */
    private JComponent summaryInfoSeperator;
    private JComponent goodsContentsSeperator;
    private JComboBox cbxCurrency;
    private JComboBox cbxReasonForExport;
    private JButton btnClearForm;
    private JTextField txtOtherReason;
    private JTextField txtConversionFactor;
    private JTextField txtAddlInfo;
    private JTextField txtCertificateNo;
    private JTextField txtInvoiceNo;
    private JTextField txtLicenceNo;
    /**
     * Shown only for commercial customs cleared products; updateCustomsClearedFields switches this
     * and the next field together with their two labels.
     */
    private JComboBox cbxDutiesTaxesPrepaid;
    private JTextField txtAmountPrepaid;
    private JComboBox cbxPredefinedGoods;
    private JTextField txtQty;
    private JButton btnAddToList;
    private JButton btnCreateGood;
    private JButton btnEdit;
    private JButton btnDelete;
    private JButton btnEditPredefinedGood;
    private JLabel lblDutiesAndTaxesPrepaid;
    private JLabel lblAmountDutiesPrepaid;
    private JLabel txtTotalValue;
    /**
     * Kilogram-based numeric field bound to totalCustomsWeight; it is made non-editable in
     * initComponents.
     */
    private JTextField txtTotalWeight;
    /**
     * Created by createTable and read by several listeners and renderers, so it must exist before
     * initEventHandling runs.
     */
    private WrappedBeanTable tblCustoms;
    /**
     * May be null; every use is guarded, and in that case no enable-state exceptions are
     * registered.
     */
    private DRView parentView;
    /**
     * Source of every binding, action, selection list and enable flag used by this panel.
     */
    private ShippingDREditAdapter drEditModel;

    public CustomsView(DRView parentView, ShippingDREditAdapter drEditModel) {
        super();
        this.parentView = parentView;
        this.drEditModel = drEditModel;

        // The three steps must run in this order: initEventHandling attaches listeners to
        // components and to tblCustoms created by initComponents, and createLayout places those
        // same instances.
        initComponents();
        initEventHandling();
        createLayout();

        // Attach the help identifier to this panel.
        HelpUtil.setHelpIdentifier(this, "panels.customsinformation");
    }

    /**
     * Creates and sets properties of the UI components panel.
     */
    private void initComponents() {
        // Fixed size shared by the clear, create, edit and delete buttons so the side column lines
        // up; the add-to-list button keeps its natural size.
        Dimension sideButtonSize = new Dimension(120, 23);

        // Each action button is built from an action key and the edit model; the same keys are
        // looked up through drEditModel.getAction elsewhere, as with customsEditGood in the
        // double-click handler.
        btnClearForm = BDTComponentFactory.createActionButton("customsClear", drEditModel);
        btnClearForm.setPreferredSize(sideButtonSize);
        btnAddToList = BDTComponentFactory.createActionButton("customsAddToList", drEditModel);
        btnCreateGood = BDTComponentFactory.createActionButton("customsCreateGood", drEditModel);
        btnCreateGood.setPreferredSize(sideButtonSize);
        btnEdit = BDTComponentFactory.createActionButton("customsEditGood", drEditModel);
        btnEdit.setPreferredSize(sideButtonSize);
        btnDelete = BDTComponentFactory.createActionButton("customsDeleteGood", drEditModel);
        btnDelete.setPreferredSize(sideButtonSize);

        // Get the predefined goods from the data model.
        btnEditPredefinedGood = BDTComponentFactory.createActionButton("editPredefinedGoods", drEditModel);
        // A zero margin keeps this small button tight against the predefined goods combo it sits
        // beside in the layout.
        btnEditPredefinedGood.setMargin(new Insets(0, 0, 0, 0));

        cbxPredefinedGoods = BDTComponentFactory.createComboBox("cbxPredefinedGoods",
                drEditModel.getPredefinedGoodsSelectionInList(), new PredefinedGoodRenderer(),
                new PredefinedGoodKeySelectionManager());

        txtOtherReason = BDTComponentFactory.createTextField("deliverySpec.itemSpecification.customsSummary.reasonForExport",
                drEditModel,
                50);

        cbxCurrency = BDTComponentFactory.createComboBox("deliverySpec.itemSpecification.customsSummary.currency",
                drEditModel.getCurrencySelectionInList(),
                drEditModel.getCurrencyRenderer());
        // The table's value-per-unit column is converted with this rate, so any change to the rate
        // must repaint the table.
        drEditModel.getValueModel("deliverySpec.itemSpecification.customsSummary.cadConversionRate").addValueChangeListener(
                new CurrencySelectionListener());

        SelectionInList<String> exportReasons = drEditModel.getReasonsForExportSelectionInList();
        cbxReasonForExport = BDTComponentFactory.createComboBox("deliverySpec.itemSpecification.customsSummary.reasonForExportCode",
                exportReasons,
                new ReasonForExportComboRenderer());
        cbxReasonForExport.setToolTipText(ShippingResourceHelper.getString("drPanel.customs.reasonForExportToolTip"));

        txtConversionFactor =
                BDTComponentFactory.createNumericField("deliverySpec.itemSpecification.customsSummary.cadConversionRate", drEditModel, 4, 6);
        // A fixed preferred size is set because the layout places this field left-aligned in its
        // cell, so it does not stretch to the cell width.
        txtConversionFactor.setPreferredSize(new Dimension(80, 22));
        txtAddlInfo = BDTComponentFactory.createTextField("deliverySpec.itemSpecification.customsSummary.additionalInformation",
                drEditModel,
                80);
        txtQty = BDTComponentFactory.createNumericIntField("predefinedGoodQuantity", drEditModel, 4, null, false, true);
        txtQty.setColumns(5);
        // Starts read-only and disabled; after that, the allowCustomsQuantity link registered in
        // initEventHandling governs it.
        txtQty.setEditable(false);
        txtQty.setEnabled(false);

        // value field labels for 'Canada Customs Cleared'
        lblDutiesAndTaxesPrepaid = BDTComponentFactory.createLabel(ShippingResourceHelper.getResourceMap(),
                "drPanel.customs.dutiesAndTaxesPrepaid");
        lblDutiesAndTaxesPrepaid.setHorizontalAlignment(SwingConstants.LEFT);
        lblAmountDutiesPrepaid = BDTComponentFactory.createLabel(ShippingResourceHelper.getResourceMap(),
                "drPanel.customs.amountPrepaid");

        txtCertificateNo =
                BDTComponentFactory.createTextField("deliverySpec.itemSpecification.customsSummary.certificateNumber", drEditModel, 10);
        txtInvoiceNo = BDTComponentFactory.createTextField("deliverySpec.itemSpecification.customsSummary.invoiceNumber",
                drEditModel,
                10);
        txtLicenceNo = BDTComponentFactory.createTextField("deliverySpec.itemSpecification.customsSummary.licenceNumber",
                drEditModel,
                10);

        // Bound to dutiesPaidBySender; its selection list is reset to index 0 when the product is
        // not commercial customs cleared.
        cbxDutiesTaxesPrepaid = BDTComponentFactory.createComboBox("deliverySpec.itemSpecification.customsSummary.dutiesPaidBySender",
                drEditModel.getCustomPrepaidIndSelectionInList(),
                new CustomPrepaidIndRenderer());
        txtAmountPrepaid = BDTComponentFactory.createNumericField("deliverySpec.itemSpecification.customsSummary.amountDutiesPrepaid",
                drEditModel,
                5,
                2);

        // Create the text value fields.
        NumberFormat twoDecimalFormat = TextFieldFormatters.createDecimalFormat(2);
        NumberFormat threeDecimalFormat = TextFieldFormatters.createDecimalFormat(3);
        // Forces trailing zeros, so a total of 5 is shown as 5.00 rather than 5.
        twoDecimalFormat.setMinimumFractionDigits(2);
        threeDecimalFormat.setMinimumFractionDigits(3);

        // The platform text-field border plus one pixel of padding, applied to both totals so the
        // read-only value label looks like the weight field below it.
        Border border = new CompoundBorder(UIManager.getBorder("TextField.border"), new EmptyBorder(1, 1, 1, 1));

        txtTotalWeight = BDTShippingComponentFactory.createNumericField("totalCustomsWeight", drEditModel, UnitType.KG, 3, 3);
        // The totals come from the model, so the weight is shown but cannot be typed into.
        txtTotalWeight.setEditable(false);
        txtTotalWeight.setBorder(border);
        // A label rather than a field, formatted with the two-decimal format built above.
        txtTotalValue = BDTComponentFactory.createLabel("totalCustomsValue", drEditModel, twoDecimalFormat);
        txtTotalValue.setBorder(border);

        // Create the titled seperators.
        summaryInfoSeperator = DefaultComponentFactory.getInstance().createSeparator(ShippingResourceHelper.getString("drPanel.customs.summaryInfoSeperator"));
        goodsContentsSeperator = DefaultComponentFactory.getInstance().createSeparator(ShippingResourceHelper.getString("drPanel.customs.goodsContentsSeperator"));

        // Create the specialized view based on the following data.
        createTable();

        // createTable has to run before this block, or tblCustoms would be passed as null in the
        // exception list.
        if (parentView != null) {
            // The scroll pane that wraps the table is not in this list; createLayout adds it
            // separately once it exists.
            parentView.addEnableStateExceptions(goodsContentsSeperator,
                    txtTotalValue,
                    txtTotalWeight,
                    summaryInfoSeperator,
                    txtOtherReason,
                    txtInvoiceNo,
                    txtLicenceNo,
                    txtCertificateNo,
                    cbxDutiesTaxesPrepaid,
                    txtAmountPrepaid,
                    txtConversionFactor,
                    txtQty,
                    btnCreateGood,
                    btnAddToList,
                    btnDelete,
                    btnEdit,
                    cbxCurrency,
                    cbxPredefinedGoods,
                    cbxReasonForExport,
                    txtAddlInfo,
                    btnClearForm,
                    tblCustoms);
        }
    }

    /**
     * Listen for changes of specified objects.
     */
    private void initEventHandling() {
        // Listen to changes in units so the table's displayed weight is repainted in the correct units.
        PreferenceHelper.getUnitsValueModel().addValueChangeListener(new PropertyChangeListener() {

            // The weight column renderer was given this same units value model, so a repaint
            // redraws the weights in the newly chosen units.
            public void propertyChange(PropertyChangeEvent evt) {
                tblCustoms.repaint();
            }
        });

        // A model-side signal: any change of its value revalidates the scroll pane around the
        // table so its layout is recomputed for the table's current size.
        drEditModel.getValueModel("repaintCustomsTable").addValueChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                // Revalidate the scroll pane holding the table.
                JScrollPane enclosingPane = ViewUtils.getEnclosingScrollPane(tblCustoms);
                // Null when the table is not, or not yet, inside a scroll pane; nothing is done
                // then.
                if (enclosingPane != null) {
                    enclosingPane.validate();
                }
            }
        });

        // This listener is added alongside the button's action; grabFocus is deferred with
        // invokeLater so it runs after the current click has been handled, moving focus to this
        // panel.
        btnAddToList.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // After adding a good, move the focus to this panel.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        grabFocus();
                    }
                });
            }
        });
        // Every product change re-evaluates whether the duties-prepaid fields apply.
        drEditModel.getValueModel("deliverySpec.productId").addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                updateCustomsClearedFields();
            }
        });

        // Each call links one control to one boolean property of the edit model; controls that
        // share a property, such as the many using allowUserChangeCustoms, are linked to the same
        // flag.
        ViewUtils.addBooleanPropControlEnabler(txtQty, drEditModel, "allowCustomsQuantity", true);
        ViewUtils.addBooleanPropControlEnabler(cbxPredefinedGoods, drEditModel, "allowUserChangeCustoms", true);
        ViewUtils.addBooleanPropControlEnabler(cbxCurrency, drEditModel, "allowUserChangeCustoms", true);
        ViewUtils.addBooleanPropControlEnabler(cbxReasonForExport, drEditModel, "allowUserChangeCustoms", true);
        ViewUtils.addBooleanPropControlEnabler(txtAddlInfo, drEditModel, "allowUserChangeCustoms", true);
        ViewUtils.addBooleanPropControlEnabler(txtOtherReason, drEditModel, "allowCustomsOtherReason", true);
        ViewUtils.addBooleanPropControlEnabler(txtConversionFactor, drEditModel, "allowUserSetCurrencyConversionRate", true);
        // The total value and total weight are linked to the conversion-rate flag, not to
        // allowUserChangeCustoms.
        ViewUtils.addBooleanPropControlEnabler(txtTotalValue, drEditModel, "allowUserSetCurrencyConversionRate", true);
        ViewUtils.addBooleanPropControlEnabler(txtTotalWeight, drEditModel, "allowUserSetCurrencyConversionRate", true);
        ViewUtils.addBooleanPropControlEnabler(cbxDutiesTaxesPrepaid, drEditModel, "allowUserChangeCustoms", true);
        ViewUtils.addBooleanPropControlEnabler(txtLicenceNo, drEditModel, "allowUserChangeCustoms", true);
        ViewUtils.addBooleanPropControlEnabler(txtInvoiceNo, drEditModel, "allowUserChangeCustoms", true);
        ViewUtils.addBooleanPropControlEnabler(txtCertificateNo, drEditModel, "allowUserChangeCustoms", true);
        // The amount-prepaid field has its own flag, separate from the allowUserChangeCustoms flag
        // used by the duties-prepaid combo.
        ViewUtils.addBooleanPropControlEnabler(txtAmountPrepaid, drEditModel, "allowUserCustomsPrepaid", true);
    }

    /**
     * Shows the duties prepaid fields for commercial customs cleared products; otherwise hides and clears them.
     */
    private void updateCustomsClearedFields() {
        // This method is called only from the product id listener, so these four controls keep
        // their initial visibility until the product value first changes.
        ProductId productId = (ProductId) drEditModel.getValue("deliverySpec.productId");
        ProductAvailablitySource productAvailablitySource = BeanManager.getProductAvailablitySource();
        // The category is read because the availability source decides clearance from the category
        // and product id together.
        ProductCategory category = (ProductCategory) drEditModel.getValue("category");

        // A null product id takes the hide branch without consulting the availability source.
        if (productId != null && productAvailablitySource.isCommercialCustomsCleared(category, productId)) {
            cbxDutiesTaxesPrepaid.setVisible(true);
            txtAmountPrepaid.setVisible(true);
            lblDutiesAndTaxesPrepaid.setVisible(true);
            lblAmountDutiesPrepaid.setVisible(true);
        }
        else {
            // Hiding alone would leave stale values in the data. The reset runs only when a duties
            // indicator is set, so an already cleared record is not written again. The combo's
            // selection goes back to index 0 before the indicator and the prepaid amount are set
            // to null.
            cbxDutiesTaxesPrepaid.setVisible(false);
            txtAmountPrepaid.setVisible(false);
            lblDutiesAndTaxesPrepaid.setVisible(false);
            lblAmountDutiesPrepaid.setVisible(false);
            // Reset the duties paid by sender indicator when appropriate
            if (drEditModel.getValue("deliverySpec.itemSpecification.customsSummary.dutiesPaidBySender") != null) {
                // Reset the views model.
                drEditModel.getCustomPrepaidIndSelectionInList().setSelectionIndex(0);
                // Reset the data model.
                drEditModel.setValue("deliverySpec.itemSpecification.customsSummary.dutiesPaidBySender", null);
                // Reset the amount duties prepaid to null.
                drEditModel.setValue("deliverySpec.itemSpecification.customsSummary.amountDutiesPrepaid", null);
            }
        }
        // Re-lays out the panel so the header rows close up or reopen after the visibility
        // changes.
        validate();
    }

    /**
     * Creates the customs details table.
     */
    private void createTable() {

        // The table's columns and properties.
        String[] columnNames = new String[]{
            ShippingResourceHelper.getString("drPanel.customs.columnName.itemPartSku"),
            ShippingResourceHelper.getString("drPanel.customs.columnName.units"),
            ShippingResourceHelper.getString("drPanel.customs.columnName.description"),
            ShippingResourceHelper.getString("drPanel.customs.columnName.hsTarifCode"),
            ShippingResourceHelper.getString("drPanel.customs.columnName.origin"),
            ShippingResourceHelper.getString("drPanel.customs.columnName.unitWeight"),
            ShippingResourceHelper.getString("drPanel.customs.columnName.valuePerUnit"),
            ShippingResourceHelper.getString("drPanel.customs.columnName.customsUnitOfMeasure")};
        // Property paths for the same columns, in the same order as columnNames; the two arrays go
        // together into the table format, so they must keep equal length and matching positions.
        final String[] columnProps = new String[]{"specification.sku",
            "quantity",
            "specification.description",
            "specification.hsTarifCode",
            "specification.countryOfOrigin",
            "specification.unitWeight",
            "specification.customsValue",
            "specification.customsUnitOfMeasure"};

        TableFormat<CustomsDetailModel> cdListFormat = new SimpleWrappedBeanTableFormat<>(CustomsDetail.class,
                CustomsDetailModel.class,
                columnProps,
                columnNames);
        // The table model is built over the edit model's sorted event list, so rows added or
        // removed there appear in the table without further calls.
        SortedList<CustomsDetailModel> eventList = drEditModel.getCustomsDetailsList();
        tblCustoms = new WrappedBeanTable("tblCustoms", getClass(), new BasicSortedEventTableModel<CustomsDetailModel>(eventList, cdListFormat));
        // Sharing the model's selection model lets the double-click handler, and anything else in
        // drEditModel, read the currently selected rows.
        tblCustoms.setSelectionModel(drEditModel.getCustomsDetailsSelectionModel());
        // Only the last column absorbs width changes, so the header-based widths set below hold
        // for the other columns.
        tblCustoms.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Set the appropriate column renderer for the weight column

        // Holds the string identifiers for the various table columns.
        String weightIdentifier;
        String currencyIdentifier;
        String originIdentifier;
        TableColumn column;

        weightIdentifier = ShippingResourceHelper.getString("drPanel.customs.columnName.unitWeight");
        // Columns are looked up by header text, which is the column identifier by default, so each
        // lookup string must equal the matching entry of columnNames.
        column = tblCustoms.getColumn(weightIdentifier);
        ValueModel unitsValueModel = PreferenceHelper.getUnitsValueModel();
        column.setCellRenderer(new KgWeightTableCellRenderer(tblCustoms, unitsValueModel));

        // Set the appropriate column renderer for the value per unit column
        currencyIdentifier = ShippingResourceHelper.getString("drPanel.customs.columnName.valuePerUnit");
        column = tblCustoms.getColumn(currencyIdentifier);
        // Shows values converted from Canadian dollars into the selected currency; see
        // CurrencyRenderer.
        column.setCellRenderer(new CurrencyRenderer());

        // Set the appropriate column renderer for the country origin  column
        originIdentifier = ShippingResourceHelper.getString("drPanel.customs.columnName.origin");
        column = tblCustoms.getColumn(originIdentifier);
        // Replaces the plain country value with the country and, for Canada, the province.
        column.setCellRenderer(new CustomsOriginRenderer());

        // Set up listener to the table to detect when two clicks have been detected for editing.
        tblCustoms.addMouseListener(new ListClickListener());

        if (tblCustoms.isPreferredColumnWidthsLoaded()) {
            ;
        }

        // Initialize the width of the columns based upon the width of each of
        // the columns headers
        int padding = 2;
        // Header widths are measured in the table font; the table's Graphics is null before the
        // table is shown, and FontMetrics then uses a default render context.
        FontMetrics metrics = tblCustoms.getFontMetrics(tblCustoms.getFont());

        // The loop pairs the view's column count with the model's column names; they match here
        // because no column has been moved yet.
        int numColumns = tblCustoms.getColumnModel().getColumnCount();

        for (int i = 0; i < numColumns; i++) {
            String colName = tblCustoms.getModel().getColumnName(i);

            // StringBounds of what String would need
            double width = metrics.getStringBounds(colName,
                    tblCustoms.getGraphics()).getWidth();

            // If the column is description, allow an additional 110
            // pixels.
            String descriptionLabel = ShippingResourceHelper.getString("drPanel.customs.columnName.description");

            // Example: a header measuring 57.6 pixels gets 57 + 2 = 59, while the description
            // header of the same width gets 57 + 110 = 167, leaving room for longer text.
            if (descriptionLabel.equals(colName)) {
                tblCustoms.getColumn(colName).setPreferredWidth(((int) width) + 110);
            }
            else {
                tblCustoms.getColumn(colName).setPreferredWidth(((int) width) + padding);
            }
        }
    }

    /**
     * Creates the layout used by this panel, built from nested panels inside a bordered outer panel.
     */
    private void createLayout() {
        // One CellConstraints instance is reused for every add, because each xy or xywh call
        // resets its cell and returns the same object.
        final CellConstraints cc = new CellConstraints();

        // [1] Currency combo box, reason for export combo box, conv factor, certificate no, invoice no,
        // licence no, duties prepaid combo, amount prepaid

        String columnDefs = "right:pref, 3dlu, pref:grow(0.1), 3dlu, right:pref, 3dlu, pref:grow(0.1), 7dlu, left:pref, 20dlu:grow(0.9)";
        // Odd columns and rows hold components and even ones are gaps; column 10 takes 0.9 of the
        // spare width and columns 3 and 7 take 0.1 each, so the input fields grow only a little.
        String rowDefs = "p, 2dlu, p, 2dlu, p,2dlu, p, 2dlu, p, 2dlu,p, 2dlu, p";
        FormLayout headerLayout = new FormLayout(columnDefs, rowDefs);

        I15dPanelBuilder2 headerBuilder = new I15dPanelBuilder2(headerLayout, ShippingResourceHelper.getResourceMap(), new JPanel());

        headerBuilder.addI15dLabel("drPanel.customs.currency", cc.xy(1, 1));
        headerBuilder.add(cbxCurrency, cc.xy(3, 1));
        headerBuilder.addI15dLabel("drPanel.customs.reasonForExport", cc.xy(5, 1));
        headerBuilder.add(cbxReasonForExport, cc.xy(7, 1));
        headerBuilder.add(btnClearForm, cc.xy(9, 1));
        // Other reason sits directly under reason for export, in the same label and field columns.
        headerBuilder.addI15dLabel("drPanel.customs.otherReason", cc.xy(5, 3));
        headerBuilder.add(txtOtherReason, cc.xy(7, 3));
        headerBuilder.addI15dLabel("drPanel.customs.conversionFromCad1", cc.xy(1, 5));
        headerBuilder.addI15dLabel("drPanel.customs.conversionFromCad2", cc.xy(1, 7));
        // The conversion field spans rows 5 to 7 and is centred vertically, so a single field
        // lines up with the two-line label in column 1.
        headerBuilder.add(txtConversionFactor, cc.xywh(3, 5, 1, 3, CellConstraints.LEFT, CellConstraints.CENTER));
        headerBuilder.addI15dLabel("drPanel.customs.certificateNo", cc.xy(5, 5));
        headerBuilder.add(txtCertificateNo, cc.xy(7, 5));
        headerBuilder.addI15dLabel("drPanel.customs.invoiceNo", cc.xy(1, 9));
        headerBuilder.add(txtInvoiceNo, cc.xy(3, 9));
        headerBuilder.addI15dLabel("drPanel.customs.licenceNo", cc.xy(5, 9));
        headerBuilder.add(txtLicenceNo, cc.xy(7, 9));
        // Row 11 holds the four duties-prepaid components whose visibility
        // updateCustomsClearedFields switches.
        headerBuilder.add(lblDutiesAndTaxesPrepaid, cc.xy(1, 11));
        headerBuilder.add(cbxDutiesTaxesPrepaid, cc.xy(3, 11));
        headerBuilder.add(lblAmountDutiesPrepaid, cc.xy(5, 11));
        headerBuilder.add(txtAmountPrepaid, cc.xy(7, 11));

        // [2.1] ComboBox, btn, qty label, qty field (top)

        columnDefs = "right:pref, 3dlu, pref:grow, p, 4dlu, right:pref, 3dlu, p, 4dlu, pref";
        // Row 1 stays empty, so the components in row 3 sit one gap lower. Column 4 has no gap
        // before it, so the edit button touches the combo.
        rowDefs = "p, 4dlu, pref";

        FormLayout bottomTopLayout = new FormLayout(columnDefs, rowDefs);

        I15dPanelBuilder2 bottomTopBuilder = new I15dPanelBuilder2(bottomTopLayout, ShippingResourceHelper.getResourceMap(), new JPanel());

        bottomTopBuilder.addI15dLabel("drPanel.customs.predefGoods", cc.xy(1, 3));
        bottomTopBuilder.add(cbxPredefinedGoods, cc.xy(3, 3));
        bottomTopBuilder.add(btnEditPredefinedGood, cc.xy(4, 3));
        bottomTopBuilder.addI15dLabel("drPanel.customs.numberOfUnits", cc.xy(6, 3));
        bottomTopBuilder.add(txtQty, cc.xy(8, 3));
        bottomTopBuilder.add(btnAddToList, cc.xy(10, 3));

        // [2.2] table (bottom-left)

        columnDefs = "pref:grow";
        rowDefs = "pref:grow";
        FormLayout bottomLeftLayout = new FormLayout(columnDefs, rowDefs);

        I15dPanelBuilder2 bottomLeftBuilder = new I15dPanelBuilder2(bottomLeftLayout, ShippingResourceHelper.getResourceMap(), new JPanel());

        // The scroll pane is registered here because it is only created now, after initComponents
        // has already sent its exception list.
        JScrollPane tblScroll = ViewUtils.putInUndecoratedScrollPane(tblCustoms);
        if (parentView != null) {
            parentView.addEnableStateExceptions(tblScroll);
        }
        // Preferred size is 200 by 200 and minimum size 200 by 100 pixels; the table cell's
        // pref:grow lets it grow beyond that.
        tblScroll.setPreferredSize(new Dimension(200, 200));
        tblScroll.setMinimumSize(new Dimension(200, 100));
        // The area below the last row is painted white rather than in the panel colour.
        tblScroll.getViewport().setBackground(Color.white);
        bottomLeftBuilder.add(tblScroll, cc.xywh(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL));

        // [2.3] buttons, totals (bottom - right)

        columnDefs = "fill:pref";
        // The 10dlu:grow row takes the spare height, pushing the totals to the bottom away from
        // the three buttons; fill:pref stretches each component to the column width.
        rowDefs = "10dlu, p, 2dlu, p, 2dlu, p, 10dlu:grow, default, 2dlu, pref, 6dlu, default, 2dlu, pref ";
        FormLayout bottomRightLayout = new FormLayout(columnDefs, rowDefs);

        I15dPanelBuilder2 bottomRightBuilder = new I15dPanelBuilder2(bottomRightLayout, ShippingResourceHelper.getResourceMap(), new JPanel());

        bottomRightBuilder.add(btnCreateGood, cc.xy(1, 2));
        bottomRightBuilder.add(btnEdit, cc.xy(1, 4));
        bottomRightBuilder.add(btnDelete, cc.xy(1, 6));
        bottomRightBuilder.addI15dLabel("drPanel.customs.totalValue", cc.xy(1, 8));
        bottomRightBuilder.add(txtTotalValue, cc.xy(1, 10));

        // Builds the total weight caption twice, once with the kilogram and once with the pound
        // unit name in brackets, and passes both to createLabelForUnits.
        String metricKgWeight = ShippingResourceHelper.getString("drPanel.customs.totalWeight")
                + " (" + ShippingResourceHelper.getString("units.kg") + ')';
        String metricLbWeight = ShippingResourceHelper.getString("drPanel.customs.totalWeight")
                + " (" + ShippingResourceHelper.getString("units.lb") + ')';

        JLabel totalWeightLabel = BDTShippingComponentFactory.createLabelForUnits(metricKgWeight, metricLbWeight);
        bottomRightBuilder.add(totalWeightLabel, cc.xy(1, 12));
        bottomRightBuilder.add(txtTotalWeight, cc.xy(1, 14));

        // now we can add all these components to the main panel builder

        columnDefs = "default:grow, 7dlu, pref";
        rowDefs = "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref:grow(1)";
        FormLayout outsideLayout = new FormLayout(columnDefs, rowDefs);

        // The outer builder fills this panel itself, so all nested panels end up on the
        // CustomsView.
        I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, ShippingResourceHelper.getResourceMap(), this);
        outsideBuilder.setBorder(Borders.DLU7_BORDER);

        // The separators and the header span all three columns; the goods row and the table use
        // column 1, and the buttons and totals use column 3.
        outsideBuilder.add(summaryInfoSeperator, cc.xywh(1, 1, 3, 1));
        outsideBuilder.add(headerBuilder.getPanel(), cc.xywh(1, 3, 3, 1));
        outsideBuilder.add(goodsContentsSeperator, cc.xywh(1, 5, 3, 1));
        outsideBuilder.add(bottomTopBuilder.getPanel(), cc.xywh(1, 7, 1, 1));
        // Only row 9 grows, so extra height goes to the table and the side column.
        outsideBuilder.add(bottomLeftBuilder.getPanel(), cc.xywh(1, 9, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
        outsideBuilder.add(bottomRightBuilder.getPanel(), cc.xywh(3, 9, 1, 1, CellConstraints.LEFT, CellConstraints.FILL));
    }

    /**
     * Displays text in the table cell for the currency column of the Customs details table. The value is
     * converted according to the selected currency.
     */
    public class CurrencyRenderer extends DefaultTableCellRenderer {

        /**
         * Takes the BigDecimal cell value in Canadian dollars, converts it when another currency
         * is selected, and rounds it to two places, half up. Example: 12.345 with a non-CAD
         * currency at rate 0.75 gives 9.25875, shown as 9.26; with CAD it is shown as 12.35. The
         * focus flag is passed as false so no focus border is drawn.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int col) {

            // Render without the focus border.
            JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, col);
            displayLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            BigDecimal currencyValue = (BigDecimal) value;

            // A null value renders as an empty cell rather than a zero.
            if (currencyValue == null) {
                displayLabel.setText("");
                return displayLabel;
            }
            String currency = (String) drEditModel.getBean().getValue("deliverySpec.itemSpecification.customsSummary.currency");
            // Only the exact string CAD skips conversion, so a null currency is converted too.
            if (!"CAD".equals(currency)) {
                // The conversion rate (data model).
                BigDecimal convRate = (BigDecimal) drEditModel.getValue("deliverySpec.itemSpecification.customsSummary.cadConversionRate");
                currencyValue = convertCanadianToOther(currencyValue, convRate);
            }
            // Rounding happens after conversion, so the shown amount is the rounded product rather
            // than the product of a rounded value.
            currencyValue = currencyValue.setScale(2, BigDecimal.ROUND_HALF_UP);
            displayLabel.setText(currencyValue.toString());
            return displayLabel;
        }
    }

    /**
     * Convert value from Canadian dollars to a specified currency.
     */
    public BigDecimal convertCanadianToOther(BigDecimal canadianValue, BigDecimal conversionRate) {

        // A null rate leaves the value unconverted. Otherwise the result's scale is the sum of
        // both scales: 10.50 times 0.7500 gives 7.875000.
        if (conversionRate == null) {
            return canadianValue;
        }
        return canadianValue.multiply(conversionRate);
    }

    /**
     * Repaints the table when the conversion rate changes.
     */
    private class CurrencySelectionListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            // Repainting is enough because CurrencyRenderer reads the rate from the model each
            // time it renders a cell.
            tblCustoms.repaint();
        }
    }

    /**
     * Repaints the customs table on a property change.
     */
    private class DutyPrepaidSelectionListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            tblCustoms.repaint();
        }
    }

    /**
     * Listens for a mouse click. Double click will edit the good.
     */
    private class ListClickListener extends MouseAdapter {

        /**
         * Only a click count of exactly 2 acts. The edit then runs only when exactly one row is
         * selected and the customsEditGood action is enabled, so a double-click with several rows
         * selected, or while that action is disabled, does nothing.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                EventList<CustomsDetailModel> selected = drEditModel.getCustomsDetailsSelectionModel().getSelected();
                if (selected != null && selected.size() == 1 && drEditModel.getAction("customsEditGood").isEnabled()) {
                    drEditModel.editCustomsDetail(null);
                }
            }
        }
    }

    /**
     * Displays text in the table cell for the origin column of the Customs details table. The value is the country code
     * and, for Canada, the province code.
     */
    private class CustomsOriginRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            // The cell value is used only for the base styling; the text is rebuilt from the row's
            // model below.
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The cast assumes the table's model is a DefaultEventTableModel, and the view row is
            // used directly as the element index.
            CustomsDetailModel rowModel = ((DefaultEventTableModel<CustomsDetailModel>) table.getModel()).getElementAt(row);
            CountryCode countryValue = (CountryCode) rowModel.getValue("specification.countryOfOrigin");
            String countryDisplay = countryValue == null ? "" : countryValue.toString();
            String provValue = (String) rowModel.getValue("specification.provinceOfOrigin");
            String provDisplay = provValue == null ? "" : provValue;
            // Canada shows the country and province joined by a slash, and a null province leaves
            // a trailing slash. Other countries show the country alone, and a null country shows
            // nothing.
            String display = CountryCode.CANADA.equals(countryValue) ? countryDisplay + "/" + provDisplay : countryDisplay;
            label.setText(display);
            return label;
        }
    }
}
