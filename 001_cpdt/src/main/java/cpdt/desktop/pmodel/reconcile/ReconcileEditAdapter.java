package cpdt.desktop.pmodel.reconcile;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.pmodel.Busy;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.CustomerUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.customer.Customer;
import cpdt.domain.preference.PreferenceSet;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.MailingAddressUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ListModel;

/**
 * Base adapter for the reconcile screens. It starts with no bean, keeps a sorted customer list
 * that must not be empty, and leaves the resource map and mandatory-field rules to subclasses.
 */
public abstract class ReconcileEditAdapter<R extends ReconcileModel> extends WrappedBeanAdapter<R> implements ActionProvider {
	public static final String CC_SELECTION_PROP_NAME = "creditCardSelection";
	public static final String TPA_SELECTION_PROP_NAME = "thirdPartyAccountSelection";

	private ActionRegistry actionRegistry;
	private final Busy busy = new Busy();
	private SelectionInList<PaymentMethodId> replaceMopSelection;
	protected SelectionInList<MailingAddress> addrOnManifestsSelection;

	private final ArrayListModel<Customer> customerListModel;
	private final SelectionInList<Customer> customerSelectionInList;

	public ReconcileEditAdapter(final List<Customer> customers) {
		// The bean starts as null. A null or empty customer list is rejected because the customer
		// selection must always have entries to choose from.
		super((R) null, true);
		if (null == customers || customers.isEmpty()) {
			throw new IllegalArgumentException("The supplied list of customers cannot be null or empty");
		}
		this.customerListModel = new ArrayListModel<>(customers);
		// The list is sorted before it is wrapped, so the selection list and any bound view start
		// out in sorted order.
		CustomerUtil.sortCustomers(this.customerListModel);
		// ArrayListModel is both a List and a ListModel. The cast picks the ListModel constructor,
		// so later changes to the list reach listeners.
		this.customerSelectionInList = new SelectionInList<>((ListModel<Customer>) this.customerListModel);
	}

	/**
	 * @return the {@link ResourceMap} for the localized view
	 */
	public abstract ResourceMap getResourceMap();

