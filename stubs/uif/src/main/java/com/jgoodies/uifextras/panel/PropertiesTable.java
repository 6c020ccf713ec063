// Stand-in for the JGoodies UIF extras library (com.jgoodies.uifextras), written from the program's calls.
package com.jgoodies.uifextras.panel;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A panel with a scrollable, read-only two-column table (key, value) of properties, sorted by
 * key. Subclasses may choose the table's auto-resize mode.
 */
public class PropertiesTable extends JPanel {

    public PropertiesTable(Properties properties, String[] columnNames) {
        super(new BorderLayout());
        JTable table = new JTable(createModel(properties, columnNames));
        table.setAutoResizeMode(getAutoResizeMode());
        table.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * The auto-resize mode of the table; read once, while the panel is constructed.
     */
    protected int getAutoResizeMode() {
        return JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
    }

    private static DefaultTableModel createModel(Properties properties, String[] columnNames) {
        Map<String, String> sorted = new TreeMap<String, String>();
        for (String key : properties.stringPropertyNames()) {
            sorted.put(key, properties.getProperty(key));
        }
        Object[][] rows = new Object[sorted.size()][];
        int i = 0;
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            rows[i++] = new Object[] { entry.getKey(), entry.getValue() };
        }
        return new DefaultTableModel(rows, columnNames) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }
}
