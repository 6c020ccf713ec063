package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.DepositSummary;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * The root node of the print panel tree table. Its immediate children are depositLocationDateNodes.
 */
public class RootNode extends PrintTreeNode
{
  /**
   * The map and the list hold every deposit node made by initializeTree. The tree children are
   * only the nodes that have at least one child.
   */
  private HashMap<String, DepositLocationAndDateNode> depositsMap = new HashMap<String, DepositLocationAndDateNode>();
  private List<DepositLocationAndDateNode> depositsListSorted = new ArrayList<DepositLocationAndDateNode>();
  
  /** the default does not show the province node */
  private boolean showProvinceNode = false;
  
  /**
   * Orders by deposit date, then by description ignoring case. It casts, so it only accepts
   * deposit nodes, and a null date throws.
   */
  private Comparator<MutableTreeTableNode> sorter = new Comparator<MutableTreeTableNode>()
  {
      @Override
      public int compare(MutableTreeTableNode n1, MutableTreeTableNode n2)
      {
          int comp;
          DepositLocationAndDateNode o1 = (DepositLocationAndDateNode) n1;
          DepositLocationAndDateNode o2 = (DepositLocationAndDateNode) n2;

          Date d1 = o1.getDepositDate();
          Date d2 = o2.getDepositDate();
          comp = d1.compareTo(d2);
          
          // if dates are equal, then compare the names
          if (comp != 0)
              return comp;
          
          // case-insensitive
          String desc1 = o1.getDescription();
          String desc2 = o2.getDescription();
          return desc1.compareToIgnoreCase(desc2);
      }
  };

  public RootNode(DREditAdapter drEditAdapter, DGCache dgCache)
  {
      super(dgCache, true, drEditAdapter, false, null);
      // The root is its own root node.
      this.setRootNode(this);
  }

  public void addDeliveryGroup(DeliveryGroupId id)
  {
      DeliveryGroup dg = getDGCache().get(id);
      String key = getChildKey(dg);
      
      // A group whose outlet and date match no summary from initializeTree is not shown, because
      // no deposit node is created here.
      DepositLocationAndDateNode dateNode = depositsMap.get(key);
      
      if (dateNode != null)
      {
          int oldChildCount = dateNode.getChildCount();
          dateNode.addDeliveryGroup(id);

          // The deposit node is attached on its first child only. It is appended at the end and
          // not sorted.
          if (oldChildCount == 0 && dateNode.getChildCount() > 0)
              this.add(dateNode);
      }
  }

  public void removeDeliveryGroup(DeliveryGroupId id)
  {
    DeliveryGroup dg = getDGCache().get(id);
    String key = getChildKey(dg);
	DepositLocationAndDateNode dateNode = depositsMap.get(key);
	// This requires the group to still be in the cache. A group with no deposit node is
	// ignored, as in addDeliveryGroup.
	if (dateNode == null)
		return;
	dateNode.removeDeliveryGroup(id);
	
	// prune the deposit node once it has no children left
	if (dateNode.getChildCount() == 0)
		this.remove(dateNode);
  }

  public Collection<DepositLocationAndDateNode> getAllChildren()
  {
      return depositsListSorted;
  }

  @Override
  public String getDescription()
  {
      return "rootNode";
  }

  public int getColumnCount()
  {
      return 0;
  }

  public Object getValueAt(int column)
  {
      return null;
  }
  
  /**
   * Sorts the deposit nodes and, recursively, their children.
   */
  @Override
  public void sort()
  {
	  // sort the list as a whole and the children separately
	  Collections.sort(depositsListSorted, sorter);
	  // The children are a subset of the list, so sorting the list does not reorder the displayed
	  // children. Both are sorted.
	  Collections.sort(this.children, sorter);
	  
	  for (MutableTreeTableNode child : children)
	  {
		  ((PrintTreeNode)child).sort();
	  }
  }
  
