// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.component;

import com.jgoodies.uif.util.Mode;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A tool bar button for an action: not focusable, text below the icon, border painting and
 * margin set by modes.
 */
public class ToolBarButton extends JButton {

    private static final Insets NARROW_MARGIN = new Insets(1, 1, 1, 1);
    private static final Insets WIDE_MARGIN = new Insets(3, 4, 3, 4);

    public ToolBarButton(Action action) {
        super(action);
        configureButton(this, true, false);
    }

    public void setBorderPaintedMode(Mode mode) {
        setBorderPainted(mode.isEnabled());
    }

    public void setWideMarginMode(Mode mode) {
        setMargin(mode.isEnabled() ? WIDE_MARGIN : NARROW_MARGIN);
    }

    /**
     * Gives a button the tool bar button look.
     */
    public static void configureButton(AbstractButton button, boolean borderPainted, boolean wideMargin) {
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        button.setBorderPainted(borderPainted);
        button.setMargin(wideMargin ? WIDE_MARGIN : NARROW_MARGIN);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
    }
}
