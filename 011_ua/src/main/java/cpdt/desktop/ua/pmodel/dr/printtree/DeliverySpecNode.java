package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailpiece.DSModel;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Represents a node associated with a delivery spec in the print tree.  May have children.
 *   
 */
public class DeliverySpecNode extends PrintTreeNode {

    /**
     * Both sorters hold no state, so a single instance of each is shared.
     */
    private final static DeliveryGroupNodeSorter DG_SORTER = new DeliveryGroupNodeSorter();
    private final static ProvinceNodeSorter PROV_SORTER = new ProvinceNodeSorter();


    private final DeliverySpecId dsId;
    /**
     * This map keeps every province node created, including empty ones and those not currently
     * among the children. The children list holds only what is displayed.
     */
    private Map<RegionCode, ProvinceNode> provinceMap;
    /**
     * This is the last target passed to initializeTree or refresh, and stays null before either is
     * called.
     */
    private PrintTarget contents;
    
    
    /**
     * Constructor
     */
    public DeliverySpecNode (DeliverySpecId dsId, 
                             DREditAdapter drEditAdapter, 
                             DGCache dgCache, 
                             boolean isNPS,
                             RootNode rootNode) {
        super(dgCache, true, drEditAdapter, isNPS, rootNode);
        this.dsId = dsId;
        provinceMap = new HashMap<RegionCode, ProvinceNode>();
    }
    
    
    /**
     * @return Id of the delivery spec associated with this node.
     */
    public DeliverySpecId getDsId() {
        return dsId;
    }

    
    /**
     * Removes all the province nodes from the tree node.
     */
    public void removeChildren() {
        // Both lists are emptied, but the delivery group nodes stay registered in the DGCache node
        // map.
        children.clear();
        provinceMap.clear();
    }   
 

    /**
     * Add the specified delivery group to the tree
     * @param id of the delivery group to add
     */
    public void addDeliveryGroup(DeliveryGroupId id) {

        // Retrieve the delivery group for redundent lookups later
        DeliveryGroup deliveryGroup = getDGCache().get(id);
        
        // Retrieve the associated parent for this node, or create one
        RegionCode prov = deliveryGroup.getDeliveryInstallation().getProvince();
        // There is one ProvinceNode per province. It is created when the first group of that
        // province arrives and is reused afterwards.
        ProvinceNode provNode = provinceMap.get(prov);
        if (provNode == null) {
            provNode = new ProvinceNode(prov, getDGCache(), getDREditAdapter(), isNPS(), getRootNode());
            provinceMap.put(prov, provNode);
        }

        // Add the delivery group to the parent node
        provNode.addDeliveryGroup(id, contents);
        addChildren(provNode);
    }
    

    /**
     * Removes the specified delivery group from the node tree.
     * @param id of the delivery group to remove
     */    
    public void removeDeliveryGroup(DeliveryGroupId id) {

        // The group must still be in DGCache when this is called, since its province is read from
        // the cached group.
        RegionCode prov = getDGCache().get(id).getDeliveryInstallation().getProvince();
        ProvinceNode provNode = provinceMap.get(prov);

        if (provNode != null) {
            provNode.removeDeliveryGroup(id);
            // An emptied province node is detached but kept in provinceMap, so a later add for
            // that province reuses it.
            if (provNode.getChildCount() == 0) {
                remove(provNode);
            }
        }
    }
    

    /**
     * Sort list by name
     */
    public void sort() {
        // The comparator is chosen from the first child. Children are either all ProvinceNodes or
        // all DeliveryGroupNodes, depending on RootNode.showProvinceNode().
        if (getChildCount() > 0) {
            
            // Sort the children
            Collections.sort(children, children.get(0) instanceof ProvinceNode? PROV_SORTER : DG_SORTER); 
        
            // Sort the children's children
            for (MutableTreeTableNode child : children) {
                ((PrintTreeNode)child).sort();
            }
        }
    }    
    
    
    /**
     * @return True if the node should be display in the tree.
     */
    public boolean showInTree() {
        // A spec with no children is still shown when the request status is ACCEPTED, and in NPS
        // mode (its groups are not shown) while it has groups of the tree's target.
        return ((getChildCount() > 0) || 
                DeliveryRequestStatus.ACCEPTED.equals(getDREditAdapter().getValue("status"))
                || isNPS() && !getAllSelectedDeliveryGroups().isEmpty());
    }  
    
    
    /**
     * @return True if the child delivery groups of this node are already calculatd, false otherwise.
     */
    public boolean isCalculated() {
        return getDREditAdapter().getUaPrintLabelEditAdapter().isCalculated(dsId);
    }
    
    
    /**
     * @return Province nodes
     */
    public Collection<ProvinceNode> getAllChildren() {
        // This returns the map's live view, which includes provinces that are not displayed.
        return provinceMap.values();
    }
    

