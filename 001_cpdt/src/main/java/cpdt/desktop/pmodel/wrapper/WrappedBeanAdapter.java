/*
 * Adapts a WrappedBeanModel to JGoodies binding so that each property path gets a value model that
 * reads and writes through the model. On those value models, null intermediates and out-of-range
 * list indexes read as null. A bean switch goes through setBean: it detaches to null, runs the
 * before hooks and each per-property handler, attaches the new bean, runs the after handlers and
 * hooks, and then clears the changed state on both the adapter and the wrapped model. forceChanged
 * and resetChanged keep the adapter's changed flag and the model's flag in step. BeanAdapter's
 * private adapter map and changed flag are reached by reflection.
 */
package cpdt.desktop.pmodel.wrapper;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.InvalidPropertyException;
import org.springframework.beans.NullValueInNestedPathException;

/**
 * A BeanAdapter that wraps a WrappedBeanModel allowing for null properties.
 *
 * @param <B>  The type of the bean being set
 */
public class WrappedBeanAdapter<B extends WrappedBeanModel> extends BeanAdapter<B> {
    
    private static final long serialVersionUID = 943946924647542033L;

    /**
     * True only while setBean runs, including while hooks and handlers execute; the finally block
     * clears it even when a handler throws.
     */
    private boolean settingBean;
    
    /**
     * Names that already have a handler, used to enforce at most one handler per property.
     */
    private Set<String> propertiesWithChangeHandlers = new HashSet<String>();
    
    /**
     * Handlers in registration order, which is the order executeAllPropertyChangeHandlers calls
     * them.
     */
    private List<PropertyChangeHandler<B, ? extends WrappedBeanAdapter<B>>> propertyChangeHandlers = 
        new ArrayList<PropertyChangeHandler<B, ? extends WrappedBeanAdapter<B>>>();
    
    /**
     * The same map object as BeanAdapter's private propertyAdapters field, so removals here act on
     * the superclass's own adapter cache.
     */
    private Map<String, SimplePropertyAdapter> propertyAdaptersReference;
    
    public WrappedBeanAdapter(B bean) {
        super(bean);
        // Every constructor must capture the reflected map, because removePropertyAdapter uses it
        // without a null check.
        initializePropertyAdapterReference();
    }
    
    public WrappedBeanAdapter(B bean, boolean observeChanges) {
        super(bean, observeChanges);
        initializePropertyAdapterReference();
    }

    public WrappedBeanAdapter(ValueModel beanChannel) {
        super(beanChannel);
        initializePropertyAdapterReference();
    }
    
    public WrappedBeanAdapter(ValueModel beanChannel, boolean observeChanges) {
        super(beanChannel, observeChanges);
        initializePropertyAdapterReference();
    }
    
    /**
     * A second handler for the same name throws IllegalStateException before anything is added.
     * The handler's listener goes on the property's value model so it hears value changes, while
     * its before and after callbacks are driven from setBean.
     */
    protected final void registerPropertyChangeHandler(PropertyChangeHandler handler) {
        String propName = handler.getPropertyName();
        // Set.add returns false when the name is already present, which signals the duplicate.
        boolean firstHandlerForPropName = propertiesWithChangeHandlers.add(propName);
        if (!firstHandlerForPropName)
            throw new IllegalStateException("Attempted to add multiple handlers for property " + propName + " in "
                    + this.getClass().getName());
        propertyChangeHandlers.add(handler);
        getValueModel(propName).addValueChangeListener(handler.createListener(this));
    }
    
    @SuppressWarnings("unchecked")
    private void initializePropertyAdapterReference() {
        // Any reflection failure, such as the field being absent, becomes an IllegalStateException
        // that does not carry the cause.
        if ( propertyAdaptersReference == null ) {
            try {
                Field f = BeanAdapter.class.getDeclaredField("propertyAdapters");
                f.setAccessible(true);
                propertyAdaptersReference = (Map<String, SimplePropertyAdapter>) f.get(this);
            }
            catch(Exception e) {
                throw new IllegalStateException("Unable to initialize propertyAdapterReference in " + this.getClass().getName());
            }
        }
    }
    
    public void removePropertyAdapter(String propertyName) {
        propertyAdaptersReference.remove(propertyName);
    }

    @SuppressWarnings("unchecked")
    protected final void executeAllPropertyChangeHandlers(B bean, boolean beforeSetBean) {
        for (PropertyChangeHandler handler : propertyChangeHandlers) {
            Object propValue = bean.getValue(handler.getPropertyName());
            if (beforeSetBean)
                handler.beforeSetBean(this, bean, propValue);
            else
                handler.afterSetBean(this, bean, propValue);
        }
    }

    /**
     * The getter and setter names are ignored; the returned adapter reads and writes by property
     * path through the model.
     */
    protected SimplePropertyAdapter createPropertyAdapter(String propertyName, String getterName, String setterName) {
        return new WrappedSimplePropertyAdapter(propertyName, getterName, setterName);
    }
    
    @Override
    public SimplePropertyAdapter getValueModel(String propertyName) {
        // getClass is a getter every object has, and no setter is given; the wrapped adapter does
        // not use these accessor names for reading or writing.
        return getValueModel(propertyName, "getClass", null);
    }
    
    /**
     * @return whether a setBean is currently running.
     */
    public boolean isSettingBean() {
        return settingBean;
    }
    
