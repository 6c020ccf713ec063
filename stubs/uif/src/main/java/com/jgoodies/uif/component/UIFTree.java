// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.component;

import com.jgoodies.looks.Options;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * A tree without connecting lines.
 */
public class UIFTree extends JTree {

    public UIFTree(TreeModel model) {
        super(model);
        putClientProperty(Options.TREE_LINE_STYLE_KEY, Options.TREE_LINE_STYLE_NONE_VALUE);
    }
}
