/*
 * Builds the container maintenance screen: an edit form with a name field, a unit-of-measure combo
 * and four numeric fields, placed above a table of containers. Each field is bound by property
 * name, through the adapter, to ContainerModel. The combo gets its items and selection from the
 * adapter's units list. The length, width, height and weight labels switch between metric and
 * imperial text through one listener registered on the unitOfMeasure value model. The table format
 * shows the stored unit id as its resource description.
 */
package cpdt.desktop.datamaintenance.container;

import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.datamaintenance.view.BaseEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.ToStringKeySelectionManager;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.domain.common.Container;
import cpdt.domain.util.Units;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.WeakHashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ContainerEditor extends BaseEditor<ContainerModel> {
    private JTextField nameTxt;
    private JTextField lengthTxt;
    private JTextField widthTxt;
    private JTextField heightTxt;
    private JTextField weightTxt;
    private JComboBox unitOfMeasureDd;
    private LabelUnitsListener labelUnitsListener;
    /**
     * The adapter is kept with its own type so the editor can call ContainerAdapter-only methods:
     * the units selection list, the value models and the validation result model.
     */
    private final ContainerAdapter containerAdapter;


    public ContainerEditor(ContainerAdapter containerAdapter) {
        super(ResourceHelper.getString("datamaintenance.container.title"),
              containerAdapter);
        this.containerAdapter = containerAdapter;
    }

    @Override
    protected void initActions() {

    }

    @Override
    protected Class getEnclosingClass() {
        return getClass();
    }

    @Override
    protected String getDataTableName() {
        return "containers";
    }

    @Override
    protected void initComponents() {
        // Each factory call binds one component to the ContainerModel property named by its first
        // argument, through the adapter.
        nameTxt = BDTComponentFactory.createTextField(ContainerModel.DESCRIPTION, dataMaintenanceAdapter, 40, false);

        lengthTxt = BDTComponentFactory.createNumericField(ContainerModel.LENGTH, dataMaintenanceAdapter, 3, 1, null, false, false);
        widthTxt = BDTComponentFactory.createNumericField(ContainerModel.WIDTH, dataMaintenanceAdapter, 3, 1, null, false, false);
        heightTxt = BDTComponentFactory.createNumericField(ContainerModel.HEIGHT, dataMaintenanceAdapter, 3, 1, null, false, false);
        weightTxt = BDTComponentFactory.createNumericField(ContainerModel.WEIGHT, dataMaintenanceAdapter, 3, 3, null, false, true);

        // Choosing an entry writes "M" or "I" into unitOfMeasure through the adapter's converter.
        // The combo shows the description text.
        unitOfMeasureDd = BDTComponentFactory.createComboBox(ContainerModel.UNIT_OF_MEASURE,
                                                             containerAdapter.getUnitsSelectionInList(),
                                                             null,
                                                             new ToStringKeySelectionManager());
        super.initComponents();
    }

    @Override
    protected void initializeTable() {
        super.initializeTable();
        // The resource holds "width,height". For example, "500,150" gives a 500 by 150 viewport.
        // Fewer than two parts throws ArrayIndexOutOfBoundsException. A non-integer part, such as
        // " 150" with a leading space, throws NumberFormatException.
        String[] size = ResourceHelper.getString("datamaintenance.container.table.prefSize").split(",");
        dataTable.setPreferredScrollableViewportSize(new Dimension(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
    }

    private ResourceMap getResourceMap() {
        return ResourceHelper.getResourceMap();
    }

    private JComponent buildEditPanel() {
        final CellConstraints cc = new CellConstraints();
        // There are four pref-width field columns with 3dlu gaps and a growing filler at the end.
        // The rows are: name labels, name fields, a gap, dimension labels, dimension fields, a
        // gap, and buttons.
        FormLayout layout = new FormLayout("pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, fill:default:grow",
                                           "pref, 2dlu, pref, 7dlu, pref, 2dlu, pref, 7dlu, pref");
        // Grouping columns 1, 3, 5 and 7 gives them equal width, so the four dimension fields line
        // up evenly.
        layout.setColumnGroups(new int[][]{{1, 3, 5, 7}});
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getResourceMap());

        builder.setBorder(Borders.DLU4_BORDER);
        builder.addI15dLabel("datamaintenance.container.name", cc.xy(1, 1));
        builder.addI15dLabel("datamaintenance.container.unitOfMeasure", cc.xy(7, 1));
        // The name field spans columns 1 to 5, leaving column 7 on the same row for the unit
        // combo.
        builder.add(nameTxt, cc.xyw(1, 3, 5));

        builder.add(unitOfMeasureDd, cc.xy(7, 3));

        // Each dimension label is registered with the units listener, so its text follows later
        // changes to the unit of measure.
        JLabel lblLength = createLabelForUnits(ResourceHelper.getString("datamaintenance.container.length.metric"),
                                               ResourceHelper.getString("datamaintenance.container.length.imperial"));
        builder.add(lblLength, cc.xy(1, 5));

        JLabel lblWidth = createLabelForUnits(ResourceHelper.getString("datamaintenance.container.width.metric"),
                                              ResourceHelper.getString("datamaintenance.container.width.imperial"));
        builder.add(lblWidth, cc.xy(3, 5));

        JLabel lblHeight = createLabelForUnits(ResourceHelper.getString("datamaintenance.container.height.metric"),
                                               ResourceHelper.getString("datamaintenance.container.height.imperial"));
        builder.add(lblHeight, cc.xy(5, 5));

        JLabel lblWeight = createLabelForUnits(ResourceHelper.getString("datamaintenance.container.weight.metric"),
                                               ResourceHelper.getString("datamaintenance.container.weight.imperial"));
        builder.add(lblWeight, cc.xy(7, 5));

        builder.add(lengthTxt, cc.xy(1, 7));
        builder.add(widthTxt, cc.xy(3, 7));
        builder.add(heightTxt, cc.xy(5, 7));
        builder.add(weightTxt, cc.xy(7, 7));


        // The button bar spans all eight columns on the last row.
        builder.add(buildButtons(new JButton[]{addButton, updateButton, cancelButton, deleteButton}),
                    cc.xyw(1, 9, 8));

        // The form is wrapped together with the adapter's validation result model, so validation
        // feedback appears alongside the fields.
        return new IconFeedbackPanel(containerAdapter.getValidationResultModel(), builder.getPanel());
    }

    @Override
    protected JComponent buildMainPanel() {
        final CellConstraints cc = new CellConstraints();
        // A single column: the edit panel on top, a 14dlu gap, then the table filling the
        // remaining height.
        final FormLayout layout = new FormLayout("fill:pref:grow", "pref, 14dlu, fill:pref:grow");
        final I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        builder.setDefaultDialogBorder();
        builder.add(buildEditPanel(), cc.xy(1, 1));
        builder.add(tableScrollPane, cc.xy(1, 3));

        return builder.getPanel();
    }


    private String[] getColumnNames() {
        // The titles come from a comma-separated resource. They must list six names in the same
        // order as getColumnProperties.
        return ResourceHelper.getString("datamaintenance.container.columnNames").split(",");

    }

    private String[] getColumnProperties() {
        // Index 1 is unitOfMeasure, which ContainerTableFormat declares as String and replaces
        // with a description.
        return new String[]{ContainerModel.DESCRIPTION, ContainerModel.UNIT_OF_MEASURE, ContainerModel.LENGTH,
                         ContainerModel.WIDTH, ContainerModel.HEIGHT, ContainerModel.WEIGHT};
    }

    @Override
    protected TableFormat<ContainerModel> getTableFormat() {
        return new ContainerTableFormat(getColumnProperties(), getColumnNames());
    }

    private static class ContainerTableFormat extends SimpleWrappedBeanTableFormat<Container, ContainerModel> {

        ContainerTableFormat(String[] columnProps, String[] columnNames) {
            super(Container.class, ContainerModel.class, columnProps, columnNames);
            super.setColumnClass(1, String.class);
        }

        @Override
        public Object getColumnValue(ContainerModel obj, int col) {
            if (col == 1) {
                final String unitStr = (String) super.getColumnValue(obj, col);
                // Only the exact id "I" shows the imperial description. Null, "M" and a lowercase
                // "i" all show metric.
                return "I".equals(unitStr) ? ContainerAdapter.IMPERIAL_DESC
                                           : ContainerAdapter.METRIC_DESC;

            } else {
                return super.getColumnValue(obj, col);
            }
        }
    }

    /**
     * Creates a label whose text varies depending on a units of measure selected in the units of measure combo
     * box. If the unit of measure is metric then unit pattern for Metric is used, otherwise the unit pattern
     * for imperial is used.
     *
     * @param metricText the text to display is metric is the currently selected units
     * @param imperialText the text to display is imperial is the currently selected units
     * @return a label with text corresponding to the currently selected units of measure
     */
    private JLabel createLabelForUnits(String metricText, String imperialText) {

        // The system of measure is fixed to METRIC here, so every label starts with its metric
        // text. Later switches arrive only through LabelUnitsListener.
        final Units systemOfMeasure = Units.METRIC;
        final String currentText = (systemOfMeasure == Units.IMPERIAL ? imperialText
                                                                      : metricText);

        final JLabel label = new JLabel(currentText);
        addToLabelUnitsListener(label, metricText, imperialText);
        return label;
    }

    private void addToLabelUnitsListener(JLabel label, String metricText, String imperialText) {
        // The listener is created and registered on the unitOfMeasure value model when the first
        // label is added. Later labels only join its map, so the value model holds a single
        // listener for all of them.
        if (labelUnitsListener == null) {
            labelUnitsListener = new LabelUnitsListener();
            containerAdapter.getValueModel(ContainerModel.UNIT_OF_MEASURE).addValueChangeListener(labelUnitsListener);
        }
        labelUnitsListener.addLabel(label, metricText, imperialText);
    }

    private static class LabelUnitsListener implements PropertyChangeListener {
        /**
         * Labels are weak keys. A label no longer referenced elsewhere can drop out of the map and
         * stop being updated.
         */
        private final WeakHashMap<JLabel, UnitsStrings> listeners = new WeakHashMap<JLabel, UnitsStrings>();

        public void addLabel(JLabel label, String metricText, String imperialText) {
            listeners.put(label, new UnitsStrings(metricText, imperialText));
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String systemOfMeasure = (String) evt.getNewValue();
            // A null new value is treated as metric.
            if (systemOfMeasure == null) {
                // default to metric
                systemOfMeasure = "M";
            }

            for (JLabel label : listeners.keySet()) {
                UnitsStrings strings = listeners.get(label);
                // Only the exact id "I" selects the imperial text; any other value selects metric.
                final String currentText = ("I".equals(systemOfMeasure) ? strings.imperialText
                                                                        : strings.metricText);

                label.setText(currentText);
                // The parent is revalidated and repainted because the new text can change the
                // label's width.
                label.getParent().validate();
                label.getParent().repaint();
            }

        }
    }

    /**
     * Holds the metric and imperial texts for one label.
     */
    private static class UnitsStrings {
        private final String metricText;
        private final String imperialText;

        public UnitsStrings(String metricText, String imperialText) {
            this.metricText = metricText;
            this.imperialText = imperialText;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHelpIdentifier() {
        return "editors.containereditor";
    }

    /**
     * Sets focus on field nameTxt
     */
    @Override
    public void SetFocusOnFirstInputComponent() {
        // Moves keyboard focus to the name field, the first input on the form.
        nameTxt.grabFocus();
    }
}