    @Override
    public final void setBean(B newBean) {
        settingBean = true;
        try {
            // Switching to null first makes each property adapter see old bean to null and then
            // null to new bean, and the handlers' before callbacks run while no bean is attached.
            // With a null newBean this step is skipped and no handler runs.
            if (newBean != null) {
                super.setBean(null);
            }
            
            beforeSetBean(newBean);
            if (newBean != null) {
                executeAllPropertyChangeHandlers(newBean, true);
            }
            
            // Attaching the new bean makes the property adapters report the switch through
            // setBean0.
            super.setBean(newBean);
            
            if (newBean != null) {
                executeAllPropertyChangeHandlers(newBean, false);
            }
            
            afterSetBean(newBean);
            
            // The adapter starts out unchanged after a bean switch; forceChanged can mark
            // changes that are not tied to a property.
            resetChanged();
        } finally {
            settingBean = false;
        }
    }

    protected void beforeSetBean(B newBean) {
        
    }

    protected void afterSetBean(B newBean) {
        
    }
    
    /**
     * Sets BeanAdapter's private changed flag by reflection and then the model's flag; any
     * failure, including one from the model, is rethrown as IllegalStateException with its cause.
     */
    public void forceChanged() {
        try {
            Method setChangedMethod = BeanAdapter.class.getDeclaredMethod("setChanged", boolean.class);
            setChangedMethod.setAccessible(true);
            setChangedMethod.invoke(this, true);
            forceWrappedBeanChanged();
        } catch( Exception ex ) {
            throw new IllegalStateException("Can't set changed flag", ex);
        }
    }
    
    @Override
    public void resetChanged() {
        // Clears the model's flag first, then the adapter's own.
        resetWrappedBeanChanged();
        super.resetChanged();
    }
    
    public boolean isWrappedBeanChanged() {
        // With no bean this reports false.
        return getBean() == null ? false : ((WrappedBeanModel)getBean()).isWrappedBeanChanged();
    }
    
    public void resetWrappedBeanChanged() {
        if (getBean() != null) {
            ((WrappedBeanModel)getBean()).resetWrappedBeanChanged();
        }
    }
    
    public void forceWrappedBeanChanged() {
        if (getBean() != null) {
            ((WrappedBeanModel)getBean()).forceWrappedBeanChanged();
        }
    }
    
    /**
     * Property adapter that reads and writes through the WrappedBeanModel by property path,
     * so nested properties with null intermediate values yield null.
     */
    public class WrappedSimplePropertyAdapter extends SimplePropertyAdapter {
        
        /**
         * The full path, such as items[2].name, used for every read and write.
         */
        private String propertyName = null;
        
        protected WrappedSimplePropertyAdapter(String propertyName, String getterName, String setterName) {
            // The superclass only ever sees getClass and no setter; the real name is kept in the
            // field.
            super(propertyName, "getClass", null);
            this.propertyName = propertyName;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object getValue() {
            // A missing bean, a null intermediate in the path and an index past the end of a list
            // read as null. For example, address.city with a null address gives null.
            B bean = WrappedBeanAdapter.this.getBean();
            if (bean == null) {
                return null;
            } else {
                try {
                    return bean.getValue(propertyName);
                }
                catch(NullValueInNestedPathException e) {
                    return null;
                }
                catch(InvalidPropertyException e) {
                    // Other invalid paths, such as an unknown property name, still propagate.
                    if (!(e.getCause() instanceof IndexOutOfBoundsException)) {
                        throw e;
                    }
                    return null;
                }
            }
        }
        
        @Override
        public void setValue(Object newValue) {
            B bean = WrappedBeanAdapter.this.getBean();
            // With no bean the write is dropped silently; otherwise WrappedBeanModel.setValue
            // fires its own change and can set the wrapped-bean flag.
            if (bean == null)
                return;
            else
                bean.setValue(propertyName, newValue);
        }
        
        @SuppressWarnings("unchecked")
        public void setVetoableValue(Object newValue) throws PropertyVetoException {
            // Vetoable writes are not supported and always throw.
            throw new UnsupportedOperationException("No can do");
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void fireChange(B currentBean) {
            // Reports the current value with a null old value, reading it the same way as on a
            // bean switch.
            fireValueChange(null, readValue(currentBean));
        }
        
        /**
         * The bean's value of the property. A missing bean and a write-only property have no value to read and
         * count as null, as do paths with a null intermediate or an index past the end of a list (rows bound to
         * the previous bean's longer list).
         */
        private Object readValue(B bean) {
            if (bean == null)
                return null;
            try {
                // Calling getValue on a property without a read method would throw, so such a
                // property reads as null instead.
                PropertyDescriptor propertyDescriptor = bean.getPropertyDescriptor(propertyName);
                boolean isWriteOnly = (null == propertyDescriptor.getReadMethod());
                return isWriteOnly ? null : bean.getValue(propertyName);
            }
            catch(NullValueInNestedPathException e) {
                return null;
            }
            catch(InvalidPropertyException e) {
                if (!(e.getCause() instanceof IndexOutOfBoundsException)) {
                    throw e;
                }
                return null;
            }
        }
        
        @Override @SuppressWarnings("unchecked")
        protected void setBean0(B oldBean, B newBean) {
            // For example, switching from a bean whose name is Ann to null reads Ann and null, so
            // an event fires; when both sides read null, nothing is sent.
            Object oldValue = readValue(oldBean);
            Object newValue = readValue(newBean);
            
            if (oldValue != null || newValue != null) {
                fireValueChange(oldValue, newValue, false);
            }
        }
        
    }
}
