/*
 * A named tree node that carries a WorkAreaAssignable model. Selecting it in the navigation tree
 * hands that model to the work area, which shows the matching editor.
 */
package cpdt.desktop.dialogtreeview.node;

import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;

import javax.swing.Icon;

public class LeafNode extends AbstractTreeNode<WorkAreaAssignable> {
  private String name;


  public LeafNode(final NavigationNode parent, final String name, Object nodeKey, WorkAreaAssignable model) {
    super(parent, model, nodeKey);
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Icon getIcon(boolean sel) {
    return null;
  }
}
