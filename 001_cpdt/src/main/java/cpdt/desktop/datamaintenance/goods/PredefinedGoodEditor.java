/*
 * Builds the Swing form and table for maintaining predefined goods, with every field and dropdown
 * bound through the shared PredefinedGoodAdapter. initComponents creates the text fields, the
 * three dropdowns (country, customs unit of measure, region) and the HS code search button before
 * handing over to the base editor. buildMainPanel puts the edit panel above the table, and the
 * edit panel lays out labels and fields in a ten-column form with validation icons. The region
 * dropdown is enabled or disabled by the adapter's provinceEnabled property, which the adapter
 * sets when the country changes. Table columns come from five model properties, matched by
 * position to localized names.
 */
package cpdt.desktop.datamaintenance.goods;

import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.datamaintenance.view.BaseEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.CountryCodeKeySelectionManager;
import cpdt.desktop.view.renderers.CustomsUnitOfMeasureRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.HSTariffCodeDocumentFilter;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.PredefinedGood;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This is the Predefined Good Editor. It provides ways for the user to maintain the predefined goods.
 */
public class PredefinedGoodEditor extends BaseEditor<PredefinedGoodModel> {
    /**
     * Kept as the concrete adapter type so the editor can reach its selection lists, validation
     * model and the search action.
     */
    private PredefinedGoodAdapter predefinedGoodAdapter;

    private JTextField skuTxt;

    private JTextField tariffCodeTxt;

    private JTextField descriptionTxt;

    private JTextField unitWeightTxt;

    private JTextField customsValueTxt;

    private JComboBox countryDd;

    private JComboBox provinceDd;

    private JComboBox customUnitOfMeasure;

    private JButton btnSearch;

    /**
     * Create a PredefinedGoodEditor instance.
     * 
     * @param predefinedGoodAdapter
     *            the predefined good adapter
     */
    public PredefinedGoodEditor(PredefinedGoodAdapter predefinedGoodAdapter) {
        super(ResourceHelper.getString("datamaintenance.predefinedGood.title"),
                predefinedGoodAdapter);
        this.predefinedGoodAdapter = predefinedGoodAdapter;
    }

    /**
     * @see cpdt.desktop.datamaintenance.view.BaseEditor#initActions()
     */
    @Override
    protected void initActions() {
    }

    /**
     * @see cpdt.desktop.datamaintenance.view.BaseEditor#getEnclosingClass()
     */
    @Override
    protected Class getEnclosingClass() {
        return getClass();
    }

    /**
     * @see cpdt.desktop.datamaintenance.view.BaseEditor#getDataTableName()
     */
    @Override
    protected String getDataTableName() {
        return "goods";
    }

