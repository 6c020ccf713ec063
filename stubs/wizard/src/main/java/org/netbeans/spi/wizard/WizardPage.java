// Stand-in for the wizard library (org.netbeans.spi.wizard), written from the program's calls.
package org.netbeans.spi.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * One step of a wizard. Once the wizard shows it, the page listens to all its components: the value
 * of every named text field, toggle button, list or combo box is kept in the wizard's settings under
 * the component's name, and every user input asks {@link #validateContents} for the problem that
 * keeps the user from going on.
 */
public class WizardPage extends JPanel {
    private final String stepId;
    private final String stepDescription;

    /** Data put before the page belongs to a shown wizard; copied into the settings then. */
    private final Map<Object, Object> ownData = new HashMap<Object, Object>();
    private Map settings;
    private Wizard wizard;
    private String problem;

    private final Set<Object> watched = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    private final InputListener inputListener = new InputListener();
    private boolean validating;
    private boolean validationQueued;

    public WizardPage(String stepId, String stepDescription) {
        this.stepId = stepId;
        this.stepDescription = stepDescription;
    }

    /**
     * Creates a wizard over the given pages, finished by the given producer.
     */
    public static Wizard createWizard(WizardPage[] pages, WizardResultProducer finisher) {
        return createWizard(null, pages, finisher);
    }

    public static Wizard createWizard(String title, WizardPage[] pages, WizardResultProducer finisher) {
        return new Wizard(title, pages.clone(), finisher);
    }

    /**
     * Returns the problem with the page's current input, or null when the user may go on. The base
     * page checks nothing.
     */
    protected String validateContents(Component component, Object event) {
        return null;
    }

    /**
     * Sets the problem shown by the wizard; while there is one (non-blank), Next and Finish are off.
     */
    protected void setProblem(String problem) {
        this.problem = problem != null && problem.trim().length() > 0 ? problem : null;
        if (wizard != null) {
            wizard.pageChanged();
        }
    }

    protected Object getWizardData(Object key) {
        return settings != null ? settings.get(key) : ownData.get(key);
    }

    @SuppressWarnings("unchecked")
    protected void putWizardData(Object key, Object value) {
        if (settings != null) {
            settings.put(key, value);
            if (wizard != null) {
                wizard.pageChanged();
            }
        } else {
            ownData.put(key, value);
        }
    }

