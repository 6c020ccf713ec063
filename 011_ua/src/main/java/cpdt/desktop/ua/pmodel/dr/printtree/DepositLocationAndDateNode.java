package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.DepositSummary;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Represents a deposit location and date node of the UA print tree.
 * 
 */
public class DepositLocationAndDateNode extends PrintTreeNode {

    /**
     * This single DateFormat is shared by all instances. DateFormat is not thread-safe, so it must
     * be used from one thread only.
     */
    private static final DateFormat DATE_FORMAT = TextFieldFormatters.createUIDateFormat();

    /**
     * Holds a node for every spec in the summary, including specs not currently shown.
     */
    private HashMap<DeliverySpecId, DeliverySpecNode> deliverySpecs;
    private DepositSummary summary;
    /**
     * Always rebuilt from zero by initializeTree or refresh, never adjusted in place.
     */
    private LabelCounter counts;
    private String description;
    
    /**
     * Casts to DeliverySpecNode, so the children must be spec nodes only.
     */
    private Comparator<MutableTreeTableNode> sorter = new Comparator<MutableTreeTableNode>() {

        public int compare(MutableTreeTableNode n1, MutableTreeTableNode n2) {
            DeliverySpecNode o1 = (DeliverySpecNode) n1;
            DeliverySpecNode o2 = (DeliverySpecNode) n2;

            String name1 = o1.getDescription();
            String name2 = o2.getDescription();

            return name1.compareToIgnoreCase(name2);
        }
    };    
    

    /**
     * Constructor
     */
    public DepositLocationAndDateNode(DepositSummary summary, 
                                      DREditAdapter drEditAdapter, 
                                      DGCache dgCache, 
                                      boolean isNPS, 
                                      RootNode rootNode) {
        super(dgCache, true, drEditAdapter, isNPS, rootNode);
        deliverySpecs = new HashMap<DeliverySpecId, DeliverySpecNode>();
        this.summary = summary;
        
        OutletId outletId = summary.getOutletId();
        Date date = summary.getDate();
        counts = new LabelCounter(0, 0, 0);        
        
        // A null outlet means direct to DI. The label takes the form "<location>, <date>".
        if (outletId == null) {
            description = UAResourceHelper.getString("drPanel.printTab.directToDi") + 
                          ", " + 
                          DATE_FORMAT.format(date);
        } else {
            // The outlet is looked up as of the deposit date.
            String label = BeanManager.getOutletService().getOutletById(outletId, date).getDescription();
            description = label + ", " + DATE_FORMAT.format(date);        
        }
    }


    /**
     * @return The deposit date
     */
    public Date getDepositDate() {
        return summary.getDate();
    }


    /**
     * Refresh all the ds nodes in the tree.
     * @param contents of the tree (printed, not printed, all)
     */
    public void refresh(PrintTarget contents, boolean nps) {
       
        setNPS(nps);
        
        // Each call sets nps and rebuilds the counts over the whole subtree, so with n specs the
        // counts are rebuilt n times with the same final result.
        for (DeliverySpecId dsId : deliverySpecs.keySet()) {
            refresh(dsId, contents, nps);
        }
    }


    /**
     * Refresh the specified delivery spec node in the tree.
     * @param dsId of the delivery spec to refresh
     * @param contents of the tree (printed, not printed, all)
     */
    public void refresh(DeliverySpecId dsId, PrintTarget contents, boolean nps) {

        setNPS(nps);

        DeliverySpecNode dsNode = deliverySpecs.get(dsId);
        if (dsNode == null) {
            return;
        }
        
        dsNode.refresh(contents, nps); 
        
        // The sort happens before add, so a newly attached node sits last until the next sort.
        if (dsNode.showInTree()) {
            sort();
            if (!children.contains(dsNode)) {
                add(dsNode);
            }
        } else {
            remove(dsNode);
        }

        // The counts are rebuilt over all displayed specs, not only the refreshed one.
        counts = new LabelCounter(0, 0, 0);
        updateLabelCounts(counts, true, contents);        
    }
    

    /**
     * Adds the delivery group in one of its children node
     * @param id of the delivery group to add
     */
    public void addDeliveryGroup(DeliveryGroupId id) {
        // The group must be cached and its spec must be in the summary, or this throws
        // NullPointerException. The counts are not changed here.
        DeliverySpecNode ds = deliverySpecs.get(getDGCache().get(id).getDeliverySpecId());
        int oldChildCount = ds.getChildCount();
        ds.addDeliveryGroup(id);
        // The spec is attached only when it had no displayed children before this add and is
        // visible now.
        if ((oldChildCount == 0) && ds.showInTree()){
            add(ds);
        }
    }
    