    /**
     * Retrieve all the delivery groups for this delivery spec and add them to the tree.
     * @param outletId of the deposit location node to display at.
     * @param date of the deposit date node to display at.
     * @param contents of the deposit date node's tree
     */
    public void initializeTree(OutletId outletId, Date date, PrintTarget contents) {
    
        // Stored first because addDeliveryGroup passes it on to the province nodes.
        this.contents = contents;
        
        // If the child delivery groups of this node has already been calculated, add them
        if (isCalculated()) {
    
            // If the spec is not yet calculated, nothing is added and the node stays without
            // children.
            DeliveryGroupService dgService = (DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
            
            // Add all the relevant delivery groups to the tree
            for (DeliveryGroup deliveryGroup : dgService.find(getDREditAdapter().getBean().getBean().getId(), 
                                                              dsId)) {
                
                OutletId dgOutlet = deliveryGroup.getDepositOutlet();
                // The outlet matches when both are null (direct to DI) or when they are equal. The
                // deposit date must then equal exactly, to the millisecond, under Date.equals.
                if (((dgOutlet == null) && (outletId == null)) ||
                     (dgOutlet != null) && dgOutlet.equals(outletId)) {
                    if (date.equals(deliveryGroup.getDepositDate())) {
                        // The group is cached before addDeliveryGroup, which reads it back from
                        // DGCache.
                        getDGCache().add(deliveryGroup);
                        addDeliveryGroup(deliveryGroup.getId());
                    }
                }
            }
        }
    }     

    
    /**
     * Refresh the node with the related data.
     * @param contents the contents of the tree to refresh (printed, not printed or all)
     */
    public void refresh(PrintTarget contents, boolean nps) {
        
        // Province nodes are refreshed first, so their visible children reflect the new target.
        // The children are then rebuilt in map order, and sorting is lost until sort is called.
        this.contents = contents;
        setNPS(nps);
        for (ProvinceNode node : provinceMap.values()) {
            node.refresh(contents, nps);
        }

        children.clear();
        for (ProvinceNode node : provinceMap.values()) {        
            addChildren(node);
        }      
    }    


    /**
     * @return The name of the delivery spec
     */
    public String getDescription() {
        // A DS model must exist for dsId, or this throws NullPointerException.
        DSModel deliverySpec = getDREditAdapter().getDSModelByDeliverySpecificationId(dsId);
        return deliverySpec.getBean().getReference().getDescription();
    }



    /**
     * @return the number of columns for this node in the tree table. 
     */
    public int getColumnCount() {
        return 2;
    }



    /**
     * @return the value related to the specified column of the node
     */
    public Object getValueAt(int column) {
        
        switch (column) {
        case 0:
            return getDescription();
        case 1:
            return Boolean.FALSE;
        default:
            throw new IllegalArgumentException("Column number is not supported");
        }
    }


    /**
     * @return True if the check box of this node can be used, false otherwise.
     */
    public boolean isCheckBoxEnabled() {
        return !isNPS();
    }


    /** 
     * @return All the keys of the related delivery groups 
     */
    public Collection<DeliveryGroupId> getAllSelectedDeliveryGroups() {
        
        Collection<DeliveryGroupId> dgs = new ArrayList<DeliveryGroupId>();

        for (MutableTreeTableNode child : provinceMap.values()) {
            // All provinces in the map are visited, displayed or not, and the contents-aware
            // overload is used.
            dgs.addAll(((PrintTreeNode)child).getAllSelectedDeliveryGroups(contents));
        }
        return dgs;
    }   
    

    /**
     * Adjust the specified LabelCount object based on the containers associated with this node
     * @param add indicate whether the counts of this node are added or subtracted.
     */
    public void updateLabelCounts(LabelCounter labelcounts, boolean add) {
        
        // Every province in the map is counted, displayed or not (an NPS deposit shows none of its
        // groups), as getAllSelectedDeliveryGroups visits them.
        for (MutableTreeTableNode child : provinceMap.values()) {
            ((PrintTreeNode)child).updateLabelCounts(labelcounts, add, contents);
        }        
    }
    
    
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;
        
        DeliverySpecNode other = (DeliverySpecNode) obj;

        // Two nodes are equal when they hold the same delivery spec ID.
        return dsId.equals(other.dsId);
    }
    
    
    /**
     * Provides comparison of two ProvinceNode objects for sorting.
     */
    private static class ProvinceNodeSorter implements Comparator<MutableTreeTableNode> {

        public int compare(MutableTreeTableNode n1, MutableTreeTableNode n2) {
            ProvinceNode o1 = (ProvinceNode) n1; 
            ProvinceNode o2 = (ProvinceNode) n2; 

            String r1 = o1.getDescription();
            String r2 = o2.getDescription();

            return r1.compareToIgnoreCase(r2);
        }
    }


    private void addChildren(ProvinceNode provNode) {
        RootNode rootNode = getRootNode();
        // With the province level shown, only non-empty province nodes are attached. Otherwise the
        // province's visible group nodes go directly under this node.
        if (rootNode.showProvinceNode()) {
            if (provNode.getChildCount() > 0) {
                add(provNode);
            }    
        } else {
            // The loop runs over a copy, so changes to the province's collection during add do not
            // affect it.
            List<MutableTreeTableNode> dgNodes = new ArrayList<MutableTreeTableNode>(provNode.getAllVisibleChildren());
            for (MutableTreeTableNode node : dgNodes) {
                add(node);
            }
        }
    }
}
