// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.builder;

import com.jgoodies.uif.action.ToggleAction;
import com.jgoodies.uif.component.PopupButton;
import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.util.Mode;
import com.jgoodies.uif.util.Modes;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Builds a non-floatable rollover tool bar of tool bar buttons, which paint their border
 * (on rollover, as the look and feel does) and have narrow margins.
 */
public class ToolBarBuilder {

    private final JToolBar toolBar;
    private final Mode borderPaintedMode = Modes.ALWAYS;
    private final Mode wideMarginMode = Modes.NEVER;

    public ToolBarBuilder(String name) {
        toolBar = new JToolBar(name);
        toolBar.setName(name);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    public Mode getBorderPaintedMode() {
        return borderPaintedMode;
    }

    public Mode getWideMarginMode() {
        return wideMarginMode;
    }

    public JButton add(Action action) {
        ToolBarButton button = new ToolBarButton(action);
        button.setBorderPaintedMode(borderPaintedMode);
        button.setWideMarginMode(wideMarginMode);
        toolBar.add(button);
        return button;
    }

    public Component add(Component component) {
        return toolBar.add(component);
    }

    public void add(PopupButton popupButton) {
        popupButton.addTo(toolBar);
    }

    public JToggleButton addToggle(ToggleAction action) {
        JToggleButton button = new JToggleButton(action);
        ToolBarButton.configureButton(button, borderPaintedMode.isEnabled(), wideMarginMode.isEnabled());
        toolBar.add(button);
        return button;
    }

    /**
     * Adds an empty space of the given size along the tool bar.
     */
    public void addGap(int size) {
        toolBar.add(toolBar.getOrientation() == JToolBar.HORIZONTAL
                ? Box.createHorizontalStrut(size) : Box.createVerticalStrut(size));
    }
}
