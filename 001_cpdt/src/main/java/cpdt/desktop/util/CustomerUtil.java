package cpdt.desktop.util;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.customer.Customer;
import cpdt.domain.preference.PreferenceSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerUtil {

	/**
	 * Customers and models are ordered by id through this comparator. Ids must be non-null.
	 */
	private static Comparator<CustomerId> CUSTOMER_ID_COMPARATOR = new Comparator<CustomerId>() {
		@Override
		public int compare(CustomerId o1, CustomerId o2) {
			return o1.compareTo(o2);
		}
	};
	
	private static Comparator<Customer> CUSTOMER_COMPARATOR = new Comparator<Customer>() {
		@Override
		public int compare(Customer o1, Customer o2) {
			return CUSTOMER_ID_COMPARATOR.compare(o1.getId(), o2.getId());
		}
	};
	
	private static Comparator<CustomerModel> CUSTOMER_MODEL_COMPARATOR = new Comparator<CustomerModel>() {
		@Override
		public int compare(CustomerModel o1, CustomerModel o2) {
			return CUSTOMER_COMPARATOR.compare(o1.getBean(), o2.getBean());
		}
	};
	
	/**
	 * Sentinel ids. "-2" gets the localised "all" label, and "-1" is the blank choice.
	 */
	public static final CustomerId NULL_CUSTOMER_ID = new CustomerId("-1");
	public static final CustomerId ALL_CUSTOMER_ID = new CustomerId("-2");
	public static final Customer NULL_CUSTOMER = new Customer(NULL_CUSTOMER_ID);
	
	
	static {
		// Set address "company" to "" to give the NULL_CUSTOMER_ID a blank customer label
		MailingAddress address = new MailingAddress();
		address.setCompany("");
		NULL_CUSTOMER.setContactMailingAddress(address);
		
	}

    /**
     * Every step of the chain must be non-null, or this throws NullPointerException.
     */
    private static MailingAddress getCustomerAddress(CustomerId customerID) {
        PreferenceSet prefs = BeanManager.getWorkgroupService().getPreference(customerID);
        return prefs.getGeneralMoboPreference().getCustomerAddress().getCustomerContactInfo()
                .getMailingAddress();
    }
	
	/**
	 * Returns a customer label in the format "id - company name" if possible.
	 * 
	 * @param obj The customer object.
	 * @return Customer Label
	 */
	public static String getCustomerLabel(Object obj) {
		// Dispatches on the runtime type. Any other type throws IllegalArgumentException.
		if (obj == null) {
			return "";
		}
		if (obj instanceof CustomerModel) {
			return getCustomerLabel((CustomerModel)obj);
		} else if (obj instanceof Customer) {
			return getCustomerLabel((Customer)obj);
		} else if (obj instanceof CustomerId) {
			return getCustomerLabel((CustomerId)obj);
		} else {
			throw new IllegalArgumentException("Invalid customer type: " + obj.getClass().getSimpleName());
		}
	}

	/**
	 * Returns a customer label in the format "id - company name" if possible.
	 * 
	 * @param customer The customer object.
	 * @return Customer Label
	 */
	public static String getCustomerLabel(CustomerModel customer) {
		if (customer == null) {
			return "";
		}
		// The model's bean must be a Customer, or the cast throws ClassCastException.
		return getCustomerLabel(customer.getBean());
	}
	
	/**
	 * Returns a customer label in the format "id - company name" if possible.
	 * @param id The customerid object.
	 * @return Customer Label
	 */
	public static String getCustomerLabel(CustomerId id) {
		if (id == null) {
			return "";
		} else 	if (id.equals(ALL_CUSTOMER_ID)) {
			return ResourceHelper.getString("mobo.search.all");
		}
		
		// The summaries are searched first. Preferences are read only when no summary has this id.
		Customer custSummary = getCustomerSummaryWithAddress(id);

        MailingAddress address = custSummary == null ? getCustomerAddress(id) : custSummary.getContactMailingAddress();

        // A null company gives just the id. Otherwise id 42 with company X gives "42 - X".
        if (address != null && address.getCompany() != null) {
			return id.toString() + " - " + address.getCompany();
		} else {
			return id.toString();
		}
	}

	/**
	 * Returns a customer label in the format "id - company name" if possible.
	 * 
	 * @param customer The customer object.
	 * @return Customer Label 
	 */
	public static String getCustomerLabel(Customer customer) {
		if (customer == null) {
			return "";
		}
		return getCustomerLabel(customer.getId());
	}

	private static Customer getCustomerSummaryWithAddress(CustomerId customerID) {
		Collection<Customer> customerSummaries = BeanManager.getCustomerService().getMoboCustomerSummaries();
		// Linear scan on every label request, returning the first equal id or null.
		for (Customer summary : customerSummaries) {
			if (summary.getId().equals(customerID)) {
				return summary;
			}
		}
		return null;
	}

	public static void sortCustomerIds(List<CustomerId> customers) {
		Collections.sort(customers, CUSTOMER_ID_COMPARATOR);
	}

	public static void sortCustomers(List<Customer> customers) {
		Collections.sort(customers, CUSTOMER_COMPARATOR);
	}
	
	public static void sortCustomerModels(List<CustomerModel> customerModels) {
		Collections.sort(customerModels, CUSTOMER_MODEL_COMPARATOR);
	}

	/**
	 * Returns a list of all customer ids the current client knows about.
	 * 
	 * @return A list of all customer ids.
	 */
	public static List<CustomerId> getMoboCustomerIds() {
		// Unchecked cast: a non-List result from the service throws ClassCastException.
		return (List) BeanManager.getCustomerService().getMoboCustomerIds();
	}
}
