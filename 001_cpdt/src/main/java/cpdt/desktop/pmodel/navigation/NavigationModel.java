/*
 * Holds the Swing tree model and single-selection model behind the navigation view and keeps the
 * tree selection and the work area's assigned model in step in both directions. refreshModel
 * rebuilds the FolderNode root from the active customizer's nodes and always appends a messages
 * node last. Selecting a node assigns its model, or an ActiveModel's active model, to the work
 * area; a change to the work area's "assignedModel" selects the matching path. A lock-guarded flag
 * stops each handler from reacting to the change the other one caused.
 */
package cpdt.desktop.pmodel.navigation;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.categorycustomizer.CategoryGroupCustomizable;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.ActiveModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NavigationUtils;
import cpdt.desktop.util.ResourceHelper;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * View model of the navigation view.
 * Use this class to define the navigation tree that displays the different categories and sub-categories of the application.
 * As single entries of the tree acts {@link WorkAreaAssignable}s which are associated with the {@link WorkAreaModel}.
 */
public final class NavigationModel extends Model implements CategoryGroupCustomizable, ActionProvider {


    /**
     * The action name bound to refreshNavigationTree through its annotation and looked up through
     * getAction.
     */
    public static final String ACTION_REFRESH_NAVIGATION_TREE = "refreshNavigationTree";

    private ActionRegistry actionRegistry;
    private DefaultTreeModel navigationTreeModel;
    private TreeSelectionModel navigationTreeSelectionModel;
    /**
     * Set while either handler is applying a change, so the event that this change fires in the
     * other direction is ignored.
     */
    private boolean isValueChanging = false;
    private final Object changeLock = new Object();
    /**
     * Null until loadCustomizer runs and after unloadCustomizer; while it is null the tree holds
     * only the messages node.
     */
    private CategoryGroupCustomizer activeCustomizer;

    /**
     * Runs once, from the first getNavigationTreeModel call, so both listeners are installed when
     * the tree model is first created.
     */
    private void initEventHandling() {
        getNavigationTreeSelectionModel().addTreeSelectionListener(new NavigationTreeSelectionChangeHandler());
        BeanManager.getWorkAreaModel().addPropertyChangeListener("assignedModel", new WorkAreaModelChangeHandler());
    }


    /**
     * Relies on the root having at least one child, which refreshModel ensures by always adding
     * the messages node. In single-selection mode, adding the path replaces the selection, and the
     * selection handler then assigns that node's model.
     */
    public void selectFirstNode() {
		Object firstNodeObject = getNavigationTreeModel().getChild(getNavigationTreeModel().getRoot(), 0);
        TreePath path = new TreePath(new Object[] { getNavigationTreeModel().getRoot(), firstNodeObject });
        getNavigationTreeSelectionModel().addSelectionPath(path);
    }


    public DefaultTreeModel getNavigationTreeModel() {
        // The field is assigned before initEventHandling runs, so any nested call to this getter
        // returns the new model instead of creating another one.
        if (navigationTreeModel == null) {
            FolderNode rootNode = new FolderNode(null, null, null);
            navigationTreeModel = new DefaultTreeModel(rootNode);
            initEventHandling();
        }
        return navigationTreeModel;
    }


