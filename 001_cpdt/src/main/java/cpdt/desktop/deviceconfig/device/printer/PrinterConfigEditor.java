/*
 * Builds the printer configuration editor, which has a default-printer chooser and a table that
 * assigns a printer and paper type to each document type. The combo box is refilled from
 * PrinterConfigHelper's printer list each time the panel is requested. Choosing an entry enables
 * the apply button, which passes the chosen name to the adapter's apply action and then clears the
 * choice. The table reads its rows from the adapter's sorted event list and shares the adapter's
 * selection model. Its renderers and editors look up descriptions and allowed paper types through
 * PrinterConfigHelper, and the save and cancel buttons run the adapter's actions.
 */
package cpdt.desktop.deviceconfig.device.printer;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.comparators.BaseConvertingComparator;
import cpdt.desktop.dialogtreeview.view.AbstractEditor;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.print.DocumentType;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.domain.print.PaperType;
import cpdt.domain.print.PaperTypeId;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

public final class PrinterConfigEditor extends AbstractEditor {
    
    /**
     * Supplies the actions looked up by key, the row list and the selection model that this editor
     * shows.
     */
    private final PrinterConfigAdapter printerAdapter;

    /**
     * All of these fields are created in initComponents and placed by buildMainPanel, so
     * initComponents has to run before the panel is built.
     */
    private WrappedBeanTable tblPrinterConfig;
    private JLabel lblDefaultPrinter;
    private JComboBox cbxDefaultPrinter;
    private JButton btnDefaultPrinter;
    private JComponent defaultPrinterSectionSeparator;
    private JComponent assignPrinterSectionSeparator;
    
