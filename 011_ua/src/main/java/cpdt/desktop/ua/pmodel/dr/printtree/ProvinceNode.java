/*
 * Groups delivery-group nodes under one region in the print tree table. Every node it owns is kept
 * in one of two lists, split by printed status, and only those that pass the print-target and NPS
 * filter become visible children. Adding, refreshing, and the selection and label-count queries
 * all work from these two lists, so a node hidden from the tree is still counted when its list is
 * requested.
 */
package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.domain.common.RegionCode;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Node of the print tree table that groups delivery groups by region.
 */
public class ProvinceNode extends PrintTreeNode
{
	private static final DeliveryGroupNodeSorter DG_SORTER = new DeliveryGroupNodeSorter();
	private final RegionCode regionCode;

	/**
	 * Together the two lists hold every owned node, visible or not, and each node sits in exactly
	 * one of them, chosen by getNodeList when it was filed.
	 */
	private List<DeliveryGroupNode> dgPrintedNodes, dgUnprintedNodes;

	/**
	 * Constructor
	 *
	 * @param regionCode
	 * @param dgCache the cache of delivery groups
	 * @param drEditAdapter reference to the current delivery request being processed
	 * @param isNPS the NPS state of the node
	 */
	public ProvinceNode(RegionCode regionCode, DGCache dgCache, DREditAdapter drEditAdapter, boolean isNPS, RootNode rootNode)
	{
		super(dgCache, true, drEditAdapter, isNPS, rootNode);
        this.regionCode = regionCode;

		dgPrintedNodes = new ArrayList<DeliveryGroupNode>();
		dgUnprintedNodes = new ArrayList<DeliveryGroupNode>();
	}
	
	  /**
	   * The list is picked from the group's status at the moment of filing, so a node whose status
	   * later changes stays in its old list until refresh files it again.
	   */
	  private List<DeliveryGroupNode> getNodeList(DeliveryGroupNode dgNode)
	  {
	    return DeliveryGroupStatus.PRINTED.equals(dgNode.getDeliveryGroup().getStatus()) 
	        ? dgPrintedNodes : dgUnprintedNodes;
	  }

	public void addDeliveryGroup(DeliveryGroupId id, PrintTarget contents)
	{
		DeliveryGroupNode dgNode = new DeliveryGroupNode(id, getDGCache(), getDREditAdapter(), isNPS(), getRootNode());
		getNodeList(dgNode).add(dgNode);
		
		if (showInTree(dgNode, contents))
			add(dgNode);
	}

	  public void removeDeliveryGroup(DeliveryGroupId id)
	  {
	    // Removal builds a new node for the same id and relies on equals to match it in each
	    // collection; both lists are tried because the node's status is not looked up.
	    DeliveryGroupNode dgNode = new DeliveryGroupNode(id, getDGCache(), getDREditAdapter(), isNPS(), getRootNode());
	    dgPrintedNodes.remove(dgNode);
	    dgUnprintedNodes.remove(dgNode);
	    this.remove(dgNode);
	  }

	  /**
	   * With PRINTED, an unprinted group fails the second check and stays hidden, while a printed
	   * non-NPS group reaches the last line and is shown; with ALL, only the NPS check applies.
	   */
	  private boolean showInTree(DeliveryGroupNode dgNode, PrintTarget contents)
	  {
	    boolean printed = DeliveryGroupStatus.PRINTED.equals(dgNode.getDeliveryGroup().getStatus());
	    
	    // suppress printed if processsing unprinted DGs
	    if (contents == PrintTarget.NOT_PRINTED && printed)
	      return false;
	    
	    // suppress unprinted if processing printed DGs
	    if (contents == PrintTarget.PRINTED && !printed)
	      return false;
	    
	    // suppress NPS delivery groups
	    DeliveryGroup dg = dgNode.getDeliveryGroup();
	    return !dg.isNps();
	  }
	  
	  /**
	   * @return the child nodes currently shown in the tree
	   */
	  public List<MutableTreeTableNode> getAllVisibleChildren()
	  {
	    // Returns the live children list, so later sorts and refreshes show through to the caller.
	    return this.children;
	  }
	  
