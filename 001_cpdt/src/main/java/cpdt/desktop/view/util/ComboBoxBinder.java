package cpdt.desktop.view.util;

import ca.odell.glazedlists.EventList;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.BufferedValueModel;
import com.jgoodies.binding.value.Trigger;
import com.jgoodies.binding.value.ValueModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * <strong>Experimental implementation - use with care.</strong>
 */
public class ComboBoxBinder {

    /**
     * @uml.property  name="comboBox"
     * @uml.associationEnd  
     */
    private final JComboBox comboBox;
    
    /**
     * @uml.property  name="valueModel"
     * @uml.associationEnd  
     */
    private final ValueModel valueModel;
    
    /**
     * @uml.property  name="documentListener"
     * @uml.associationEnd  
     */
    private final DocumentListener documentListener = new DocumentListener() {
        public void changedUpdate(DocumentEvent e)  { handleChange(e); }
        public void insertUpdate(DocumentEvent e)   { handleChange(e); }
        public void removeUpdate(DocumentEvent e)   { handleChange(e); }


        private void handleChange(DocumentEvent e) {
            try {
                // Every edit copies the full editor text into the buffered model. It reaches the
                // wrapped model only on commit.
                valueModel.setValue(e.getDocument().getText(0, e.getDocument().getLength()));
            } catch (BadLocationException e1) {
                // Ignored
            }
        }

    };
    
    
    /**
     * @uml.property  name="boxActionListener"
     * @uml.associationEnd  
     */
    private final ActionListener boxActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object obj = comboBox.getSelectedItem();
                //Don't allows values to be updated which are not in our list of possible values, unless the event occurs as the user
                //ends editing the combo box.
                if (backingList.contains(obj) || e.getActionCommand().equals("comboBoxEdited")) {
                    // Sets the buffer, then commits at once, so a valid selection goes straight to
                    // the wrapped model.
                    valueModel.setValue(obj);
                    commit();
                }
            }
        };
    
    
    /**
     * @uml.property  name="valueModelListener"
     * @uml.associationEnd  
     */
    private final PropertyChangeListener valueModelListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
        	// Fires for changes of the wrapped model, whether from a commit or from elsewhere.
        	updateComboBox();
        }
    };

    
    /**
     * @uml.property  name="bindingsCommitImmediatelyListener"
     * @uml.associationEnd  
     */
    private final PropertyChangeListener bindingsCommitImmediatelyListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // FOCUS_LOST_TRIGGER is shared by every bound field, so each binder receives every
            // trigger. Only a visible combo box commits, and a hidden one keeps its buffered
            // value.
            if (comboBox.isVisible()) {
                commit();
            }
        }
    };
    
    
    /**
     * @uml.property  name="commitTrigger"
     * @uml.associationEnd  
     */
    private Trigger commitTrigger = new Trigger();
    
    /**
     * @uml.property  name="backingList"
     * @uml.associationEnd  
     */
    private EventList backingList;
    
    
    /**
     * Constructs a ComboBoxBinder on the specified combo box and selection
     * holder.
     *
     * @param aComboBox          the combo box to be bound to a value holder
     * @param aValueModel        a holder that provides a selection value
     * @throws NullPointerException if either the combo box of the selectionHolder is {@code null}
     */
    public ComboBoxBinder(JComboBox aComboBox, EventList backingList, ValueModel aValueModel) {
        // backingList is not checked, but the action listener calls contains on it, so it must be
        // non-null.
        if (aComboBox == null)
            throw new NullPointerException("The combo box must not be null.");
        if (aValueModel == null)
            throw new NullPointerException("The selection holder must not be null.");

        comboBox = aComboBox;
        this.backingList = backingList;
        // The buffer holds edits until commitTrigger commits them. A flush discards them and shows
        // the wrapped value again.
        valueModel = new BufferedValueModel(aValueModel, commitTrigger);
        // Throws UnsupportedOperationException if the reflection fails. No listener is attached in
        // that case.
        registerWithBindingsCommitImmediately();

        // The editor component is cast to JTextComponent, which holds for the standard Swing combo
        // box editors.
        comboBox.addActionListener(boxActionListener);
        		
        ((JTextComponent) aComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentListener);
        
        // Registered on the wrapped model, not the buffer, so uncommitted typing does not reselect
        // the combo box.
        aValueModel.addValueChangeListener(valueModelListener);
    }

    
    /**
     * Senses the trigger to commit selection changes back into the
     * value holder. This happens when the Bindings triggers a field
     * commit.
     *
     * @onNote   Bindings sense for uncommitted changes when models fire or
     *           when something is saved. 
     */
    private void commit() {
        // Pushes the buffered value into the wrapped model.
        commitTrigger.triggerCommit();
    }

    
    public void updateComboBox()
    {
    	// Flushing first makes getValue return the wrapped model's value rather than an
    	// uncommitted edit.
    	commitTrigger.triggerFlush();
    	
        Object value = valueModel.getValue();
        // Setting the selection fires an action event, so boxActionListener runs again with this
        // value.
        comboBox.setSelectedItem(value);
    }


    
    /**
     * Adds this value model as receiver of FOCUS_LOST_TRIGGER which allows
     * commitImmediately. Since there's no API to access that value model, we
     * use reflection.
     */
    private void registerWithBindingsCommitImmediately() {
        try {
            // Reads a private field of Bindings, so this depends on that field name existing in
            // the Binding library on the classpath.
            Field field = Bindings.class.getDeclaredField("FOCUS_LOST_TRIGGER");
            field.setAccessible(true);
            // The field is static, hence the null target.
            ValueModel trigger = (ValueModel) field.get(null);
            trigger.addValueChangeListener(bindingsCommitImmediatelyListener);
        } catch (Exception e) {
            // Any failure (missing field, access, cast) ends up here and escapes the constructor.
            throw new UnsupportedOperationException("Using reflection to leverage"
                    + " Bindings.commitImmediately no longer works");
        }
    }

}
