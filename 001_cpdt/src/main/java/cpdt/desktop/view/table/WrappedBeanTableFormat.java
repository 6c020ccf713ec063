package cpdt.desktop.view.table;

import ca.odell.glazedlists.gui.WritableTableFormat;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table format built from column specifications. Besides what
 * {@link SimpleWrappedBeanTableFormat} derives from the specs, it keeps each column's renderer,
 * editor and editable flag: {@link WrappedBeanTable} installs the renderers and editors, and
 * edits of editable columns are written back through {@code WrappedBeanModel.setValue}.
 */
public class WrappedBeanTableFormat<C, B extends WrappedBeanModel<C>> extends SimpleWrappedBeanTableFormat<C, B>
        implements WritableTableFormat<B> {

    private final WrappedBeanColumnSpec[] columnSpecs;

    public WrappedBeanTableFormat(Class<C> domainClass, Class<B> wrapperClass, WrappedBeanColumnSpec[] columnSpecs) {
        super(domainClass, wrapperClass, columnSpecs);
        this.columnSpecs = columnSpecs.clone();
    }

    public TableCellRenderer getCellRenderer(int column) {
        return columnSpecs[column].getCellRenderer();
    }

    public TableCellEditor getCellEditor(int column) {
        return columnSpecs[column].getCellEditor();
    }

    public boolean isEditable(B baseObject, int column) {
        return columnSpecs[column].isEditable();
    }

    public B setColumnValue(B baseObject, Object editedValue, int column) {
        baseObject.setValue(getColumnIdentifier(column), editedValue);
        return baseObject;
    }
}
