package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.util.DeliveryGroupUtil;
import cpdt.desktop.ua.util.DeliveryInstallationUtil;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Represents a node associated with a delivery group in the print tree.  Leaf node.
 *   
 */
public class DeliveryGroupNode extends PrintTreeNode {

    /**
     * This is an immutable empty list shared by every delivery group node, so any attempt to add a
     * child to it throws UnsupportedOperationException.
     */
    private final static List<MutableTreeTableNode> EMPTY_CHILD_LIST = Collections.emptyList();    
    
    private final Collection<DeliveryGroupId> dgIDSingleton;
    private final DeliveryGroupId dgId;
    private String description;
    private String startDate;

    /**
     * Constructor
     */
    public DeliveryGroupNode(DeliveryGroupId deliveryGroupId, 
                             DGCache dgCache, 
                             DREditAdapter drEditAdapter, 
                             boolean isNPS,
                             RootNode rootNode) {
        super(dgCache, false, drEditAdapter, isNPS, rootNode);
        dgId = deliveryGroupId;
        // Built once, so getAllSelectedDeliveryGroups returns the same immutable collection on
        // every call.
        dgIDSingleton = Collections.singleton(deliveryGroupId);

        // Registering here makes the node reachable through DGCache.getPath as soon as it is
        // built. A later node with the same ID replaces this one in the cache.
        getDGCache().addNode(deliveryGroupId, this);
    }  

  
    /**
     * @return The delivery group corresponding to this node
     */
    public DeliveryGroup getDeliveryGroup() {    
        // The group is read from the cache on every call and is not held here. It must stay cached
        // while the node is in use, because isPrinted and columns 3 to 7 dereference it.
        return getDGCache().get(dgId);
    }
    

    /**
     * Creates an empty list of children.
     */
    protected List<MutableTreeTableNode> createChildrenList() {
        return EMPTY_CHILD_LIST;  // Singleton list shared among all delivery group nodes
    }

    /**
     * no-op
     */
    public void sort() {
        // Can not be sorted
    }    
    
    
    /** 
     * @return Returns the singleton collection containing the delivery group of this node
     */
    public Collection<DeliveryGroupId> getAllSelectedDeliveryGroups() {
        // Return the singleton collection of the delivery group
        return dgIDSingleton;
    }
    
    
    /**
     * @return True if the delivery group of this node has already been printed, false otherwise.
     */
    public boolean isPrinted() {
        return getDeliveryGroup().getStatus().equals(DeliveryGroupStatus.PRINTED);
    }
          
    
    /**
     * Refresh the node with the related data.
     * @param contents the contents of the tree to refresh (printed, not printed or all)
     */
    public void refresh(PrintTarget contents, boolean nps) {
        setNPS(nps);
    }    
           

    /**
     * @return the label of the delivery group
     */
    public String getDescription() {
        
        // The label is computed once and kept. Later changes to the group are not shown, and
        // sorting by DeliveryGroupNodeSorter uses this kept value.
        if (description == null) {
            DeliveryGroup dg = getDeliveryGroup();
            description = DeliveryInstallationUtil.getLabel(dg);
        }
        
        return description;
    }


    /**
     * @return Number of columns for this node in the tree table. 
     */
    public int getColumnCount() {
        // This must match the cases 0 to 7 handled in getValueAt.
        return 8;
    }


    /**
     * @return the value related to the specified column of the node 
     */
    public Object getValueAt(int column) {
        
        switch (column) {
        case 0:
            return getDescription();
        case 1:
            return dgId;
        case 2:
            return Boolean.FALSE;
        case 3:
        	// Column 3 is true when the group is not direct to DI.
        	return !getDeliveryGroup().isDirectToDi();
		case 4:
            // The start date string is cached on first use, like the description.
            if (startDate == null) {
                startDate = DeliveryGroupUtil.getDeliveryStartDateString(getDeliveryGroup());
            }
			return startDate;
		case 5:
		    // For a brick-piled group, mono skids are not counted as containers. For example, 10
		    // containers with 3 mono skids shows 7; the same group not brick piled shows 10.
		    int count = getDeliveryGroup().getContainerCount();
		    if (getDeliveryGroup().isBrickPiled()) {
		        count -= getDeliveryGroup().getMonoSkidCount();
		    }		    
			return count;
		case 6:
			return getDeliveryGroup().getMonoSkidCount();
		case 7:
			return getDeliveryGroup().isBrickPiled();
		default:
			throw new IllegalArgumentException("Column number is not supported");
        }
    }


    @Override
    public void updateLabelCounts(LabelCounter labelcounts, boolean addValues) {
        labelcounts.updateCounts(getDeliveryGroup(), addValues);
    }

    
    /**
     * @return True if the check box of this node can be used, false otherwise.
     */
    public boolean isCheckBoxEnabled() {
        if (isNPS()) {
            // In not-printed mode the box is enabled only when the request status is RECONCILED
            // and the group is already printed.
            return (DeliveryRequestStatus.RECONCILED.equals(getDREditAdapter().getValue("status")) && isPrinted());
        } else {
            return true;
        }
    }    
    

    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;
        
        DeliveryGroupNode otherNode = (DeliveryGroupNode) obj;

        // Two nodes are equal when they hold the same delivery group ID, whatever their parent or
        // state.
        return dgId.equals(otherNode.dgId);
    }

    public int hashCode() {
        return dgId.hashCode();
    }
}