  public void truncate(DeliverySpecId dsId)
  {
	  for (DepositLocationAndDateNode n : depositsListSorted)
		  n.truncate(dsId);
  }

  public void refresh(DeliverySpecId dsId, PrintTarget contents, boolean nps)
  {
	    this.setNPS(nps);
	    
	    for (DepositLocationAndDateNode n : depositsListSorted)
	    {
	    	n.refresh(dsId, contents, nps);
	    }
	    
	    // remove all children - holds on to the DepositLocationAndDate nodes as they were created
	    children.clear();
	    
	    // add the child nodes back in
	    for (DepositLocationAndDateNode n : depositsListSorted)
	    {
	      // Only non-empty deposit nodes come back, in the order of the sorted list.
	      if (n.getChildCount() > 0)
	        this.add(n);
	    }
  }

  @Override
  public void refresh(PrintTarget contents, boolean nps)
  {
	    this.setNPS(nps);
	    
	    for (DepositLocationAndDateNode n : depositsListSorted)
	    {
	    	n.refresh(contents, nps);
	    }
	    
	    // remove all children - holds on to the DepositLocationAndDate nodes as they were created
	    children.clear();
	    
	    // add the child nodes back in
	    for (DepositLocationAndDateNode n : depositsListSorted)
	    {
	      if (n.getChildCount() > 0)
	        this.add(n);
	    }
  }

  public boolean isCheckBoxEnabled()
  {
      // not applicable to root node
      return false;
  }
  
  /**
   * @return true if the ProvinceNode layer should be shown
   */
  public boolean showProvinceNode()
  {
	  return this.showProvinceNode;
  }
  
  /**
   * The key is "<outlet>_<date>", or just the date when there is no outlet. Both overloads must
   * build the same string for the same outlet and date, since the map is filled from summaries but
   * read from groups.
   */
  private String getChildKey(DeliveryGroup dg)
  {
	  OutletId outlet = dg.getDepositOutlet();
	  String date = dg.getDepositDate().toString();

	  if (outlet == null)
		  return date;
	  else
		  return outlet.toString() + '_' + date;
  }

  private String getChildKey(DepositSummary summary)
  {
	  OutletId outlet = summary.getOutletId();
	  String date = summary.getDate().toString();

	  if (outlet == null)
		  return date;
	  else
		  return outlet.toString() + '_' + date;
  }

  public void initializeTree(boolean isNPS, PrintTarget printTarget)
  {
      // This fails with a ClassCastException unless the adapter's bean is a MailingDRModel
      // wrapping a DeliveryRequest.
      DeliveryRequestId id = getDREditAdapter().getBean().getBean().getId();
	  DeliveryGroupService dgService = 
		(DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
	  
	  List<DepositSummary> summaries = dgService.getDepositSummaries(id);
	  // get province count of the delivery request
	  Integer provinceCount = dgService.getProvinceCount(id);

	  // The province layer appears only for more than one province and is never reset here. A new
	  // root starts with it false.
	  if (provinceCount.intValue() > 1)
	  {
		  showProvinceNode = true;
	  }
	  
	  String key;
	  // This expects a new root from createNewRoot, because the map and the list are only ever
	  // added to.
	  for (DepositSummary summary : summaries)
	  {
		  key = getChildKey(summary);
		  DepositLocationAndDateNode node = 
		    new DepositLocationAndDateNode(summary, getDREditAdapter(), getDGCache(), isNPS, this);
		  
		  // add the node unsorted and save it in the map to use when updating
		  depositsMap.put(key, node);
		  depositsListSorted.add(node);
		  
		  node.initializeTree(printTarget);

		  // if one of its children have been added and ready for printing,
		  // then add the node to the tree
		  if (node.getChildCount() > 0)
			  this.add(node);
	  }
	  
	  // Sorting runs once after all nodes are added and orders the list, the children and each
	  // child's own children.
	  sort();
  }
}
