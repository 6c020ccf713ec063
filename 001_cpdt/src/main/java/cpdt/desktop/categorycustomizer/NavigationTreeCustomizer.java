package cpdt.desktop.categorycustomizer;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.navigation.NavigationNode;

import java.util.List;

import javax.swing.JPopupMenu;

/**
 * Customizes the navigation tree of the category group.
 * @see CategoryGroupCustomizer
 * @see BaseCustomizer
 */
public abstract class NavigationTreeCustomizer implements BaseCustomizer {
   
    /**
     * Returns the top level navigation nodes for the category group.
     * @return 
     */
    public abstract List<NavigationNode<? extends WorkAreaAssignable>> getNodes();
    
    /**
     * Returns a popup menu to be displayed by the category group. The popup menu
     * is displayed when the user right-clicks on the navigation tree.
     * @return 
     */
    public abstract JPopupMenu getNavigationRightClickMenu();
    
    /**
     * Tells the navigation model to refresh, so that the category group's
     * navigation tree is refreshed and displayed.
     */
    public void refreshNodes() {
        // Refreshes the shared navigation model as a whole, not just this customizer's nodes, so
        // every node the model holds is rebuilt.
        BeanManager.getNavigationModel().refreshModel();
    }
}
