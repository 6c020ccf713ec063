/*
 * A named tree node with no model and no icon, used for grouping; the navigation tree's hidden
 * root is one built with all-null arguments.
 */
package cpdt.desktop.dialogtreeview.node;

import cpdt.desktop.dialogtreeview.pmodel.NodeModel;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;

import javax.swing.Icon;

public final class FolderNode extends AbstractTreeNode<NodeModel> {
  private String name;

  public FolderNode(final NavigationNode parent, final String name, Object nodeKey) {
    super(parent, null, nodeKey);
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Icon getIcon(boolean sel) {
    // A null icon makes the tree renderer show no icon for this node.
    return null;
  }
}
