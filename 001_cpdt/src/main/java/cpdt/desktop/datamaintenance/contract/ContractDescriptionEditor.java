/*
 * Builds the contract description maintenance screen: a description field with update and cancel
 * buttons sits above a four-column table. The text field is bound to the "description" property
 * through the adapter passed to the constructor. A listener on the adapter's list selection model
 * unlocks the field only while a row is selected. Labels, column headings and the table size are
 * read from resource keys.
 */
package cpdt.desktop.datamaintenance.contract;

import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.comparators.ContractIdComparator;
import cpdt.desktop.datamaintenance.view.BaseEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.common.ContractDescription;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor for the contract alias maintenance screen.
 */
public class ContractDescriptionEditor extends BaseEditor<ContractDescriptionModel> {

    /**
     * Single edit field; it stays locked until a table row is selected.
     */
    private JTextField aliasNameTxt;

    public ContractDescriptionEditor(ContractDescriptionAdapter contractDescriptionAdapter) {
        super(ResourceHelper.getString("datamaintenance.contractAlias.title"), contractDescriptionAdapter);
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
        return "contracts";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Bound to the model's "description" property through the adapter, 30 columns wide.
        aliasNameTxt = BDTComponentFactory.createTextField("description", dataMaintenanceAdapter, 30, false);
        aliasNameTxt.setPreferredSize(new Dimension(200, 22));
        aliasNameTxt.setMinimumSize(new Dimension(160, 22));
        // Starts read-only and disabled; the selection listener in initEventHandling switches both
        // flags together.
        aliasNameTxt.setEditable(false);
        aliasNameTxt.setEnabled(false);
        // After cancel, focus goes back to the description field.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aliasNameTxt.requestFocusInWindow();
            }
        });
    }

    @Override
    protected void initializeTable() {
        super.initializeTable();
        // The resource value is read as "width,height", for example "400,300" gives a 400 by 300
        // viewport; a non-numeric part throws NumberFormatException, and a missing second part
        // throws ArrayIndexOutOfBoundsException.
        String[] size = ResourceHelper.getString("datamaintenance.contractAlias.table.prefSize").split(",");
        dataTable.setPreferredScrollableViewportSize(new Dimension(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
    }
    /**
     * Build the edit fields panel.
     *
     * @return the edit panel
     */
    private JComponent buildEditPanel() {
        CellConstraints cc = new CellConstraints();
        // Right-aligned label column, a 3dlu gap, then the field; row 1 holds the label and field,
        // and row 3, after a 7dlu gap, holds the buttons spanning all three columns.
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref", "pref, 7dlu, pref");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        builder.addI15dLabel("datamaintenance.contractAlias.name", cc.xy(1, 1));
        builder.add(aliasNameTxt, cc.xy(3, 1));
        // Only update and cancel are offered on this screen; there are no add or delete buttons.
        builder.add(buildButtons(new JButton[] {updateButton, cancelButton}), cc.xyw(1, 3, 3));
        return builder.getPanel();
    }

    @Override
    protected JComponent buildMainPanel() {
        CellConstraints cc = new CellConstraints();
        // Edit panel on top, a 14dlu gap, then the table, which takes all remaining height.
        FormLayout layout = new FormLayout("fill:pref:grow", "pref, 14dlu, fill:pref:grow");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        builder.setDefaultDialogBorder();
        builder.add(buildEditPanel(), cc.xy(1, 1));
        builder.add(tableScrollPane, cc.xy(1, 3));
        return builder.getPanel();
    }

    /**
     * Returns the (localised) columnNames.
     *
     * @return the localised columnNames
     */
    private String[] getColumnNames() {
        // The comma-separated headings must list the same number of entries, in the same order, as
        // getColumnProperties.
        return ResourceHelper.getString("datamaintenance.contractAlias.columnNamesNew").split(",");
    }

    /**
     * Returns the bean property names of the columns.
     *
     * @return the column property names
     */
    private String[] getColumnProperties() {
        // Array order sets the column indices: 0 description, 1 customerId, 2 contractId, 3
        // contractOwner.
        return new String[] {"description","customerId","contractId","contractOwner"};
    }

    @Override
    protected TableFormat<ContractDescriptionModel> getTableFormat() {
        SimpleWrappedBeanTableFormat<ContractDescription, ContractDescriptionModel> tableFormat =
                new SimpleWrappedBeanTableFormat<ContractDescription, ContractDescriptionModel>
                        (ContractDescription.class, ContractDescriptionModel.class, getColumnProperties(), getColumnNames());
        // Index 2 is the contractId column, which sorts with ContractIdComparator.
        tableFormat.setColumnComparator(2 , new ContractIdComparator());
        return tableFormat;
    }

    /**
     * Initialise event handling.
     */
    @Override
    protected void initEventHandling() {
        super.initEventHandling();
        dataMaintenanceAdapter.getListSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                // Intermediate events are skipped while a selection is still changing, so the
                // field is updated once per settled selection.
                if (evt.getValueIsAdjusting()) {
                    return;
                }
                // Editable and enabled are both tied to whether an item is selected, so clearing
                // the selection locks the field again.
                aliasNameTxt.setEditable(dataMaintenanceAdapter.isItemSelected());
                aliasNameTxt.setEnabled(dataMaintenanceAdapter.isItemSelected());
            }
        });
    }

    @Override
    public String getHelpIdentifier() {
        return "editors.contractdescriptioneditor";
    }

    @Override
    public void SetFocusOnFirstInputComponent() {
        // Focus goes to the field when a row is selected, otherwise to the table so the user can
        // pick a row.
        if(aliasNameTxt.isEditable())
            aliasNameTxt.grabFocus();
        else
            dataTable.grabFocus();
    }
}