	/**
	 * @return the underlying ActionRegistry
	 */
	private ActionRegistry getActionRegistry() {
		// This is created lazily rather than in the constructor because getResourceMap is
		// abstract, and calling it during construction would reach a subclass before its fields
		// are set.
		if (null == this.actionRegistry) {
			this.actionRegistry = new ActionRegistry(this, getResourceMap());
		}
		return this.actionRegistry;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disableAction(final String actionName) {
		getActionRegistry().disableAction(actionName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void enableAction(final String actionName) {
		getActionRegistry().enableAction(actionName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Action getAction(final String actionName) {
		return getActionRegistry().getAction(actionName);
	}

	public Busy getBusy() {
		return this.busy;
	}

	/**
	 * @return true if the list of messages contains a message related to a failed mop.
	 */
	protected boolean messagesContainsMopFailure(final List<Message> messages) {
		boolean failed = false;
		// A null or empty list counts as no failure.
		if ((null == messages) || messages.isEmpty()) {
			return failed;
		}
		for (final Message message : messages) {
			final String messageId = message.getMessageId();
			// Any one of the three message ids marks a failure, and the loop stops at the first
			// match.
			failed |= (ApplicationMessages.M1711.getMessageId().equals(messageId) || ApplicationMessages.M1653.getMessageId()
					.equals(messageId) || ApplicationMessages.M1654.getMessageId().equals(messageId));
			if (failed) {
				break;
			}
		}
		return failed;
	}

	/**
	 * Return a formatted string of messages for all the customers.
	 * 
	 * @return a formatted string of messages
	 */
	protected String getFormattedMessages(final Map<CustomerId, List<Message>> messageMap) {
		final StringBuilder builder = new StringBuilder();

		// An empty map gives an empty string and never looks up the label resource.
		if (messageMap.isEmpty()) {
			return "";
		}

		final String customerIdI18d = getResourceMap().getString("reconcilePanel.customerMessageLabel");
		// Blocks follow the map's iteration order, and every block, including the last, ends with
		// a line separator.
		for (final CustomerId key : messageMap.keySet()) {
			final List<Message> messages = messageMap.get(key);
			final String formattedMessage = BeanManager.getMessageDialog().getLocalizedMessagesAsString(
					customerIdI18d + ": " + key.toString(), messages);
			builder.append(formattedMessage);
			builder.append(MessageDialogImpl.lineSeparator);
		}
		return builder.toString();
	}

	/**
	 * Get a {@link SelectionInList} for the PaymentMethodIds that can be used as a replacement.
	 * 
	 * @return {@link SelectionInList} with list of replacement mops
	 */
	public SelectionInList<PaymentMethodId> getReplaceMopSelection() {
		// The selection is built only once, so the listener below is registered only once. The
		// list starts empty and must be filled by a later setList call.
		if (null == this.replaceMopSelection) {
			this.replaceMopSelection = new SelectionInList<>(
					new ArrayList<PaymentMethodId>(),
					getValueModel(ReconcileModel.PROP_REPLACE_WITH_PAYMETHOD));

			// A change to the chosen replacement method recomputes which fields are mandatory.
			getValueModel(ReconcileModel.PROP_REPLACE_WITH_PAYMETHOD).addValueChangeListener(new PropertyChangeListener() {

				@Override
				public void propertyChange(final PropertyChangeEvent evt) {
					updateMandatoryFieldList();
				}
			});
		}
		return this.replaceMopSelection;
	}

	/**
	 * Update the list of fields that are required.
	 */
	protected abstract void updateMandatoryFieldList();

	/**
	 * @return the list of customers
	 */
	public SelectionInList<Customer> getCustomerSelectionInList() {
		return this.customerSelectionInList;
	}

	/**
	 * @return the selected customer
	 */
	public Customer getSelectedCustomer() {
		return this.customerSelectionInList.getSelection();
	}

	/**
	 * @return list of {@link MailingAddress}s that can be selected for manifest address
	 */
	public SelectionInList<MailingAddress> getAddrOnManifestsSelection() {
		// The selection is bound to the manifest address property, and its list starts empty until
		// updateManifestAddressList fills it.
		if (null == this.addrOnManifestsSelection) {
			this.addrOnManifestsSelection = new SelectionInList<>(
					new ArrayList<MailingAddress>(),
					getValueModel(ReconcileModel.PROP_ADDR_ON_MANIFEST_DETAILS));
		}
		return this.addrOnManifestsSelection;
	}

	/**
	 * @return {@link PreferenceSet} for selected customer.
	 */
	public PreferenceSet getPreferencesForSelectedMobo() {
		// This needs a selected customer, because getId is called on the selection.
		final CustomerId customerId = getSelectedCustomer().getId();

		return BeanManager.getWorkgroupService().getPreference(customerId);
	}

	/**
	 * @return {@link PreferenceSet} for mailed by customer.
	 */
	public PreferenceSet getPreferencesForMailedBy() {
		final CustomerId customerId = BeanManager.getCustomers().getMailedByCustomerId();

		return BeanManager.getWorkgroupService().getPreference(customerId);
	}

	/**
	 * Return the mailed by address for the site.
	 * 
	 * @return a {@link MailingAddress} for the site.
	 */
	public MailingAddress getSiteAddress() {
		// None of the steps in this chain are checked for null, so the mailed-by preferences must
		// hold a site address.
		return getPreferencesForMailedBy().getGeneralPreference().getSiteAddress().getSiteContactInfo().getMailingAddress();
	}

	/**
	 * @return the mailed by address.
	 */
	public MailingAddress getMailedByAddress() {
		return getPreferencesForMailedBy().getGeneralMoboPreference().getCustomerAddress().getCustomerContactInfo()
				.getMailingAddress();
	}

	/**
	 * @return the mobo address of selected customer.
	 */
	public MailingAddress getSelectedMoboAddress() {
		return getPreferencesForSelectedMobo().getGeneralMoboPreference().getCustomerAddress().getCustomerContactInfo()
				.getMailingAddress();
	}

	/**
	 * update the manifest address list.
	 */
	public void updateManifestAddressList() {

		final Customer mobo = getSelectedCustomer();
		// With no customer selected, the address list is left as it was.
		if (mobo == null) {
			return;
		}
		final List<MailingAddress> addresses = new ArrayList<>();
		// The selected customer's address is always first. The site address can only be second, so
		// the list has one or two entries.
		addresses.add(getSelectedMoboAddress());
		final MailingAddress siteContactmainAddress = getSiteAddress();
		// The site address is offered only when it can be used as a from address and its country
		// is Canada.
		if (MailingAddressUtil.isUsableAsFromAddress(siteContactmainAddress)) {
			if (CountryCode.CANADA.equals(siteContactmainAddress.getCountry())) {
				addresses.add(siteContactmainAddress);
			}
		}
		getAddrOnManifestsSelection().setList(addresses);
	}

	/**
	 * Select the first manifest address in the list if needed.
	 */
	public abstract void selectFirstManifestAddressIfNeeded();
}
