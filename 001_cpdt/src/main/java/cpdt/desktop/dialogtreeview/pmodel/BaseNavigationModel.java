/*
 * Keeps an ordered list of customizers and drives each available one through loading, editor
 * refresh, save and reset, then rebuilds the navigation tree from the nodes they supply.
 * Customizers whose isAvailable is false are skipped in every pass. Save reads each editor's bean
 * by type into a BeanSet, then makes every editor bean active in a second pass.
 */
package cpdt.desktop.dialogtreeview.pmodel;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.bean.BeanSet;
import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.ArrayList;
import java.util.List;

public class BaseNavigationModel extends AbstractNavigationModel {
  private final List<AbstractCustomizer> _customizers;

  public BaseNavigationModel() {
    _customizers = new ArrayList<>();
  }

  public void loadBeans(final BeanSet configs) {
    for (AbstractCustomizer customizer : getCustomizers()) {
      if (!customizer.isAvailable()) { // ignore not available customizers
        continue;
      }
      customizer.loadBean(configs);
    }

    refreshNavigationTreeModel();
  }

  public List<AbstractCustomizer> getCustomizers() {
    return _customizers;
  }

  /**
   * Compares exact runtime classes, so an instance of a subclass does not match; returns null when
   * nothing matches.
   */
  public AbstractCustomizer getCustomizer(Class customizerClass) {
    for (AbstractCustomizer customizer : getCustomizers()) {
      if (customizer.getClass() == customizerClass) {
        return customizer;
      }
    }
    return null;
  }

  public void refreshEditor(final BeanSet configs) {
    for (AbstractCustomizer customizer : getCustomizers()) {
      if (!customizer.isAvailable()) { // ignore not available customizers
        continue;
      }

      customizer.getAdapter().loadToEditor(configs);
    }

    refreshNavigationTreeModel();
  }

  public String getTitleSuffix() {
    return "";
  }


  public void save() {
    String type = null;
    Object bean = null;

    BeanSet configSet = new BeanSet();

    for (AbstractCustomizer customizer : getCustomizers()) {
      if (!customizer.isAvailable()) {
        continue;
      }

      type = customizer.getAdapter().getType();
      bean = customizer.getAdapter().getFromEditor();
      // Two customizers reporting the same type leave only the later bean in the map.
      configSet.getBeans().put(type, bean);
    }
    // Activation runs in a separate loop, so no editor is activated until every bean has been
    // read.
    for (AbstractCustomizer customizer : getCustomizers()) {
      if (!customizer.isAvailable()) {
        continue;
      }
      customizer.getAdapter().makeEditorBeanActive();
    }
  }

  public void reset() {
    for (AbstractCustomizer customizer : getCustomizers()) {
      if (!customizer.isAvailable()) {
        continue;
      }
      customizer.getAdapter().reset();
    }
  }


  public void refreshNavigationTreeModel() {
    FolderNode rootNode = (FolderNode) getNavigationTreeModel().getRoot();
    // Clearing first keeps repeated refreshes from duplicating nodes under the root.
    rootNode.clearChildren();

    for (AbstractCustomizer customizer : getCustomizers()) {
      if (!customizer.isAvailable()) { // ignore not available customizers
        continue;
      }
      List<AbstractTreeNode> nodes = customizer.getNodes();
      if (nodes != null) {
        for (AbstractTreeNode node : nodes) {
          rootNode.add(node);
          // Sets the node's own parent link to this root as well as adding it as a child.
          node.setParent(rootNode);
        }
      }
    }

    // Fires a structure change from the root so the tree redraws from the new children.
    getNavigationTreeModel().reload();
  }
}
