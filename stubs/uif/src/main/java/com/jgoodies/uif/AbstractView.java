// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif;

import javax.swing.JComponent;

/**
 * A view that builds its panel once, on first request.
 */
public abstract class AbstractView {

    private JComponent panel;

    protected abstract JComponent buildPanel();

    public JComponent getPanel() {
        if (panel == null) {
            panel = buildPanel();
        }
        return panel;
    }
}
