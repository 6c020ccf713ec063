package cpdt.desktop.view.table.sorting;

import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.impl.sort.ComparatorChain;

import cpdt.client.sortvalueextractor.SortValueExtractor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sorting state of a {@link LazyTableComparatorChooser}: which columns sort, in which order,
 * with which of their comparators and in which direction. It plays the part glazed lists'
 * {@code SortingState} plays for a {@code TableComparatorChooser}, for comparators over row
 * indices of a lazy list, and it carries the sort value extractor that fills the rows' sort
 * values before a new sort.
 * <p>
 * Its text form is the one of glazed lists, for example "column 2 reversed, column 0".
 */
public class LazySortingState {

    /** Sorting styles, the indices into the sort icons of {@code SortIconFactory}. */
    private static final int COLUMN_UNSORTED = 0;
    private static final int COLUMN_PRIMARY_SORTED = 1;
    private static final int COLUMN_PRIMARY_SORTED_REVERSE = 2;
    private static final int COLUMN_PRIMARY_SORTED_ALTERNATE = 3;
    private static final int COLUMN_PRIMARY_SORTED_ALTERNATE_REVERSE = 4;
    private static final int COLUMN_SECONDARY_SORTED = 5;
    private static final int COLUMN_SECONDARY_SORTED_REVERSE = 6;
    private static final int COLUMN_SECONDARY_SORTED_ALTERNATE = 7;
    private static final int COLUMN_SECONDARY_SORTED_ALTERNATE_REVERSE = 8;

    private static final Pattern FROM_STRING_PATTERN =
            Pattern.compile("column\\s+(\\d+)(\\s+comparator\\s+(\\d+))?(\\s+reversed?)?");

    private final LazyTableComparatorChooser<?, ?> chooser;

    private final List<SortingColumn> sortingColumns = new ArrayList<SortingColumn>();

    /** The sorting columns in the order they apply: the first is the primary sort. */
    private final List<SortingColumn> recentlyClickedColumns = new ArrayList<SortingColumn>();

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private SortValueExtractor<?, ?> sortValueExtractor;

    public LazySortingState(LazyTableComparatorChooser<?, ?> chooser) {
        this.chooser = chooser;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Tells the listeners (the chooser) to sort again by the current state.
     */
    public void fireSortingChanged() {
        changeSupport.firePropertyChange("comparator", null, null);
    }

    public SortValueExtractor<?, ?> getSortValueExtractor() {
        return sortValueExtractor;
    }

    /**
     * A null extractor means the rows' sort values are still those of the current sort column.
     */
    public void setSortValueExtractor(SortValueExtractor<?, ?> sortValueExtractor) {
        this.sortValueExtractor = sortValueExtractor;
    }

    /**
     * The comparator of the sorting columns chained in order, or null when nothing is sorted.
     */
    public Comparator<Integer> buildComparator() {
        if (recentlyClickedColumns.isEmpty()) {
            return null;
        }
        List<Comparator<Integer>> comparators = new ArrayList<Comparator<Integer>>(recentlyClickedColumns.size());
        for (SortingColumn column : recentlyClickedColumns) {
            comparators.add(column.getComparator());
        }
        return new ComparatorChain<Integer>(comparators);
    }

    public List<Integer> getSortingColumnIndexes() {
        List<Integer> indexes = new ArrayList<Integer>(recentlyClickedColumns.size());
        for (SortingColumn column : recentlyClickedColumns) {
            indexes.add(Integer.valueOf(column.getColumn()));
        }
        return indexes;
    }

    /**
     * Adds the column as the next sorting column. A column that already sorts is left as it is.
     */
    public void appendComparator(int column, int comparatorIndex, boolean reverse) {
        if (column < 0 || column >= sortingColumns.size()) {
            throw new IllegalArgumentException("invalid column " + column + ", must be in range 0, "
                    + sortingColumns.size());
        }
        SortingColumn sortingColumn = sortingColumns.get(column);
        if (comparatorIndex < 0 || comparatorIndex >= sortingColumn.getComparators().size()) {
            throw new IllegalArgumentException("invalid comparator index " + comparatorIndex
                    + ", must be in range 0, " + sortingColumn.getComparators().size());
        }
        if (recentlyClickedColumns.contains(sortingColumn)) {
            return;
        }
        sortingColumn.setComparatorIndex(comparatorIndex);
        sortingColumn.setReverse(reverse);
        recentlyClickedColumns.add(sortingColumn);
    }

    /**
     * Rebuilds the state from a comparator set on the list from elsewhere: each comparator of it
     * (or of its chain) that belongs to a column makes that column sort, reversed where it is
     * wrapped in a {@link ReverseComparator}.
     */
    public void detectStateFromComparator(Comparator<Integer> foreignComparator) {
        clearComparators();
        List<Comparator<Integer>> comparators;
        if (foreignComparator == null) {
            comparators = Collections.emptyList();
        } else if (foreignComparator instanceof ComparatorChain) {
            comparators = Arrays.asList(((ComparatorChain<Integer>) foreignComparator).getComparators());
        } else {
            comparators = Collections.singletonList(foreignComparator);
        }
        for (Comparator<Integer> comparator : comparators) {
            boolean reverse = false;
            if (comparator instanceof ReverseComparator) {
                reverse = true;
                comparator = ((ReverseComparator) comparator).getInner();
            }
            for (SortingColumn column : sortingColumns) {
                if (recentlyClickedColumns.contains(column)) {
                    continue;
                }
                int comparatorIndex = column.getComparators().indexOf(comparator);
                if (comparatorIndex != -1) {
                    column.setComparatorIndex(comparatorIndex);
                    column.setReverse(reverse);
                    recentlyClickedColumns.add(column);
                    break;
                }
            }
        }
    }

    public void clearComparators() {
        for (SortingColumn column : recentlyClickedColumns) {
            column.clear();
        }
        recentlyClickedColumns.clear();
    }

    /**
     * Builds one sorting column per column of the format; nothing sorts afterwards.
     */
    public void rebuildColumns(TableFormat<?> tableFormat) {
        sortingColumns.clear();
        recentlyClickedColumns.clear();
        for (int i = 0; i < tableFormat.getColumnCount(); i++) {
            sortingColumns.add(new SortingColumn(tableFormat, i));
        }
    }

    public List<SortingColumn> getColumns() {
        return sortingColumns;
    }

    public List<SortingColumn> getRecentlyClickedColumns() {
        return recentlyClickedColumns;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (SortingColumn column : recentlyClickedColumns) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append("column ").append(column.getColumn());
            if (column.getComparatorIndex() != 0) {
                result.append(" comparator ").append(column.getComparatorIndex());
            }
            if (column.isReverse()) {
                result.append(" reversed");
            }
        }
        return result.toString();
    }

