package cpdt.desktop.view.table.checktree;

import java.util.Collections;
import java.util.EventObject;
import java.util.Set;

import javax.swing.tree.TreePath;

/**
 * The outcome of one change of a {@link CheckTreeSelectionModel}: the topmost checked paths that
 * were added and those that were removed.
 */
public class CheckTreeChangeCompleteEvent extends EventObject {

    private static final long serialVersionUID = 2694478398337155613L;

    private final Set<TreePath> addedPaths;

    private final Set<TreePath> removedPaths;

    public CheckTreeChangeCompleteEvent(CheckTreeSelectionModel source, Set<TreePath> addedPaths,
            Set<TreePath> removedPaths) {
        super(source);
        this.addedPaths = Collections.unmodifiableSet(addedPaths);
        this.removedPaths = Collections.unmodifiableSet(removedPaths);
    }

    public Set<TreePath> getAddedPaths() {
        return addedPaths;
    }

    public Set<TreePath> getRemovedPaths() {
        return removedPaths;
    }
}