    /**
     * @see cpdt.desktop.datamaintenance.view.BaseEditor#initComponents()
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void initComponents() {
        // Lets start with text fields
        skuTxt =
                BDTComponentFactory.createTextField(PredefinedGoodModel.SKU, predefinedGoodAdapter,
                        15, false);
        // The HS tariff code document filter is applied to the tariff field's input as it is
        // typed.
        tariffCodeTxt =
                BDTComponentFactory.createTextField(PredefinedGoodModel.TARIFF_CODE,
                        predefinedGoodAdapter, false, new HSTariffCodeDocumentFilter());
        tariffCodeTxt.setToolTipText(ResourceHelper
                .getString("datamaintenance.predefinedGood.tariffCodeToolTip"));
        descriptionTxt =
                BDTComponentFactory.createTextField(PredefinedGoodModel.DESCRIPTION,
                        predefinedGoodAdapter, 45, false);
        descriptionTxt.setToolTipText(ResourceHelper
                .getString("datamaintenance.predefinedGood.descriptionToolTip"));
        // Unit weight and customs value are numeric fields bound to UNIT_WEIGHT and
        // DECLARED_VALUE; the form labels them as metric and CAD.
        unitWeightTxt =
                BDTComponentFactory.createNumericField(PredefinedGoodModel.UNIT_WEIGHT,
                        predefinedGoodAdapter, 3, 3, null, false, true);
        customsValueTxt =
                BDTComponentFactory.createNumericField(PredefinedGoodModel.DECLARED_VALUE,
                        predefinedGoodAdapter, 5, 2, null, false, true);
        customsValueTxt.setToolTipText(ResourceHelper
                .getString("datamaintenance.predefinedGood.customsValueToolTip"));

        // Now for combo box
        countryDd =
                BDTComponentFactory.createComboBox(PredefinedGoodModel.COUNTRY_CODE,
                        predefinedGoodAdapter.getCountrySelectionInList(),
                        new CountryCodeComboRenderer(), new CountryCodeKeySelectionManager());

        // Uses the adapter's customs unit of measure selection list, so the chosen entry is
        // written to CUSTOM_UNIT_OF_MEASURE.
        customUnitOfMeasure =
                BDTComponentFactory.createComboBox(PredefinedGoodModel.CUSTOM_UNIT_OF_MEASURE,
                        predefinedGoodAdapter.getCustomUnitOfMeasureSelectionInList(),
                        new CustomsUnitOfMeasureRenderer());

        // The region list starts with the null region. Whether the combo is enabled is wired in
        // initEventHandling.
        provinceDd =
                BDTComponentFactory.createComboBox(PredefinedGoodModel.REGION_CODE,
                        predefinedGoodAdapter.getRegionSelectionInList(),
                        new InternationalizedDescriptionComboBoxRenderer(),
                        new InternationalizedDescriptionKeySelectionManager());

        // Action not tied to an actual domain object
        btnSearch =
                BDTComponentFactory.createActionButton(PredefinedGoodAdapter.ACTION_SEARCH_HS_CODE,
                        predefinedGoodAdapter);
        // Called after all fields exist, so the base editor runs only once these components are in
        // place.
        super.initComponents();
    }

    /**
     * @see cpdt.desktop.datamaintenance.view.BaseEditor#initializeTable()
     */
    @Override
    protected void initializeTable() {
        // The base class builds dataTable first. The viewport size is then read from a
        // "width,height" resource; for example, "600,200" gives a 600 by 200 size, and a value
        // without a comma or with non-numbers throws.
        super.initializeTable();
        String[] size =
                ResourceHelper.getString("datamaintenance.predefinedGood.table.prefSize").split(
                        ",");
        dataTable.setPreferredScrollableViewportSize(new Dimension(Integer.parseInt(size[0]),
                Integer.parseInt(size[1])));
    }

    /**
     * @see cpdt.desktop.datamaintenance.view.BaseEditor#initEventHandling()
     */
    @Override
    protected void initEventHandling() {
        // The province combo's enabled state follows PROP_PROV_ENABLED, which the adapter sets to
        // true only for CANADA.
        ViewUtils.addBooleanPropControlEnabler(provinceDd, predefinedGoodAdapter,
                PredefinedGoodModel.PROP_PROV_ENABLED, true);
    }

    private JComponent buildEditPanel() {
        CellConstraints cc = new CellConstraints();
        // Ten columns hold a label, gap and field twice, then column 9 for the search button or
        // the CAD label, with the last column absorbing extra width. Odd rows hold content, with
        // 2dlu gaps and a 7dlu gap before the button row.
        FormLayout layout =
                new FormLayout(
                        "right:pref, 3dlu, fill:pref, 7dlu, right:pref, 3dlu, fill:pref, 3dlu, pref, fill:default:grow",
                        "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 7dlu, pref");
        // Columns 3 and 7 are grouped, so the two field columns always get the same width.
        layout.setColumnGroups(new int[][] { { 3, 7 } });

        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());

        // Row 1
        builder.addI15dLabel("datamaintenance.predefinedGood.sku", cc.xy(1, 1));
        builder.add(skuTxt, cc.xy(3, 1));
        builder.addI15dLabel("datamaintenance.predefinedGood.tariffCode", cc.xy(5, 1));
        builder.add(tariffCodeTxt, cc.xy(7, 1));
        builder.add(btnSearch, cc.xy(9, 1));

