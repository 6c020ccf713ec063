package cpdt.desktop.pmodel.customer;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.CustomerUtil;
import cpdt.domain.common.CustomerId;
import cpdt.domain.customer.CreditCards;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.ThirdPartyAccounts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;

/**
 * The customers model provide the necessary support for multi-customer support for the
 * desktop module.  The model provides a list of authorized BoBos and MoBos both of
 * which are identified in our system as CustomerId's.  The "mailed by" BoBo refers
 * to the customer that the user logs into the "system as" and the "on behalf of"
 * MoBo is zero or more other customers that the BoBo is authorized to work with.
 * If active at the time of the call, the "on behalf of" may be the same CustomerId
 * as the BoBo customer.
 *
 * Account information can be retrieved via get object methods once login is called.
 * MoBo accounts can be selected from the MoBo customers list.
 */
public class Customers extends Model {

	private final ArrayListModel<CustomerId> moboList = new ArrayListModel<CustomerId>();
	// cast selects the ListModel constructor so the selection follows list changes
	private final SelectionInList<CustomerId> moboSelectionInList
		= new SelectionInList<CustomerId>((ListModel) moboList);
	/**
	 * Guards against re-entry. Selection changes made during a list refresh, logout or an ongoing
	 * change must not start another unload/load cycle.
	 */
	private boolean isChanging = false;

