package cpdt.desktop.view.table.checktree;

import cpdt.desktop.view.table.ColumnWidthPreferences;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * A tree table whose tree column shows a check box in front of each node. Clicking a box checks
 * or unchecks the node in the given {@link CheckTreeSelectionModel}; the row selection of the
 * table stays independent of the check state. Column widths set by the user are kept under the
 * table's name.
 */
public class CheckTreeTable extends JXTreeTable {

    private static final long serialVersionUID = 2446373577045806383L;

    private final CheckTreeSelectionModel checkSelectionModel;

    private final CheckTreeCellRenderer checkRenderer;

    private final boolean preferredColumnWidthsLoaded;

    /**
     * @param model the tree table model
     * @param checkSelectionModel the check state of the nodes
     * @param showsRootHandles whether expand handles are shown for the top level nodes
     * @param name the table's name, also the key of its stored column widths
     * @param rootVisible whether the root node is shown
     */
    public CheckTreeTable(TreeTableModel model, CheckTreeSelectionModel checkSelectionModel, boolean showsRootHandles,
            String name, boolean rootVisible) {
        super(model);
        this.checkSelectionModel = checkSelectionModel;
        setName(name);
        setRootVisible(rootVisible);
        setShowsRootHandles(showsRootHandles);
        checkRenderer = new CheckTreeCellRenderer(checkSelectionModel);
        setTreeCellRenderer(checkRenderer);
        addMouseListener(new CheckBoxClickHandler());
        preferredColumnWidthsLoaded = ColumnWidthPreferences.install(this, CheckTreeTable.class.getName() + "." + name);
    }

    /**
     * True when the column widths came from the user's stored widths.
     */
    public boolean isPreferredColumnWidthsLoaded() {
        return preferredColumnWidthsLoaded;
    }

    /**
     * Shows or hides the column with the given identifier (its header text unless set otherwise).
     */
    public void setColumnVisible(Object identifier, boolean visible) {
        TableColumnExt column = getColumnExt(identifier);
        if (column != null) {
            column.setVisible(visible);
        }
    }

    /**
     * Toggles the check state of a node when its check box is clicked.
     */
    private class CheckBoxClickHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            if (row < 0 || column < 0 || convertColumnIndexToModel(column) != getTreeTableModel().getHierarchicalColumn()) {
                return;
            }
            if (!checkRenderer.isEnabled()) {
                return;
            }
            TreePath path = getPathForRow(row);
            if (path == null || !CheckTreeCellRenderer.isCheckBoxEnabled(path.getLastPathComponent())) {
                return;
            }
            JTree tree = (JTree) getCellRenderer(row, column);
            Rectangle nodeBounds = tree.getRowBounds(row);
            Rectangle cell = getCellRect(row, column, false);
            int x = e.getX() - cell.x;
            if (nodeBounds == null || x < nodeBounds.x || x > nodeBounds.x + checkRenderer.getCheckBoxWidth()) {
                return;
            }
            if (checkSelectionModel.isPathChecked(path, true)) {
                checkSelectionModel.removeSelectionPaths(new TreePath[] {path});
            } else {
                checkSelectionModel.addSelectionPaths(new TreePath[] {path});
            }
            repaint();
        }
    }
}