        // Row 2
        builder.addI15dLabel("datamaintenance.predefinedGood.description", cc.xy(1, 3));
        // The description spans five columns, from 3 through 7, covering both field columns and
        // the gap between them.
        builder.add(descriptionTxt, cc.xyw(3, 3, 5));

        // Row 3
        builder.addI15dLabel("datamaintenance.predefinedGood.unitWeight.metric", cc.xy(1, 5));
        builder.add(unitWeightTxt, cc.xy(3, 5));

        builder.addI15dLabel("datamaintenance.predefinedGood.customsValue", cc.xy(5, 5));
        builder.add(customsValueTxt, cc.xy(7, 5));
        // The currency label sits in the search button's column, to the right of the customs
        // value.
        builder.addI15dLabel("datamaintenance.predefinedGood.CAD", cc.xy(9, 5));

        // Row 4
        builder.addI15dLabel("datamaintenance.predefinedGood.country", cc.xy(1, 7));
        builder.add(countryDd, cc.xy(3, 7));

        builder.addI15dLabel("datamaintenance.predefinedGood.region", cc.xy(5, 7));
        builder.add(provinceDd, cc.xy(7, 7));

        // Row 5
        builder.addI15dLabel("datamaintenance.predefinedGood.customUnitOfMeasure", cc.xy(1, 9));
        builder.add(customUnitOfMeasure, cc.xy(3, 9));

        // The button row spans all ten columns at row 11.
        builder.add(buildButtons(new JButton[] { addButton, updateButton, cancelButton,
                deleteButton, importButton }), cc.xyw(1, 11, 10));
        // The form is wrapped in a panel that shows feedback icons from the adapter's validation
        // result model.
        return new IconFeedbackPanel(predefinedGoodAdapter.getValidationResultModel(),
                builder.getPanel());
    }

    /**
     * @see cpdt.desktop.datamaintenance.view.BaseEditor#buildMainPanel()
     */
    @Override
    protected JComponent buildMainPanel() {
        CellConstraints cc = new CellConstraints();
        // The edit panel sits at the top, then a 14dlu gap, then the table in a row that grows to
        // fill the remaining height.
        FormLayout layout = new FormLayout("pref, fill:default:grow", "pref, 14dlu, fill:pref:grow");

        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        builder.setDefaultDialogBorder();

        builder.add(buildEditPanel(), cc.xy(1, 1));
        // The table spans both columns, so it can be wider than the edit panel above it.
        builder.add(tableScrollPane, cc.xyw(1, 3, 2));
        return builder.getPanel();
    }

    private String[] getColumnNames() {
        // The comma-separated names must match getColumnProperties in count and order: five names
        // for five properties.
        return ResourceHelper.getString("datamaintenance.predefinedGood.columnNames").split(",");
    }

    private String[] getColumnProperties() {
        return new String[] { PredefinedGoodModel.SKU, PredefinedGoodModel.TARIFF_CODE,
                PredefinedGoodModel.DESCRIPTION, PredefinedGoodModel.UNIT_WEIGHT,
                PredefinedGoodModel.DECLARED_VALUE };
    }

    /**
     * @see cpdt.desktop.datamaintenance.view.BaseEditor#getTableFormat()
     */
    @Override
    protected TableFormat<PredefinedGoodModel> getTableFormat() {
        // The table format pairs each property with the name at the same position, reading values
        // through the wrapped PredefinedGood.
        return new SimpleWrappedBeanTableFormat<>(PredefinedGood.class,
                PredefinedGoodModel.class, getColumnProperties(), getColumnNames());
    }

    /**
     * @see cpdt.desktop.dialogtreeview.view.View#getHelpIdentifier()
     */
    @Override
    public String getHelpIdentifier() {
        return "editors.predefinedgoodseditor";
    }

    /**
     * @see cpdt.desktop.dialogtreeview.view.View#SetFocusOnFirstInputComponent()
     */
    @Override
    public void SetFocusOnFirstInputComponent() {
        // The SKU field is the first input in the form, so focus starts there.
        skuTxt.grabFocus();
    }

}
