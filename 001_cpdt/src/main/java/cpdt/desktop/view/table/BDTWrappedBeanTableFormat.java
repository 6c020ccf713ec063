/*
 * Exposes, for each column index, an identifier string and a default width for table setup.
 */
package cpdt.desktop.view.table;

public interface BDTWrappedBeanTableFormat {

    String getColumnIdentifier(int column);
    int getDefaultColumnWidth(int col);
}
