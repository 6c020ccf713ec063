package cpdt.desktop.pmodel.wrapper.events;

import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Handles property changes for properties of a domain object of type <code>B</code>. Generally used in the
 * context of a <code>WrappedBeanAdapter</code> which is wrapping a domain object.
 *
 *
 * @param <B> Class of the domain object
 * @param <T> type of the adapter
 */
public abstract class PropertyChangeHandler<B extends WrappedBeanModel, T extends WrappedBeanAdapter<B>> {
	/**
	 * Default constructor.
	 */
	protected PropertyChangeHandler() {
	}

	/**
	 * @return The name of the property on which this change handler is interested in
	 */
	public abstract String getPropertyName();

	/**
	 * Method signature called before the domain object is set. Can be implemented to perform work Before the object
	 * is set. Has no default implementation.
	 * <p/>
	 * This method is called by a <code>WrappedBeanAdapter</code> prior to having set the bean.
	 *
	 * @param adapter      the adapter for bean
	 * @param newBean      the bean which will be set
	 * @param currentValue the current value
	 */
	public void beforeSetBean(T adapter, B newBean, Object currentValue) {
	}

	/**
	 * Method signature called after either the domain object has been set, or the domain object has been set to
	 * null. Can be implemented to perform work after the object has been set. Has no default implementation.
	 * <p/>
	 * This method is called by a <code>WrappedBeanAdapter</code> after having set the bean.
	 *
	 * @param adapter      the adapter for bean
	 * @param newBean      the bean which was set, may be null
	 * @param currentValue the current value
	 */
	public void afterSetBean(T adapter, B newBean, Object currentValue) {
	}

	/**
	 * Method signature. Implement to handle a property change in the domain object for pre-registered properties.
	 * Generally implemented to push changes made in the domain object to the swing components.
	 * <p/>
	 * This method is called by a <code>PropertyChangeHandler</code> after a property change has been discovered for
	 * the registered property named by <code>getPropertyName</code>.
	 *
	 * @see #getPropertyName()
	 *
	 * @param adapter   the adapter being listened to
	 * @param beanOld   the value of the property before the change
	 * @param beanNewNn the new value of the property
	 */
	public abstract void propertyChanged(T adapter, Object beanOld, Object beanNewNn);

	/**
	 * Factory method to construct a <code>PropertyChangeListener</code>. This property change listener
	 * is registered by this handler. Can be used by a <code>PropertyChangeHandler</code> in
	 * <code>WrappedBeanAdapter#addBeanPropertyChangeListener</code>.
	 *
	 * @see #propertyChanged(cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter, Object, Object)
	 * @return An instance implementing <code>PropertyChangeListener</code>.
	 */
	public PropertyChangeListener createListener(T adapter) {
		// Each call returns a new listener bound to the given adapter. Registering two of them
		// makes propertyChanged run twice for the same event.
		return new HandlerListener(adapter);
	}

	/**
	 * This <code>PropertyChangeListener</code> is registered by this handler.
	 * It simply delegates each property change event
	 * to the <code>#propertyChanged</code> method of its handler.
	 */
	private class HandlerListener implements PropertyChangeListener {
		/**
		 * Fixed at construction. Its isSettingBean flag decides whether events reach
		 * propertyChanged.
		 */
		private T adapter;

		/**
		 * Default constructor.
		 */
		public HandlerListener(T adapter) {
			this.adapter = adapter;
		}

		/**
		 * Method signature call to reflect a property change in a domain object. If the adapter is not
		 * setting the bean it will pass the event to <code>PropertyChangeHandler#propertyChanged</code> to handle
		 * the property change.
		 *
		 * @see PropertyChangeHandler#propertyChanged(cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter, Object, Object)
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			// The event's property name is not checked here. Register this listener only for the
			// property it should react to.
			Object beanOld = evt.getOldValue();
			Object beanNew = evt.getNewValue();

			// Events fired while the adapter is replacing its bean are dropped, so propertyChanged
			// only sees changes to the current bean. Work tied to a bean swap belongs in
			// beforeSetBean and afterSetBean.
			if (!adapter.isSettingBean()) {
				propertyChanged(adapter, beanOld, beanNew);
			}
		}
	}
}
