// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The last thing a wizard shows after its work is done: a component or a text, plus the wizard's result.
 */
public final class Summary {
    private final String text;
    private Component component;
    private final Object result;

    private Summary(String text, Component component, Object result) {
        this.text = text;
        this.component = component;
        this.result = result;
    }

    public static Summary create(String text, Object result) {
        return new Summary(text, null, result);
    }

    public static Summary create(Component component, Object result) {
        return new Summary(null, component, result);
    }

    /**
     * The component to show; a text summary gets a read-only text area, built on the first call
     * (on the event thread).
     */
    public Component getSummaryComponent() {
        if (component == null) {
            JTextArea area = new JTextArea(text);
            area.setEditable(false);
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            component = new JScrollPane(area);
        }
        return component;
    }

    public Object getResult() {
        return result;
    }
}
