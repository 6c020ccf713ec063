package cpdt.desktop.view.table;

/**
 * Describes a tree table column by its class and label.
 *
 */
public class TreeTableColumnSpec {
    
    private Class columnClass;
    
    private String columnLabel;
    
    /**
     * Column class and label are stored as given; neither is checked for null.
     */
    public TreeTableColumnSpec(Class columnClass, String columnLabel) {
        this.columnClass = columnClass;
        this.columnLabel = columnLabel;
    }
    
    public String getColumnLabel() {
        return columnLabel;
    }
    
    public Class getColumnClass() {
        return columnClass;
    }
}
