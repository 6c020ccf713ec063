/*
 * Runs the end-of-day mailing screen. For the selected customer it loads induction set headers
 * into an observable list with single selection, binds the selected header to ishAdapter, and
 * reconciles that header through a MailingReconciler on a background worker. Switching customers
 * saves the current header list in that customer's EODModel, begins a reconciler session for the
 * new customer, and then loads or restores that customer's headers. Each header change passes
 * through setActiveISH, which resets the card selection, the list of replacement payment methods
 * and the replacement flags. After a reconcile the code prints calculated delivery groups, shows
 * results or messages, flags a payment-method replacement when needed, removes the header on
 * success and publishes "closeDialog".
 */
package cpdt.desktop.mailing.pmodel.endofday;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.client.recon.service.impl.InductionSetMailingPreviewService;
import cpdt.client.recon.service.impl.ReconClientServiceImpl;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.comparators.CreditCardAliasComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.global.BeanManager.BeanNames;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.propertychangehandler.CreditCardChangeListener;
import cpdt.desktop.mailing.pmodel.endofday.propertychangehandler.SenderAddressChangeHandler;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewAdapter;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.mailing.util.PrintUtil;
import cpdt.desktop.mailing.util.Selections;
import cpdt.desktop.mailing.view.endofday.EODTransmitMailingDialog;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CreditCardInfoModel;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.pmodel.reconcile.ReconcileResultModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.workarea.CreditCardDialog;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.customer.CreditCardDetails;
import cpdt.domain.customer.CreditCards;
import cpdt.domain.customer.Customer;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import cpdt.domain.recon.InductionStatus;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupStatus;
import cpdt.reconcile.rules.ReconcileValidationUtil;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.MailingAddressUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Presentation adapter whose bean is the selected customer's EODModel. Property names such as
 * "cvv", "showCVV", "mopReplacementNeeded" and "closeDialog" are shared with the views through
 * getValue and setValue.
 */
public class EODAdapter extends ReconcileEditAdapter<EODModel> {
	/**
	 * SINGLE_ISH shows only the headers of the delivery requests passed to the constructor.
	 * END_OF_DAY loads every header of each customer and also closes the transmit dialog after
	 * each successful reconcile.
	 */
	public enum MODE {
		SINGLE_ISH, END_OF_DAY
	};
	
	public static final String ACTION_PROCESS_ACTIVE_ISH = "processActiveISH";
    public static final String ACTION_CONTINUE_ACTIVE_ISH = "continueActiveISH";
    public static final String ACTION_CANCEL_ACTIVE_ISH = "cancelActiveISH";
	
	/**
	 * One model per customer, created in the constructors. A model whose header list is still null
	 * has not been loaded yet. A filled list is restored on revisit without another server call.
	 */
	private final Map<CustomerId, EODModel> customerToModel = new HashMap<>();
	private MailingReconciler reconciler;
	/**
	 * Holds the headers shown for the current customer. It is built in init over a thread-safe
	 * ObservableElementList, and its null comparator keeps insertion order.
	 */
	private SortedList<InductionSetHeaderModel> inductionSetList;
	private DefaultEventSelectionModel<InductionSetHeaderModel> inductionSetSelectionModel;
	private final InductionSetHeaderAdapter ishAdapter = new InductionSetHeaderAdapter();
	private SelectionInList<CreditCardAlias> creditCardSelection;

	private final CreditCardAliasComparator creditCardComparator = new CreditCardAliasComparator();
	/**
	 * A card entered through the add-card dialog for this screen only. It is appended to the card
	 * list until a stored card is chosen.
	 */
	private CreditCardInfo otherCreditCardInfo;
	private CreditCardAlias otherCreditCardAlias;
	/**
	 * The card last chosen. setInitialCreditCardSelectionIfNeeded uses it to preselect a card on
	 * the next header that has none.
	 */
	private CreditCardAlias lastUsedCreditCardAlias;
	/**
	 * Sentinel entry that is always placed last in the card list. Choosing it opens the card entry
	 * dialog instead of selecting a card.
	 */
	private CreditCardAlias addCreditCard;
	private final MODE mode;
	/**
	 * Set only by the single-header constructor and read only when mode is SINGLE_ISH.
	 */
	private List<DeliveryRequestId> drIDs;
	private MailingPreviewAdapter mailingPreviewAdapter;
	/**
	 * Filled with fixed article numbers by getMailingPreviewModel for publication requests.
	 * Otherwise it keeps whatever it last held and starts empty.
	 */
	private ArrayList<String> sampleArticleList = new ArrayList<String>(2);
	/**
	 * Created by continueActiveISH. processActiveISH closes it after a successful reconcile in
	 * END_OF_DAY mode.
	 */
	private EODTransmitMailingDialog eodTransmitMailingDialog;
	
	/**
	 * End-of-day mode over all given customers. The models must exist before init, because init
	 * selects the first customer and its listener reads that customer's model. Customers sharing
	 * an ID share one model.
	 */
	public EODAdapter(final List<Customer> customers) {
		super(customers);
		this.mode = MODE.END_OF_DAY;

		for (Customer customer : customers) {
			this.customerToModel.put(customer.getId(), new EODModel());
		}
		init();
	}
	
