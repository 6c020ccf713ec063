package cpdt.desktop.view.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * A panel that resizes and provides scroll bars when
 * the viewport is smaller than the content's minimum size, in the case of a
 * big data-grid in a smaller screen for example.
 */
public class ScrollOnMinSizePanel extends JPanel implements Scrollable {

    public ScrollOnMinSizePanel(JComponent content) {
        super(new BorderLayout());
        add(content, BorderLayout.CENTER);
    }

    private JViewport getViewport() {
        // null when the panel is not inside a viewport, such as outside a scroll pane.
        return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
    }

    private int getViewportWidth() {
        JViewport viewport = getViewport();
        if (viewport == null) {
            return 0;
        } else {
            return viewport.getSize().width;
        }
    }

    private int getViewportHeight() {
        JViewport viewport = getViewport();
        if (viewport == null) {
            return 0;
        } else {
            return viewport.getSize().height;
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Fixed 20 pixels in both orientations and directions, as for unit increments.
        return 20;
    }

    /**
     * Enable scrolling in vertical direction only if
     * scrolling actually is needed (viewport height not above minimum height),
     * and also adjust layout.
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
        int vHeight = getViewportHeight();
        // No viewport yet, so the panel just follows the available size.
        if (vHeight == 0) {
            return true;
        }
        // Tracks only while the viewport is taller than the minimum. Otherwise the preferred
        // height is pinned to the minimum, so with a minimum of 600 and a viewport of 400 the
        // scroll range is 200.
        boolean track = getMinimumSize().height < vHeight;
        if (!track) {
            int newPrefWidth = getPreferredSize().width;
            int newPrefheight = getMinimumSize().height;
            // This getter changes the preferred size, and revalidate then schedules a new layout.
            setPreferredSize(new Dimension(newPrefWidth, newPrefheight));
            revalidate();
        }
        return track;
    }

    /**
     * Enable scrolling in horizontal direction only if
     * scrolling actually is needed (viewport width not above minimum width),
     * and also adjust layout.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        int vWidth = getViewportWidth();
        if (vWidth == 0) {
            return true;
        }
        // Same rule as for height: at or below the minimum width, the preferred width is pinned to
        // it and scrolling takes over.
        boolean track = getMinimumSize().width < vWidth;
        if (!track) {
            int newPrefWidth = getMinimumSize().width;
            int newPrefheight = getPreferredSize().height;
            setPreferredSize(new Dimension(newPrefWidth, newPrefheight));
            revalidate();
        }
        return track;
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 20;
    }
}
