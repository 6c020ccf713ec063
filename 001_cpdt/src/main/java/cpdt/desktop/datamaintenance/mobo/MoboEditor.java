/*
 * Builds the MOBO editing screen: customer and contract number fields with add, delete and cancel
 * buttons above a table of Mobo rows. Both fields and the table are bound to the shared
 * MoboAdapter. The table columns are read from Mobo properties by name.
 */
package cpdt.desktop.datamaintenance.mobo;

import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.datamaintenance.view.BaseEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class MoboEditor extends BaseEditor<MoboModel> {
    private MoboAdapter moboAdapter;
    private JTextField customerNumTxt;
    private JTextField contractNumTxt;

    public MoboEditor(MoboAdapter moboAdapter) {
        super(ResourceHelper.getString("datamaintenance.mobo.title"), moboAdapter);
        this.moboAdapter = moboAdapter;
    }

    /**
     * Left empty. The add, delete and cancel buttons come from BaseEditor.
     */
    @Override
    protected void initActions() {
    }

    protected Class getEnclosingClass() {
        return getClass();
    }

    protected String getDataTableName() {
        return "mobos";
    }

    protected void initComponents() {
        super.initComponents();
        // The fields bind to the string forms of the IDs, through the property names in MoboModel,
        // with a width of 10.
        customerNumTxt = BDTComponentFactory.createStringIntField(MoboModel.ID_STR, moboAdapter, 10, false);
        contractNumTxt = BDTComponentFactory.createStringIntField(MoboModel.CONTRACT_STR, moboAdapter, 10, false);
        // After cancel, focus goes back to the customer number field so the user can type again at
        // once.
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                customerNumTxt.requestFocusInWindow();
            }
        });
    }

    protected void initializeTable() {
        super.initializeTable();

        // set preferred size of the table
        String[] size = ResourceHelper.getString("datamaintenance.mobo.table.prefSize").split(",");
        // The resource must hold "width,height", for example "400,200" for a 400 by 200 viewport.
        // A missing comma or a non-number value throws here.
        dataTable.setPreferredScrollableViewportSize(new Dimension(Integer.parseInt(size[0]), Integer.parseInt(size[1])));

    }

    /**
     * Lays out two columns of equal width with a 7dlu gap. Labels go in row 1, fields in row 3,
     * and the buttons span all three columns in row 5. Validation icons come from the adapter's
     * validation result model.
     */
    private JComponent buildEditPanel() {
        CellConstraints cc = new CellConstraints();
        FormLayout form = new FormLayout(
                "fill:pref, 7dlu, fill:pref",
                "pref, 2dlu, pref, 7dlu, pref");
        form.setColumnGroups(new int[][]{{1, 3}});

        I15dPanelBuilder2 builder = new I15dPanelBuilder2(form, ResourceHelper.getResourceMap());

        // row 1
        builder.addI15dLabel("datamaintenance.mobo.moboNumber", cc.xy(1, 1));
        builder.addI15dLabel("datamaintenance.mobo.contractNumber", cc.xy(3, 1));

        // row 3
        builder.add(this.customerNumTxt, cc.xy(1, 3));
        builder.add(this.contractNumTxt, cc.xy(3, 3));

        // row 5
        builder.add(buildButtons(new JButton[]{addButton, deleteButton, cancelButton}), cc.xyw(1, 5, 3));

        return new IconFeedbackPanel(moboAdapter.getValidationResultModel(), builder.getPanel());
    }

    protected JComponent buildMainPanel() {
        CellConstraints cc = new CellConstraints();

        // The edit panel sits top-left. The table spans both columns in the last row, which grows
        // to fill the space.
        FormLayout layout1 = new FormLayout(
                "pref, fill:default:grow",
                "pref, 14dlu, fill:pref:grow");

        I15dPanelBuilder2 builder1 = new I15dPanelBuilder2(layout1, ResourceHelper.getResourceMap());
        builder1.setDefaultDialogBorder();

        builder1.add(this.buildEditPanel(), cc.xy(1, 1));
        builder1.add(tableScrollPane, cc.xyw(1, 3, 2));

        return builder1.getPanel();
    }

    private String[] getColumnNames() {
        // The names pair up by position with getColumnProperties, so the resource must list four
        // names in that order.
        return ResourceHelper.getString("datamaintenance.mobo.columnNamesNew").split(",");
    }

    private String[] getColumnProperties() {
        // Each name maps to a Mobo getter: getCustomerIdAsString, getCustomerName,
        // getContractIdAndStatus and getContractOwner. The status column therefore marks expired
        // contracts.
        return new String[]{"customerIdAsString", "customerName", "contractIdAndStatus", "contractOwner"};
    }

    protected TableFormat<MoboModel> getTableFormat() {
        return new SimpleWrappedBeanTableFormat<>(Mobo.class,
                MoboModel.class, getColumnProperties(), getColumnNames());
    }

    public String getHelpIdentifier() {
        return "editors.moboeditor";
    }

    /**
     * Called to put the cursor in the customer number field, the first input of the form.
     */
    public void SetFocusOnFirstInputComponent() {
        customerNumTxt.grabFocus();
    }
}