    /**
     * Initializes the node by creating nodes for each delivery spec under this deposit location
     * and date info. Also populates each node by retrieving the associated delivery groups.
     * @param printTarget the contents of the tree to refresh (printed, not printed or all)
     */
    public void initializeTree(PrintTarget printTarget) {

        // One node is created per spec in the summary; only visible ones are attached.
        for (DeliverySpecId deliverySpecId : summary.getPieceIds()) {
            DeliverySpecNode node = new DeliverySpecNode(deliverySpecId, getDREditAdapter(), getDGCache(), isNPS(), getRootNode());
            deliverySpecs.put(deliverySpecId, node);
            node.initializeTree(summary.getOutletId(), summary.getDate(), printTarget);
            if (node.showInTree()){
                add(node);
            }            
        }
        counts = new LabelCounter(0, 0, 0);
        updateLabelCounts(counts, true, printTarget);
    }    
    
    
    /**
     * Removes the delivery group from the tree.
     * @param id of the delivery group to remove
     */
    public void removeDeliveryGroup(DeliveryGroupId id) {
        // The group must still be in DGCache when this is called.
        DeliverySpecNode ds = deliverySpecs.get(getDGCache().get(id).getDeliverySpecId());
        ds.removeDeliveryGroup(id);
        if (!ds.showInTree()) {
            remove(ds);
        }
    }  
    
    
    /**
     * Sorts the delivery spec nodes and recursively sorts their children.
     */
    protected void sort() {
        //sort delivery specs
        Collections.sort(children, sorter);
        
        // Sort children's delivery groups (if applicable)
        for (MutableTreeTableNode child : children) {
            ((PrintTreeNode)child).sort();
        }
    }


    public int getColumnCount() {
        return 7;
    }

    
    public String getDescription() {
        return description;
    }

    
    public Object getValueAt(int column) {
        switch (column) {
        case 0:
            return description;
        case 1:
            return Boolean.FALSE;
        case 2:
            return Boolean.FALSE;
        case 3:
            return Boolean.FALSE;
        case 4:
            return "";
        case 5:
        	// Column 5 is containers minus brick-pile mono skids, matching the sum of the group
        	// rows. For example, 10 containers with 3 brick-pile skids shows 7.
        	return counts.getContainerCount() - counts.getBrickPileMsCount();
        case 6:
        	return counts.getConsolidationMsCount()+ counts.getBrickPileMsCount();
        default:
            throw new IllegalArgumentException("Column number is not supported");
        }
    }


    /**
     * Removes a delivery spec from the tree display
     * @param dsId ID of the delivery spec object
     */
    public void truncate(DeliverySpecId dsId) {
        DeliverySpecNode node = deliverySpecs.get(dsId);
        if (node != null) {
            // The node stays in deliverySpecs, so a later refresh can reattach it.
            node.removeChildren();
            
            // node is removed from the tree if is has no more children
            if(!node.showInTree()){
                remove(node);                
            }
        }
    }


    /**
     * @return Always true, the check box of this node can always be used.
     */
    public boolean isCheckBoxEnabled() {
        return true;
    }    
    

    @Override
    public Collection<DeliveryGroupId> getAllSelectedDeliveryGroups() {
        // In not-printed mode every spec node is visited, shown or not; otherwise only displayed
        // children are.
        if (isNPS()) {
            Collection<DeliveryGroupId> dgs = new ArrayList<DeliveryGroupId>();

            for (DeliverySpecNode dsNode : deliverySpecs.values()) {
                dgs.addAll(dsNode.getAllSelectedDeliveryGroups());
            }
            return dgs;
        } else {
            return super.getAllSelectedDeliveryGroups();
        }
    }


    @Override
    public void updateLabelCounts(LabelCounter labelcounts, boolean addValues) {
        // In not-printed mode every spec node is counted, shown or not; otherwise only displayed
        // children are.
        if (isNPS()) {
            for (DeliverySpecNode dsNode : deliverySpecs.values()) {
                dsNode.updateLabelCounts(labelcounts, addValues);
            }
        } else {
            super.updateLabelCounts(labelcounts, addValues);
        }
    }  
    
    
}