	public Customers() {
		moboSelectionInList.addValueChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				handleMoboCustomerChange(evt);
			}
		});
	}

	/**
	 * @return a non-null selection model that returns zero to many customerId's
	 * representing "mobo" accounts that can be selected.
	 */
	public SelectionInList<CustomerId> getMoboSelectionInList() {
		return moboSelectionInList;
	}

	/**
	 * Handle the required login actions for the application
	 */
	public void login() {
		// Login needs the client state to already hold the active customer, because the last MoBo
		// and the fallback selection both come from it.
		if (getMailedByCustomerId() == null || getMailedByCustomer() == null) {
			throw new NullPointerException("The login customerModel cannot be null");
		}
		// retrieve the last active mobo customer, if any
		final CustomerId moboId = getMailedByCustomer().retrieveActiveMobo();
		// retrieve list of mobo customers
		List<CustomerId> newList = new ArrayList<CustomerId>();
		for (Customer customer : BeanManager.getCustomerService().getMoboCustomerSummaries()) {
			newList.add(customer.getId());
		}
		CustomerUtil.sortCustomerIds(newList);
		// update our collection with the new list
		moboList.clear();
		moboList.addAll(newList);
		// if we had a last mobo and new list contains the id, set as initial selection
		if(moboId != null && moboList.contains(moboId)) {
			moboSelectionInList.setSelection(moboId);
		} else {
			moboSelectionInList.setSelection(getMailedByCustomerId());
		}
	}

	/**
	 * Update Mobo customer list, maintain current selection if possible.
	 */
	public void updateMoboList()
	{
		final CustomerId currentSelection = moboSelectionInList.getSelection();
		List<CustomerId> newList = new ArrayList<CustomerId>();
		for (Customer customer : BeanManager.getCustomerService().getMoboCustomerSummaries()) {
			newList.add(customer.getId());
		}
		CustomerUtil.sortCustomerIds(newList);
		// update our collection with the new list
		try
		{
			// Set before the list is cleared when the current selection survives, so the resulting
			// selection events only refresh the work area instead of unloading the customer.
			isChanging = newList.contains(currentSelection);
			moboList.clear();
			moboList.addAll(newList);
			// keep the current selection if the new list still contains it
			if(moboList.contains(currentSelection)) {
				moboSelectionInList.setSelection(currentSelection);
				// The finally block still resets the flag on this early return.
				return;
			}
		}
		finally
		{
			isChanging = false;
		}
		// otherwise fall back to the mailed-by customer, handled as a regular change
		moboSelectionInList.setSelection(getMailedByCustomerId());
	}

	/**
	 * Handle the required logic for when the mobo customer is changed.
	 * In particular, ask if the user wants to cancel pending changes in the current
	 * category.
	 * If not cancelled we save the active mobo customer and change the customer in
	 * the work area registry.
	 */
	private void handleMoboCustomerChange(PropertyChangeEvent evt) {
		// handler is disabled for events created under current handler
		if (isChanging) {
			// While a change is in progress, the work area is refreshed only if MoBo entries
			// remain.
			if(BeanManager.getCustomers().getMoboSelectionInList().getList().size() > 0) {
				BeanManager.getCategoryGroupRegistry().refreshWorkArea();
			}
			return;
		}
		try {
			BeanManager.getBusy().start();
			// Set before the setSelection calls below, so reverting the selection does not
			// re-enter this handler.
			isChanging = true;
			// if old value exists, request that the registry drop the customers' category
			CustomerId oldMobo = (CustomerId) evt.getOldValue();
			// A false result means the current customer must stay loaded. The selection is put
			// back to the old MoBo and nothing new is loaded.
			if (oldMobo != null && !BeanManager.getCategoryGroupRegistry().unloadCustomer()) {
				moboSelectionInList.setSelection(oldMobo);
				return;
			}
			// if new id is null, we just dropped the workareas and exit
			CustomerId newMobo = (CustomerId) evt.getNewValue();
			// A null new value happens when the selection is cleared. The old customer has already
			// been unloaded, so there is nothing to load.
			if (newMobo == null) {
				return;
			}
			try {
				// update the client context given selected customer is valid
				BeanManager.getClientState().setMoboCustomer(newMobo);
				// now let's retrieve the new customer model from the server
				Customer c = BeanManager.getCustomerService().getCustomer(newMobo);
				CustomerModel m = new CustomerModel(c);
				BeanManager.getCategoryGroupRegistry().loadCustomer(m);
				// Saved only after the load succeeds, so the next login restores a customer that
				// actually loaded.
				getMailedByCustomer().saveActiveMobo(newMobo);
			} catch (ClientCommonException ex) {
				// on failure fall back to the old mobo, or to the mailed-by customer
				// if there was none, and reload it
				BeanManager.getMessageDialog().showPMessage(null, ex);
				// With no previous MoBo, the mailed-by customer becomes the fallback, so some
				// customer is always reloaded.
				if (oldMobo == null) {
					oldMobo = this.getMailedByCustomerId();
				}
				BeanManager.getClientState().setMoboCustomer(oldMobo);
				BeanManager.getCategoryGroupRegistry().unloadCustomer();
				// now let's retrieve the old customer model from the server
				Customer c = BeanManager.getCustomerService().getCustomer(oldMobo);
				CustomerModel m = new CustomerModel(c);
				BeanManager.getCategoryGroupRegistry().loadCustomer(m);
				getMailedByCustomer().saveActiveMobo(oldMobo);
				// ensure we reset the selection
				moboSelectionInList.setSelection(oldMobo);
			}
		}
		finally
		{
			isChanging = false;
			// Always runs, so every start at the top is matched by a stop, even on the early
			// returns.
			BeanManager.getBusy().stop();
		}
	}

	public boolean isMSP()
	{
		return moboList.size() > 1;
	}

	/**
	 * Handle the clean-up and tracking items associated with logout
	 */
    public boolean logout() {
		// During a change, logout reports success without unloading anything.
		if (isChanging) return true;
		try {
			isChanging = true;
			boolean allowLogout = BeanManager.getCategoryGroupRegistry().unloadCustomer();
			if (allowLogout) {
				// The list is cleared only when the registry agreed to unload. A refused logout
				// keeps the current MoBo list.
				moboList.clear();
			}
			return allowLogout;
		} finally {
			isChanging = false;
		}
    }

    /**
     * @return the actively mailedByCustomerId or null if not known
     */
    public CustomerId getMailedByCustomerId() {
    	return BeanManager.getClientState().getActiveCustomer();
    }

	/**
	 * @return the mailed-by customer model or null if not known
	 */
	public CustomerModel getMailedByCustomer() {
    	CustomerId mailedByCustomerId = getMailedByCustomerId();
    	if (mailedByCustomerId == null) {
    		return null;
    	}
		Customer c = BeanManager.getCustomerService().getCustomer(mailedByCustomerId);
		// Each call fetches the customer from the service and builds a new model. Nothing is
		// cached.
		return new CustomerModel(c);
    }

	/**
	 * Get the credit cards for the mailedBy customer.
	 */
	public CreditCards getCreditCards(Customer mailedBy) {
	   	CustomerId mailedByCustomerId = getMailedByCustomerId();
    	if (mailedByCustomerId == null) {
    		return null;
    	}
		return BeanManager.getCustomerService().getCreditCards(mailedByCustomerId);
	}

	/**
	 * Get the 3rd party accounts for the mailedBy customer.
	 */
	public ThirdPartyAccounts getThirdPartyAccounts(Customer mailedBy) {
	   	CustomerId mailedByCustomerId = getMailedByCustomerId();
    	if (mailedByCustomerId == null) {
    		return null;
    	}
		return BeanManager.getCustomerService().getThirdPartyAccounts(mailedByCustomerId);
	}

    /**
     * @return the actively selected onBehalfOf customerId or null if not known
     */
    public CustomerId getActiveOnBehalfOfCustomerId() {
    	return BeanManager.getClientState().getMoboCustomer();
    }

    /**
     * @return the actively selected onBehalfOf customer or null if not known
     */
    public CustomerModel getActiveOnBehalfOfCustomer() {
    	CustomerId activeOnBehalfOfCustomerId = getActiveOnBehalfOfCustomerId();
    	if (activeOnBehalfOfCustomerId == null) {
    		return null;
    	}
		Customer c = BeanManager.getCustomerService().getCustomer(activeOnBehalfOfCustomerId);
		return new CustomerModel(c);
    }
}
