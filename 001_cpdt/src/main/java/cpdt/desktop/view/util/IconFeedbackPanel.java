/*
 * Stacks the wrapped form under a transparent overlay and, on every layout, clears the overlay and
 * adds one icon label for each visible field whose message keys match part of the validation
 * result. A change of the result only triggers a new layout through revalidate, so doLayout is the
 * one place where icons are rebuilt. The panel reports the form's own sizes, so it fits wherever
 * the form alone would.
 */
package cpdt.desktop.view.util;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Wraps a form and marks each field that has validation messages with a small severity icon at
 * its lower left corner; the icon's tooltip lists the messages. Fields are matched by the message
 * keys set with {@link ValidationComponentUtils#setMessageKey}. The icons follow every change of
 * the validation result and every layout of the form.
 */
public class IconFeedbackPanel extends JLayeredPane {

    private static final long serialVersionUID = -2793442906578431935L;

    private final ValidationResultModel model;

    private final JComponent content;

    /**
     * A layered pane has no layout manager, so the bounds that addIcon gives each label stay as
     * set.
     */
    private final JComponent overlay = new JLayeredPane();

    public IconFeedbackPanel(ValidationResultModel model, JComponent content) {
        this.model = model;
        this.content = content;
        // The overlay sits on the palette layer, above the form's default layer, and is not
        // opaque, so the form shows through around the icons.
        add(content, JLayeredPane.DEFAULT_LAYER);
        overlay.setOpaque(false);
        add(overlay, JLayeredPane.PALETTE_LAYER);
        // Nothing is rebuilt here: revalidate leads to a new layout, and doLayout then places the
        // icons for the new result.
        model.addPropertyChangeListener(ValidationResultModel.PROPERTYNAME_RESULT, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                revalidate();
                repaint();
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        // Unless a size was set explicitly, the form's size is used, since the overlay adds
        // nothing of its own.
        return isPreferredSizeSet() ? super.getPreferredSize() : content.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return isMinimumSizeSet() ? super.getMinimumSize() : content.getMinimumSize();
    }

    @Override
    public void doLayout() {
        content.setBounds(0, 0, getWidth(), getHeight());
        // The form is laid out first so its fields have their new positions before the icons are
        // placed against them.
        content.validate();
        overlay.setBounds(0, 0, getWidth(), getHeight());
        updateIcons();
    }

    /**
     * Rebuilds the icon labels from the current validation result.
     */
    private void updateIcons() {
        // Every old icon is removed first; a null or empty result leaves the overlay blank.
        overlay.removeAll();
        ValidationResult result = model.getResult();
        if (result != null && !result.isEmpty()) {
            addIcons(content, result);
        }
        overlay.repaint();
    }

    private void addIcons(Container container, ValidationResult result) {
        for (Component c : container.getComponents()) {
            // A hidden component is skipped together with all its children.
            if (!c.isVisible()) {
                continue;
            }
            if (c instanceof JComponent) {
                JComponent component = (JComponent) c;
                Object[] keys = ValidationComponentUtils.getMessageKeys(component);
                if (keys != null && keys.length > 0) {
                    ValidationResult subResult = result.subResult(keys);
                    if (!subResult.isEmpty()) {
                        addIcon(component, subResult);
                    }
                }
            }
            // A field that has keys is still searched as a container, so fields nested in it get
            // their own icons.
            if (c instanceof Container) {
                addIcons((Container) c, result);
            }
        }
    }

    private void addIcon(JComponent component, ValidationResult subResult) {
        Icon icon = ValidationResultViewFactory.getSmallIcon(subResult.getSeverity());
        JLabel label = new JLabel(icon);
        // Line breaks between messages become HTML breaks, since HTML ignores plain line breaks.
        label.setToolTipText("<html>" + subResult.getMessagesText().replace("\n", "<br>") + "</html>");
        // The field's x and y are relative to its parent, so its lower left corner is converted
        // from the parent's coordinates to the overlay's.
        Point corner = SwingUtilities.convertPoint(component.getParent(), component.getX(),
                component.getY() + component.getHeight(), overlay);
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        // The icon is centred on the field's left edge with about a third of its height below the
        // bottom edge: with the corner at (20, 40) and an 8 by 8 icon, the label spans x 16 to 24
        // and y 34 to 42, as 40 - 8 + 8/3 is 34 in integer division.
        label.setBounds(corner.x - w / 2, corner.y - h + h / 3, w, h);
        overlay.add(label);
    }
}