    public PrinterConfigEditor(PrinterConfigAdapter printerAdapter) {
        super(ResourceHelper.getString("config.printer.title"));
        this.printerAdapter = printerAdapter;
        // The components are created here so that each field is set before any later call to
        // buildPanel or SetFocusOnFirstInputComponent reads it.
        initComponents();
    }

    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        // default printer
        lblDefaultPrinter = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "config.printer.defaultPrinter.defaultPrinter");
        cbxDefaultPrinter = new JComboBox(new DefaultComboBoxModel());
        // Filling the list may preselect the system default printer. The next line clears that
        // selection so the editor opens with nothing chosen. The listener is added only after this
        // reset because it refers to btnDefaultPrinter, which is not assigned until further down.
        refreshPrinterList();
        cbxDefaultPrinter.setSelectedIndex(-1);
        cbxDefaultPrinter.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                // An index of -1 means nothing is chosen, so the apply button is enabled only
                // while a printer is selected.
                if (cbxDefaultPrinter.getSelectedIndex() > -1) {
                    btnDefaultPrinter.setEnabled(true);
                } else {
                    btnDefaultPrinter.setEnabled(false);
                }
            }
        });
        btnDefaultPrinter = new JButton(ResourceHelper.getString("config.printer.defaultPrinter.applyAction.label"));
        btnDefaultPrinter.setEnabled(false);
        btnDefaultPrinter.setToolTipText(ResourceHelper.getString("config.printer.defaultPrinter.applyAction.tooltip"));
        btnDefaultPrinter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                String defaultPrinter = (String)cbxDefaultPrinter.getSelectedItem();
                // Guards against a click that arrives after the selection has been cleared.
                if (defaultPrinter == null) {
                    return;
                }
                
                // The action is fetched from the adapter at click time, and the chosen printer
                // name travels as the event source.
                Action applyAllAction = printerAdapter.getAction("config.printer.defaultPrinter.applyAction");
                applyAllAction.actionPerformed(new ActionEvent(cbxDefaultPrinter.getSelectedItem(), 0, "config.printer.defaultPrinter.applyAction"));
                // Clears the choice and disables the button again, so the same printer is not
                // applied a second time by a repeat click.
                cbxDefaultPrinter.setSelectedIndex(-1);
                btnDefaultPrinter.setEnabled(false);
            }
        });
        defaultPrinterSectionSeparator = compFactory.createSeparator(ResourceHelper.getString("config.printer.defaultPrinter.section"));
        
        // assign printers
        assignPrinterSectionSeparator = compFactory.createSeparator(ResourceHelper.getString("config.printer.assignPrinter.section"));
        // create column for document type
        WrappedBeanColumnSpec documentTypeColSpec = new WrappedBeanColumnSpec(
            "config.printer.assignPrinter.documentType", UserPrinterConfigModel.PROP_DOCUMENT_TYPE_ID, 
            ResourceHelper.getResourceMap(), false, -1, new DocumentTypeTableCellRenderer(), null);
        // Sorts this column by the document type's description, not by its id.
        documentTypeColSpec.setComparator(new DocumentTypeComparator());
        // create column for printer
        WrappedBeanColumnSpec printerColSpec = new WrappedBeanColumnSpec("config.printer.assignPrinter.printer", 
            UserPrinterConfigModel.PROP_PRINTER, ResourceHelper.getResourceMap(), true, -1, 
            new PrinterTableCellRenderer(), new PrinterCellEditor());
        // create column for paper type
        WrappedBeanColumnSpec paperTypeColSpec = new WrappedBeanColumnSpec("config.printer.assignPrinter.paperType", 
            UserPrinterConfigModel.PAPER_TYPE, ResourceHelper.getResourceMap(), true, -1, 
            new PaperTypeTableCellRenderer(), new PaperTypeCellEditor());
        // Sorts by paper type description. Ids that the service does not know resolve to an empty
        // description and so sort as an empty string.
        paperTypeColSpec.setComparator(new PaperTypeComparator());
        // finally build table
        WrappedBeanColumnSpec[] specs = { documentTypeColSpec, printerColSpec, paperTypeColSpec };
        // Binds the three column specs to the UserPrinterConfig properties, with each row wrapped
        // in a UserPrinterConfigModel.
        TableFormat<UserPrinterConfigModel> printerConfigTableFormat = new WrappedBeanTableFormat<>(UserPrinterConfig.class, UserPrinterConfigModel.class, specs);

        SortedList<UserPrinterConfigModel> printerConfigModelTableEventList = printerAdapter.getUserPrinterConfigModelEventList();
        // The table model is backed by the adapter's SortedList, so the rows follow that list's
        // contents and order.
        tblPrinterConfig = new WrappedBeanTable("tblPrinterConfig", getClass(), new BasicSortedEventTableModel(printerConfigModelTableEventList, printerConfigTableFormat));

        // The selection model is installed first so that the single-selection mode set on the next
        // line applies to the shared model the adapter watches.
        tblPrinterConfig.setSelectionModel(printerAdapter.getListSelectionModel());
        tblPrinterConfig.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblPrinterConfig.setShowHorizontalLines(true);
        tblPrinterConfig.setShowVerticalLines(true);
        tblPrinterConfig.setShowGrid(true);
        tblPrinterConfig.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        tblPrinterConfig.setDragEnabled(false);
        tblPrinterConfig.getTableHeader().setReorderingAllowed(false);
        // The row height is taken from a combo box's preferred height because the printer and
        // paper type cells are drawn as combo boxes.
        tblPrinterConfig.setRowHeight((int)(new JComboBox().getPreferredSize().getHeight()));
    }
    
    @Override
    public synchronized JComponent getPanel() {
        // Refilling on every request picks up printers that appeared since the last time, and it
        // also reselects the system default printer when one is found.
        refreshPrinterList();
        return super.getPanel();
    }

    private void refreshPrinterList() {
        // Returns quietly if called before initComponents has created the combo box.
        if (cbxDefaultPrinter == null) {
            return;
        }
        DefaultComboBoxModel model = (DefaultComboBoxModel)cbxDefaultPrinter.getModel();
        // The model is rebuilt from scratch each time. The default printer is preselected only
        // when the print service lookup returns a name.
        model.removeAllElements();
        for (String printer : PrinterConfigHelper.getPrinList()) {
            model.addElement(printer);
        }
        if (null != PrinterConfigHelper.getDefaultPrinter()) {
            model.setSelectedItem(PrinterConfigHelper.getDefaultPrinter());
        }
    }
    
    /**
     * Puts the form in the centre and a right-aligned save/cancel bar at the bottom. Both buttons
     * are built from action keys resolved against the adapter.
     */
    protected JComponent buildPanel() {
        JPanel content = new JPanel(new BorderLayout());
        content.add(buildMainPanel(), BorderLayout.CENTER);

        JButton saveButton = BDTComponentFactory.createActionButton("config.action.saveAction", printerAdapter);
        JButton cancelButton = BDTComponentFactory.createActionButton("config.action.cancelAction", printerAdapter);
        JPanel buttonBar = ButtonBarFactory.buildRightAlignedBar(saveButton, cancelButton);
        buttonBar.setBorder(Borders.DLU7_BORDER);

        content.add(buttonBar, BorderLayout.SOUTH);

        return content;
    }

    private JComponent buildMainPanel() {
        // The columns are label, growing field and button. The rows are separator, default-printer
        // row, separator, and a table row that takes all extra height.
        CellConstraints cc = new CellConstraints();
        // col & row specs
        FormLayout layout = new FormLayout("right:pref, 3dlu, fill:pref:grow, 3dlu, pref", "p, 4dlu, p, 7dlu, p, 4dlu, fill:pref:grow"); 
        
        // create builder
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        builder.setDefaultDialogBorder();
        
        // default printer
        builder.add(defaultPrinterSectionSeparator,    cc.xyw(1, 1, 5));
		builder.add(lblDefaultPrinter,                 cc.xy(1, 3));
		builder.add(cbxDefaultPrinter,                 cc.xy(3, 3));
		builder.add(btnDefaultPrinter,                 cc.xy(5, 3));
        
        // printer assignment
        builder.add(assignPrinterSectionSeparator,     cc.xyw(1, 5, 5));
        JScrollPane printerConfigScroll = ViewUtils.putInUndecoratedScrollPane(tblPrinterConfig);
        // The small preferred size keeps the table from dictating the dialog size, and the growing
        // row stretches it to fill the space.
        printerConfigScroll.setPreferredSize(new Dimension(20, 10));
		builder.add(printerConfigScroll,               cc.xyw(1, 7, 5));
        
        return builder.getPanel();
    }

    private static class PaperTypeComparator extends BaseConvertingComparator<PaperTypeId, String> {

        @Override
        protected String convert(PaperTypeId obj) {
            PaperType paperType = PrinterConfigHelper.getPaperType(obj);
            return (paperType == null) ? null : paperType.getDescription();
        }
        
    }
    
    /**
     * Draws a paper type cell as a one-entry enabled combo box when the row's document type allows
     * more than one paper type, and otherwise as a disabled label. The same two components are
     * reused for every cell, and component holds whichever one was returned last.
     */
    protected class PaperTypeTableCellRenderer extends DefaultTableCellRenderer {
        JComboBox paperTypeComboBox = new JComboBox();
        JLabel paperTypeLabel = new JLabel();
        Component component = null;
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int column) { 
            PaperType paperType = PrinterConfigHelper.getPaperType(((PaperTypeId)value));
            // Reads the row's document type from the first column so the allowed paper types can
            // be found.
            DocumentTypeId documentTypeId = (DocumentTypeId)table.getValueAt(row, 0);
            List<PaperTypeId> paperTypeIdList = 
                PrinterConfigHelper.getDocumentTypePaperOptionsMap().get(documentTypeId).getPaperTypes();
        
            // For example, a document type offering two paper types shows an enabled combo box
            // holding only the current description. A type offering exactly one shows a greyed
            // label.
            if (paperTypeIdList.size() > 1) {
                String[] paperTypes = { paperType.getDescription() };
                paperTypeComboBox.setModel(new DefaultComboBoxModel(paperTypes));
                component = paperTypeComboBox;
                component.setEnabled(true);
            } else {
                String singlePaperType = paperType.getDescription();
                paperTypeLabel.setText(singlePaperType);
                component = paperTypeLabel;
                component.setEnabled(false);
            }

            return component;
        }
    }
    
    /**
     * Compares document type ids by their descriptions. Ids unknown to the service resolve to an
     * empty description.
     */
    private static class DocumentTypeComparator extends BaseConvertingComparator<DocumentTypeId, String> {

        @Override
        protected String convert(DocumentTypeId obj) {
            DocumentType documentType = PrinterConfigHelper.getDocumentType(obj);
            return (documentType == null) ? null : documentType.getDescription();
        }
        
    }

    protected class DocumentTypeTableCellRenderer extends DefaultTableCellRenderer {
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int column) { 
            // The label is prepared with placeholder text and no focus, so it takes the table's
            // selection colours without a focus border. The real description replaces the text
            // next.
            JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, " ", isSelected, false, row, column);
            DocumentType documentType = PrinterConfigHelper.getDocumentType(((DocumentTypeId) value));
            displayLabel.setText(documentType.getDescription());
            return displayLabel;
        }
    }

    /**
     * Shows the assigned printer as a one-entry combo box, or an empty combo box when no printer
     * is set. One component is reused for all cells.
     */
    protected class PrinterTableCellRenderer extends DefaultTableCellRenderer {
        JComboBox component = new JComboBox();
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int column) { 
            if (value == null) {
                component.setModel(new DefaultComboBoxModel());
            } else {
                String[] printers = { (String)value };
                component.setModel(new DefaultComboBoxModel(printers));
            }
            return component;
        }
    }

    protected class PrinterCellEditor extends DefaultCellEditor {
        
        public PrinterCellEditor() {
            super(new JComboBox());
        }
        
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
                int row, int column) {
            JComboBox component = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // The list of choices is fetched from PrinterConfigHelper each time editing starts, so
            // it offers every printer currently reported.
            component.setModel(new DefaultComboBoxModel(PrinterConfigHelper.getPrinList().toArray()));
            // Preselects the cell's current printer, or nothing when it is null.
            component.setSelectedItem(table.getValueAt(row, column));
            return component;
        }
    }

    /**
     * Edits the paper type with a combo box whose items are PaperTypeId values, and listRender
     * displays them as descriptions.
     */
    protected class PaperTypeCellEditor extends DefaultCellEditor {
        PaperTypeListCellRenderer listRender = new PaperTypeListCellRenderer();

        public PaperTypeCellEditor() {
            super(new JComboBox());
        }
        
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
                int row, int column) {
            JComboBox component = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // The allowed paper types depend on the row's document type in column 0.
            DocumentTypeId documentTypeId = (DocumentTypeId)table.getValueAt(row, 0);
            List<PaperTypeId> paperTypeIdList = 
                PrinterConfigHelper.getDocumentTypePaperOptionsMap().get(documentTypeId).getPaperTypes();
        
            // The choices are offered only when there is more than one allowed paper type. With a
            // single option, no editor component is returned.
            if (paperTypeIdList.size() > 1) {
                component.setModel(new DefaultComboBoxModel(paperTypeIdList.toArray()));
                component.setSelectedItem(table.getValueAt(row, column));
                component.setRenderer(listRender);
            } else {
                // a single paper type is not editable
                component = null;
            }
            
            return component;
        }
    }

    /**
     * Shows a PaperTypeId as its description with black-on-white or white-on-black colours. It is
     * opaque so that the background colour is actually painted.
     */
    class PaperTypeListCellRenderer extends JLabel implements ListCellRenderer {
        public PaperTypeListCellRenderer() {
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            PaperType paperType = PrinterConfigHelper.getPaperType(((PaperTypeId)value));
            setText(paperType.getDescription());
            setBackground(isSelected ? Color.black : Color.white);
            setForeground(isSelected ? Color.white : Color.black);
            return this;
        }
    }

    @Override
    public String getHelpIdentifier() {
        // The key the help system uses to open this editor's page.
        return("editors.printerconfigeditor");
    }

    @Override
    public void SetFocusOnFirstInputComponent() {
        // The default-printer combo box is the first input in the form, so it receives the initial
        // focus.
        cbxDefaultPrinter.grabFocus();
    }
}