	// **************************************************
	// **************************************************
	// Implements the PrintTreeNode methods
	// **************************************************
	// **************************************************

    /**
     * Sort the child delivery group nodes.
     */
    @Override
    public void sort()
    {
      // sort the collection of DG nodes
      Collections.sort(this.children, DG_SORTER);
    }

    /**
     * Re-add all nodes. Used when changing Print Target or other states
     * where the tree needs to be repopulated.
     */
	  @Override
	  public void refresh(PrintTarget contents, boolean nps)
    {
  	    // first empty the children node of all data
        children.clear();

        this.setNPS(nps);

        // Both lists are drained into allDGNodes so each node can be filed again after its own
        // refresh; a group that became PRINTED moves from the unprinted list to the printed one.
        List<DeliveryGroupNode> allDGNodes = new ArrayList<DeliveryGroupNode>();
        allDGNodes.addAll(dgPrintedNodes);
        allDGNodes.addAll(dgUnprintedNodes);
        dgPrintedNodes.clear();
        dgUnprintedNodes.clear();
    
        for (DeliveryGroupNode node : allDGNodes)
        {
            // The node is refreshed first so that list choice and visibility use its updated
            // state.
            node.refresh(contents, nps);
            List<DeliveryGroupNode> nodeList = getNodeList(node);
            nodeList.add(node);
          
            if (showInTree(node, contents))
                this.add(node);
        }
  	}

	  @Override
	  public String getDescription()
	  {
	    return regionCode.toString();
	  }

	  public int getColumnCount()
	  {
	    return 2;
	  }

	  public Object getValueAt(int column)
	  {
	      switch (column)
	      {
	          case 0: return getDescription();
	          // A region row always reports false in column 1.
	          case 1: return false;
	          default: throw new IllegalArgumentException("Column number is not supported");
	      }
	  }

	  public boolean isCheckBoxEnabled()
	  {
	    // The checkbox is disabled whenever the node is in NPS mode.
	    return !isNPS();
	  }

	  @Override
	  public Collection<DeliveryGroupId> getAllSelectedDeliveryGroups()
	  {
	    // The overload without a target always throws, so callers must supply a PrintTarget.
	    throw new UnsupportedOperationException("use getAllSelectedDeliveryGroups(PrintTarget)");
	  }

	  @Override
	  public Collection<DeliveryGroupId> getAllSelectedDeliveryGroups(PrintTarget contents)
	  {
	    Collection<DeliveryGroupId> dgs = new ArrayList<DeliveryGroupId>();

	    // With ALL, unprinted groups are collected before printed ones, and hidden nodes
	    // contribute too.
	    if (contents == PrintTarget.ALL || contents == PrintTarget.NOT_PRINTED)
	    {
  	    for (DeliveryGroupNode dgNode : dgUnprintedNodes)
  	    {
  	      dgs.addAll(dgNode.getAllSelectedDeliveryGroups());
  	    }
	    }

      if (contents == PrintTarget.ALL || contents == PrintTarget.PRINTED)
      {
        for (DeliveryGroupNode dgNode : dgPrintedNodes)
        {
          dgs.addAll(dgNode.getAllSelectedDeliveryGroups());
        }
      }

	    return dgs;
	  }

	  @Override
	  public void updateLabelCounts(LabelCounter labelcounts, boolean add)
	  {
	    throw new UnsupportedOperationException("use updateLabelCounts(LabelCounter,boolean,PrintTarget)");
	  }

	  @Override
	  public void updateLabelCounts(LabelCounter labelcounts, boolean add, PrintTarget contents)
	  {
	      // The add flag is passed unchanged to each child; ALL counts both lists in turn,
	      // unprinted first.
	      if (contents == PrintTarget.ALL || contents == PrintTarget.NOT_PRINTED)
	      {
	          for (DeliveryGroupNode dgNode : dgUnprintedNodes)
	          {
	            	dgNode.updateLabelCounts(labelcounts, add);
	          }
	      }

	      if (contents == PrintTarget.ALL || contents == PrintTarget.PRINTED)
	      {
	          for (DeliveryGroupNode dgNode : dgPrintedNodes)
	          {
	                dgNode.updateLabelCounts(labelcounts, add);
	          }
	      }
	  }
	}
