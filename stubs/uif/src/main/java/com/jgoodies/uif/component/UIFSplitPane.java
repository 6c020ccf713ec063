// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane without borders around it or on its divider.
 */
public class UIFSplitPane extends JSplitPane {

    public UIFSplitPane() {
        setBorder(BorderFactory.createEmptyBorder());
        setContinuousLayout(true);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (getUI() instanceof BasicSplitPaneUI) {
            ((BasicSplitPaneUI) getUI()).getDivider().setBorder(BorderFactory.createEmptyBorder());
        }
    }
}
