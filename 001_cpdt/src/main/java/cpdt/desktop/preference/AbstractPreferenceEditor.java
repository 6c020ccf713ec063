package cpdt.desktop.preference;

import com.jgoodies.binding.beans.BeanAdapter;

import cpdt.desktop.dialogtreeview.view.AbstractEditor;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;

import java.util.Set;

import javax.swing.JComponent;

/**
 * An abstract base class for all the preference editors
 * Handles creating of form, so only the detail portion of the form has to be implemented
 * Also assess the missing mandatory properties
 *
 * @param <T> Preference adapter type
 */
public abstract class AbstractPreferenceEditor<T extends PreferenceAdapter> extends AbstractEditor {
    private T adapter;

    /**
     * Constructor
     *
     * @param titlePrefix Title which will be prefixed with actual value for a customer
     * @param adapter The adapter holding customer's preferences
     */
    public AbstractPreferenceEditor(String titlePrefix, T adapter) {
        super(titlePrefix);
        this.adapter = adapter;
    }

    /**
     * Get the adapter holding customer's preferences
     *
     * @return the adapter
     */
    public T getAdapter() {
        return adapter;
    }

    /**
     * Final so that subclasses only build the detail panel and cannot bypass the mandatory-field
     * highlighting wired up here.
     */
    @Override
    final protected JComponent buildPanel() {
        JComponent panel = buildPreferencePanel();

        // The highlighter is given the finished detail panel, so buildPreferencePanel must run
        // first.
        MandatoryFieldHighlighter mandatoryFieldHighlighter = new MandatoryFieldHighlighter(panel);

        // Register myself to know when the mandatory properties change
        BeanAdapter.SimplePropertyAdapter missingMandatoryPropsVM = adapter.getValueModel(MandatoryPropertyMonitor.PROP_MISSING_MANDATORY_PROPERTIES);

        // Register the mandatory panel as listener and apply facade to gui
        missingMandatoryPropsVM.addValueChangeListener(mandatoryFieldHighlighter);
        // Unchecked cast: the value stored under this property by MandatoryPropertyMonitor is a
        // Set of property names.
        Set<String> missingMandatoryProps = (Set<String>) missingMandatoryPropsVM.getValue();
        // The listener only reacts to later changes, so the value present at build time is applied
        // once here.
        mandatoryFieldHighlighter.updateView(missingMandatoryProps);
        return panel;
    }

    /**
     * Build the detail portion of this preference panel
     *
     * @return The component holding the preferences
     */
    abstract protected JComponent buildPreferencePanel();
}
