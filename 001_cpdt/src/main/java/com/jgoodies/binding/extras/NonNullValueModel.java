package com.jgoodies.binding.extras;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A <code>ValueModel</code> implementation that delegates to a subject value model
 * and always returns a non <code>null</code> value. If the subject value is 
 * <code>null</code>, the specified default is returned from {@link #getValue()}.<P>
 * 
 * If you set a value using {@link #setValue(Object)} this value model
 * delegates to its subject. 
 */
public final class NonNullValueModel extends AbstractValueModel {

    // Instance Fields ******************************************************

    /**
     * Refers to the subject model.
     */
    private final ValueModel subject;

    /**
     * The default; the value to use if the subject's value is null.
     */
    private final Object defaultValue;

    
    // Instance Creation ****************************************************

    /**
     * Constructs a <code>NonNullValueModel</code> that uses the specified 
     * subject model for accessing property values. The specified default value
     * must not be <code>null</code>.
     * 
     * @param subject  the underlying value that we proxy
     * @param defaultValue a non <code>null</code> default value to use if the subject's value is <code>null</code> 
     * 
     * @throws NullPointerException if the default is <code>null</code>
     */
    public NonNullValueModel(ValueModel subject, Object defaultValue) {
        // Both fields are assigned before the null check, so a rejected default throws before any
        // handler is registered on the subject.
        this.subject = subject;
        this.defaultValue = defaultValue;
        // A null subject is not checked here; it fails with a NullPointerException at the listener
        // registration below.
        if (defaultValue == null) {
            throw new NullPointerException("The default value must not be null.");
        }
        // The subject keeps this handler for as long as the subject lives, because it is never
        // removed.
        subject.addValueChangeListener(new SubjectValueChangeHandler());
    }

    
    // ValueModel API ******************************************************
    
    /**
     * Returns the proxy's value. 
     * If the subject's value is not null, the subject's value is returned.
     * Otherwise the default value is returned.
     * 
     * @return the proxy's subject's value if non <code>null</code>, otherwise the default value
     */
    public Object getValue() {
        Object subjectValue = subject.getValue();
        // A null from the subject is replaced on every read, never stored. For example, if the
        // subject holds null and the default is 0, the result is 0.
        return subjectValue != null ? subjectValue : defaultValue;
    }
    
    /**
     * Sets the new value on the underlying subject.
     * 
     * @param newValue  the new value to set
     */
    public void setValue(Object newValue) {
        // Null is passed through unchanged, so after setValue(null) the subject holds null and
        // getValue returns the default.
        subject.setValue(newValue);
    }

    
    // Event Handling ******************************************************
    
    /**
     * Listens to value changes in the subject and delegates the event. 
     */
    private final class SubjectValueChangeHandler implements PropertyChangeListener {

        /**
         * Fires a property value change in response to a change in the subject.
         * 
         * @param evt  describes the event source and 
         *    the property that has changed
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The event carries the subject's raw old and new values, so listeners can see null
            // even though getValue never returns it.
            fireValueChange(evt.getOldValue(), evt.getNewValue(), true);
        }
    }
    
}
