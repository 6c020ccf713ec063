// Stand-in for the JGoodies UIF extras library (com.jgoodies.uifextras), written from the program's calls.
package com.jgoodies.uifextras.util;

import com.jgoodies.uif.component.UIFSplitPane;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Factory for borderless ("stripped") panes and HTML panes.
 */
public final class UIFactory {

    private UIFactory() {
    }

    /**
     * A borderless split pane; either side may be null.
     */
    public static JSplitPane createStrippedSplitPane(int orientation, Component left, Component right, double resizeWeight) {
        UIFSplitPane splitPane = new UIFSplitPane();
        splitPane.setOrientation(orientation);
        splitPane.setLeftComponent(left);
        splitPane.setRightComponent(right);
        splitPane.setResizeWeight(resizeWeight);
        return splitPane;
    }

    public static JScrollPane createStrippedScrollPane(Component view) {
        JScrollPane scrollPane = new JScrollPane(view);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        return scrollPane;
    }

    /**
     * An HTML editor pane.
     */
    public static JEditorPane createHTMLPane(boolean editable, boolean opaque) {
        JEditorPane pane = new JEditorPane();
        pane.setContentType("text/html");
        pane.setEditable(editable);
        pane.setOpaque(opaque);
        return pane;
    }
}
