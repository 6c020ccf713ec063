// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Grows sizes to a fixed aspect ratio (width : height).
 */
public final class Resizer {

    /** The golden ratio. */
    public static final Resizer DEFAULT = new Resizer((1 + Math.sqrt(5)) / 2);

    public static final Resizer FIVE2FOUR = new Resizer(5.0 / 4.0);

    public static final Resizer FOUR2THREE = new Resizer(4.0 / 3.0);

    private final double ratio;

    private Resizer(double ratio) {
        this.ratio = ratio;
    }

    /**
     * The size with the given width and the height the ratio gives.
     */
    public Dimension fromWidth(int width) {
        return new Dimension(width, (int) Math.round(width / ratio));
    }

    /**
     * The given size grown in width or height, whichever is needed, to the ratio.
     */
    public Dimension from(Dimension size) {
        int height = (int) Math.round(size.width / ratio);
        if (height >= size.height) {
            return new Dimension(size.width, height);
        }
        return new Dimension((int) Math.round(size.height * ratio), size.height);
    }

    /**
     * Sets the component's preferred size to its preferred size grown to the ratio.
     */
    public void resizeDialogContent(JComponent component) {
        component.setPreferredSize(from(component.getPreferredSize()));
    }
}
