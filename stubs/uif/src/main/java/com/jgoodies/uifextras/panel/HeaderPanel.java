// Stand-in for the JGoodies UIF extras library (com.jgoodies.uifextras), written from the program's calls.
package com.jgoodies.uifextras.panel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A header strip with a bold title above a description.
 */
public class HeaderPanel extends JPanel {

    private final JLabel titleLabel;
    private final JLabel descriptionLabel;

    public HeaderPanel(String title, String description) {
        super(new BorderLayout(0, 4));
        titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 2f));
        descriptionLabel = new JLabel(description);
        add(titleLabel, BorderLayout.NORTH);
        add(descriptionLabel, BorderLayout.CENTER);
        setBackground(UIManager.getColor("TextField.background"));
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")),
                BorderFactory.createEmptyBorder(10, 12, 10, 12)));
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setDescription(String description) {
        descriptionLabel.setText(description);
    }
}
