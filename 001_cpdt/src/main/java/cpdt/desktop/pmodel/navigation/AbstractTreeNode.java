package cpdt.desktop.pmodel.navigation;

import cpdt.desktop.pmodel.WorkAreaAssignable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Base class of the navigation tree nodes: a node holds its parent, its children, the model that
 * the work area shows when the node is selected, and a key that identifies the node (for example
 * to select it again after the tree is rebuilt).
 *
 * @param <M> the type of the model assigned to the work area
 */
public abstract class AbstractTreeNode<M extends WorkAreaAssignable> implements NavigationNode<M> {

    private TreeNode parent;

    private final M model;

    private Object nodeKey;

    private final List<TreeNode> children = new ArrayList<TreeNode>();

    /**
     * @param parent the parent node, null for a root
     * @param model the model assigned to the work area, null for a node without one
     * @param nodeKey the key identifying the node; subclasses may set it later
     */
    public AbstractTreeNode(NavigationNode<?> parent, M model, Object nodeKey) {
        this.parent = parent;
        this.model = model;
        this.nodeKey = nodeKey;
    }

    public M getModel() {
        return model;
    }

    public Object getNodeKey() {
        return nodeKey;
    }

    protected void setNodeKey(Object nodeKey) {
        this.nodeKey = nodeKey;
    }

    /**
     * Appends a child. The child's parent is set by its constructor or by {@link #setParent}.
     */
    public void add(TreeNode child) {
        children.add(child);
    }

    public void clearChildren() {
        children.clear();
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public TreeNode getParent() {
        return parent;
    }

    public TreeNode getChildAt(int childIndex) {
        return children.get(childIndex);
    }

    public int getChildCount() {
        return children.size();
    }

    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(children);
    }
}
