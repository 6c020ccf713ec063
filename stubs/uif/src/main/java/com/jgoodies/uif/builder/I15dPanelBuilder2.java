// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.builder;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A Forms panel builder that reads label and separator texts from a resource map ('&amp;' in
 * a label text marks the mnemonic).
 */
public class I15dPanelBuilder2 extends PanelBuilder {

    private final ResourceMap resources;

    public I15dPanelBuilder2(FormLayout layout, ResourceMap resources) {
        this(layout, resources, new JPanel(null));
    }

    public I15dPanelBuilder2(FormLayout layout, ResourceMap resources, JPanel panel) {
        super(layout, panel);
        this.resources = resources;
    }

    /** A key the map does not hold is shown as it is (the template dialog passes a template's name). */
    public JLabel addI15dLabel(String resourceKey, CellConstraints cc) {
        String text;
        try {
            text = resources.getString(resourceKey);
        } catch (java.util.MissingResourceException e) {
            text = resourceKey;
        }
        return addLabel(text, cc);
    }

    public JComponent addI15dSeparator(String resourceKey, CellConstraints cc) {
        return addSeparator(resources.getString(resourceKey), cc);
    }
}
