/*
 * Adapts a GeoNode into a node of a SwingX tree table: each node keeps a parent link, a list of
 * child nodes and the GeoNode whose description and four counts fill the columns. Cell reads go
 * straight to the GeoNode getters and cell writes to its setters, while add, insert and remove
 * change only this node's child list. The parent link is set separately, through the constructor
 * or setParent, so attaching a child does not update its parent.
 */
package cpdt.desktop.ua.pmodel.dr.dctree;

import cpdt.domain.common.GeoNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

@Deprecated
public class GeoAreaNode implements MutableTreeTableNode {
	/**
	 * Column indexes used by getValueAt and setValueAt; getColumnCount reports 5, so the table
	 * shows columns 0 to 4.
	 */
	public static final int TREE_COLUMN = 0; // Description
	public static final int HOUSES_COLUMN = 1;
	public static final int APTS_COLUMN = 2;
	public static final int FARMS_COLUMN = 3;
	public static final int BUS_COLUMN = 4;
	public static final int DEMAND_COLUMN = 5;

	private GeoAreaNode parent;
	private List<GeoAreaNode> children;
	private GeoNode geoNode;
	
	public GeoAreaNode(GeoAreaNode parent, GeoNode geoNode, List<GeoAreaNode> children) {
		this.parent = parent;
		this.geoNode = geoNode;
		this.children = children;
		// A null list is replaced by an empty ArrayList, so children is non-null after
		// construction.
		if (this.children == null)
			this.children = new ArrayList<GeoAreaNode>();
	}

	@Override
	public Enumeration<? extends MutableTreeTableNode> children() {
		return Collections.enumeration(this.children);
	}

	@Override
	public TreeTableNode getChildAt(int index) {
		// With no children any index yields null; otherwise an index outside 0 to size-1 makes
		// List.get throw.
		if (children.size() <= 0)
			return null;
		return children.get(index);
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public TreeTableNode getParent() {	
		return parent;
	}

	@Override
	public boolean isEditable(int column) {
		return false;
	}
	
	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public int getChildCount() {
		return children.size();
	}
 
	@Override
	public boolean isLeaf() {
		return getChildCount() == 0;
	}
	
	@Override
	public Object getUserObject() {
		return this.geoNode;
	}

	@Override
	public void setUserObject(Object userObject) {
		// Null or a non-GeoNode leaves the current GeoNode in place.
		if (!(userObject instanceof GeoNode) || userObject == null)
			return;
		this.geoNode = (GeoNode)userObject;
	}

	@Override
	public Object getValueAt(int column) {
		// Any column without a case falls through to the "?" placeholder.
		switch (column) {
		case TREE_COLUMN:
			return this.geoNode.getDescription();
		case HOUSES_COLUMN:
			return this.geoNode.getHouseCount();
		case APTS_COLUMN:
			return this.geoNode.getApartmentCount();
		case FARMS_COLUMN:
			return this.geoNode.getFarmCount();
		case BUS_COLUMN:
			return this.geoNode.getBusinessCount();
		}
		return "?";
	}

	@Override
	public void setValueAt(Object aValue, int column) {
		// Values are cast, so column 0 needs a String and columns 1 to 4 an Integer, else a
		// ClassCastException; other columns are ignored.
		switch (column) {
		case TREE_COLUMN:
			this.geoNode.setDescription((String)aValue);
			break;
		case HOUSES_COLUMN:
			this.geoNode.setHouseCount((Integer)aValue);
			break;
		case APTS_COLUMN:
			this.geoNode.setApartmentCount((Integer)aValue);
			break;
		case FARMS_COLUMN:
			this.geoNode.setFarmCount((Integer)aValue);
			break;
		case BUS_COLUMN:
			this.geoNode.setBusinessCount((Integer)aValue);
			break;
		}
	}

	@Override
	public int getIndex(TreeNode node) {
		return children.indexOf(node);
	}

	public void addChild(GeoAreaNode child) {
		// Duplicates are found with contains, that is by equals, and skipped silently.
		if (!children.contains(child))
			children.add(child);
	}

	@Override
	public void insert(MutableTreeTableNode child, int index) {
		if (child != null && !children.contains(child)) {
			// The index must lie in 0 to size or ArrayList.add throws, and the cast means only a
			// GeoAreaNode can be inserted.
			children.add(index, (GeoAreaNode)child);
		}
	}

	@Override
	public void remove(int index) {
		if (index >= 0 && index < children.size())
			children.remove(index);
	}

	@Override
	public void remove(MutableTreeTableNode node) {
		if (node != null)
			children.remove(node);
	}

	@Override
	public void removeFromParent() {
		// Delegates to the parent's remove(node), which drops this node from that list; this
		// node's own parent field is left unchanged.
		parent.remove(this);
	}

	public void setParent(MutableTreeTableNode newParent) {
		// A null or non-GeoAreaNode parent is ignored and the old parent kept.
		if (newParent != null && newParent instanceof GeoAreaNode)
			parent = (GeoAreaNode)newParent;
	}
	
	public List<GeoAreaNode> getChildren() {
		// Returns the live list, so edits made through it skip the duplicate checks of addChild
		// and insert.
		return children;
	}
	
	public void setChildren(List<GeoAreaNode> children) {
		this.children = children;
	}

	public String toString() {
		// Falls back to "No description" when the GeoNode has none.
		return (geoNode.getDescription() == null ) ? "No description" : geoNode.getDescription();
	}
}
