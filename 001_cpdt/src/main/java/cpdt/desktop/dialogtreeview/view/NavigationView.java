/*
 * Shows the navigation tree model in a framed, scrollable JTree that shares the model's selection
 * model, so a selection here drives the editor switch. buildPanel configures the tree first, then
 * adds a listener that expands and scrolls to each new selection. init reloads the tree but keeps
 * the current selection. The hidden root's children are drawn with each node's own name, icon and
 * tooltip. Root handles appear only when some top-level node has children.
 */
package cpdt.desktop.dialogtreeview.view;

import com.jgoodies.uif.component.UIFTree;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.TreeUtils;

import cpdt.desktop.dialogtreeview.pmodel.AbstractNavigationModel;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractView;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class NavigationView extends BDTAbstractView  {
    private final AbstractNavigationModel navigationModel;
    private JTree                         tree;

    @Override
    public String getHelpIdentifier() {
        return "views.dialogtreenavigationview";
    }

    public NavigationView(final AbstractNavigationModel customerConfigsModel) {
        this.navigationModel = customerConfigsModel;
    }

    protected void initComponents() {
        // The first request for the tree model also registers the editor-switching handler on the
        // shared selection model.
        tree = new RefreshedTree(navigationModel.getNavigationTreeModel());
        // Sharing this selection model means a click here reaches the handler in
        // AbstractNavigationModel, which may put the old selection back.
        tree.setSelectionModel(navigationModel.getNavigationTreeSelectionModel());
        tree.putClientProperty("JTree.lineStyle", "None");
        tree.setRootVisible(false);
        // Computed once at build time from the current children; init does not recompute it.
        setShowRootHandles();
        tree.setExpandsSelectedPaths(true);
        tree.setCellRenderer(new TreeCellRenderer());
        tree.setBorder(new EmptyBorder(2, 2, 2, 2));
        TreeUtils.expand(tree, 1);

        ToolTipManager.sharedInstance().registerComponent(tree); // Activate tool tips
    }

    protected void setShowRootHandles() {
        // If one or more RootNodes has children, then leave handles active
        // Get rootNode
        Object rootNode = navigationModel.getNavigationTreeModel().getRoot();
        // Get the rootNode child count (customizer)
        int childCount = navigationModel.getNavigationTreeModel().getChildCount(rootNode);

        boolean hasChildren = false;
        // Stops at the first top-level node with children; e.g. top-level nodes with 0 and 3
        // children give true on the second pass.
        for (int i=0; i<childCount; i++) {
            // Get rootNode's child node
            Object childNode = navigationModel.getNavigationTreeModel().getChild(rootNode, i);
            // Get the second level child node count
            int secondChildCount = navigationModel.getNavigationTreeModel().getChildCount(childNode);
            if (secondChildCount > 0) {
              hasChildren = true;
              break;
            }
        }
        tree.setShowsRootHandles(hasChildren);
    }

    public void init() {
        // A reload from the root clears the JTree's selection, so the path is saved first and set
        // again afterwards, which notifies the selection listeners again.
        final TreePath path = navigationModel.getNavigationTreeSelectionModel().getSelectionPath();
        ((DefaultTreeModel) tree.getModel()).reload();

        navigationModel.getNavigationTreeSelectionModel().setSelectionPath(path);
        TreeUtils.expand(tree, 1);
    }

    protected void initEventHandling() {
        tree.getSelectionModel().addTreeSelectionListener(new SelectionChangeHandler());
    }

    protected JComponent buildPanel() {
        initComponents();
        initEventHandling();

        final SimpleInternalFrame panel = new SimpleInternalFrame(ResourceHelper.getString("tree.title"));
        final JScrollPane scrollPane = ViewUtils.putInUndecoratedScrollPane(tree);
        // Reset the horizontal scroll position once the panel is shown
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                scrollPane.getHorizontalScrollBar().setValue(0);
            }
        });
        panel.setContent(scrollPane);

        panel.setMinimumSize(ResourceHelper.getDimension("dialogtreeview.navigationView.minSize"));
        panel.setPreferredSize(ResourceHelper.getDimension("dialogtreeview.navigationView.prefSize"));

        return panel;
    }

    private final class SelectionChangeHandler implements TreeSelectionListener {
        public void valueChanged(final TreeSelectionEvent e) {
            final TreePath pathToRoot = tree.getSelectionPath();

            if (pathToRoot == null) {
                return;
            }

            // Expanding the last component shows the children of a selected folder; scrolling
            // brings it into view.
            tree.expandPath(pathToRoot);
            tree.scrollPathToVisible(pathToRoot);
        }
    }

    private final static class TreeCellRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                Object value, boolean sel, boolean expanded, boolean leaf,
                int row, boolean focus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, false, row, focus); // false for leaf as we render the customizer specific icon

            final NavigationNode node = (NavigationNode) value;

            // Text colors follow sel, the argument for this call.
            setForeground(sel ? getTextSelectionColor() : getTextNonSelectionColor());

            // DefaultTreeCellRenderer paints its selection background from this field.
            selected = sel;

            // Replaces the folder icon the superclass picked; a node returning null shows no icon.
            setIcon(node.getIcon(sel));
            setText(node.getName());

            setToolTipText(node.getName()); // Turn tool tips on

            return this;
        }
    }

    private final static class RefreshedTree extends UIFTree {
        private RefreshedTree(TreeModel treeModel) {
            super(treeModel);
        }

        @Override
        public void updateUI() {
            super.updateUI();

            // A new renderer is installed after each look-and-feel change so the new colors and
            // icons are used.
            setCellRenderer(new TreeCellRenderer());
        }
    }
}
