package cpdt.desktop.view.table.sorting;

import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.impl.SortIconFactory;
import ca.odell.glazedlists.swing.SortableRenderer;

import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.desktop.lazyeventlist.LazyEventList;
import cpdt.desktop.lazyeventlist.LazyEventTableModel;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 *
 * When a sortable table model is set, this object handles installing comparators
 * into the sorted list and uses them whenever sorting is necessary.
 *
 *
 */
public class LazyTableComparatorChooser<E,K> {

    /** the sorted list used to maintain sorted elements */
    protected LazyEventList<E,K> sortedList;
    
    /** the tableFormat provides information about how to configure a comparator */
    private TableFormat<? super E> tableFormat;

    /** the comparator currently installed in the sorted list by this chooser */
    protected Comparator<Integer> sortedListComparator = null;


    /** state object for this chooser's columns */
    protected LazySortingState sortingState;

    /** the table header renderer displaying sort arrows */
    private LazyTableComparatorChooser<E,K>.SortArrowHeaderRenderer sortArrowHeaderRenderer;

    /** listener to TableHeader events */
    private final TableHeaderUIHandler tableHeaderUIHandler = new TableHeaderUIHandler();

    /** listener to TableModel events */
    private final TableModelHandler tableModelHandler = new TableModelHandler();
    
    /** listener to sorting column events fired */
    private ActionListener sortListener;

    /** table headers mouse listener to intercept user gestures */
    
    private final HeaderClickHandler headerClickHandler;

    /** the table being sorted */
    private JTable table;

    /** sorting icons in the table header */
    private static Icon[] icons = SortIconFactory.loadIcons();

    /**
     * Creates a new comparator chooser on specified table.
     *
     * @param table 
     * @param sortedList
     * @param tableFormat 
     */
    public LazyTableComparatorChooser(final JTable table, LazyEventList<E,K> sortedList,
            BDTLazyColumnSortingStrategy strategy, TableFormat<? super E> tableFormat) {
        
        // The sorting state must exist before setTableFormat runs, since that call rebuilds its
        // columns from the format.
        this.sortedList = sortedList;
        sortingState = createSortingState();
        setTableFormat(tableFormat);
        // The listener is added only after the columns are built, so building them cannot reach
        // rebuildComparator, which needs the table assigned on the next line.
        sortingState.addPropertyChangeListener(new SortingStateListener());
        this.table = table;
      
       
        // When the table gets a new model, TableModelHandler moves its listener to that model and
        // takes its table format.
        this.table.addPropertyChangeListener("model", tableModelHandler);
        // A new header UI may install a different default renderer, so the sort-arrow wrapper is
        // applied again after each UI change.
        this.table.getTableHeader().addPropertyChangeListener("UI", tableHeaderUIHandler);
        wrapDefaultTableHeaderRenderer();

        // listen for column add/remove and table model events
        table.getModel().addTableModelListener(tableModelHandler);
       

        // listen for mouse events to handle all fancy sort/reverse sort stuff
        headerClickHandler = new HeaderClickHandler(table, strategy);
    }

    public LazyEventList<E,K> getSortedList() { return sortedList; }

    /**
     * Creates the state object that manages which columns will sort and how.
     */
    protected LazySortingState createSortingState() {
        return new LazySortingState(this);
    }