    /**
     * Sets the state from its text form. Columns or comparators that do not exist are skipped.
     */
    public void fromString(String stringEncoded) {
        clearComparators();
        Matcher matcher = FROM_STRING_PATTERN.matcher(stringEncoded);
        while (matcher.find()) {
            int column = Integer.parseInt(matcher.group(1));
            int comparatorIndex = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
            boolean reverse = matcher.group(4) != null;
            if (column >= sortingColumns.size()
                    || comparatorIndex >= sortingColumns.get(column).getComparators().size()) {
                continue;
            }
            appendComparator(column, comparatorIndex, reverse);
        }
    }

    /**
     * The sorting of one column: its comparators over row indices, which of them is used
     * (-1 when the column does not sort) and whether it is reversed.
     */
    public class SortingColumn {

        private final int column;

        private final List<Comparator<Integer>> comparators = new ArrayList<Comparator<Integer>>(1);

        private int comparatorIndex = -1;

        private boolean reverse;

        /**
         * An advanced format gives the column's comparator; a column it gives none for cannot
         * sort. Any other format sorts by natural order.
         */
        SortingColumn(TableFormat<?> tableFormat, int column) {
            this.column = column;
            if (tableFormat instanceof AdvancedTableFormat) {
                Comparator<?> columnComparator = ((AdvancedTableFormat<?>) tableFormat).getColumnComparator(column);
                if (columnComparator != null) {
                    comparators.add(chooser.createComparatorForElement(columnComparator, column));
                }
            } else {
                comparators.add(chooser.createComparatorForElement(null, column));
            }
        }

        public void clear() {
            reverse = false;
            comparatorIndex = -1;
        }

        public int getColumn() {
            return column;
        }

        public List<Comparator<Integer>> getComparators() {
            return comparators;
        }

        public int getComparatorIndex() {
            return comparatorIndex;
        }

        public void setComparatorIndex(int comparatorIndex) {
            this.comparatorIndex = comparatorIndex;
        }

        public boolean isReverse() {
            return reverse;
        }

        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }

        /**
         * The comparator in use, reversed where the column is, or null when it does not sort.
         */
        public Comparator<Integer> getComparator() {
            if (comparatorIndex == -1) {
                return null;
            }
            Comparator<Integer> comparator = comparators.get(comparatorIndex);
            return reverse ? new ReverseComparator(comparator) : comparator;
        }

        /**
         * The index of the sort icon for the column's header.
         */
        public int getSortingStyle() {
            if (comparatorIndex == -1) {
                return COLUMN_UNSORTED;
            }
            boolean primaryColumn = !recentlyClickedColumns.isEmpty() && recentlyClickedColumns.get(0) == this;
            boolean primaryComparator = comparatorIndex == 0;
            if (primaryColumn) {
                if (primaryComparator) {
                    return reverse ? COLUMN_PRIMARY_SORTED_REVERSE : COLUMN_PRIMARY_SORTED;
                }
                return reverse ? COLUMN_PRIMARY_SORTED_ALTERNATE_REVERSE : COLUMN_PRIMARY_SORTED_ALTERNATE;
            }
            if (primaryComparator) {
                return reverse ? COLUMN_SECONDARY_SORTED_REVERSE : COLUMN_SECONDARY_SORTED;
            }
            return reverse ? COLUMN_SECONDARY_SORTED_ALTERNATE_REVERSE : COLUMN_SECONDARY_SORTED_ALTERNATE;
        }
    }
}
