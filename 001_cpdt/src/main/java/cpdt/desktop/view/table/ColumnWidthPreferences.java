package cpdt.desktop.view.table;

import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.util.ScreenUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Keeps the column widths a user sets on a table in the user preferences, under a key naming the
 * table, and gives them back when the table is built again.
 */
public final class ColumnWidthPreferences {

    private static final String KEY_SUFFIX = "_columnWidths";

    private ColumnWidthPreferences() {
    }

    /**
     * Applies the stored widths to the table's columns and stores the widths whenever the user
     * changes them by resizing a column.
     *
     * @return true when stored widths for every column were found and applied
     */
    public static boolean install(final JTable table, final String tableKey) {
        boolean loaded = load(table, tableKey);
        // Widths are stored when a gesture on the header (resizing a column) changed them.
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            private String widthsAtPress;

            @Override
            public void mousePressed(MouseEvent e) {
                widthsAtPress = currentWidths(table);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                String widths = currentWidths(table);
                if (!widths.equals(widthsAtPress)) {
                    node().put(tableKey + KEY_SUFFIX, widths);
                }
            }
        });
        return loaded;
    }

    private static Preferences node() {
        return ScreenUtils.screenConfigurationNode(ApplicationContext.getInstance().getUserPreferences());
    }

    private static boolean load(JTable table, String tableKey) {
        String stored = node().get(tableKey + KEY_SUFFIX, null);
        TableColumnModel columns = table.getColumnModel();
        if (stored == null) {
            return false;
        }
        String[] widths = stored.split(",");
        if (widths.length != columns.getColumnCount()) {
            return false;
        }
        try {
            for (int i = 0; i < widths.length; i++) {
                columns.getColumn(i).setPreferredWidth(Integer.parseInt(widths[i].trim()));
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    private static String currentWidths(JTable table) {
        TableColumnModel columns = table.getColumnModel();
        StringBuilder widths = new StringBuilder();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            if (i > 0) {
                widths.append(',');
            }
            widths.append(columns.getColumn(i).getWidth());
        }
        return widths.toString();
    }
}
