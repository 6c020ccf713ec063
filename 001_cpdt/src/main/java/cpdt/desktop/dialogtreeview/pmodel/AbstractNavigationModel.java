/*
 * Lazily builds and links the three models behind a dialog tree view: a tree model, a
 * single-selection model and a work-area model for the editor. A tree selection hands the selected
 * node's model to the work area. The selection listener is attached when the tree model is first
 * requested, so getNavigationTreeModel must be called before selections can reach the editor. If
 * the work area refuses the new model, the previous selection is put back.
 */
package cpdt.desktop.dialogtreeview.pmodel;

import com.jgoodies.binding.adapter.Bindings;

import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.WorkAreaModel;
import cpdt.desktop.pmodel.navigation.NavigationNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class AbstractNavigationModel {
    private DefaultTreeModel _navigationTreeModel;
    private TreeSelectionModel _navigationTreeSelectionModel;
    private WorkAreaModel      _editorModel;

    public DefaultTreeModel getNavigationTreeModel() {
        if (_navigationTreeModel == null) {
            FolderNode rootNode = new FolderNode(null, null, null);
            _navigationTreeModel = new DefaultTreeModel(rootNode);
            // Creating the tree model also creates the selection model if needed and registers the
            // handler exactly once, tied to this first creation.
            this.getNavigationTreeSelectionModel().addTreeSelectionListener(new NavigationTreeSelectionChangeHandler());
        }

        return _navigationTreeModel;
    }

    public TreeSelectionModel getNavigationTreeSelectionModel() {
        if (_navigationTreeSelectionModel == null) {
            _navigationTreeSelectionModel = new DefaultTreeSelectionModel();
            _navigationTreeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }

        return _navigationTreeSelectionModel;
    }

    public WorkAreaModel getEditorModel() {
        if (_editorModel == null) {
            _editorModel = new WorkAreaModel();
        }

        return _editorModel;
    }

    private final class NavigationTreeSelectionChangeHandler implements TreeSelectionListener {
        private boolean isChanging  = false;

        @Override
        public void valueChanged(TreeSelectionEvent evt) {
            // Restoring the old path below fires this listener again; the flag makes that nested
            // call return at once.
            if (isChanging)
                return;

            try {
                isChanging = true;
                // Pending bound edits are committed before the current model is swapped out, so
                // they are not lost.
                Bindings.commitImmediately();

                WorkAreaAssignable selectedModel = null;
                TreePath path = evt.getNewLeadSelectionPath();
                if (path != null) {
                    selectedModel = ((NavigationNode) path.getLastPathComponent()).getModel();
                }

                if (!getEditorModel().setAssignedModel(selectedModel)) {
                    // Happens when the outgoing model refuses to leave, e.g. the user cancels the
                    // unsaved-changes prompt; in single-selection mode this replaces the new
                    // selection with the old one.
                    getNavigationTreeSelectionModel().addSelectionPath(evt.getOldLeadSelectionPath());
                }
            } finally {
                isChanging = false;
            }
        }
    }
}
