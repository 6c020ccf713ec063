package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.view.table.checktree.PrintCheckBoxEnabler;
import cpdt.domain.mailing.DeliveryGroupId;

import java.util.ArrayList;
import java.util.Collection;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * An extension of the swingx AbstractMutableTreeTableNode specifically for the print tree.
 * Primarily responsible for retrieving the required data from the delivery groups
 * to fill the print tree with.
 *
 */
public abstract class PrintTreeNode extends AbstractMutableTreeTableNode implements PrintCheckBoxEnabler {
    
    private final DGCache dgCache;
    private final DREditAdapter drEditAdapter;
    /**
     * Mutable, because refresh passes the new value down through setNPS.
     */
    private boolean nps; // true if in not printed tab
    private RootNode rootNode;
    
    
    /**
     * Constructor
     */
    public PrintTreeNode(DGCache dgCache, boolean allowChildren, DREditAdapter drEditAdapter, boolean nps, RootNode rootNode) {
        // No user object is kept; nodes supply their display data through getValueAt.
        // allowChildren is false for delivery group leaves.
        super(null, allowChildren);
        this.rootNode = rootNode;
        this.dgCache = dgCache;
        this.drEditAdapter = drEditAdapter;
        this.nps = nps;
    }
    
    
    /**
     * @return Root node of the PrintTree
     */
    protected RootNode getRootNode(){
        return rootNode;
    }
    
    
    /**
     * Sets the root node of the PrintTree
     */
    protected void setRootNode(RootNode rootNode){
        this.rootNode = rootNode;
    }
    
    
    /**
     * @return The desired description for the node.
     */
    abstract public String getDescription();
    
    
    /**
     * Sort the children lists of the tree.
     */
    abstract protected void sort();
    
    
    /**
     * Refresh the node with the related data.
     * @param contents the contents of the tree to refresh (printed, not printed or all)
     */
    abstract public void refresh(PrintTarget contents, boolean nps);
    
    
    /**
     * Recursively called on the sub-tree to calculate and adjust the running labelcount.
     * @param labelcounts Running label count to update
     * @param add The info will be added or subtracted
     * @param contents Printtarget contents
     */
    public void updateLabelCounts(LabelCounter labelcounts, boolean add, PrintTarget contents) {

        // By default the target is dropped; nodes that need it override this overload.
        updateLabelCounts(labelcounts, add);
    }



    /**
     * Recursively called on the sub-tree to calculate and adjust the running labelcount.
     * @param labelcounts Running label count to update
     * @param add The info will be added or subtracted
     */
    public void updateLabelCounts(LabelCounter labelcounts, boolean add) {

        // Start with children
        for (MutableTreeTableNode child : children) {
            ((PrintTreeNode)child).updateLabelCounts(labelcounts, add);
        }        
    }



    /** 
     * Collects the delivery groups of all the children nodes.
     * @return All the keys of the related delivery groups 
     */
    public Collection<DeliveryGroupId> getAllSelectedDeliveryGroups() {

        Collection<DeliveryGroupId> dgs = new ArrayList<DeliveryGroupId>();

        // Every child must be a PrintTreeNode, or the cast throws ClassCastException.
        for (MutableTreeTableNode child : children) {
            dgs.addAll(((PrintTreeNode)child).getAllSelectedDeliveryGroups());
        }

        return dgs;
    }   
    
    
    /**
     * Returns the delivery groups of this node for the specified PrintTarget. This default method
     * ignores the PrintTarget, but some nodes override it with more specific information.
     */
    public Collection<DeliveryGroupId> getAllSelectedDeliveryGroups(PrintTarget contents) {
        return getAllSelectedDeliveryGroups();
    }
    
    
    protected final DGCache getDGCache() {
        return dgCache;
    }


    protected final boolean isNPS() {
        return nps;
    }
    
    
    protected final void setNPS(boolean nps) {
        this.nps = nps;
    }
    
    
    protected final DREditAdapter getDREditAdapter() {
        return drEditAdapter;
    }
    
    
    /**
     * The node prints as its description.
     */
    public String toString() {
        return getDescription();
    }  
}
