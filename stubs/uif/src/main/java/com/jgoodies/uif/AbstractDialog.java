// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.uif.util.Mode;
import com.jgoodies.uif.util.Resizer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A modal (unless told otherwise) dialog whose content is built by {@link #buildContent()}
 * each time it is opened. The OK, Cancel, Close and Apply buttons run doAccept, doCancel,
 * doClose and doApply; closing the window runs doCloseWindow. Button texts are the resources
 * button.ok.text, button.cancel.text, button.close.text and button.apply.text of
 * {@link #getString(String)}.
 */
public abstract class AbstractDialog extends JDialog {

    private static final String ESCAPE_CANCEL = "AbstractDialog.escapeCancel";

    private boolean canceled;
    private JComponent initialComponent;
    private Action okAction;
    private Action cancelAction;
    private Action closeAction;
    private Action applyAction;

    public AbstractDialog(Frame owner) {
        this(owner, null, true);
    }

    public AbstractDialog(Frame owner, String title) {
        this(owner, title, true);
    }

    public AbstractDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doCloseWindow();
            }

            @Override
            public void windowOpened(WindowEvent e) {
                if (initialComponent != null) {
                    initialComponent.requestFocusInWindow();
                }
            }
        });
        setResizable();
    }

    protected abstract JComponent buildContent();

    /**
     * Sets whether the user may resize the dialog; called once from the constructor. Not
     * resizable by default.
     */
    protected void setResizable() {
        setResizable(false);
    }

    /**
     * Sizes the content before the dialog is packed; grows it to the default aspect ratio.
     */
    protected void resizeHook(JComponent content) {
        Resizer.DEFAULT.resizeDialogContent(content);
    }

    /**
     * Builds the content, packs the dialog, centres it on its owner and shows it; a modal
     * dialog returns when it has been closed.
     */
    public void open() {
        JComponent content = buildContent();
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(content, BorderLayout.CENTER);
        setContentPane(contentPane);
        resizeHook(content);
        pack();
        setLocationRelativeTo(getOwner());
        canceled = false;
        setVisible(true);
    }

    public void close() {
        setVisible(false);
        dispose();
    }

    public boolean hasBeenCanceled() {
        return canceled;
    }

    public void doAccept() {
        canceled = false;
        close();
    }

    public void doCancel() {
        canceled = true;
        close();
    }

    /**
     * Applies without closing: the dialog no longer counts as canceled.
     */
    public void doApply() {
        canceled = false;
    }

    public void doClose() {
        close();
    }

    /**
     * Called when the window is being closed; cancels by default.
     */
    protected void doCloseWindow() {
        doCancel();
    }

    public Action getOKAction() {
        if (okAction == null) {
            okAction = new DialogAction(getString("button.ok.text")) {
                public void actionPerformed(ActionEvent e) {
                    doAccept();
                }
            };
        }
        return okAction;
    }

    public Action getCancelAction() {
        if (cancelAction == null) {
            cancelAction = new DialogAction(getString("button.cancel.text")) {
                public void actionPerformed(ActionEvent e) {
                    doCancel();
                }
            };
        }
        return cancelAction;
    }

    public Action getApplyAction() {
        if (applyAction == null) {
            applyAction = new DialogAction(getString("button.apply.text")) {
                public void actionPerformed(ActionEvent e) {
                    doApply();
                }
            };
        }
        return applyAction;
    }

    private Action getCloseAction() {
        if (closeAction == null) {
            closeAction = new DialogAction(getString("button.close.text")) {
                public void actionPerformed(ActionEvent e) {
                    doClose();
                }
            };
        }
        return closeAction;
    }

    protected UIFButton createOKButton(boolean isDefault) {
        UIFButton button = new UIFButton(getOKAction());
        if (isDefault) {
            setDefaultButton(button);
        }
        return button;
    }

    protected JButton createCancelButton() {
        return new UIFButton(getCancelAction());
    }

    protected JButton createCloseButton(boolean isDefault) {
        UIFButton button = new UIFButton(getCloseAction());
        if (isDefault) {
            setDefaultButton(button);
        }
        return button;
    }

    protected JButton createApplyButton() {
        return new UIFButton(getApplyAction());
    }

    protected JComponent buildButtonBarWithClose() {
        JPanel bar = ButtonBarFactory.buildCloseBar(createCloseButton(true));
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }

    protected JComponent buildButtonBarWithOKCancel() {
        JPanel bar = ButtonBarFactory.buildOKCancelBar(createOKButton(true), createCancelButton());
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }

    public void setDefaultButton(JButton button) {
        getRootPane().setDefaultButton(button);
    }

    /**
     * The component that gets the focus when the dialog opens.
     */
    public void setInitialComponent(JComponent component) {
        this.initialComponent = component;
    }

    /**
     * Whether the Escape key cancels the dialog.
     */
    public void setEscapeCancelsMode(Mode mode) {
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        if (mode.isEnabled()) {
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, ESCAPE_CANCEL);
            getRootPane().getActionMap().put(ESCAPE_CANCEL, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    doCancel();
                }
            });
        } else {
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(escape);
            getRootPane().getActionMap().remove(ESCAPE_CANCEL);
        }
    }

    /**
     * The resources of the dialog; by default the application's resource map.
     */
    public ResourceMap getResourceMap() {
        ApplicationContext context = ApplicationContext.getInstance();
        return context.getResourceMap(context.getApplication().getClass());
    }

    protected String getString(String key) {
        return getResourceMap().getString(key);
    }

    private abstract static class DialogAction extends AbstractAction {

        DialogAction(String name) {
            super(name);
        }
    }
}
