// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree helpers.
 */
public final class TreeUtils {

    private TreeUtils() {
    }

    /**
     * Expands the tree from its root down to the given number of levels.
     */
    public static void expand(JTree tree, int levels) {
        TreeModel model = tree.getModel();
        if (model == null || model.getRoot() == null) {
            return;
        }
        expand(tree, new TreePath(model.getRoot()), levels);
    }

    private static void expand(JTree tree, TreePath path, int levels) {
        if (levels <= 0) {
            return;
        }
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        tree.expandPath(path);
        for (int i = 0; i < model.getChildCount(node); i++) {
            expand(tree, path.pathByAddingChild(model.getChild(node, i)), levels - 1);
        }
    }
}
