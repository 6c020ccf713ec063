/*
 * Holds one table column together with its position, width and optional cell renderer and editor.
 * Ordering, equality and hashing depend on the position alone, so two configs for different
 * columns at the same position count as equal and collide in hash-based sets.
 */
package cpdt.desktop.view.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Encapsulates information about a column of a table.
 * 
 */
public class ColumnConfig implements Comparable<ColumnConfig> {

    private TableColumn column;

    private int position;

    private int width;

    private TableCellRenderer tableCellRenderer;

    /**
     * Renderer and editor start null and are only set through their setters.
     */
    private TableCellEditor tableCellEditor;

    /**
     * Constructs a ColumnConfig with given configuration data.
     * 
     * @param position the position index - will be used as classes identity
     */
    public ColumnConfig(TableColumn column, int position, int width) {
        this.column = column;
        this.position = position;
        this.width = width;
    }

    public TableColumn getColumn() {
        return column;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return this.width;
    }

    public TableCellRenderer getTableCellRenderer() {
        return tableCellRenderer;
    }

    public void setTableCellRenderer(TableCellRenderer tableCellRender) {
        this.tableCellRenderer = tableCellRender;
    }

    public TableCellEditor getTableCellEditor() {
        return tableCellEditor;
    }

    public void setTableCellEditor(TableCellEditor tableCellEditor) {
        this.tableCellEditor = tableCellEditor;
    }

    /**
     * Negative when this position is lower, e.g. positions 2 and 5 give 2 - 5 = -3, so sorting
     * puts configs in ascending position order.
     */
    public int compareTo(ColumnConfig other) {
        return position - other.position;
    }

    @Override
    public int hashCode() {
        // Uses only the position, in line with equals, e.g. position 4 gives 31 * 1 + 4 = 35.
        final int prime = 31;
        int result = 1;
        result = prime * result + position;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires exactly the same class, so a subclass instance never equals a plain
        // ColumnConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ColumnConfig other = (ColumnConfig) obj;

        if (position != other.position) {
            return false;
        }
        return true;
    }
}
