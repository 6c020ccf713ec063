/*
 * Navigation tree node for the shipping DR list, wrapping a DRListModel. Its key, name and icon
 * are fixed resource lookups that reuse the default job's name and icon keys and do not depend on
 * the model.
 */
package cpdt.desktop.shipping.pmodel.navigation;

import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.DRListModel;

import javax.swing.Icon;

/**
 * Represents the DR list node on the Shipping tree.
 */
public final class DRListNode extends AbstractTreeNode<DRListModel> {
    public DRListNode(NavigationNode parent, DRListModel drListModel) 
    {
        // The node key is the same resource key that getName resolves.
        super(parent, drListModel, "tree.shipping.job.defaultname");
    }

    /* (non-Javadoc)
     * @see cpdt.desktop.pmodel.navigation.NavigationNode#getName()
     */
    public String getName() 
    {
        return ShippingResourceHelper.getString("tree.shipping.job.defaultname");
    }
    /* (non-Javadoc)
     * @see cpdt.desktop.pmodel.navigation.NavigationNode#getIcon(boolean)
     */
    public Icon getIcon(boolean sel) 
    {
        // The sel flag is ignored, so the icon is the same whether or not the node is selected.
        return ShippingResourceHelper.getIcon("tree.shipping.job.defaulticon"); 
    }   
}
