package cpdt.desktop.pmodel.customer;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.uif.application.ApplicationContext;

import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.util.CustomerUtil;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.customer.Customer;

import java.util.prefs.Preferences;

/**
 * Presentation model for common customer data that is used by other models.
 * Includes extra code for saving the last active CategoryGroup.
 *
 */
public class CustomerModel extends BeanAdapter<Customer> {

	private CategoryGroupModel activeCategoryGroup;

	private static final String CUSTOMER_BASE = "customer.";
	private static final String CATEGORY_GROUP = "categoryGroup";
	private static final String ACTIVE_MOBO = "activeMobo";

	public CustomerModel(Customer customer) {
		super(customer);
		Preferences pref = ApplicationContext.getInstance().getUserPreferences();
		String id = pref.get(getActiveCategoryGroupPrefKey(), null);
		activeCategoryGroup = new CategoryGroupModel(CategoryGroupCode.getInstance(id));
	}

	public CategoryGroupModel getActiveCategoryGroup() {
		return activeCategoryGroup;
	}

	public void setActiveCategoryGroup(CategoryGroupModel activeCategory) {
		activeCategoryGroup = activeCategory;
	}

	/**
	 * @return the non null customer associated with this model
	 */
	public Customer getCustomer() {
		return getBean();
	}

	public boolean isMSP()
	{
		// Counts the MoBo ids known to CustomerUtil rather than anything on this customer, so it
		// is true only when there are two or more of them.
		return CustomerUtil.getMoboCustomerIds().size() > 1;
	}

	/**
	 * Save this object's state to local storage.
	 * The specified category group is only saved for the specified customer.
	 */
	public void saveActiveCategoryGroup() {
		Preferences pref = ApplicationContext.getInstance().getUserPreferences();
		// Stores the toString of the active group's bean, which the constructor reads back through
		// CategoryGroupCode.getInstance. The bean must be a CategoryGroupCode or the cast throws.
		pref.put(getActiveCategoryGroupPrefKey(), getActiveCategoryGroup().getBean().toString());
	}

	/**
	 * Service method to create a prefs preference key.
	 * @return a standardized prefs key for saving the last active category group for this
	 * model instance's on behalf of customer.
	 */
	private String getActiveCategoryGroupPrefKey() {
		// For a customer id of 42 this gives "customer.42.categoryGroup". The id makes the saved
		// group separate for each customer.
		return (CUSTOMER_BASE + getCustomer().getId().toString()) + '.' + CATEGORY_GROUP;
	}

	/**
	 * Retrieve the last active MoBo customer for this customer, if known.
	 */
	public CustomerId retrieveActiveMobo() {
		final Preferences pref = ApplicationContext.getInstance().getUserPreferences();
		String id = pref.get(getActiveMoboPrefKey(), null);
		// Null means nothing has been saved yet for this customer.
		return (id == null ) ? null : new CustomerId(id);
	}

	/**
	 * Save the active MoBo customer.
	 */
	public void saveActiveMobo(CustomerId moboId) {
		final Preferences pref = ApplicationContext.getInstance().getUserPreferences();
		pref.put(getActiveMoboPrefKey(), moboId.toString());
	}

	/**
	 * Service method to create a prefs preference key for saving the last active
	 * MoBo customer for this customer.
	 */
	private String getActiveMoboPrefKey() {
		// Uses the same per-customer prefix as the category group key, for example
		// "customer.42.activeMobo".
		return (CUSTOMER_BASE + getCustomer().getId().toString()) + '.' + ACTIVE_MOBO;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality and hashCode depend only on the customer id, not on the wrapped Customer
		// object.
		if (obj == null || !(obj instanceof CustomerModel)) {
			return false;
		}
		CustomerModel m = (CustomerModel) obj;
		if (m.getCustomer().getId() == this.getCustomer().getId()) {
			return true;
		}
		return m.getCustomer().getId().equals(this.getCustomer().getId());
	}

	@Override
	public int hashCode() {
		return (getCustomer().getId() == null) ? 0 : getCustomer().getId().hashCode();
	}

	@Override
	public String toString() {
		return (getBean() == null) ? "" : getCustomer().getId().toString();
	}
}
