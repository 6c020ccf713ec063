package cpdt.desktop.view.table.checktree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The check state of a check box tree. It holds only the topmost checked paths: checking a node
 * checks everything below it, and a node whose children are all checked is checked itself.
 * Unchecking a node below a checked ancestor leaves that ancestor's other descendants checked.
 * <p>
 * After each add, remove or clear, the {@link CheckTreeChangeCompleteListener}s get one event
 * with the topmost paths that were added and removed. When the model's structure changes, the checks on nodes it no
 * longer holds are dropped, as a tree drops its selection.
 */
public class CheckTreeSelectionModel extends DefaultTreeSelectionModel {

    private static final long serialVersionUID = 4209470346316738571L;

    private final TreeModel model;

    private final List<CheckTreeChangeCompleteListener> changeCompleteListeners =
            new ArrayList<CheckTreeChangeCompleteListener>();

    public CheckTreeSelectionModel(TreeModel model) {
        this.model = model;
        setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
        model.addTreeModelListener(new StructureChangeHandler());
    }

    public void addChangeCompleteListener(CheckTreeChangeCompleteListener listener) {
        changeCompleteListeners.add(listener);
    }

    /**
     * The checked paths. Where the whole tree is checked, the root's children stand for it.
     */
    public TreePath[] getCheckedPaths() {
        TreePath[] paths = getSelectionPaths();
        if (paths == null) {
            return new TreePath[0];
        }
        if (paths.length == 1 && paths[0].getParentPath() == null) {
            Object root = paths[0].getLastPathComponent();
            TreePath[] children = new TreePath[model.getChildCount(root)];
            for (int i = 0; i < children.length; i++) {
                children[i] = paths[0].pathByAddingChild(model.getChild(root, i));
            }
            return children;
        }
        return paths;
    }

    /**
     * True when the path or, with {@code includeAncestors}, one of its ancestors is checked.
     */
    public boolean isPathChecked(TreePath path, boolean includeAncestors) {
        TreePath p = path;
        while (p != null) {
            if (isPathSelected(p)) {
                return true;
            }
            p = includeAncestors ? p.getParentPath() : null;
        }
        return false;
    }

