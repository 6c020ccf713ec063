package cpdt.desktop.view.util;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup listener for a combo box whose items may be wider than the box: just before the popup
 * opens it is widened to show the widest item in full. It is never made narrower than the box.
 */
public class WideComboPopupMenu implements PopupMenuListener {

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        JComboBox<?> comboBox = (JComboBox<?>) e.getSource();
        Object child = comboBox.getUI().getAccessibleChild(comboBox, 0);
        if (child instanceof BasicComboPopup) {
            final BasicComboPopup popup = (BasicComboPopup) child;
            // The combo UI sizes the popup to the box after this event, so widening waits until
            // the popup is shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    widen(popup);
                }
            });
        }
    }

    private void widen(BasicComboPopup popup) {
        JList<?> list = popup.getList();
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
        if (scrollPane == null || !popup.isVisible()) {
            return;
        }
        Insets insets = scrollPane.getInsets();
        int width = list.getPreferredSize().width + insets.left + insets.right;
        if (scrollPane.getVerticalScrollBar().isVisible()) {
            width += scrollPane.getVerticalScrollBar().getPreferredSize().width;
        }
        Dimension size = scrollPane.getPreferredSize();
        if (width > size.width) {
            Dimension wider = new Dimension(width, size.height);
            scrollPane.setPreferredSize(wider);
            scrollPane.setMaximumSize(wider);
            popup.pack();
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Nothing to undo: the width is computed again each time the popup opens.
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // Cancelling also closes the popup; popupMenuWillBecomeInvisible covers it.
    }
}
