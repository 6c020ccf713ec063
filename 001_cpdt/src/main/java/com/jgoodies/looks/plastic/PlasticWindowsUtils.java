/*
 * Supplies three 13-pixel Icon implementations for Windows-style toggle marks. Each one reads its
 * colours from PlasticLookAndFeel every time it paints, so a theme change shows on the next
 * repaint. Each getter returns a new instance. The check box and radio button icons share
 * interiorColor and markColor, and the check box and menu item icons share drawCheck. Every
 * paintIcon casts its component to AbstractButton, so these icons fit only buttons and menu items.
 * Marking them UIResource lets Swing replace them when the look and feel is uninstalled.
 */
package com.jgoodies.looks.plastic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Check box, check box menu item and radio button icons in the Windows style (a sunken white box or
 * circle) for the Plastic look, drawn in the current Plastic theme's colours.
 */
public final class PlasticWindowsUtils {

    /**
     * Width and height of all three icons, in pixels. The frames and rings are drawn from offset 0
     * to SIZE - 1.
     */
    private static final int SIZE = 13;

    private PlasticWindowsUtils() {
    }

    public static Icon getCheckBoxIcon() {
        return new CheckBoxIcon();
    }

    public static Icon getCheckBoxMenuItemIcon() {
        return new CheckBoxMenuItemIcon();
    }

    public static Icon getRadioButtonIcon() {
        return new RadioButtonIcon();
    }

    /**
     * Draws the Windows check mark, 7 pixels wide and 3 pixels thick, with its left end at (x, y).
     */
    private static void drawCheck(Graphics g, int x, int y) {
        // Each pass draws both strokes one row lower, which makes the mark three rows thick. With
        // y = 5 the two strokes together cover rows 3 to 9.
        for (int i = 0; i < 3; i++) {
            g.drawLine(x, y + i, x + 2, y + 2 + i);
            g.drawLine(x + 3, y + 1 + i, x + 6, y - 2 + i);
        }
    }

    /**
     * The interior is the control colour while the button is pressed or disabled, as on Windows.
     */
    private static Color interiorColor(ButtonModel model, Color interior) {
        // Requiring armed as well as pressed lets the interior turn white again when the mouse is
        // dragged off a pressed button.
        if ((model.isPressed() && model.isArmed()) || !model.isEnabled()) {
            return PlasticLookAndFeel.getControl();
        }
        return interior;
    }

    private static Color markColor(ButtonModel model) {
        // A disabled button shows its mark in the shadow colour, so the mark looks greyed.
        return model.isEnabled() ? PlasticLookAndFeel.getControlInfo() : PlasticLookAndFeel.getControlShadow();
    }

    private static class CheckBoxIcon implements Icon, UIResource, Serializable {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            ButtonModel model = ((AbstractButton) c).getModel();

            // sunken frame: outer shadow and highlight, inner dark shadow and control colour
            g.setColor(PlasticLookAndFeel.getControlShadow());
            g.drawLine(x, y, x + SIZE - 2, y);
            g.drawLine(x, y + 1, x, y + SIZE - 2);
            g.setColor(PlasticLookAndFeel.getControlHighlight());
            g.drawLine(x + SIZE - 1, y, x + SIZE - 1, y + SIZE - 1);
            g.drawLine(x, y + SIZE - 1, x + SIZE - 2, y + SIZE - 1);
            g.setColor(PlasticLookAndFeel.getControlDarkShadow());
            g.drawLine(x + 1, y + 1, x + SIZE - 3, y + 1);
            g.drawLine(x + 1, y + 2, x + 1, y + SIZE - 3);
            g.setColor(PlasticLookAndFeel.getControl());
            g.drawLine(x + SIZE - 2, y + 1, x + SIZE - 2, y + SIZE - 2);
            g.drawLine(x + 1, y + SIZE - 2, x + SIZE - 3, y + SIZE - 2);

            // SIZE - 4 = 9 pixels, from x + 2 to x + 10, fills exactly the space inside the
            // two-pixel frame.
            g.setColor(interiorColor(model, PlasticLookAndFeel.getControlHighlight()));
            g.fillRect(x + 2, y + 2, SIZE - 4, SIZE - 4);

            if (model.isSelected()) {
                g.setColor(markColor(model));
                // At (x + 3, y + 5) the mark covers columns x + 3 to x + 9 and rows y + 3 to y +
                // 9, so it stays inside the 9×9 interior.
                drawCheck(g, x + 3, y + 5);
            }
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }
    }

    private static class CheckBoxMenuItemIcon implements Icon, UIResource, Serializable {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            ButtonModel model = ((AbstractButton) c).getModel();
            if (model.isSelected()) {
                // There is no frame or interior here. The check takes the item's own foreground,
                // so it matches the item's text colour.
                g.setColor(model.isEnabled() ? c.getForeground() : PlasticLookAndFeel.getControlShadow());
                drawCheck(g, x + 3, y + 5);
            }
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }
    }

    private static class RadioButtonIcon implements Icon, UIResource, Serializable {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            ButtonModel model = ((AbstractButton) c).getModel();
            // Drawing on a copy keeps the antialiasing hint off the caller's Graphics. The finally
            // block releases the copy even if painting throws.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // An arc of width d covers d + 1 pixels, so d = 12 keeps the ring inside the
                // 13-pixel icon.
                int d = SIZE - 1;

                g2.setColor(interiorColor(model, UIManager.getColor("RadioButton.interiorBackground")));
                g2.fillOval(x + 1, y + 1, d - 2, d - 2);

                // sunken ring: upper left in shadow colours, lower right in light colours
                g2.setColor(PlasticLookAndFeel.getControlShadow());
                // Angles run counter-clockwise from three o'clock, so 45° through 225° is the
                // upper-left half and 225° through 405° is the lower-right half.
                g2.drawArc(x, y, d, d, 45, 180);
                g2.setColor(PlasticLookAndFeel.getControlHighlight());
                g2.drawArc(x, y, d, d, 225, 180);
                g2.setColor(PlasticLookAndFeel.getControlDarkShadow());
                g2.drawArc(x + 1, y + 1, d - 2, d - 2, 45, 180);
                g2.setColor(PlasticLookAndFeel.getControl());
                g2.drawArc(x + 1, y + 1, d - 2, d - 2, 225, 180);

                if (model.isSelected()) {
                    g2.setColor(markColor(model));
                    // A 5-pixel dot at offset 4 covers x + 4 to x + 8, which centres it on x + 6,
                    // the ring's centre.
                    g2.fillOval(x + 4, y + 4, SIZE - 8, SIZE - 8);
                }
            } finally {
                g2.dispose();
            }
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }
    }
}