    public TreeSelectionModel getNavigationTreeSelectionModel() {
        if (navigationTreeSelectionModel == null) {
            navigationTreeSelectionModel = new DefaultTreeSelectionModel();
            // Single selection makes addSelectionPath replace the current selection, which both
            // handlers depend on.
            navigationTreeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
        return navigationTreeSelectionModel;
    }


    private final class WorkAreaModelChangeHandler implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
            synchronized (changeLock) {
                // Returns when the change came from the selection handler, so the selection it set
                // is not applied a second time.
                if (isValueChanging)
                    return;

                isValueChanging = true;
                try {
                    WorkAreaAssignable model = (WorkAreaAssignable) evt.getNewValue();
                    TreePath path = NavigationUtils.findPathToModel(getNavigationTreeModel(), model);
                    // A model that is not in the tree clears the selection instead of keeping a
                    // stale node highlighted.
                    if (path == null){
                        getNavigationTreeSelectionModel().removeSelectionPaths(getNavigationTreeSelectionModel().getSelectionPaths());
                    } else {
                        getNavigationTreeSelectionModel().addSelectionPath(path);
                    }
                } finally {
                    isValueChanging = false;
                }
            }
        }
    }


    private final class NavigationTreeSelectionChangeHandler implements TreeSelectionListener {

		@Override
		public void valueChanged(TreeSelectionEvent evt) {
            synchronized (changeLock) {
                if (isValueChanging)
                    return;

                isValueChanging = true;

                WorkAreaAssignable selectedModel = null;
                TreePath path = evt.getNewLeadSelectionPath();
                if (path != null) {
                    // A cleared selection leaves the model null, so the work area is asked to
                    // assign nothing.
                    selectedModel = ((NavigationNode)path.getLastPathComponent()).getModel();
                }

                if (selectedModel instanceof ActiveModel) {
                    // An ActiveModel is replaced by the model it reports as active, so the work
                    // area receives that model instead of the tree node's own model.
                    selectedModel = ((ActiveModel)selectedModel).getActiveModel();
                }

                // When the work area refuses the assignment, the old path is selected again;
                // because the flag is still set, that reselection does not trigger another
                // assignment.
                if (!BeanManager.getWorkAreaModel().setAssignedModel(selectedModel)) {
                    // the model could not be assigned - select the old path again
                    getNavigationTreeSelectionModel().addSelectionPath(evt.getOldLeadSelectionPath());
                }

                isValueChanging = false;
            }
        }
    }


    /**
     * Clears the root and then adds the customizer's nodes followed by the messages node; reload
     * tells tree listeners that the whole structure changed. A null node list from the customizer
     * leaves only the messages node.
     */
    public void refreshModel() {
        FolderNode rootNode = (FolderNode) getNavigationTreeModel().getRoot();
        rootNode.clearChildren();

        // fill up nodes with data from active customizer
        if (activeCustomizer != null) {
            List<NavigationNode<? extends WorkAreaAssignable>> nodes = activeCustomizer.getNavigationTreeCustomizer().getNodes();
            if (nodes != null) {
		        for (NavigationNode<? extends WorkAreaAssignable> node : nodes) {
		            rootNode.add(node);
		        }
            }
        }

        // add news node at all times
        MessageNode newsNode = new MessageNode(rootNode, BeanManager.getMessagesModel());
        rootNode.add(newsNode);

        getNavigationTreeModel().reload();
    }

    @Override
    public void loadCustomizer(CategoryGroupCustomizer customizer) {
        // Rebuilds the tree immediately, so the new customizer's nodes appear without a separate
        // refresh.
        activeCustomizer = customizer;
        refreshModel();
    }

    @Override
    public void unloadCustomizer() {
        activeCustomizer = null;
        refreshModel();
    }

    /**
     * Intentionally does nothing; the tree is rebuilt only through loadCustomizer,
     * unloadCustomizer and refreshModel.
     */
    @Override
    public void reset() {

    }

    /** retrieves resources map (needed for action processing) **/
    private ResourceMap getResources() {
		return ResourceHelper.getResourceMap();
    }

	private ActionRegistry getActionRegistry() {
        if (actionRegistry == null) {
            // Built once with this model as the target, so annotated methods such as
            // refreshNavigationTree become actions named by their annotations.
            actionRegistry = new ActionRegistry(this, getResources());
        }
        return actionRegistry;
    }

	@Override
	public Action getAction(String actionName) {
	    return getActionRegistry().getAction(actionName);
    }

	@Override
	public void disableAction(String actionName) {
	    getActionRegistry().disableAction(actionName);
    }

	@Override
	public void enableAction(String actionName) {
	    getActionRegistry().enableAction(actionName);
    }


    @EnabledAction
    @com.jgoodies.uif.application.Action(name = ACTION_REFRESH_NAVIGATION_TREE)
	public void refreshNavigationTree(ActionEvent e) {
		// Rebuilding first ensures the root has children before the first node is selected, which
		// then updates the work area.
		refreshModel();
        selectFirstNode();
	}
}
