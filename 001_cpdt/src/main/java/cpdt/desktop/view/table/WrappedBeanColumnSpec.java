/*
 * Describes one column for SimpleWrappedBeanTableFormat: the property path read from each row, a
 * header label resolved through an optional resource map, a default width, an optional comparator,
 * renderer and editor, and flags for editing, binding and sorting. The format's protected
 * constructor copies the property name, label, width, comparator and sorting flag. It takes the
 * column class from here only for unbound specs; for bound ones it derives the class from the
 * property path.
 */
package cpdt.desktop.view.table;

import com.jgoodies.uif.application.ResourceMap;

import java.util.Comparator;
import java.util.MissingResourceException;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A column specification can be used to configure a
 * {@code SimpleWrappedBeanTableFormat} for the decoration of a table
 * (cell, editor).
 * 
 */
public class WrappedBeanColumnSpec {

    private String headerLabel;

    private String propertyName;

    /**
     * Null unless set; the format reads it only when the spec is unbound.
     */
    private Class<?> columnClass;

    /**
     * Null unless set; the format then derives a comparator from the column class, unless sorting
     * is disabled.
     */
    private Comparator<?> comparator;

    private boolean editable;

    /**
     * The shorter constructors pass -1 here.
     */
    private int defaultColumnWidth;

    private TableCellRenderer cellRenderer;

    private TableCellEditor cellEditor;
    
    /**
     * True by default. When false and a columnClass is set, the format uses that class instead of
     * introspecting propertyName.
     */
    private boolean bound = true;
    
    /**
     * Available to mute sorting activity in the model for a column - e.g.
     * because the column properties are not sortable.
     */
    private boolean disableSorting;

    /**
     * Delegates with width -1 and no renderer or editor.
     */
    public WrappedBeanColumnSpec(String headerLabelProp, String propertyName, ResourceMap resourceMap, boolean editable) {
        this(headerLabelProp, propertyName, resourceMap, editable, -1, null, null);
    }

    public WrappedBeanColumnSpec(String headerLabelProp, String propertyName, ResourceMap resourceMap, boolean editable,
            int defaultColumnWidth) {
        this(headerLabelProp, propertyName, resourceMap, editable, defaultColumnWidth, null, null);
    }

    public WrappedBeanColumnSpec(String headerLabelProp, String propertyName, ResourceMap resourceMap, boolean editable,
            int defaultColumnWidth, TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
        this.propertyName = propertyName;
        this.editable = editable;
        this.defaultColumnWidth = defaultColumnWidth;
        // The key itself serves as the label unless the resource lookup below replaces it.
        this.headerLabel = headerLabelProp;
        this.cellRenderer = cellRenderer;
        this.cellEditor = cellEditor;
        if (resourceMap != null) {
            // A missing key raises MissingResourceException, which is swallowed so the key stays
            // as the label.
            try {
                this.headerLabel = resourceMap.getString(headerLabelProp, new Object[0]);
            }
            catch (MissingResourceException e) {
                // keep default
            }
        }
        // Falls back to the key if the resource map returned null, so the label is null only when
        // the key is null.
        if (this.headerLabel == null) {
            this.headerLabel = headerLabelProp;
        }
    }

    public String getHeaderLabel() {
        return headerLabel;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(Class<?> columnClass) {
        this.columnClass = columnClass;
    }

    public TableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public TableCellEditor getCellEditor() {
        return cellEditor;
    }

    public boolean isEditable() {
        return editable;
    }
    
    public int getDefaultColumnWidth() {
        return defaultColumnWidth;
    }

    public Comparator<?> getComparator() {
        return comparator;
    }

    public void setComparator(Comparator<?> comparator) {
        this.comparator = comparator;
    }
    
    public boolean isBound() {
        return bound;
    }
    
    public void setBound(boolean isBound) {
        this.bound = isBound;
    }

    public boolean isDisableSorting() {
        return disableSorting;
    }

    public void setDisableSorting(boolean disableSorting) {
        this.disableSorting = disableSorting;
    }
    
}
