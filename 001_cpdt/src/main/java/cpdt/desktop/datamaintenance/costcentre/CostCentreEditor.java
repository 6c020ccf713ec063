/*
 * Builds the cost centre maintenance screen: a single id field, a row of add, update, cancel,
 * delete and import buttons, and a one-column table of cost centres. The field is bound through
 * the adapter's CostCentreConverter, so typed text becomes a CostCentreId and an empty field
 * becomes the null id. Table size and headings come from resource keys.
 */
package cpdt.desktop.datamaintenance.costcentre;

import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.datamaintenance.view.BaseEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.util.BDTComponentFactory;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Editor for the costcentre maintenance screen.
 */
public class CostCentreEditor extends BaseEditor {

    /**
     * Edit field for the cost centre id; it stays enabled with no selection gating on this screen.
     */
    private JTextField costCentreTxt;

    /** The preferred width for the costcentre field. */
    private int preferredWidth = 200;

    /**
     * Constructor.
     *
     * @param costCentreAdapter the costcentre adapter
     */
    public CostCentreEditor(CostCentreAdapter costCentreAdapter) {
        super(ResourceHelper.getString("datamaintenance.costCentre.title"), costCentreAdapter);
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
        return "ccentres";
    }

    @Override
    protected void initComponents() {
        // The field is bound through the adapter's converter instead of the plain property, so
        // text is converted to and from CostCentreId. The field is created before
        // super.initComponents() runs.
        costCentreTxt = BDTComponentFactory.createTextField(CostCentreModel.ID,
                ((CostCentreAdapter) dataMaintenanceAdapter).getCostCentreConverter(), 30, false);
        costCentreTxt.setPreferredSize(new Dimension(preferredWidth, 22));
        costCentreTxt.setMinimumSize(new Dimension(140, 22));
        super.initComponents();
    }

    @Override
    protected void initializeTable() {
        super.initializeTable();
        // The resource value is read as "width,height"; for "300,250" the viewport is 300 by 250,
        // and the one column is widened to the full 300.
        String[] size = ResourceHelper.getString("datamaintenance.costCentre.table.prefSize").split(",");
        dataTable.setPreferredScrollableViewportSize(new Dimension(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        dataTable.getColumnModel().getColumn(0).setPreferredWidth(Integer.parseInt(size[0]));
    }

    /**
     * Returns the (localised) columnNames.
     *
     * @return the localised columnNames
     */
    private String[] getColumnNames() {
        // One heading is read from a single key and is not split, matching the single column
        // property.
        return new String[] {ResourceHelper.getString("datamaintenance.costCentre.columnNames")};
    }

    @Override
    protected JComponent buildMainPanel() {
        CellConstraints cc = new CellConstraints();
        // Label, 3dlu gap, field, then a growing fourth column that takes the spare width. The
        // rows are the field, a 7dlu gap, the buttons, a 14dlu gap, and the table, which grows.
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref, fill:default:grow", "pref, 7dlu, pref, 14dlu, fill:pref:grow");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        builder.setDefaultDialogBorder();
        builder.addI15dLabel("datamaintenance.costCentre.name", cc.xy(1, 1));
        builder.add(costCentreTxt, cc.xy(3, 1));
        // All five actions, including import, sit in one row spanning the four layout columns.
        builder.add(buildButtons(new JButton[] {addButton, updateButton, cancelButton, deleteButton, importButton}), cc.xyw(1, 3, 4));
        builder.add(tableScrollPane, cc.xyw(1, 5, 4));
        return builder.getPanel();
    }

    /**
     * Returns the bean property names of the columns.
     *
     * @return the column property names
     */
    private String[] getColumnProperties() {
        // The one column shows the CostCentre "id" property, rendered through CostCentreId's text.
        return new String[] {CostCentreModel.ID};
    }

    @Override
    protected TableFormat<CostCentreModel> getTableFormat() {
        return new SimpleWrappedBeanTableFormat<CostCentre, CostCentreModel>(
            CostCentre.class, CostCentreModel.class, getColumnProperties(), getColumnNames());
    }

    @Override
    public String getHelpIdentifier() {
        return "editors.costcentreeditor";
    }

    @Override
    public void SetFocusOnFirstInputComponent() {
        // Focus always goes to the id field, whether or not a row is selected.
        costCentreTxt.grabFocus();
    }
}
