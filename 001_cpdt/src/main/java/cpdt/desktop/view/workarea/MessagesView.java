/*
 * Displays the shared application notifications as a table of severity icon, time and text inside
 * a titled frame. Rows come from the sorted message list of BeanManager's messages model, and the
 * table also uses that model's selection model, so selection state lives in the shared model
 * rather than in the table. The table is disabled, which leaves it for display only, and two
 * renderers turn the severity into an icon and the time into hours, minutes and seconds.
 */
package cpdt.desktop.view.workarea;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.uif.panel.SimpleInternalFrame;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class MessagesView extends AbstractWorkAreaView {
	
    public MessagesView() {
        super(ResourceHelper.getIcon("messagesPanel.icon"),
        		ResourceHelper.getString("messagesPanel.title"));
    }

    protected JComponent buildPanel() {
    	SimpleInternalFrame panel = new SimpleInternalFrame(ResourceHelper.getIcon("messagesPanel.icon")
        		, ResourceHelper.getString("messagesPanel.title"));
    	
    	// first build the columns of the table
        String iconIdentifier = " ";
        // Header texts double as column identifiers, so getColumn below finds the icon and date
        // columns by these same strings.
        String dateTimeIdentifier = ResourceHelper.getString("messagesPanel.columnName.date");
        String[] columnNames = { iconIdentifier, dateTimeIdentifier, ResourceHelper.getString("messagesPanel.columnName.message") };
        // Bean properties read from each notification in the same order as columnNames: severity
        // feeds the icon column, time the date column, localizedText the message column.
        String[] columnProperties = { "severity", "time", "localizedText" };
        
        // create the model, and from the model, the WrappedBeanTable in order to display it
        TableFormat<DesktopNotification> tableFormat = GlazedLists.tableFormat(DesktopNotification.class, columnProperties, columnNames);
        SortedList<DesktopNotification> eventList = BeanManager.getMessagesModel().getMessages();
        DefaultEventTableModel<DesktopNotification> tableModel = new BasicSortedEventTableModel<DesktopNotification>(eventList, tableFormat);
        WrappedBeanTable table = new WrappedBeanTable("tblMessages", getClass(), tableModel);
        table.setBorder(new EmptyBorder(0, 0, 0, 0));
        table.setSelectionModel(BeanManager.getMessagesModel().getSelectionModel());
        // A disabled table takes no user selection or editing but still renders all rows.
        table.setEnabled(false);
        
        TableColumn iconColumn = table.getColumn(iconIdentifier);
        iconColumn.setCellRenderer(new IconRenderer());
        // The maximum widths of 18 and 90 pixels apply even when stored widths are loaded;
        // preferred widths are set only in the fallback below.
        iconColumn.setMaxWidth(18);
        
        TableColumn dateTimeColumn = table.getColumn(dateTimeIdentifier);
        dateTimeColumn.setCellRenderer(new DateTimeRenderer());
        dateTimeColumn.setMaxWidth(90);
 
        // if the column widths could not be loaded, set a good width
        if (!table.isPreferredColumnWidthsLoaded()) {
	        // Runs only when the table reports that no stored column widths were loaded; otherwise
	        // the loaded widths stay.
	        iconColumn.setPreferredWidth(18);
	        dateTimeColumn.setPreferredWidth(90);
        }

        JScrollPane tableScrollPane = ViewUtils.putInUndecoratedScrollPane(table);
        panel.setContent(tableScrollPane);
        
        return panel;
    } 
    
	@Override
	public String getHelpIdentifier() {
		return "views.messageview";
	}
    
    // ****************************************
    // Private classes
    // ****************************************
    
    /**
     * A private class that determines how to render the messages in the left column. That column shows icons.
     */
    private class IconRenderer extends DefaultTableCellRenderer {
    	/**
    	 * Icons and labels are created once per renderer, and the same label is returned for every
    	 * cell of a given severity.
    	 */
    	private final Icon errorIcon = ResourceHelper.getIcon("severity.error.smallIcon");
    	private final Icon warningIcon = ResourceHelper.getIcon("severity.warning.smallIcon");
    	
    	private final JLabel errorLabel = new JLabel(errorIcon);
    	private final JLabel warningLabel = new JLabel(warningIcon);
    	private final JLabel otherLabel = new JLabel("");
    	
        @Override
		public Component getTableCellRendererComponent(JTable tblDataTable, Object value, boolean isSelected, boolean hasFocus, int markedRow, int col) {
        	NotificationSeverity sev = (NotificationSeverity)value;
        	
        	// Only ERROR and WARNING get an icon; every other severity shows an empty label.
        	switch(sev) {
        	case ERROR:
        		return errorLabel;
        	case WARNING:
        		return warningLabel;
        	default:
        		return otherLabel;
        	}
        }
    }
    
    /**
     * A private class that determines how to render the time of the message.
     */
    private class DateTimeRenderer extends DefaultTableCellRenderer {
    	/**
    	 * 24-hour pattern without a date part, so a message from 2:05:09 pm shows as 14:05:09.
    	 */
    	private final DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    	
        @Override
		public Component getTableCellRendererComponent(JTable tblDataTable, Object value, boolean isSelected, boolean hasFocus, int markedRow, int col) {
        	Date time = (Date)value;
        	// Unlike IconRenderer, a new label is built for each cell being drawn.
        	return new JLabel(dateFormat.format(time));
        }
    }
}