    /**
     * True when the path itself is not checked but some path below it is.
     */
    public boolean isPartiallyChecked(TreePath path) {
        if (isPathChecked(path, true)) {
            return false;
        }
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (TreePath selected : paths) {
                if (path.isDescendant(selected)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addSelectionPaths(TreePath[] paths) {
        Set<TreePath> before = currentPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                checkPath(path);
            }
        }
        fireChangeComplete(before);
    }

    @Override
    public void removeSelectionPaths(TreePath[] paths) {
        Set<TreePath> before = currentPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                uncheckPath(path);
            }
        }
        fireChangeComplete(before);
    }

    @Override
    public void clearSelection() {
        Set<TreePath> before = currentPaths();
        super.clearSelection();
        fireChangeComplete(before);
    }

    private void checkPath(TreePath path) {
        if (isPathChecked(path, true)) {
            return;
        }
        removeDescendants(path);
        TreePath topmost = path;
        // Climb while every sibling is checked too; the parent then stands for them all.
        while (topmost.getParentPath() != null && areSiblingsChecked(topmost)) {
            TreePath parent = topmost.getParentPath();
            Object parentNode = parent.getLastPathComponent();
            for (int i = 0; i < model.getChildCount(parentNode); i++) {
                super.removeSelectionPaths(new TreePath[] {parent.pathByAddingChild(model.getChild(parentNode, i))});
            }
            topmost = parent;
        }
        super.addSelectionPaths(new TreePath[] {topmost});
    }

    private boolean areSiblingsChecked(TreePath path) {
        TreePath parent = path.getParentPath();
        Object parentNode = parent.getLastPathComponent();
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(parentNode); i++) {
            Object child = model.getChild(parentNode, i);
            if (child != node && !isPathSelected(parent.pathByAddingChild(child))) {
                return false;
            }
        }
        return true;
    }

    private void uncheckPath(TreePath path) {
        if (isPathSelected(path)) {
            super.removeSelectionPaths(new TreePath[] {path});
            return;
        }
        // Find the checked ancestor and check the siblings along the way down instead.
        TreePath ancestor = path.getParentPath();
        while (ancestor != null && !isPathSelected(ancestor)) {
            ancestor = ancestor.getParentPath();
        }
        if (ancestor == null) {
            removeDescendants(path);
            return;
        }
        List<TreePath> toCheck = new ArrayList<TreePath>();
        TreePath current = path;
        while (!current.equals(ancestor)) {
            TreePath parent = current.getParentPath();
            Object parentNode = parent.getLastPathComponent();
            for (int i = 0; i < model.getChildCount(parentNode); i++) {
                Object child = model.getChild(parentNode, i);
                if (child != current.getLastPathComponent()) {
                    toCheck.add(parent.pathByAddingChild(child));
                }
            }
            current = parent;
        }
        super.removeSelectionPaths(new TreePath[] {ancestor});
        if (!toCheck.isEmpty()) {
            super.addSelectionPaths(toCheck.toArray(new TreePath[toCheck.size()]));
        }
    }

    private void removeDescendants(TreePath path) {
        TreePath[] paths = getSelectionPaths();
        if (paths == null) {
            return;
        }
        List<TreePath> descendants = new ArrayList<TreePath>();
        for (TreePath selected : paths) {
            if (!selected.equals(path) && path.isDescendant(selected)) {
                descendants.add(selected);
            }
        }
        if (!descendants.isEmpty()) {
            super.removeSelectionPaths(descendants.toArray(new TreePath[descendants.size()]));
        }
    }

    private Set<TreePath> currentPaths() {
        TreePath[] paths = getSelectionPaths();
        return paths == null ? new LinkedHashSet<TreePath>() : new LinkedHashSet<TreePath>(Arrays.asList(paths));
    }

    private void fireChangeComplete(Set<TreePath> before) {
        Set<TreePath> after = currentPaths();
        Set<TreePath> added = new LinkedHashSet<TreePath>(after);
        added.removeAll(before);
        Set<TreePath> removed = new LinkedHashSet<TreePath>(before);
        removed.removeAll(after);
        if (added.isEmpty() && removed.isEmpty()) {
            return;
        }
        CheckTreeChangeCompleteEvent event = new CheckTreeChangeCompleteEvent(this, added, removed);
        for (CheckTreeChangeCompleteListener listener : new ArrayList<CheckTreeChangeCompleteListener>(
                changeCompleteListeners)) {
            listener.valueChanged(event);
        }
    }

    /** Whether every node of the path is still in the model, under its parent. */
    private boolean isInModel(TreePath path) {
        TreePath parent = path.getParentPath();
        if (parent == null) {
            return path.getLastPathComponent() == model.getRoot();
        }
        return model.getIndexOfChild(parent.getLastPathComponent(), path.getLastPathComponent()) >= 0
                && isInModel(parent);
    }

    private class StructureChangeHandler implements TreeModelListener {

        public void treeStructureChanged(TreeModelEvent e) {
            List<TreePath> gone = new ArrayList<TreePath>();
            for (TreePath path : currentPaths()) {
                if (!isInModel(path)) {
                    gone.add(path);
                }
            }
            if (!gone.isEmpty()) {
                removeSelectionPaths(gone.toArray(new TreePath[gone.size()]));
            }
        }

        // The trees rebuild their nodes only with a structure change; other changes leave the checks alone.
        public void treeNodesChanged(TreeModelEvent e) {
        }

        public void treeNodesInserted(TreeModelEvent e) {
        }

        public void treeNodesRemoved(TreeModelEvent e) {
        }
    }
}
