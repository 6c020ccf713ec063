package cpdt.desktop.view.table;

import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import cpdt.desktop.view.table.sorting.BDTColumnSortingStrategy;
import cpdt.desktop.view.table.sorting.BDTLazyColumnSortingStrategy;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.table.sorting.LazyTableComparatorChooser;
import cpdt.desktop.view.table.sorting.SortedLazyEventTableModel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table over a glazed lists table model of wrapped beans. It
 * <ul>
 * <li>installs the renderers, editors and default widths of a {@link WrappedBeanTableFormat};</li>
 * <li>makes the columns sortable by clicking the header: a {@link BasicSortedEventTableModel}
 * sorts its sorted list through {@link BDTColumnSortingStrategy}, a
 * {@link SortedLazyEventTableModel} its lazy list through {@link BDTLazyColumnSortingStrategy};</li>
 * <li>keeps the column widths the user sets, per table name and owning class.</li>
 * </ul>
 */
public class WrappedBeanTable extends JTable {

    private static final long serialVersionUID = -1811395606416932101L;

    private static final int PACK_MARGIN = 10;

    private final boolean preferredColumnWidthsLoaded;

    public WrappedBeanTable(String name, Class<?> owner, TableModel model) {
        super(model);
        setName(name);
        configureColumns();
        installSorting();
        preferredColumnWidthsLoaded = ColumnWidthPreferences.install(this, owner.getName() + "." + name);
    }

    /**
     * @param headerAlignment horizontal alignment of the column header texts, a SwingConstants
     *            value
     */
    public WrappedBeanTable(String name, Class<?> owner, TableModel model, int headerAlignment) {
        this(name, owner, model);
        TableCellRenderer headerRenderer = getTableHeader().getDefaultRenderer();
        if (headerRenderer instanceof JLabel) {
            ((JLabel) headerRenderer).setHorizontalAlignment(headerAlignment);
        }
    }

    /**
     * True when the column widths came from the user's stored widths; callers size the columns
     * themselves only when this is false.
     */
    public boolean isPreferredColumnWidthsLoaded() {
        return preferredColumnWidthsLoaded;
    }

    /**
     * Sets each column's preferred width to fit its header and all its cells.
     */
    public void packColumns() {
        for (int col = 0; col < getColumnCount(); col++) {
            TableColumn column = getColumnModel().getColumn(col);
            TableCellRenderer headerRenderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : getTableHeader().getDefaultRenderer();
            Component header = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false,
                    -1, col);
            int width = header.getPreferredSize().width;
            for (int row = 0; row < getRowCount(); row++) {
                Component cell = prepareRenderer(getCellRenderer(row, col), row, col);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            column.setPreferredWidth(width + PACK_MARGIN);
        }
    }

    private void configureColumns() {
        if (!(getModel() instanceof DefaultEventTableModel)) {
            return;
        }
        TableFormat<?> format = ((DefaultEventTableModel<?>) getModel()).getTableFormat();
        for (int col = 0; col < getColumnModel().getColumnCount(); col++) {
            TableColumn column = getColumnModel().getColumn(col);
            if (format instanceof WrappedBeanTableFormat) {
                WrappedBeanTableFormat<?, ?> wrappedFormat = (WrappedBeanTableFormat<?, ?>) format;
                if (wrappedFormat.getCellRenderer(col) != null) {
                    column.setCellRenderer(wrappedFormat.getCellRenderer(col));
                }
                if (wrappedFormat.getCellEditor(col) != null) {
                    column.setCellEditor(wrappedFormat.getCellEditor(col));
                }
            }
            if (format instanceof BDTWrappedBeanTableFormat) {
                int width = ((BDTWrappedBeanTableFormat) format).getDefaultColumnWidth(col);
                if (width > 0) {
                    column.setPreferredWidth(width);
                }
            }
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void installSorting() {
        TableModel model = getModel();
        if (model instanceof BasicSortedEventTableModel) {
            BasicSortedEventTableModel sortedModel = (BasicSortedEventTableModel) model;
            TableComparatorChooser.install(this, sortedModel.getSortedList(),
                    new BDTColumnSortingStrategy(sortedModel.getColumnSortAllower()));
        } else if (model instanceof SortedLazyEventTableModel) {
            SortedLazyEventTableModel lazyModel = (SortedLazyEventTableModel) model;
            LazyTableComparatorChooser.install(this, lazyModel.getSortedList(), new BDTLazyColumnSortingStrategy(
                    lazyModel.getSortingStrategySelector(), lazyModel.getSortValueExtractorFactory()));
        }
    }
}
