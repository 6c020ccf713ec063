// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * A panel with a title bar (icon, title and an optional tool bar) above its content.
 */
public class SimpleInternalFrame extends JPanel {

    private final JLabel titleLabel;
    private final JPanel header;
    private JToolBar toolBar;
    private JComponent content;

    public SimpleInternalFrame(String title) {
        this(null, title);
    }

    public SimpleInternalFrame(Icon icon, String title) {
        super(new BorderLayout());
        titleLabel = new JLabel(title, icon, JLabel.LEADING);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setForeground(UIManager.getColor("InternalFrame.activeTitleForeground"));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
        header = new GradientPanel();
        header.add(titleLabel, BorderLayout.WEST);
        add(header, BorderLayout.NORTH);
        // This stub draws a plain one-pixel line border in the control shadow colour, whereas the
        // library's frame draws a drop-shadow border.
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setFrameIcon(Icon icon) {
        titleLabel.setIcon(icon);
    }

    public void setToolBar(JToolBar newToolBar) {
        if (toolBar != null) {
            header.remove(toolBar);
        }
        toolBar = newToolBar;
        if (toolBar != null) {
            toolBar.setFloatable(false);
            toolBar.setOpaque(false);
            header.add(toolBar, BorderLayout.EAST);
        }
        header.revalidate();
        header.repaint();
    }

    public void setContent(JComponent newContent) {
        if (content != null) {
            remove(content);
        }
        content = newContent;
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /**
     * The title bar, painted with a gradient from the active title colour to the panel colour.
     */
    private static final class GradientPanel extends JPanel {

        GradientPanel() {
            super(new BorderLayout());
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Color start = UIManager.getColor("InternalFrame.activeTitleBackground");
            Color end = getBackground();
            if (start == null || end == null) {
                super.paintComponent(g);
                return;
            }
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setPaint(new GradientPaint(0, 0, start, getWidth(), 0, end));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
        }
    }
}
