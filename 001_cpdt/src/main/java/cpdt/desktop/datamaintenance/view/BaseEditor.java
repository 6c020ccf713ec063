/*
 * Base class for data maintenance editor panels that share one adapter. buildPanel runs the setup
 * steps in order: actions, buttons, event handling, the table, then the subclass's main panel. It
 * also wires mandatory-field highlighting to the adapter's missing-properties value. Subclasses
 * supply the actions, main panel, table format, table name and enclosing class, and may override
 * the row tooltip and event handling. The table uses the adapter's list and selection model, and
 * column sorting is vetted by DataMaintenanceColumnSortAllower.
 */
package cpdt.desktop.datamaintenance.view;

import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceColumnSortAllower;
import cpdt.desktop.datamaintenance.pmodel.MandatoryPropertyMonitor;
import cpdt.desktop.dialogtreeview.view.AbstractEditor;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseEditor<E> extends AbstractEditor {

    protected JButton addButton;
    protected JButton updateButton;
    protected JButton cancelButton;
    protected JButton deleteButton;
	protected JButton importButton;
	protected JButton searchButton;

	protected JScrollPane tableScrollPane;
	protected JTable dataTable;
	
    protected Logger logger = LoggerFactory.getLogger(BaseEditor.class);
    
    protected DataMaintenanceAdapter dataMaintenanceAdapter;
    
	public BaseEditor(String titlePrefix, DataMaintenanceAdapter adapter) {
		super(titlePrefix);
        this.dataMaintenanceAdapter = adapter;
	}

	protected abstract void initActions();
	
	/**
	 * Each button is bound to the adapter under its action key. buildPanel calls this after
	 * initActions.
	 */
	protected void initComponents() {       
	    addButton = BDTComponentFactory.createActionButton("datamaintenance.action.add", dataMaintenanceAdapter);
        updateButton = BDTComponentFactory.createActionButton("datamaintenance.action.update", dataMaintenanceAdapter);
        cancelButton = BDTComponentFactory.createActionButton("datamaintenance.action.cancel", dataMaintenanceAdapter);
        deleteButton = BDTComponentFactory.createActionButton("datamaintenance.action.delete", dataMaintenanceAdapter);
        importButton = BDTComponentFactory.createActionButton("datamaintenance.action.import", dataMaintenanceAdapter);
        searchButton = BDTComponentFactory.createActionButton("datamaintenance.action.search", dataMaintenanceAdapter);
	}

	protected abstract JComponent buildMainPanel();
	
	protected abstract TableFormat<E>  getTableFormat();
	
    protected abstract Class getEnclosingClass();
    
    protected abstract String getDataTableName();
    
	protected void initializeTable() {
	    // Wraps the adapter's list in the subclass's table format. The sort allower blocks column
	    // sorting while the selected item has unsaved edits.
	    final BasicSortedEventTableModel<E> tableModel = new BasicSortedEventTableModel<E>(dataMaintenanceAdapter.getTableModelList(), getTableFormat());
	    
	    tableModel.setColumnSortAllower(new DataMaintenanceColumnSortAllower(dataMaintenanceAdapter));
	    dataTable = new WrappedBeanTable(getDataTableName(), getEnclosingClass(), tableModel) {
	    
	        @SuppressWarnings("unchecked")
            @Override
	        public String getToolTipText(MouseEvent event) {
	            String defaultToolTip = super.getToolTipText(event);
	            if (defaultToolTip != null) {
	                return defaultToolTip;
	            }
	            
	            Point p = event.getPoint();
	            int rowIndex = rowAtPoint(p);
	            E row = tableModel.getElementAt(rowIndex);
	            return getTableToolTip(row);
	        }
	        
	    };
	    
	    dataTable.setBorder(new EmptyBorder(0, 0, 0, 0));
	    // Sharing the adapter's selection model keeps the table's selection and the adapter's in a
	    // single object.
	    dataTable.setSelectionModel(dataMaintenanceAdapter.getListSelectionModel());
	    dataTable.setColumnSelectionAllowed(false);
	    dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	    tableScrollPane = ViewUtils.putInUndecoratedScrollPane(dataTable);
	}
	
	protected String getTableToolTip(E row) {
	    return null;
	}
	
	/**
	 * Order matters: buildMainPanel runs after initComponents and initializeTable, so the buttons,
	 * dataTable and tableScrollPane already exist when a subclass lays them out.
	 */
	protected JComponent buildPanel() {
            initActions();
	    initComponents();
            initEventHandling();
	    initializeTable();
	    JComponent panel = this.buildMainPanel();
	    
	    MandatoryFieldHighlighter mandatoryFieldHighlighter = new MandatoryFieldHighlighter(panel);
	    // The highlighter listens for later changes to the missing-properties value. It is also
	    // updated once with the current value, so the panel is marked from its first display.
	    BeanAdapter.SimplePropertyAdapter missingMandatoryPropsVM = dataMaintenanceAdapter.getValueModel(MandatoryPropertyMonitor.PROP_MISSING_MANDATORY_PROPERTIES);
	    missingMandatoryPropsVM.addValueChangeListener(mandatoryFieldHighlighter);
	    Set<String> missingMandatoryProps = (Set<String>)missingMandatoryPropsVM.getValue();
	    mandatoryFieldHighlighter.updateView(missingMandatoryProps);
	    
	    return panel;
	}
	
	protected void initEventHandling() {
	    
	}
	
    /**
     * Lays the buttons out left to right with a related gap between neighbours and none after the
     * last. For example, three buttons give button, gap, button, gap, button. An empty array
     * yields an empty panel.
     */
    protected JComponent buildButtons(JButton[] buttons) {
        ButtonBarBuilder builder = ButtonBarBuilder.createLeftToRightBuilder();

        for (int i = 0; i < buttons.length; i++) {
            builder.addGridded(buttons[i]);
            if ((i + 1) != buttons.length) {
                builder.addRelatedGap();
            }

        }
        return builder.getPanel();
    }
}