    private class SortingStateListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            rebuildComparator();
        }
    }

    /**
     * Sets the TableFormat to use.
     *
     * @param tableFormat a TableFormat
     */
    protected void setTableFormat(TableFormat<? super E> tableFormat) {
        this.tableFormat = tableFormat;
        sortingState.rebuildColumns(tableFormat);
    }

    /**
     * Gets the list of {@link Comparator}s for the specified column.
     *
     * @param column
     * @return the list of {@link Comparator}s for the specified column.
     */
    public List<Comparator<Integer>> getComparatorsForColumn(int column) {
        return sortingState.getColumns().get(column).getComparators();
    }

    /**
     * Returns the list of columns indexes that this chooser is using
     * for sorting.
     *
     * @return the list of columns indexes that this chooser is using for sorting.
     */
    public List<Integer> getSortingColumns() {
        return sortingState.getSortingColumnIndexes();
    }

    /**
     * Gets the comparator index for the specified column index.
     *
     * @param column the column index for which to return a comparator.
     * @return the comparator index for the specified column.
     */
    public int getColumnComparatorIndex(int column) {
        return sortingState.getColumns().get(column).getComparatorIndex();
    }

    /**
     * Returns <code>true</code> for reverse sorting; <code>false</code> for normal sorting.
     *
     * @param column column index that may or may not be reversed for sorting
     */
    public boolean isColumnReverse(int column) {
        return sortingState.getColumns().get(column).isReverse();
    }

    /**
     * Appends a comparator index to the list of indexes used for sorting.
     *
     * @param column colummn index to sort by
     * @param comparatorIndex index of comparator
     * @param reverse if <code>true</code> <b>descending</b> sorting; if <code>false</code> <b>ascending</b> sorting
     */
    public void appendComparator(int column, int comparatorIndex, boolean reverse) {
        sortingState.appendComparator(column, comparatorIndex, reverse);
        // appendComparator only edits the state. The fire call afterwards is what notifies the
        // state's listeners.
        sortingState.fireSortingChanged();
    }

    /**
     * Clears all sorting.
     */
    public void clearComparator() {
        // Listeners are told about the change only by the fire call that follows.
        sortingState.clearComparators();
        sortingState.fireSortingChanged();
    }

    /**
     * Creates a new {@link Comparator} to sort this table from specified {@link Comparator}s.
     * Subclasses may override this method to change how the rows in the table are sorted, but
     * must still interact with this method to preserve the user's sorting preference.
     *
     * @return a new {@link Comparator} to sort this table from specified {@link Comparator}s
     */
    public Comparator<Integer> createComparatorForElement(Comparator<?> comparatorForColumn, int column) {
        // use a comparator which uses those specified in the TableFormat
        if(comparatorForColumn == null)
            return new LazyTableColumnComparator<>(tableFormat, column, sortedList);
        else
            return new LazyTableColumnComparator<>(tableFormat, column, sortedList, comparatorForColumn);
    }

    /**
     * Convert the content and state of this object to a String. This data may
     * be written to file or stored in a preference.
     */
    public String toString() {
        return sortingState.toString();
    }

    /**
     * Set the content and state of this object to a String. This data may be
     * loaded from a stored file or a preference.
     */
    public void fromString(String stringEncoded) {
        sortingState.fromString(stringEncoded);
        // The decoded state takes effect only after the fire call that follows.
        sortingState.fireSortingChanged();
    }

    /**
     * Install a decorated {@link javax.swing.table.TableCellRenderer} that displays
     * sorting status in the table header.
     */
    private void wrapDefaultTableHeaderRenderer() {
        TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();
        // If the header has no default renderer, nothing is wrapped and sortArrowHeaderRenderer
        // stays null.
        Class defaultRendererType = defaultRenderer == null ? null : defaultRenderer.getClass();

        // don't wrap the default renderer if it's already wrapped
        if(defaultRendererType != SortArrowHeaderRenderer.class && defaultRendererType != null) {
            // The exact class is tested, so calling this again after a UI change never wraps an
            // existing wrapper a second time.
            this.sortArrowHeaderRenderer = new SortArrowHeaderRenderer(defaultRenderer);
            table.getTableHeader().setDefaultRenderer(sortArrowHeaderRenderer);
        }
    }

    /**
     * Convenience method to install a {@link LazyTableComparatorChooser} onto a {@link JTable}
     * configuring it to sort the specified LazyEventList.
     *
     * @param table the {@link JTable} to sort whenever the user clicks on the header
     * @param sortedList the {@link LazyEventList} whose comparator is adjusted each time the
     *      user clicks the header
     *
     * @return the {@link LazyTableComparatorChooser} managing sorting for the specified table
     */
    public static <E,K> LazyTableComparatorChooser<E,K> install(final JTable table, final LazyEventList<E,K> sortedList, BDTLazyColumnSortingStrategy strategy) {
        // create the comparator chooser
        final SortedLazyEventTableModel<E,K,?> model = (SortedLazyEventTableModel<E,K,?>) table.getModel();
        // The table's model must be a SortedLazyEventTableModel, or the cast above throws
        // ClassCastException. Its table format defines the sortable columns.
        return new LazyTableComparatorChooser<E,K>(table, sortedList, strategy, model.getTableFormat());
    }


    /**
     * Registers a listener that gets an event each time the table has been sorted.
     *
     * @param sortActionListener a listener to receive sort events
     */
    public void addSortActionListener(ActionListener sortActionListener) {
        // AWTEventMulticaster returns the other listener when one side is null, so a single
        // listener is stored as is, without being wrapped.
        sortListener = AWTEventMulticaster.add(sortListener, sortActionListener);
    }

    /**
     * Deregisters a sort event listener.
     *
     * @param sortActionListener a sort listener to remove from listeners list.
     */
    public void removeSortActionListener(ActionListener sortActionListener) {
        sortListener = AWTEventMulticaster.remove(sortListener, sortActionListener);
    }

    /**
     * Creates a custom renderer for header columns.
     *
     * @param delegateRenderer
     * @return the custom renderer for header columns that shows arrows and supports multiple sorting columns.
     */
    public TableCellRenderer createSortArrowHeaderRenderer(TableCellRenderer delegateRenderer) {
        return new SortArrowHeaderRenderer(delegateRenderer);
    }

    /**
     * Adopts a comparator set on the sorted list from elsewhere and updates the sorting state from it.
     */
    protected void redetectComparator(Comparator<Integer> currentComparator) {
        // Stored first so the identity check in tableChanged treats this comparator as installed
        // and does not detect it again.
        sortedListComparator = currentComparator;
        sortingState.detectStateFromComparator(currentComparator);
        table.getTableHeader().revalidate();
        table.getTableHeader().repaint();

    }

    /**
     * Set the comparator in the sorted list or from model changes.
     */
    protected final void rebuildComparator() {

        // Sort values are refreshed before the comparator is built and applied, so the new order
        // uses current values.
        SortValueExtractor sortValueExtractor = sortingState.getSortValueExtractor();
        if (sortValueExtractor != null) {
            this.sortedList.updateSortValues(sortValueExtractor);
        }
        Comparator<Integer> rebuiltComparator = null;

        rebuiltComparator = sortingState.buildComparator();
        
        // save selected rows
        
        Set<K> selectedIDs = new HashSet<K>();
        // The selection is saved whether or not a comparator was built, because clearing the
        // sorting also reorders the rows.
        if (table.getSelectedRowCount() > 0) {
            for (int selectedRowIdx : table.getSelectedRows()) {
                // Rows are remembered by ID rather than by index, because indexes change once the
                // new order is applied.
                selectedIDs.add(this.sortedList.getData().getID(selectedRowIdx));
            }
        }

        // The list's comparator and this chooser's copy change together under the list's write
        // lock.
        sortedList.getReadWriteLock().writeLock().lock();

        try{
            // Stored before setComparator so that any table event the call raises finds the list's
            // comparator identical to this one and does not call redetectComparator.
            sortedListComparator =  rebuiltComparator;
            this.sortedList.setComparator(rebuiltComparator);
        }
        finally{
            sortedList.getReadWriteLock().writeLock().unlock();
        }

        //restore selected rows
        if (!selectedIDs.isEmpty()) {

            table.getSelectionModel().clearSelection();
            for (K id : selectedIDs) {
                int idx = this.sortedList.getData().indexFromID(id);
                // -1 means the ID is no longer in the list, so that row is simply not reselected.
                if (idx != -1) {
                     table.getSelectionModel().addSelectionInterval(idx, idx);
                }
            }
        }

        // the sorting arrows displayed in the table header might need to be updated
        table.getTableHeader().revalidate();
        table.getTableHeader().repaint();

        // sortListener stays null until a listener is added and becomes null again after the last
        // one is removed.
        if(sortListener != null)
            sortListener.actionPerformed(new ActionEvent(this, 0, "sort"));
    }

    /**
     * Gets the style of sorting to use for the specified view column, used as
     * an index into the sorting icons.
     */
    protected final int getSortingStyle(int column) {
        // The header passes a view column, but the sorting state is indexed by model column. The
        // style returned is used as an index into icons.
        return sortingState.getColumns().get(table.convertColumnIndexToModel(column)).getSortingStyle();
    }

    protected boolean isSortingMouseEvent(MouseEvent e) {
        // Only the left button sorts. Subclasses can override this to accept other gestures.
        if(e.getButton() != MouseEvent.BUTTON1)
            return false;

        return true;
    }

    /**
     * Sets the path to the icons which reflect sorting state.
     *
     * @param path
     */
    public static void setIconPath(String path){
        // The icons are static, so the new path applies to every chooser from its next header
        // repaint.
        icons = SortIconFactory.loadIcons(path);
    }

    /**
     * Releases all references held by this comparator chooser. Clients my call
     * this in order to assist garbage collection.
     */
    public void dispose() {
        sortedList = null;
        tableFormat = null;
        sortedListComparator = null;
        headerClickHandler.dispose();

        // The original renderer is restored only if the wrapper is still installed, so a renderer
        // set later by other code is not replaced.
        if(table.getTableHeader().getDefaultRenderer() == sortArrowHeaderRenderer)
            table.getTableHeader().setDefaultRenderer(sortArrowHeaderRenderer.getDelegateRenderer());
        table.getModel().removeTableModelListener(tableModelHandler);
        table.removePropertyChangeListener("model", tableModelHandler);
        table.getTableHeader().removePropertyChangeListener("UI", tableHeaderUIHandler);
        // After dispose the chooser cannot be used again, because its table and list references
        // are null.
        table = null;
    }

    /**
     * Wraps the default table cell renderer to display a sort arrow in the table header if that
     * column is currently being sorted.
     */
    class SortArrowHeaderRenderer implements TableCellRenderer, UIResource {

        /** the wrapped renderer */
        private TableCellRenderer delegateRenderer;
        

        /**
         * Convenience method to create a {@link SortArrowHeaderRenderer} for showing sort arrows.
         *
         * @param delegateRenderer {@link javax.swing.table.TableCellRenderer} to wrap
         */
        public SortArrowHeaderRenderer(TableCellRenderer delegateRenderer) {
            this.delegateRenderer = delegateRenderer;
        }

        public TableCellRenderer getDelegateRenderer() { return delegateRenderer; }

        /**
         * Renders the header through the delegate TableCellRenderer and gives it
         * the sorting icon for the column.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Negative columns get no sort icon, since they do not name a column in the sorting
            // state.
            if (column < 0) {
                return this.getDelegateTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

            final Icon sortIcon = icons[getSortingStyle(column)];
            // A <b>SortableRenderer</b> is a {@link TableCellRenderer} that can be given a sorting
            // icon to display, such as one of the Ascending/Descending icons from
            // {@link SortIconFactory}. Renderers implementing this interface are
            // exposed to some of the management of the sorting icons in the table.
            final Component rendered;
            // this simple case sets the sort icon to the SortableRenderer
            if(delegateRenderer instanceof SortableRenderer) {
                ((SortableRenderer)delegateRenderer).setSortIcon(sortIcon);
                // The icon is given to the renderer before rendering, so the delegate paints it
                // itself.
                rendered = getDelegateTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                // this more complicated case attempts to override the icon post rendering
            } else {
                // render the delegate
                rendered = getDelegateTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                // if a JLabel is returned, replace its icon
                if(rendered instanceof JLabel) {
                    // The icon is set after the delegate has rendered. LEADING puts the text
                    // before the icon, so the arrow sits on the trailing edge.
                    JLabel label = (JLabel) rendered;

                    // set the current sorting icon into the renderer
                    label.setIcon(sortIcon);

                    // set its position to the trailing edge
                    label.setHorizontalTextPosition(JLabel.LEADING);
                }
            }

            return rendered;
        }

        /** Return the Component from the wrapped rendered, or install a new delegate */
        private Component getDelegateTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            try {
                return delegateRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            } catch (RuntimeException e) {
                // fall back to a default table cell renderer if the delegate fails
                delegateRenderer = new DefaultTableCellRenderer();
                return delegateRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
    }

    /**
     * HeaderClickHandler listens on the table header for mouse clicks and passes
     * them to the sorting strategy when the header is clicked.
     */
    private class HeaderClickHandler extends MouseAdapter {

        /** the managed sortable table */
        private final JTable table;

        private final BDTLazyColumnSortingStrategy delegate;

        /**
         * Platforms differ on whether the popup trigger comes on press or on release. Both are
         * checked so the click that follows a popup gesture does not sort.
         */
        private boolean mouseEventIsPerformingPopupTrigger = false;

        /**
         * Creates a new HeaderClickHandler managing the specified table.
         *
         * @param table
         */
        public HeaderClickHandler(JTable table, BDTLazyColumnSortingStrategy delegate) {
            this.table = table;
            this.delegate = delegate;
            // The handler registers itself here, and dispose removes it from the same header.
            table.getTableHeader().addMouseListener(this);
        }

        /**
         * Invoked when a mouse button has been pressed and released on a component.
         * Toggle the sorting of the selected column.
         */
        public void mouseClicked(MouseEvent e) {
            // do nothing if we're in the middle of the mouse gesture to show the popup menu
            if(mouseEventIsPerformingPopupTrigger)
                return;
            // if we're in the middle of resizing a column, don't modify the sort
            if(table.getTableHeader().getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))
                return;
            // if this is NOT a sorting mouse event, return
            if(!isSortingMouseEvent(e))
                return;

            // get the header mouse argument, even if multiple columns are spanned
            final TableColumnModel columnModel = table.getColumnModel();
            // This is -1 when the click is past the last column. convertColumnIndexToModel then
            // also gives -1, which the check below skips.
            final int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            final int column = table.convertColumnIndexToModel(viewColumn);
            final int clicks = e.getClickCount();

            if(clicks >= 1 && column != -1) {
                final boolean shift = e.isShiftDown();
                // Meta counts as control, so the Command key acts like Ctrl.
                boolean control = e.isControlDown() || e.isMetaDown();

                delegate.columnClicked(sortingState, column, clicks, shift, control);
            }
        }

        public void mousePressed(MouseEvent mouseEvent) {
            // when invoking, determine whether or not this MouseEvent is causing an
            // invocation of the popup menu, then ignore that since it's not sorting
            mouseEventIsPerformingPopupTrigger = mouseEvent.isPopupTrigger();
        }

        public void mouseReleased(MouseEvent mouseEvent) {
            // when invoking, determine whether or not this MouseEvent is causing an
            // invocation of the popup menu, then ignore that since it's not sorting
            if(mouseEvent.isPopupTrigger())
                mouseEventIsPerformingPopupTrigger = true;
        }

        /**
         * Release resources held by this mouse listeners. Clients may call this
         * method to assist with garbage collection.
         */
        public void dispose() {
            table.getTableHeader().removeMouseListener(this);
        }
    }

    /**
     * Watch for the table header's UI to change.
     */
    private class TableHeaderUIHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // The UI change may have replaced the default renderer, so it is checked and wrapped
            // again if needed.
            wrapDefaultTableHeaderRenderer();
        }
    }

    /**
     * Watch for the table's Model to change.
     */
    private class TableModelHandler implements TableModelListener, PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {

            // A model that is not a LazyEventTableModel counts as null, so its listeners are left
            // alone and the table format is kept.
            LazyEventTableModel<E,K> oldModel = (evt.getOldValue() instanceof LazyEventTableModel) ? (LazyEventTableModel<E,K>)evt.getOldValue() : null;
            LazyEventTableModel<E,K> newModel = (evt.getNewValue() instanceof LazyEventTableModel) ? (LazyEventTableModel<E,K>)evt.getNewValue() : null;

            // uninstall our listener from the old model
            if(oldModel != null)
                oldModel.removeTableModelListener(this);

            // listen to changes on the new model
            if(newModel != null) {
                // listen for changes in the list and table format
                newModel.addTableModelListener(this);

                // update the colum list
                setTableFormat(newModel.getTableFormat());
            }
        }

        /**
         * Watch for column changes on the table
         */
        public void tableChanged(TableModelEvent event) {
            // a head changed event
            if (event.getFirstRow() == TableModelEvent.HEADER_ROW && event.getColumn() == TableModelEvent.ALL_COLUMNS) {
                // A HEADER_ROW event covering all columns signals a structure change, so the
                // columns are rebuilt from the model's current format.
                if (table.getModel() instanceof LazyEventTableModel) {
                    setTableFormat(((LazyEventTableModel<E,K>)table.getModel()).getTableFormat());
                }
            }

            // see if the current Comparator is not the one installed by this chooser
            Comparator<Integer> currentComparator = sortedList.getComparator();
            // This is an identity check: a comparator set on the list from elsewhere is adopted
            // into the sorting state instead of being overwritten.
            if(currentComparator != sortedListComparator) {
                redetectComparator(currentComparator);
            }
        }
    }
}
