// Stand-in for the JGoodies UIF extras library (com.jgoodies.uifextras), written from the program's calls.
package com.jgoodies.uifextras.convenience;

import com.jgoodies.uif.AbstractDialog;
import com.jgoodies.uifextras.panel.HeaderPanel;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * About dialog: a header, a tabbed pane (tab 0 the component given to the constructor, tab 1
 * the system tab) and a button bar. Subclasses supply the system tab and the button bar and
 * name the tabs.
 */
public abstract class DefaultAboutDialog extends AbstractDialog {

    private final JComponent toolTab;

    public DefaultAboutDialog(Frame owner, JComponent toolTab) {
        super(owner);
        this.toolTab = toolTab;
    }

    @Override
    protected JComponent buildContent() {
        JPanel content = new JPanel(new BorderLayout());
        content.add(buildHeader(), BorderLayout.NORTH);
        content.add(buildTabbedPane(), BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);
        return content;
    }

    /**
     * A {@link HeaderPanel} titled with the dialog title.
     */
    protected JComponent buildHeader() {
        return new HeaderPanel(getTitle(), null);
    }

    /**
     * A {@link JTabbedPane} with the tool tab and the system tab; the tab titles are left for
     * the subclass to set.
     */
    protected JComponent buildTabbedPane() {
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(null, toolTab);
        tabbedPane.addTab(null, buildSystemTab());
        return tabbedPane;
    }

    protected abstract JComponent buildSystemTab();

    protected abstract JComponent buildButtonBar();
}