    /**
     * Asked before leaving the page forwards; the base page lets the user go on.
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        return WizardPanelNavResult.PROCEED;
    }

    /**
     * Asked before going back; the base page lets the user go back.
     */
    public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard) {
        return WizardPanelNavResult.PROCEED;
    }

    /**
     * Asked before finishing; the base page lets the user finish.
     */
    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        return WizardPanelNavResult.PROCEED;
    }

    String getStepId() {
        return stepId;
    }

    String getStepDescription() {
        return stepDescription;
    }

    String getProblem() {
        return problem;
    }

    /**
     * Makes the page work on the settings of the wizard that shows it, and starts listening to the
     * page's components.
     */
    @SuppressWarnings("unchecked")
    void attach(Wizard owner, Map wizardSettings) {
        this.wizard = owner;
        if (this.settings != wizardSettings) {
            this.settings = wizardSettings;
            for (Map.Entry<Object, Object> entry : ownData.entrySet()) {
                if (!wizardSettings.containsKey(entry.getKey())) {
                    wizardSettings.put(entry.getKey(), entry.getValue());
                }
            }
        }
        watch(this);
    }

    /**
     * Called when the page becomes the current step: stores the values of all named components and
     * validates the page.
     */
    void pageShown() {
        storeValues(this);
        runValidation(null, null);
    }

    private void storeValues(Component component) {
        storeValue(component);
        if (component instanceof Container && !(component instanceof JComboBox)) {
            for (Component child : ((Container) component).getComponents()) {
                storeValues(child);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void storeValue(Component component) {
        String name = component.getName();
        if (name == null || settings == null) {
            return;
        }
        if (component instanceof JToggleButton) {
            settings.put(name, Boolean.valueOf(((JToggleButton) component).isSelected()));
        } else if (component instanceof JTextComponent) {
            settings.put(name, ((JTextComponent) component).getText());
        } else if (component instanceof JList) {
            settings.put(name, ((JList) component).getSelectedValue());
        } else if (component instanceof JComboBox) {
            settings.put(name, ((JComboBox) component).getSelectedItem());
        }
    }

    private void userInput(Component component, Object event) {
        if (settings == null) {
            return;
        }
        storeValue(component);
        runValidation(component, event);
    }

    private void runValidation(Component component, Object event) {
        if (validating) {
            return;
        }
        validating = true;
        try {
            setProblem(validateContents(component, event));
        } finally {
            validating = false;
        }
    }

    /**
     * Text changes are validated after the document has finished notifying, so that a page may
     * change texts while it validates.
     */
    private void textInput(final JTextComponent component, final DocumentEvent event) {
        if (settings == null) {
            return;
        }
        storeValue(component);
        if (!validationQueued) {
            validationQueued = true;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    validationQueued = false;
                    runValidation(component, event);
                }
            });
        }
    }

    private void watch(Component component) {
        if (!watched.add(component)) {
            return;
        }
        if (component instanceof JTextComponent) {
            JTextComponent text = (JTextComponent) component;
            watchDocument(text, text.getDocument());
            text.addPropertyChangeListener("document", inputListener);
        } else if (component instanceof JToggleButton) {
            ((JToggleButton) component).addItemListener(inputListener);
        } else if (component instanceof AbstractButton) {
            ((AbstractButton) component).addActionListener(inputListener);
        } else if (component instanceof JComboBox) {
            ((JComboBox) component).addActionListener(inputListener);
        } else if (component instanceof JList) {
            ((JList) component).addListSelectionListener(inputListener);
        } else if (component instanceof JTable) {
            JTable table = (JTable) component;
            table.getModel().addTableModelListener(new TableInputListener(table));
            table.addPropertyChangeListener("model", inputListener);
        }
        if (component instanceof Container) {
            Container container = (Container) component;
            container.addContainerListener(inputListener);
            for (Component child : container.getComponents()) {
                watch(child);
            }
        }
    }

    private void watchDocument(JTextComponent component, Document document) {
        if (document != null) {
            document.addDocumentListener(new TextInputListener(component));
        }
    }

    private class InputListener extends ContainerAdapter implements ActionListener, ItemListener,
            ListSelectionListener, PropertyChangeListener {

        public void actionPerformed(ActionEvent e) {
            userInput((Component) e.getSource(), e);
        }

        public void itemStateChanged(ItemEvent e) {
            userInput((Component) e.getSource(), e);
        }

        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
                userInput((Component) e.getSource(), e);
            }
        }

        @Override
        public void componentAdded(ContainerEvent e) {
            watch(e.getChild());
        }

        public void propertyChange(PropertyChangeEvent e) {
            if (e.getSource() instanceof JTable) {
                JTable table = (JTable) e.getSource();
                table.getModel().addTableModelListener(new TableInputListener(table));
                userInput(table, e);
            } else {
                JTextComponent text = (JTextComponent) e.getSource();
                watchDocument(text, (Document) e.getNewValue());
                userInput(text, e);
            }
        }
    }

    private class TextInputListener implements DocumentListener {
        private final JTextComponent component;

        TextInputListener(JTextComponent component) {
            this.component = component;
        }

        public void insertUpdate(DocumentEvent e) {
            textInput(component, e);
        }

        public void removeUpdate(DocumentEvent e) {
            textInput(component, e);
        }

        public void changedUpdate(DocumentEvent e) {
            textInput(component, e);
        }
    }

    private class TableInputListener implements TableModelListener {
        private final JTable table;

        TableInputListener(JTable table) {
            this.table = table;
        }

        public void tableChanged(TableModelEvent e) {
            userInput(table, e);
        }
    }

    /**
     * Finishes a wizard: called with the settings when the user presses Finish or Cancel.
     */
    public interface WizardResultProducer {

        /**
         * Returns the wizard's result, a {@link DeferredWizardResult} to run in the background or a
         * {@link Summary} to show.
         */
        Object finish(Map wizardData) throws WizardException;

        /**
         * Returns whether the wizard may close without finishing.
         */
        boolean cancel(Map settings);
    }
}