	/**
	 * Single-header mode for one customer, limited to the headers behind drIDs.
	 */
	public EODAdapter(Customer customer, List<DeliveryRequestId> drIDs) {
		super(Arrays.asList(customer));
		
		this.mode = MODE.SINGLE_ISH;
		this.drIDs = drIDs;
		this.customerToModel.put(customer.getId(), new EODModel());
		init();
		
	}

	public ResourceMap getResourceMap() {
		return MailingResourceHelper.getResourceMap();
	}
	
	/**
	 * Wires the customer listener, the header list, its selection model and the broadcast
	 * handlers. The customer selection is set last because the listener uses inductionSetList and
	 * inductionSetSelectionModel, which are created after the listener is registered.
	 */
	private void init() {
		
		// Label comes from resources. The code "AddInfo" lets handleCreditCardChange recognise
		// this entry through equals.
		this.addCreditCard = new CreditCardAlias(MailingResourceHelper.getString("reconcilePanel.addCreditCard"), "AddInfo", false);
		getCustomerSelectionInList().addValueChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				Customer oldCustomer = (Customer) evt.getOldValue();
				Customer newCustomer = (Customer)evt.getNewValue();

				// store model for the old customer
				EODModel model = null;
				// Stores a copy of the current list for the old customer, so the later clear and
				// refill of inductionSetList does not empty the saved snapshot.
				if (oldCustomer != null) {
					model = customerToModel.get(oldCustomer.getId());
					model.setInductionSetList(new ArrayList<InductionSetHeaderModel>(inductionSetList));
				}

				// Switch to new customer
				if (newCustomer != null) {
					// The session for the new customer is begun before any header lookup below,
					// and again on every switch.
					reconciler = (MailingReconciler) BeanManager.getBean(BeanNames.mailingReconciler);
					reconciler.beginSession(newCustomer.getId());
					
					model = customerToModel.get(newCustomer.getId());
					// Single-header mode always rebuilds from drIDs and ignores any saved list. A
					// delivery request with no header is skipped.
					if (mode == MODE.SINGLE_ISH) {
						List<InductionSetHeaderModel> ishList = new ArrayList<InductionSetHeaderModel>();
						for (DeliveryRequestId id : drIDs) {
							InductionSetHeader ish = reconciler.getInductionSetHeader(id);
							if (ish != null) {
								ishList.add(new InductionSetHeaderModel(ish));
							}
						}
						
						model.setInductionSetList(ishList);
						inductionSetList.clear();
						inductionSetList.addAll(model.getInductionSetList());
					} else if (model.getInductionSetList() == null) {
						refreshManifestsList();
					} else {
						inductionSetList.clear();
						inductionSetList.addAll(model.getInductionSetList());
					}
					// The bean is switched before a header is activated, so that value reads and
					// writes in setActiveISH and its helpers go to the new customer's model.
					setBean(model);

					// Refresh the active manifest
					if (!inductionSetList.isEmpty()) {

						// Selecting index 0 fires the selection listener, which binds the first
						// header to ishAdapter.
						setActiveISH(0);
					}
					
					updateActionEnablement();
				}
			}
		});

		// With true, the connector reacts only to the listed property. A header's "selected"
		// change is then reported as an update of that list element.
		ObservableElementList.Connector<InductionSetHeaderModel> connector = GlazedLists.beanConnector(
				InductionSetHeaderModel.class, true, "selected");
		EventList<InductionSetHeaderModel> list = new BasicEventList<InductionSetHeaderModel>();
		list = new ObservableElementList<InductionSetHeaderModel>(list, connector);

		// A null comparator leaves the elements in source order. The SortedList is still the one
		// list that the selection model and views observe.
		inductionSetList = new SortedList<InductionSetHeaderModel>(GlazedLists.threadSafeList(list), null);
		
		inductionSetSelectionModel = new DefaultEventSelectionModel<InductionSetHeaderModel>(inductionSetList);
		inductionSetSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Binds the selected header to ishAdapter once adjusting events settle, and clears the
		// bean when nothing is selected. For card payments it reruns handleCreditCardChange, so
		// the card state and the cleared CVV follow the new header.
		inductionSetSelectionModel.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				
				if (e.getValueIsAdjusting()) {
					return;
				}
					
				if (inductionSetSelectionModel.isSelectionEmpty()) {
					ishAdapter.setBean(null);
				} else {
					InductionSetHeaderModel ish = inductionSetSelectionModel.getSelected().get(0);
					ishAdapter.setBean(ish);
					
					if (PaymentMethodId.CREDITCARD.equals(ish.getBean().getPaymentMethodId())) {
						handleCreditCardChange();
					}
				}
			}
		});
		
		// register the broadcast listener for sender address changes
		registerPropertyChangeHandler(new SenderAddressChangeHandler<>());
		
		// register the broadcast listener for credit card changes
		registerPropertyChangeHandler(new CreditCardChangeListener());
		
		// Fires the customer listener above for the first customer, which loads and activates that
		// customer's headers.
		getCustomerSelectionInList().setSelectionIndex(0);		
	}
	
	/**
	 * Both actions are disabled when there are no headers and enabled for one header or more.
	 */
	private void updateActionEnablement() {
		switch (inductionSetList.size()) {
		case 0:
			disableAction(EODAdapter.ACTION_CONTINUE_ACTIVE_ISH);
			disableAction(EODAdapter.ACTION_PROCESS_ACTIVE_ISH);
			break;
		case 1:
			enableAction(EODAdapter.ACTION_CONTINUE_ACTIVE_ISH);
			enableAction(EODAdapter.ACTION_PROCESS_ACTIVE_ISH);
			break;
		default:
			enableAction(EODAdapter.ACTION_CONTINUE_ACTIVE_ISH);
			enableAction(EODAdapter.ACTION_PROCESS_ACTIVE_ISH);
			break;
		}
	}

	/**
	 * Reloads the current customer's headers from the reconciler. A null collection or an empty
	 * collection shows an error and leaves the list empty, and null entries are skipped. The
	 * finally block stops the busy indicator and updates the actions even on the early return.
	 */
	public void refreshManifestsList() {
		getBusy().start();
		try {
			inductionSetList.clear();
			try {

				Collection<InductionSetHeader> headers = reconciler.getInductionSetHeaders(getSelectedCustomer().getId());

				if (headers == null) {
					BeanManager.getMessageDialog().showLocalizedError(null,
							ApplicationMessages.NULL_INDUCTION_SET);
					return;
				}

				if (!headers.isEmpty()) {

					for (InductionSetHeader header: headers) {
						if (header != null) {
							this.inductionSetList.add(new InductionSetHeaderModel(header));
						}
					}

					if (!inductionSetList.isEmpty()) {
						setActiveISH(0);
					}
				} else {
					BeanManager.getMessageDialog().showLocalizedError(null,
							ApplicationMessages.EMPTY_INDUCTION_SET);
				}
			} catch (ClientCommonException ce) {
				// This one message ID is shown as a PSIDINVALID exception that wraps the original.
				// Every other client exception is shown as it is.
				if (ce.getMessageId().equals("7299")) {
					BeanManager.getMessageDialog().showError(
							null,
							new ClientCommonException(ClientCommonExceptionId.PSIDINVALID, ce));
				} else {
					BeanManager.getMessageDialog().showError(null, ce);
				}
			}
		} finally {
			getBusy().stop();
			updateActionEnablement();
		}
	}
	
	/**
	 * Ends the session begun on the last customer switch. A customer must have been selected
	 * first, since reconciler is assigned only then.
	 */
	public void killServiceSession() {
		reconciler.endSession();
	}
	
	public SortedList<InductionSetHeaderModel> getInductionSetList() {
		return this.inductionSetList;
	}
	
	public DefaultEventSelectionModel<InductionSetHeaderModel> getInductionSetSelectionModel() {
		return this.inductionSetSelectionModel;
	}
	
	/**
	 * The selection model is single-selection, so this returns the one selected header, or null
	 * when none is selected.
	 */
	public InductionSetHeaderModel getSelectecIsh() {
		if (this.inductionSetSelectionModel.getSelected().isEmpty()) {
			return null;
		}
		return this.inductionSetSelectionModel.getSelected().get(0);
	}
	
	/**
	 * Validates and reconciles the selected header, then handles printing, results, payment-method
	 * failures and choosing the next header. It returns early, without contacting the server, on a
	 * missing selection or an invalid CVV.
	 */
	@EnabledAction
	@Action(name=ACTION_PROCESS_ACTIVE_ISH)
	public void processActiveISH(final ActionEvent e) {

		if (getSelectecIsh() == null) {
			return;
		}

		InductionSetHeaderModel ish = getSelectecIsh();
		// Captured before the header is removed. After removal the same index points to the
		// following header. For example, reconciling index 1 of 3 activates the former third
		// header, while reconciling index 2 of 3 makes setActiveISH wrap to 0.
		int nextIndex = inductionSetSelectionModel.getLeadSelectionIndex();
		
		// Copies the chosen manifest address onto the header before it is sent.
		ish.setValue("address", getAddrOnManifestsSelection().getSelection());		

		// check the mode of payment, if it was replaced, then update.
		if (Boolean.TRUE.equals(getValue("mopReplacementNeeded"))) {
			PaymentMethodId replaceWithValue = (PaymentMethodId) getValue("replaceWithPaymentMethod");
			
			ish.setValue("paymentMethodId", replaceWithValue);
			if (!PaymentMethodId.CREDITCARD.equals(replaceWithValue)) {
				
				ish.getBean().setCreditCardAlias(null);
				ish.getBean().setCreditCardInfo(null);
			}
		}
		
		// check for a CVV before processing the CC payment one more time
		Boolean isCVVEnabled = (Boolean)getValue("showCVV");
		// The CVV checks run in order. A blank value gives M1667, a value with anything but digits
		// gives M2802, and a length that isValidCVV rejects for the selected card code also gives
		// M2802. Because of the trim, " 123 " passes as "123".
		if (Boolean.TRUE.equals(isCVVEnabled)) {
			String storedCardCvv = (String) getValue("cvv");
			if (null == storedCardCvv || storedCardCvv.trim().length() < 1) {
				BeanManager.getMessageDialog()
				.showLocalizedOptionDialog(
						e,
						MessageDialog.DialogType.Error,
						new String[] { ResourceHelper.getString("dialog.options.Ok") },
						ResourceHelper.getString("dialog.titles.Error"),
						ApplicationMessages.M1667);
				
				return;
			}
			//Trim the entered CVV
			storedCardCvv = storedCardCvv.trim();
			if(! Pattern.matches("^[0-9]*$", storedCardCvv))
	        {
				BeanManager.getMessageDialog()
				.showLocalizedOptionDialog(
						e,
						MessageDialog.DialogType.Error,
						new String[] { ResourceHelper.getString("dialog.options.Ok") },
						ResourceHelper.getString("dialog.titles.Error"),
						ApplicationMessages.M2802);
				
				return;
	        }
			//Is length of CVV viable for the selected credit card?
			CreditCardAlias ccSelection = getCreditCardSelection().getSelection();
			if (null != ccSelection
					&& !ReconcileValidationUtil.isValidCVV(ccSelection.getCode(), storedCardCvv)) {
				BeanManager.getMessageDialog()
				.showLocalizedOptionDialog(
						e,
						MessageDialog.DialogType.Error,
						new String[] { ResourceHelper.getString("dialog.options.Ok") },
						ResourceHelper.getString("dialog.titles.Error"),
						ApplicationMessages.M2802);				
				return;
			}
			// The trimmed CVV is stored on the card alias bound to the header, which is the object
			// sent to the reconciler.
			CreditCardAlias ccAlias = (CreditCardAlias) this.getIshAdapter()
					.getValue("creditCardAlias");
			ccAlias.setCvv(storedCardCvv);
		}
		
		ProgressDialog progressDialog = BeanManager.getProgressDialog();
		progressDialog.init(WindowUtils.getParent(e), BeanManager.getNumberedMessages().getLocalizedString(
				ApplicationMessages.PLEASE_WAIT));

		CustomerId id = getSelectedCustomer().getId();
		InductionSetHeader header = ish.getBean();
		ReconcileWorker worker = new ReconcileWorker(progressDialog, reconciler, id, header);
		// The worker starts before the dialog opens, and its finished() closes the dialog. The
		// result is read only after open returns.
		worker.execute();
		progressDialog.open(true);
		
		ReconcileResult result = worker.getReconcileResult();
		// A ClientCommonException is shown to the user. M7112, which the worker raises when
		// nothing was reconciled, also triggers a reload of the header list. Any other failure is
		// rethrown as a RuntimeException.
		if (!result.isSucceded()) {
			
			if (result.getException() instanceof ClientCommonException) {
				
				ClientCommonException ex = (ClientCommonException) result.getException();
				BeanManager.getMessageDialog().showError(e, ex);
				
				if (ex.getMessageId().equals(ApplicationMessages.M7112.getMessageId())) {
					// nothing was reconciled, so the list of manifests should be refreshed
					refreshManifestsList();
				}
				
				return;
				
			} else {
				throw new RuntimeException("Error while performing an end-of-day",
						result.getException());
			}
		}
		
		/*
		 * Here we query to determine if print is necessary.  If the delivery group
		 * has unprinted changes since it was last calculated, the calculated
		 * delivery groups are printed to labels.
		 */
		if (header.getInductionSetId() != null){
			ReconClientServiceImpl rs = (ReconClientServiceImpl)BeanManager.getBean(BeanNames.reconService);
			Collection<DeliveryRequestId> drIds = rs.getIndSetDRs(header.getInductionSetId());
			if (drIds.size() > 0){
				// Only the first delivery request of the induction set is checked. When unprinted
				// changes exist, all of its CALCULATED delivery groups are printed using the
				// customer's mailing preferences.
				DeliveryRequestId drId = drIds.iterator().next();
				DeliveryGroupService dgService = (DeliveryGroupService)BeanManager.getBean(BeanNames.deliveryGroupService);
				boolean hasUnprinted = dgService.hasUnprinted(drId);
				if (hasUnprinted) {
					List<DeliveryGroupId> dgIds = getUnprintedDeliveryGroups(drId);
					Selections selections = new Selections();
					selections.addDeliveryGroupIds(dgIds);
					PreferenceSet prefSet = getPreferencesForSelectedMobo();
					MailingPreference preferences = prefSet.getPreference(MailingConst.PREFERENCE_CATEGORY);
					PrintUtil.doPrint(e, selections, false, drId, preferences);
				}
			}
		}
		
		// REJECTED counts as a rule failure. ERP_REJECTED, or a payment failure reported in the
		// header's messages, counts as a payment-method failure. The two outcomes are handled
		// separately below.
		InductionStatus status = header.getStatus();
		boolean failedRuleValidation = InductionStatus.REJECTED.equals(status);
		List<Message> messages = header.getMessages();
		boolean failedMopValidation = InductionStatus.ERP_REJECTED.equals(status) ||
									  messagesContainsMopFailure(messages);
		
		// Success path: shows the result dialog, clears any replacement, removes the header and
		// activates the next one. Control falls through to the message display and the closeDialog
		// update only when the reconciled header was at index 0.
		if (!failedRuleValidation && !failedMopValidation) {
			List<InductionSetHeader> printedHeaders = new ArrayList<InductionSetHeader>();
			printedHeaders.add(header);
			
			// everything is good, display the reconcile result dialog.
			Editor<ReconcileResultModel> dialog = (Editor<ReconcileResultModel>) BeanManager.getBean(BeanNames.mailingReconcileResultDialog);
			ReconcileResultModel resultModel = new ReconcileResultModel(printedHeaders);

			resultModel.setHeaderMessage(
					BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M2193));

			dialog.setModel(resultModel);
			dialog.open();
			
			// Reset the mop replacement if any.
			clearReplacementMOP();
			
			// all IS headers reconciliation succeeds --> delete current ISH.
			
			inductionSetList.remove(ish);		
			if (isEndOfDayMode()) {
				eodTransmitMailingDialog.close();
			}
			setActiveISH(nextIndex);
			
			updateActionEnablement();
			if( nextIndex != 0) {
				return;
			}
		}


		// show any messages returned for the header.
		if (messages != null && !messages.isEmpty()) {
			// Messages are keyed by the header's behalf number for getFormattedMessages. They are
			// shown only if the formatted text is not empty.
			Map<CustomerId, List<Message>> messageMap = new HashMap<CustomerId, List<Message>>();
			messageMap.put(header.getBehalfNumber(), messages);
			String formattedMessages = getFormattedMessages(messageMap);
			if (formattedMessages.length() > 0) {
				BeanManager.getMessageDialog().showLocalizedError(e, formattedMessages);
			}
		}
		
		// if there is a MOP failure, trigger the MOP replacement page 
		if (failedMopValidation) {
			
			String replaceMessage = null;
			
			if (header.getPaymentMethodId().equals(PaymentMethodId.CREDITCARD)) {
				
				replaceMessage = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M1182);
				
			} else {
				
				String desc = PaymentMethodUtils.getPaymentMethodDescription(header.getPaymentMethodId());
				if (desc == null) {
					desc = "";
				}
				
				replaceMessage = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7006, 
						new Object[] {desc, header.getPayerNumber().toString()});
			}
			
			setValue("replaceWithText", replaceMessage);
			setValue("mopReplacementNeeded", true);
		}
		
		boolean isMsp = BeanManager.getCustomers().isMSP();
		boolean isTransmit = (mode == MODE.SINGLE_ISH);
		boolean allMailingsTransmitted = this.inductionSetList.isEmpty();
		// The dialog closes only once no headers remain, and then only in single-header mode or
		// for a customer that is not MSP. For example, the last header in end-of-day mode for an
		// MSP customer leaves it open.
		boolean closeDialog = allMailingsTransmitted && (isTransmit || !isMsp);
		setValue("closeDialog", closeDialog);
		
	}
	
	/**
	 * Finds the calculated DeliveryGroups for this DR so they can be printed.
	 */
	private List<DeliveryGroupId> getUnprintedDeliveryGroups(DeliveryRequestId drId){
		// Returns every CALCULATED delivery group of the request. Whether anything is unprinted is
		// decided by the caller through hasUnprinted.
		DeliveryGroupService dgService = (DeliveryGroupService)BeanManager.getBean(BeanNames.deliveryGroupService);
		List<DeliveryGroup> dgs = dgService.find(drId);
		List<DeliveryGroupId> calcedDgs = new ArrayList<DeliveryGroupId>();
		for (DeliveryGroup dg : dgs) {
			if (DeliveryGroupStatus.CALCULATED.equals(dg.getStatus())) {
				calcedDgs.add(dg.getId());
			}
		}
		return calcedDgs;
	}
	
	/**
	 * Offers as replacements the customer's payment methods that are valid for the bound header's
	 * product category. It is called from setActiveISH so the list matches each new header.
	 */
	private void updateReplaceMopList() {

			Customer selectedCustomer = getSelectedCustomer();
			if (selectedCustomer == null) {
				return;
			}

			Collection<PaymentMethodId> validIDs = selectedCustomer
					.getPaymentMethodsByCategory((ProductCategory) this.getIshAdapter().getValue("productCategory"));

			List<PaymentMethodId> mopList = new ArrayList<PaymentMethodId>(validIDs);

			this.getReplaceMopSelection().setList(mopList);
	}
	
	/**
	 * Resets all three replacement values together. This runs on each header change and after each
	 * success, so a replacement never carries over to another header.
	 */
	private void clearReplacementMOP() {
		setValue("mopReplacementNeeded", false);
		setValue("replaceWithText", null);
		setValue("replaceWithPaymentMethod", null);
	}
	
	/**
	 * Selects the header at index, or wraps to the first header when index is past the end, or
	 * clears the selection when the list is empty. The card, payment-method and replacement steps
	 * run after the selection change so they see the newly bound header.
	 */
	private void setActiveISH(int index) {
		if (index < 0) {
			throw new IllegalArgumentException("Unsupported index number for the induction set header");
		}
		
		// select the header at the index, or the first one if the index is past the end
		if (index < inductionSetList.size()) {
			
			inductionSetSelectionModel.setSelectionInterval(index, index);
		} else if (!inductionSetList.isEmpty()) {
			
			inductionSetSelectionModel.setSelectionInterval(0, 0);
		} else {
			
			inductionSetSelectionModel.clearSelection();
		}

		setInitialCreditCardSelectionIfNeeded();		
		updateReplaceMopList();
		clearReplacementMOP();
		
	}
	
	public ValueModel getIshValueModel(String propertyName) {		
		return this.ishAdapter.getValueModel(propertyName);
	}
	
	public InductionSetHeaderAdapter getIshAdapter() {		
		return this.ishAdapter;
	}
	
	/**
	 * Computes which inputs the view must mark as missing for the selected header. With no header
	 * selected, an empty set is published.
	 */
	public void updateMandatoryFieldList() {
		Set<String> missingMandatoryProperties = new HashSet<String>();
		
		InductionSetHeaderModel ish = this.getSelectecIsh();

		if (ish != null) {
			boolean hasCC = ish.getBean().getPaymentMethodId().equals(PaymentMethodId.CREDITCARD);
			boolean noCardSelected = getCreditCardSelection().isSelectionEmpty() || getCreditCardSelection().getSelection() == null;
			boolean replaceNeeded = Boolean.TRUE.equals(getValue("mopReplacementNeeded"));
			boolean replaceIsCC = PaymentMethodId.CREDITCARD.equals(getValue("replaceWithPaymentMethod"));

            // && binds before ||. A card is therefore required when the header pays by card, no
            // card is selected and no replacement is pending. It is also required whenever the
            // pending replacement is credit card, even if a card is already selected.
            if (hasCC && noCardSelected && !replaceNeeded || replaceNeeded && replaceIsCC) {
				missingMandatoryProperties.add("creditCardSelection");
			}
			
			
			boolean replaceProvided = getValue("replaceWithPaymentMethod") != null;

			// A replacement payment method is required while a replacement is pending and none has
			// been chosen.
			if (replaceNeeded && !replaceProvided) {
				missingMandatoryProperties.add("replaceWithPaymentMethod");
			}
		}
		
		// this is managed by the PCL, so we should turn it into a runnable to be executed precisely after all PCL services are notified.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setValue("missingMandatoryProperties", missingMandatoryProperties);
			}
		});
	}
	
	/**
	 * Rebuilds the list of manifest addresses. The mailed-by address always comes first. The site
	 * address is added second only when it is usable as a from-address and is in Canada.
	 */
	@Override
	public void updateManifestAddressList() {
		
		Customer mobo = getSelectedCustomer();
		if(mobo == null) {
			return;
		}
		List<MailingAddress> addresses = new ArrayList<MailingAddress>();
		addresses.add(getMailedByAddress());
		
		MailingAddress siteContactmainAddress = getSiteAddress();
		if(MailingAddressUtil.isUsableAsFromAddress(siteContactmainAddress) && CountryCode.CANADA.equals(siteContactmainAddress.getCountry())) {
			addresses.add(siteContactmainAddress);
		}
		getAddrOnManifestsSelection().setList(addresses);
	}
	
	// credit card controls
	public void handleCreditCardChange() {
		CreditCardAlias ccAlias = (CreditCardAlias)this.getValue("creditCardAlias");
		this.setValue("cvv", "");
		if (ccAlias == null) {
			return;
		}
		
		// On cancel, the header's card is cleared and the list selection is reset later on the
		// event queue, so the reset runs after the current change notification has finished.
		if (ccAlias.equals(addCreditCard)) {
			CreditCardDialog dialog = new CreditCardDialog();
			CreditCardInfoModel newModel = new CreditCardInfoModel(new CreditCardInfo(), true);
			dialog.setModel(newModel);
			dialog.open();
			
			if (dialog.hasBeenCancelled()) {
				getIshAdapter().setValue("creditCardAlias", null);
				getIshAdapter().setValue("creditCardInfo", null);
				this.lastUsedCreditCardAlias = null;
				
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						getCreditCardSelection().clearSelection();
						
					}
				});
				
			} else {
				// An accepted card becomes the entered card. It is added to the list, bound to the
				// header with its full info, and then selected on the event queue.
				this.otherCreditCardInfo = newModel.getBean();
				this.otherCreditCardAlias = new CreditCardAlias(otherCreditCardInfo.getMaskedNumber(), otherCreditCardInfo.getCode(), false);
				updateCreditCardList();
				
				getIshAdapter().setValue("creditCardAlias", this.otherCreditCardAlias);
				getIshAdapter().setValue("creditCardInfo", this.otherCreditCardInfo);
				this.setValue("showCVV", false);
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						getCreditCardSelection().setSelection(otherCreditCardAlias);
					}
				});
				this.lastUsedCreditCardAlias = this.otherCreditCardAlias;
			}
			
			return;
		}
		
		// Reselecting the entered card puts its info back on the header, because choosing a stored
		// card earlier cleared it.
		if (ccAlias.equals(this.otherCreditCardAlias)) {

			getIshAdapter().setValue("creditCardAlias", this.otherCreditCardAlias);
			getIshAdapter().setValue("creditCardInfo", this.otherCreditCardInfo);
			this.lastUsedCreditCardAlias = this.otherCreditCardAlias;
		} else {

			// With no payer number, showCVV keeps its previous value. Choosing a stored card
			// discards any entered card and rebuilds the list without it.
			CustomerId payer = (CustomerId)getIshAdapter().getValue("payerNumber");
			if (payer != null) {
				CreditCardDetails ccDetails = BeanManager.getCustomerService().getCreditCardDetails(
						payer);
				this.setValue("showCVV", ccDetails.isStoredCardCvvRequired());	
			}
			getIshAdapter().setValue("creditCardAlias", ccAlias);
			this.lastUsedCreditCardAlias = ccAlias;
			if (this.otherCreditCardAlias != null) {
				otherCreditCardInfo = null;
				otherCreditCardAlias = null;
				getIshAdapter().setValue("creditCardInfo", null);
				updateCreditCardList();
			}
		}
	}
	
	/**
	 * Created on first use. The selection is bound to the "creditCardAlias" value model, so
	 * choosing an entry writes that property, which handleCreditCardChange then reads.
	 */
	public SelectionInList<CreditCardAlias> getCreditCardSelection() {
		if (this.creditCardSelection == null) {
			creditCardSelection = new SelectionInList<CreditCardAlias> (
					new ArrayList<CreditCardAlias>(), getValueModel("creditCardAlias"));
		}
		return this.creditCardSelection;
	}
	
	/**
	 * Lists the mailed-by customer's stored cards plus any entered card, sorted by the comparator.
	 * The add-card sentinel is appended after sorting so it always stays last. With no stored
	 * cards the list holds only the entered card, if any, and the sentinel.
	 */
	public void updateCreditCardList() {
		Customer mailedBy = BeanManager.getCustomers().getMailedByCustomer().getBean();
		CreditCards creditCards = BeanManager.getCustomers().getCreditCards(mailedBy);
		List<CreditCardAlias> ccAliases = null;
		
		if (creditCards == null || creditCards.getCreditCards() == null) {
			ccAliases = new ArrayList<CreditCardAlias>();
		} else {
			ccAliases = new ArrayList<CreditCardAlias>(creditCards.getCreditCards());
		}
		
		if (this.otherCreditCardAlias != null) {
			ccAliases.add(otherCreditCardAlias);
		}
		
		Collections.sort(ccAliases, this.creditCardComparator);
		
		ccAliases.add(addCreditCard);
		
		this.getCreditCardSelection().setList(ccAliases);
	}
	
	/**
	 * Chooses a card for a header paying by card. The header's own card comes first, then the last
	 * used card, then the mailed-by customer's default card. With none of these, nothing is
	 * selected. For example, on a header with no card after one paid with a stored card, that
	 * stored card is reused.
	 */
	public void setInitialCreditCardSelectionIfNeeded() {

		InductionSetHeaderModel ish = this.getIshAdapter().getBean();
		if(ish == null) {
			return;
		}
		
		// only credit card payments need a card selection
		if (!PaymentMethodId.CREDITCARD.equals(ish.getValue("paymentMethodId"))) {
			return;
		}
		
		CreditCardAlias ishCC = (CreditCardAlias) ish.getValue("creditCardAlias") ;
		if (ishCC != null) {
			
			setValue("creditCardAlias", ishCC);
			return;
		}
		
		if(lastUsedCreditCardAlias == null) {
			Customer mailedBy = BeanManager.getCustomers().getMailedByCustomer().getBean();
			CreditCards creditCards = BeanManager.getCustomers().getCreditCards(mailedBy);
			if (creditCards == null || creditCards.getCreditCards() == null) {
				return;
			}
			CreditCardAlias defaultCard = mailedBy.getDefaultCreditCard(creditCards.getCreditCards());
			if (defaultCard == null) {
				return;
			}
			
			lastUsedCreditCardAlias = defaultCard;
		}
		getIshAdapter().setValue("creditCardAlias", lastUsedCreditCardAlias);
		
		// if fired from CC selection, card needs to also reflected
		setValue("creditCardAlias", lastUsedCreditCardAlias);
		// When the reused card is the entered one, its CreditCardInfo is also put on the header,
		// as handleCreditCardChange does.
		if (lastUsedCreditCardAlias.equals(otherCreditCardAlias)) {
			getIshAdapter().setValue("creditCardInfo", this.otherCreditCardInfo);
		}
	}
	
	/**
	 * Runs the reconcile off the event thread and records the outcome in reconcileResult for
	 * processActiveISH to read. A count of zero or less is turned into an M7112 failure.
	 */
	private class ReconcileWorker extends SafeWorker<Object, Object> {
		
		private final ReconcileResult reconcileResult = new ReconcileResult();
		private final ProgressDialog progressDialog;
		private final MailingReconciler reconciler;
		private final CustomerId customerId;
		private final InductionSetHeader ish;
		
		public ReconcileWorker(ProgressDialog progressDialog, MailingReconciler reconciler,
				CustomerId customerId, InductionSetHeader ish) {
			this.progressDialog =  progressDialog;
			this.reconciler = reconciler;
			this.customerId = customerId;
			this.ish = ish;
		}

		@Override
		protected Object doInBackground() throws Exception {
			int numReconciled = reconciler.reconcile(customerId, ish);
			if (numReconciled <= 0) {
				throw new ClientCommonException(ApplicationMessages.M7112);
			}
			
			return null;
		}

		@Override
		protected void succeeded(Object result) {
			reconcileResult.setSucceded(true);
		}

		@Override
		protected void failed(Throwable throwable) {
			reconcileResult.setSucceded(false);
			reconcileResult.setException(throwable);
		} 

		@Override
		protected void interrupted(InterruptedException iex) {
			// Restores the thread's interrupt flag rather than discarding it.
			Thread.currentThread().interrupt();
		}

		@Override
		protected void finished() {
			progressDialog.close(true);
		}
		
		public ReconcileResult getReconcileResult() {
			return this.reconcileResult;
		}
		
	}
	
	/**
	 * Outcome holder shared between the worker callbacks and processActiveISH. It reports failure
	 * until succeeded runs.
	 */
	private class ReconcileResult {
		private boolean succeded;
		private Throwable exception;
		
		public boolean isSucceded() {
			return succeded;
		}
		
		public void setSucceded(boolean succeded) {
			this.succeded = succeded;
		}
		
		public Throwable getException() {
			return this.exception;
		}
		
		public void setException(Throwable exception) {
			this.exception = exception;
		}
	}
	
	public boolean isEndOfDayMode() {
		return mode == MODE.END_OF_DAY;
	}

	/**
	 * Picks the second address, which is the site address when present, for any manifest address
	 * preference other than Customer, unless the list has exactly one entry. Otherwise it picks
	 * the first. For example, a non-Customer preference with only the mailed-by address listed
	 * selects index 0.
	 */
	@Override
	public void selectFirstManifestAddressIfNeeded() {
		PreferenceSet prefSet = getPreferencesForSelectedMobo();
		MailingPreference prefs = prefSet.getPreference(MailingConst.PREFERENCE_CATEGORY);
		AddressIdentifier identifier = prefs.getManifest().getAddressIdentifier();
		
		if (identifier != AddressIdentifier.Customer && getAddrOnManifestsSelection().getSize() != 1) {
			getAddrOnManifestsSelection().setSelectionIndex(1);
		} else {
			getAddrOnManifestsSelection().setSelectionIndex(0);
		}
	}

	public MailingPreviewAdapter getMailingPreviewAdapter() {
		return mailingPreviewAdapter;
	}

	public void setMailingPreviewAdapter(MailingPreviewAdapter mailingPreviewAdapter) {
		this.mailingPreviewAdapter = mailingPreviewAdapter;
	}
	
	/**
	 * Builds a preview from the induction set's first delivery request and the preview service.
	 * The request decides whether the sample article list is refilled.
	 */
	public MailingPreviewModel getMailingPreviewModel(InductionSetId inductionSetId) {
		ReconClientServiceImpl rs = (ReconClientServiceImpl)BeanManager.getBean(BeanNames.reconService);
		Collection<DeliveryRequestId> drIds = rs.getIndSetDRs(inductionSetId);
		DeliveryRequestId drId = drIds.iterator().next();
		DeliveryRequest dr = BeanManager.getDeliveryRequestService().getDeliveryRequest(drId);
		if (dr.getCategory().equals(MailingConst.PUB_CATEGORY)) {
			// fixed sample article numbers for publications
			sampleArticleList.clear();
			sampleArticleList.add("000000000000000421");
			sampleArticleList.add("000000000000002101");
		}
		InductionSetMailingPreviewService ismps = (InductionSetMailingPreviewService) BeanManager.getBean(BeanNames.inductionSetMailingPreviewService);
		MailingPreview mailingPreview = ismps.getMailingPreview(inductionSetId);
		return new MailingPreviewModel(new MailingPreviewInfo(dr, mailingPreview));
	}
	
	public ArrayList<String> getSampleArticleList() {
		return sampleArticleList;
	}
	
	/**
	 * Opens a new transmit dialog for the selected header, and does nothing without a selection.
	 * The stored dialog is the one that processActiveISH closes after a successful end-of-day
	 * reconcile.
	 */
	@EnabledAction
    @Action(name=ACTION_CONTINUE_ACTIVE_ISH)
    public void continueActiveISH(final ActionEvent e) {
		if (getSelectecIsh() == null) {
			return;
		}

		eodTransmitMailingDialog = new EODTransmitMailingDialog(this);
		eodTransmitMailingDialog.open();
		
	}
}
