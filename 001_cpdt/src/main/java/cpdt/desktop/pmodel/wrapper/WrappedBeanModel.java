/*
 * Wraps any bean in an observable JGoodies model and reads and writes its properties by Spring
 * property path, including nested and indexed paths. Paths whose first segment is
 * wrappedBeanChanged or a property declared on the concrete subclass go to a second BeanWrapper
 * over the model itself. All other paths go to the bean. Declared names are introspected once per
 * subclass and cached in a static map. Bean writes that change a value set the wrappedBeanChanged
 * flag, and equality and hashing follow the wrapped bean.
 */
package cpdt.desktop.pmodel.wrapper;

import com.jgoodies.binding.BindingUtils;
import com.jgoodies.binding.beans.Model;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.NullValueInNestedPathException;
import org.springframework.beans.PropertyAccessorFactory;

public abstract class WrappedBeanModel<B> extends Model {
    
    /**
     * Shared by all instances and keyed by concrete subclass; entries are added lazily and never
     * removed.
     */
    private final static Map<Class<?>, Set<String>> modelPropertyNamesByClass = new HashMap<Class<?>, Set<String>>();
    
    /**
     * Null when the no-argument constructor was used, and then the reset and force methods do
     * nothing.
     */
    private BeanWrapper wrapper;
    private B bean;
    
    protected final static String WRAPPED_BEAN_CHANGED = "wrappedBeanChanged";
    private boolean wrappedBeanChanged;
    
    /**
     * Wraps this model so that properties declared on the subclass resolve against it.
     */
    private BeanWrapper modelWrapper;

    public WrappedBeanModel() { 
        if (getModelPropertyNames() != null) {
            modelWrapper = PropertyAccessorFactory.forBeanPropertyAccess(this);
        }
    }
    
    public WrappedBeanModel(B bean) {
        if (bean == null)
            throw new IllegalArgumentException("A bean must be supplied to the wrapper");
        
        this.bean = bean;
        
        wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
        
        if (getModelPropertyNames() != null) {
            modelWrapper = PropertyAccessorFactory.forBeanPropertyAccess(this);
        }
    }
    
    /**
     * Builds the set on first use for the runtime class: wrappedBeanChanged plus each introspected
     * property, with Model as the stop class so that Model's own properties and those above it are
     * excluded.
     */
    private Set<String> getModelPropertyNames() {
        Class<?> clazz = this.getClass();
        Set<String> modelPropertyNames = 
            modelPropertyNamesByClass.get(clazz);
        
        if (modelPropertyNames == null && ! modelPropertyNamesByClass.containsKey(clazz)) {
            try {
                modelPropertyNames = new HashSet<String>();
                modelPropertyNames.add(WRAPPED_BEAN_CHANGED);
                
                BeanInfo beanInfo = Introspector.getBeanInfo(clazz, Model.class);
                PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
                
                if (pds != null && pds.length > 0) {
                    for (PropertyDescriptor pd : pds) {
                        modelPropertyNames.add(pd.getName());
                    }
                }
            }catch(IntrospectionException ex) {
                throw new IllegalStateException("Can't check for properties on class " + clazz.getName(), ex);
            }
            
            modelPropertyNamesByClass.put(clazz, modelPropertyNames);
            
            return modelPropertyNames;
        } else
            return modelPropertyNames;
    }
    
    private BeanWrapper getWrapper(String propertyName) {
        BeanWrapper useWrapper = wrapper;
        
        Set<String> modelPropertyNames = getModelPropertyNames();
        if (modelPropertyNames != null) {
            // For example, items[2].name is cut at the dot and then at the bracket to give items,
            // and the model wrapper is chosen if items is a model property.
            int endOfTopLevelProperty = propertyName.indexOf('.');
            String firstPart = propertyName;
            if (endOfTopLevelProperty != -1)
                firstPart = propertyName.substring(0, endOfTopLevelProperty);
            int startOfKeyPos = firstPart.indexOf('[');
            if (startOfKeyPos != -1)
                firstPart = firstPart.substring(0, startOfKeyPos);
            if (modelPropertyNames.contains(firstPart))
                useWrapper = modelWrapper;
        }
        return useWrapper;
    }
    
    public B getBean() {
        return bean;
    }
    
    public void setValue(String propertyName, Object value) {
        // The old value is read before writing so the event and the changed check compare against
        // it.
        Object oldValue = getValue(propertyName);
        BeanWrapper beanWrapper = getWrapper(propertyName);
        
        beanWrapper.setPropertyValue(propertyName, value);
        
        firePropertyChange(propertyName, oldValue, value, false);
        
        // Only bean writes that alter the value by BindingUtils.equals mark the bean changed;
        // writes to model properties, including wrappedBeanChanged itself, never do.
        if (beanWrapper == wrapper && !BindingUtils.equals(oldValue, value)) {
            setWrappedBeanChanged(true);
        }
    }
    
    public Object getValue(String propertyName) {
        try {
            // A null before the last segment reads as null; other path errors propagate.
            return getWrapper(propertyName).getPropertyValue(propertyName);
        }
        catch(NullValueInNestedPathException e) {
            return null;
        }
    }
    
    public PropertyDescriptor getPropertyDescriptor(String propertyName) {
        String trimmedProperty = propertyName;
        // One trailing index is stripped so the descriptor describes the collection property:
        // items[3] becomes items and a[1][2] becomes a[1]. The untrimmed name still picks the
        // wrapper, which cuts at the bracket anyway.
        if (trimmedProperty.endsWith("]")) {
            int end = trimmedProperty.lastIndexOf('[');
            trimmedProperty = trimmedProperty.substring(0, end);
        }
        
        return getWrapper(propertyName).getPropertyDescriptor(trimmedProperty);
    }
    
    @Override
    public int hashCode() {
        return getBean() == null ? super.hashCode() : getBean().hashCode();
    }
    
    @Override
    public boolean equals(Object o) {
        // Models are equal only when they are of the same concrete class and, when a bean is
        // present, wrap equal beans; without a bean the inherited equality applies, which matches
        // hashCode.
        if (o == null || ! o.getClass().equals(this.getClass())) {
            return false;
        }else if (getBean() == null) {
            return super.equals(o);
        }else {
            return getBean().equals(((WrappedBeanModel)o).getBean());
        }
    }
    
    public boolean isWrappedBeanChanged() {
        return wrappedBeanChanged;
    }
    
    private void setWrappedBeanChanged(boolean wrappedBeanChanged) {
        boolean oldValue = isWrappedBeanChanged();
        this.wrappedBeanChanged = wrappedBeanChanged;
        // The flag is announced under WRAPPED_BEAN_CHANGED so bound listeners can observe it like
        // any other property.
        firePropertyChange(WRAPPED_BEAN_CHANGED, Boolean.valueOf(oldValue), Boolean.valueOf(wrappedBeanChanged), false);
    }
    
    protected void resetWrappedBeanChanged() {
        if (wrapper != null) {
            setWrappedBeanChanged(false);
        }
    }
    
    protected void forceWrappedBeanChanged() {
        if (wrapper != null) {
            setWrappedBeanChanged(true);
        }
    }
    
}
