/*
 * Shows the navigation tree in a titled frame with a refresh toolbar, and remembers for each
 * customizer which nodes were expanded. buildPanel creates the tree on the navigation model's tree
 * and selection models and then wires the listeners. Selecting a node expands it and scrolls to
 * it. A right-click shows a popup built from the node's view, the customizer and this view. Each
 * expand or collapse records the expanded nodes under the active customizer. loadCustomizer, and
 * any structure change in the model, re-expand the saved nodes, and the restoring flag keeps the
 * expansions fired during a restore from overwriting the saved list.
 */
package cpdt.desktop.view;

import com.jgoodies.uif.component.UIFTree;
import com.jgoodies.uif.panel.SimpleInternalFrame;

import cpdt.desktop.categorycustomizer.CategoryGroupCustomizable;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.categorycustomizer.NavigationTreeCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.global.DisplayType;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.util.NavigationUtils;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.util.BDTAbstractView;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.View;
import cpdt.desktop.view.workarea.job.JobView;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class NavigationView extends BDTAbstractView implements CategoryGroupCustomizable, View{
    private JToolBar panelToolbar;
    /**
     * Popup menus keyed by the clicked NavigationNode, or by null for empty space. Both
     * loadCustomizer and unloadCustomizer clear it, because the menus depend on the active
     * customizer.
     */
    private final Map<Object,JPopupMenu> popupCache = new HashMap<Object,JPopupMenu>();
    /**
     * For each customizer, the models of the nodes that were expanded at the last save.
     * restoreNodeExpansionStates maps them back to tree paths with
     * NavigationUtils.findPathToModel.
     */
    private final Map<CategoryGroupCustomizer, List<WorkAreaAssignable>> expandedRowsPerCategory = new HashMap<CategoryGroupCustomizer, List<WorkAreaAssignable>>() ;
    private JTree tree;
    private CategoryGroupCustomizer activeCustomizer;
    /**
     * True only while restoreNodeExpansionStates runs. The expansion listener checks it, so the
     * expandPath calls made during a restore do not call saveFolderExpansionStates and replace the
     * list being iterated.
     */
    private boolean restoringNodeExpansionStates = false;
    
    private void initComponents() {
        // RefreshedTree installs a new TreeCellRenderer on every updateUI, and
        // restoreNodeExpansionStates calls updateUI each time.
        tree = new RefreshedTree(BeanManager.getNavigationModel().getNavigationTreeModel());
        // The tree uses the navigation model's selection model instead of its own, so
        // SelectionChangeHandler is registered on that shared model.
        tree.setSelectionModel(BeanManager.getNavigationModel().getNavigationTreeSelectionModel());
        tree.putClientProperty("JTree.lineStyle", "None");
        // With the root hidden and no root handles, the root's children show as the top-level
        // rows.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(false);
        tree.setBorder(new EmptyBorder(2, 2, 2, 2));
        tree.setCellRenderer(new TreeCellRenderer());
        // The tooltips that TreeCellRenderer sets only appear once the tree is registered here.
        ToolTipManager.sharedInstance().registerComponent(tree);
    }

    /**
     * Every listener is attached to the tree, so initComponents must run before this method.
     */
    private void initEventHandling() {
        tree.getSelectionModel().addTreeSelectionListener(new SelectionChangeHandler());
        tree.addMouseListener( new RightClickHandler());
        tree.addTreeExpansionListener(new NavigationTreeExpansionListener(this));
        tree.getModel().addTreeModelListener(new RefreshTreeModelListener(this));
    }
    
     /**
      * The tree and panelToolbar are created first because the frame built below needs both of
      * them.
      */
     protected JComponent buildPanel() {
            initComponents();
            buildPanelToolbar();
            initEventHandling();
            SimpleInternalFrame panel = new SimpleInternalFrame(ResourceHelper.getString("tree.title"));
            panel.setToolBar(panelToolbar);
            panel.setContent(ViewUtils.putInUndecoratedScrollPane(tree));
            panel.setMinimumSize(ResourceHelper.getDimension("tree.minSize"));
            panel.setPreferredSize(ResourceHelper.getDimension("tree.prefSize"));
            return panel;
        }
     
     /**
     * builds the panelToolbar for the navigation panel.
     */
    private void buildPanelToolbar() {
        Action refreshNavigationTree = BeanManager.getNavigationModel().getAction("refreshNavigationTree");
        BDTToolbarFactory builder = new BDTToolbarFactory("NavigationTreeToolBar");
        // The factory's toolbar is emptied before the refresh action is added, so it holds only
        // that one button.
        builder.getToolBar().removeAll();
        builder.setShowSmallIcons(true);
        builder.add(refreshNavigationTree,false);
        panelToolbar = builder.getToolBar();
    }

    private final class SelectionChangeHandler implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            // The path is null when the selection has been cleared, and then nothing is done.
            TreePath pathToRoot = tree.getSelectionPath();
            if (pathToRoot == null) {
                return;
            }
            tree.expandPath(pathToRoot);
            tree.scrollPathToVisible(pathToRoot);
        }
    }
    
    public JPopupMenu getNavigationRightClickMenu() {
        // This view adds no items of its own, and append skips a null source.
        return null;
    }

    private class RightClickHandler extends MouseAdapter {

        /**
         * Both press and release are handled because Swing reports the popup trigger on press on
         * some platforms and on release on others.
         */
        public void mousePressed(MouseEvent e) {
            showRightClickPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            showRightClickPopup(e);
        }

        private void showRightClickPopup(MouseEvent e) {
            if (!e.isPopupTrigger()) {
                return;
            }
            // A right-click on a row also selects it, so SelectionChangeHandler expands that row.
            TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
            NavigationNode node = null;
            if (selPath != null) {
                node = (NavigationNode) selPath.getLastPathComponent();
                tree.setSelectionPath(selPath);
            }
            // Look up the cached value.
            JPopupMenu popup = null;
            // A node's menu is built once per customizer and reused on later clicks. A click on
            // empty space gives node null and is always rebuilt.
            if (node != null && popupCache.containsKey(node)) {
                popup = popupCache.get(node);
            } else {
                // Items come from the node's view only while a customizer is loaded. A JobView
                // also gets the customizer's navigation tree items, placed after a separator.
                if(activeCustomizer != null && node != null){
                    View view = BeanManager.getPresentationChooser().lookup(node.getModel());
                    if(view != null){
                        popup = append(view.getNavigationRightClickMenu(), popup);
                        if(view instanceof JobView){
                            NavigationTreeCustomizer ntc = activeCustomizer.getNavigationTreeCustomizer(); 
                            popup = append(ntc.getNavigationRightClickMenu(), popup);
                        }
                    }
                }
                // Add the Navigation View popup menu items
                popup = append(getNavigationRightClickMenu(), popup);
                // The result is cached even when it is null. Later clicks on the same node then
                // find the key and reuse that null, so no popup is shown.
                popupCache.put(node, popup);
            }
            if(popup != null){
                popup.show((Component) e.getSource(), e
                    .getX(), e.getY());
            }
        }
        
        /**
         * A Swing component has only one parent, so each item is moved from source into target.
         * For example, a null target and a source with 2 items give a new menu of 2 items; a
         * target of 2 items and a source of 3 give 6 components, including the separator.
         */
        private JPopupMenu append(JPopupMenu source, JPopupMenu target){
                if (source == null || source.getComponents().length == 0) { return target; }
                if (target == null) {
                    target = new JPopupMenu();
                }
                if(target.getComponents().length > 0){
                    target.addSeparator();
                }
                for(Component el : source.getComponents() ){
                    target.add(el);
                }
                return target;
        }
    };
    
    /**
     * The popup cache is cleared before restoring because the cached menus were built for the
     * previous customizer.
     */
    public void loadCustomizer(CategoryGroupCustomizer customizer) {
        activeCustomizer = customizer;
        popupCache.clear();
        restoreNodeExpansionStates();
    }
    
    

    public void restoreNodeExpansionStates() {
        restoringNodeExpansionStates = true;
        // The cast requires the navigation tree model to be a DefaultTreeModel.
        DefaultTreeModel navigationModel = (DefaultTreeModel) tree.getModel();
        // This is null if nothing was saved for the customizer: it was never saved, reset was
        // called, or activeCustomizer is null. In that case only updateUI runs.
        List<WorkAreaAssignable> nodes = expandedRowsPerCategory.get(activeCustomizer);
        if(nodes != null) {
            for (WorkAreaAssignable node : nodes ) {
                TreePath path = NavigationUtils.findPathToModel(navigationModel, node);
                // A saved model that is no longer in the tree gives a null path and is skipped.
                if (path != null) {
                    tree.expandPath(path);
                }
            }
        }
        // Besides repainting, updateUI makes RefreshedTree install a new renderer.
        tree.updateUI();
        restoringNodeExpansionStates = false;
    }
    
    /**
     * Only visible rows are counted, so a node that is expanded below a collapsed parent is not
     * recorded. For example, if A is expanded and its child B is expanded, both are saved; if A is
     * then collapsed, B's row is no longer visible and B is dropped. Each save replaces the whole
     * list.
     */
    public void saveFolderExpansionStates() {
        List<WorkAreaAssignable> expandedRows = new ArrayList<WorkAreaAssignable>();
        if (activeCustomizer != null) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (tree.isExpanded(i)) {
                    NavigationNode node = (NavigationNode) tree.getPathForRow(i).getLastPathComponent();
                    expandedRows.add(node.getModel());
                }
            }
            expandedRowsPerCategory.put(activeCustomizer, expandedRows); 
        }
    }

    /**
     * The save must come before activeCustomizer is cleared, because the state is stored under
     * that key.
     */
    public void unloadCustomizer() {
        saveFolderExpansionStates();
        activeCustomizer = null;
        popupCache.clear();
    }
    
    /**
     * Only the saved expansion states are dropped; the popup cache and the active customizer stay
     * as they are.
     */
    public void reset() {
        expandedRowsPerCategory.clear();
    }
    
    public DisplayType getDisplayType(){
        return null;
    }
    
    public Icon getIcon(){
        return null;
    }

    public String getTitle(){
        return null;
    }
    
    public String getHelpIdentifier(){
        return "views.navigationview";
    }
    

    /**
     * The icon, text and tooltip all come from the NavigationNode, and the icon differs for the
     * selected state.
     */
    private static final class TreeCellRenderer extends DefaultTreeCellRenderer {

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focus) {
            
             super.getTreeCellRendererComponent(tree, value, selected, expanded, false, row, focus);
             NavigationNode node = (NavigationNode) value;
             setForeground(sel ? getTextSelectionColor() : getTextNonSelectionColor());
             // DefaultTreeCellRenderer reads the selected field when it paints the selection
             // background, so it is set from sel here.
             selected=sel;
             setIcon(node.getIcon(sel));
             setText(node.getName());
             setToolTipText(node.getName());
             return this;
            
        }
    }

    private static final class RefreshedTree extends UIFTree {

        private RefreshedTree(TreeModel treeModel) {
            super(treeModel);
        }

        /**
         * The custom renderer is set again after each UI update, including the ones triggered by
         * restoreNodeExpansionStates.
         */
        public void updateUI(){
            super.updateUI();
            setCellRenderer(new TreeCellRenderer());
        }
    }

      /**
       * Outside a restore, every expand or collapse rewrites the full saved list for the active
       * customizer.
       */
      private class NavigationTreeExpansionListener implements TreeExpansionListener {
        
        NavigationView view;
        
        public NavigationTreeExpansionListener(NavigationView view) {
            this.view = view;
        }
        
        public void treeCollapsed(TreeExpansionEvent event) {
            // Skip saving while the states are being restored
            if (! restoringNodeExpansionStates ) {
                view.saveFolderExpansionStates();  
            }
        }
        
        public void treeExpanded(TreeExpansionEvent event) {
            // Skip saving while the states are being restored
            if (! restoringNodeExpansionStates ) {
                view.saveFolderExpansionStates();   
            }
        }
    }


    private class RefreshTreeModelListener implements TreeModelListener {
        
        NavigationView view;
        
        public RefreshTreeModelListener(NavigationView view) {
            this.view = view;
        }
        
        public void treeNodesChanged(TreeModelEvent e) {}

        public void treeNodesInserted(TreeModelEvent e) {}

        public void treeNodesRemoved(TreeModelEvent e) {}

        /**
         * JTree drops the expansion state under a changed structure, so the saved expansions are
         * applied again.
         */
        public void treeStructureChanged(TreeModelEvent e) {
            view.restoreNodeExpansionStates();                            
       }
    }
}
