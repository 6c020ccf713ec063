package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Centralized cache used to store and lookup details of the delivery groups
 * in the print tree.  This cache is shared among the different print tree nodes.
 * 
 */
public class DGCache {

    /**
     * Both maps are keyed by delivery group ID but are filled separately, so a group can be cached
     * without a node and the reverse. Each starts with capacity 1000.
     */
    private Map<DeliveryGroupId, DeliveryGroup> dgCache = new HashMap<DeliveryGroupId, DeliveryGroup>(1000);
    private Map<DeliveryGroupId, DeliveryGroupNode> nodeCache = new HashMap<DeliveryGroupId, DeliveryGroupNode>(1000);
 
    
    /**
     * Returns the DeliveryGroup in the cache 
     * @param id ID of the delivery group object
     * @return DeliveryGroup for the specified ID, null if not in the cache
     */
    public DeliveryGroup get(DeliveryGroupId id) {
        return dgCache.get(id);
    }
    

    /**
     * Adds a DeliveryGroup to the cache
     * @param dg to add
     * @return the DeliveryGroup previously cached under the same ID, or null
     */
    public DeliveryGroup add(DeliveryGroup dg) {
        return dgCache.put(dg.getId(), dg);
    }
    

    /**
     * Removes a DeliveryGroup from the cache
     * @param dgId ID of the DeliveryGroup to remove
     * @return the removed DeliveryGroup object
     */
    public DeliveryGroup remove(DeliveryGroupId dgId) {
        return dgCache.remove(dgId);
    }
    
    

    /**
     * Adds a PrintTree node to the cache
     * @param id of the delivery group involved in the node
     * @param node PrintTree node of the delivery group
     */
    public void addNode(DeliveryGroupId id, DeliveryGroupNode node) {
        nodeCache.put(id, node);
    }
    
    
    /**
     * Removes the PrintTree node from the cache.
     * @param id ID of the DeliveryGroup
     */
    public void removeNode(DeliveryGroupId id) {
        nodeCache.remove(id);
    }  

        
    /**
     * @param id of the DeliveryGroupNode in the cache
     * @return TreePath to the DeliveryGroupNode
     */
    public TreePath getPath(DeliveryGroupId id) {
        // Nodes are collected from the leaf upward and then reversed, because a TreePath runs from
        // the root to the leaf.
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        
        // Add the list of nodes from the leaf to the root
        TreeTableNode node = nodeCache.get(id);
        if (node == null)
            return null;

        nodes.add(node);
        boolean done = false;
        while (!done) {
            node =  node.getParent();
            // If the chain of parents ends before a RootNode, no path is returned rather than a
            // partial one.
            if (node == null) {
                return null;
            }
            
            nodes.add(node);
            // The walk stops at the first RootNode ancestor, which becomes the first element of
            // the path.
            if (node instanceof RootNode) {
                done = true;
            }
        }
        Collections.reverse(nodes);
        return new TreePath(nodes);
    }  
       
    
    /**
     * Removes all the entries from the cache.
     */
    public void clear() {
        // Only the lookup maps are emptied; the nodes stay attached to their parents.
        dgCache.clear();
        nodeCache.clear();
    }
  
}
