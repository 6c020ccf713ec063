/*
 * Adapts a MailingPreference to the editing screens. putInPreferenceModel wraps the domain object
 * in a MailingPreferenceModel. Each getter lazily builds a SelectionInList whose selection is
 * bound, through getValueModel, to one dotted property path of that model. The lists for outlets,
 * contracts, payers and payment methods start empty and are filled by the package-private update
 * methods, which the registered change handlers call around bean changes and on watched property
 * changes. Fixed choices, such as print sort ids, copy counts and e-mail subjects, are filled once
 * when first requested.
 */
package cpdt.desktop.mailing.preference;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.util.PrintSortIdentifierUtil;
import cpdt.desktop.pmodel.converters.OutletConverter;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.preference.PreferenceAdapter;
import cpdt.desktop.util.AddressIdentifierUtil;
import cpdt.desktop.util.ContractUtil;
import cpdt.desktop.util.PayerUtil;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.NotificationEmailSubject;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.Preference;
import cpdt.domain.preference.ua.PrintSortIdentifier;

import java.util.ArrayList;
import java.util.List;

public class MailingPreferenceAdapter extends PreferenceAdapter<MailingPreferenceModel>
{
	private SelectionInList<ContractId> contractIdSelectionInList;
	private SelectionInList<CustomerId> payerCustomerIdSelectionInList;
	private SelectionInList<PaymentMethodId> mopSelectionInList;
	private SelectionInList<Outlet> outletSelectionInList;
	private SelectionInList<PrintSortIdentifier> printSortSelectionInList;
	private SelectionInList<Integer> numberOfCopies;
	private SelectionInList<AddressIdentifier> senderAddressSelectionInList;
	/**
	 * Converts between the billingInfo.outlet value and outlet objects; updateOutletList gives it
	 * the same list as outletSelectionInList so the two stay in step.
	 */
	private OutletConverter outletValueModel;
	private SelectionInList<NotificationEmailSubject> subjectSelection;
	
	public MailingPreferenceAdapter()
	{
		super(MailingConst.PREFERENCE_CATEGORY);
		
		// Each handler names the property path it watches through getPropertyName; for example,
		// OutletChangeHandler watches billingInfo.outlet.
		registerPropertyChangeHandler(new OutletChangeHandler());
		registerPropertyChangeHandler(new ContractChangeHandler());
		registerPropertyChangeHandler(new PaidByChangeHandler());
		registerPropertyChangeHandler(new MOPChangeHandler());
		registerPropertyChangeHandler(new PrintRemainingLabelsChangeHandler());
		registerPropertyChangeHandler(new RenderToPdfChangeHandler());
	}

	public ResourceMap getResourceMap()
	{
		return MailingResourceHelper.getResourceMap();
	}

	/**
	 * Rejects null with NullPointerException and any Preference that is not a MailingPreference
	 * with IllegalArgumentException, so the cast below cannot fail; each call returns a new model.
	 */
	@Override
	public MailingPreferenceModel putInPreferenceModel(Preference preferences)
	{
		if (preferences == null)
			throw new NullPointerException("The customer preferences must be supplied");
		
		if(!(preferences instanceof MailingPreference))
			throw new IllegalArgumentException("Wrong type of customer preference object");

		return new MailingPreferenceModel((MailingPreference)preferences);
	}

	@Override
	public void loadCustomer(CustomerModel customerLoaded)
	{
	}
	
	/**
	 * Created on first call. The selection list reads and writes its selection through the
	 * converter, which wraps the billingInfo.outlet value model, instead of going straight to the
	 * bean. Both start with empty lists until updateOutletList fills them.
	 */
	public SelectionInList<Outlet> getOutletSelectionInList() 
	{
		if (outletSelectionInList == null)
		{
			List<Outlet> outletList = new ArrayList<Outlet>();
			outletValueModel = new OutletConverter(getValueModel("billingInfo.outlet"), outletList);
			outletSelectionInList = new SelectionInList<Outlet>(new ArrayList<Outlet>(), outletValueModel);
		}
		return outletSelectionInList;
	}
	
	void updateOutletList()
	{
		// Called for its side effect: it ensures outletValueModel exists, since setting the
		// converter's list below would otherwise hit a null field.
		getOutletSelectionInList();
		List<Outlet> outlets = BeanManager.getFavoriteOutletService().getFavoriteOutlets();
		// The selection list and the converter receive the same favorite outlets, so the converter
		// chooses from exactly the outlets on display.
		outletSelectionInList.setList(outlets);
		outletValueModel.setList(outlets);
	}

	public SelectionInList<ContractId> getContractIdSelectionInList() 
	{
		if (contractIdSelectionInList == null)
		{
			contractIdSelectionInList = new SelectionInList<ContractId>(new ArrayList<ContractId>(), getValueModel("billingInfo.contractNumber"));
		}
		return contractIdSelectionInList;
	}
	
	/**
	 * Replaces the contract choices with ContractUtil's sorted active contracts; next is passed
	 * through to that lookup along with the fixed arguments null and true.
	 */
	void updateContractIdList(ContractId next)
	{
		getContractIdSelectionInList().setList(ContractUtil.getSortedActiveMoboContracts(null, true, next));
	}

	public SelectionInList<CustomerId> getPayerCustomerIdSelectionInList() 
	{
		if (payerCustomerIdSelectionInList == null)
		{
			payerCustomerIdSelectionInList = new SelectionInList<CustomerId>(new ArrayList<CustomerId>(), getValueModel("billingInfo.paidByCustomerNumber"));
		}
		return payerCustomerIdSelectionInList;
	}
	
	/**
	 * Reloads the payer customer ids from PayerUtil; PaidByChangeHandler calls this in its
	 * beforeSetBean hook.
	 */
	void updatePayerCustomerIdList()
	{
		getPayerCustomerIdSelectionInList().setList(PayerUtil.getSortedActiveMoboPayers(false));
	}

	public SelectionInList<PaymentMethodId> getMOPSelectionInList() 
	{
		if (mopSelectionInList == null)
		{
			mopSelectionInList = new SelectionInList<PaymentMethodId>(new ArrayList<PaymentMethodId>(), getValueModel("billingInfo.methodOfPayment"));
		}
		return mopSelectionInList;
	}
	
	/**
	 * Payment methods depend on the payer, so this reloads them for payerID within
	 * MailingConst.AA_CATEGORY. It has to run again whenever the payer changes, which
	 * PaidByChangeHandler does.
	 */
	void updateMOPList(CustomerId payerID)
	{
		getMOPSelectionInList().setList(PayerUtil.getSortedActiveMoboPaymentMethods(MailingConst.AA_CATEGORY, payerID, false));
	}

	public SelectionInList<PrintSortIdentifier> getPrintSortSelectionInList() 
	{
		if (printSortSelectionInList == null)
		{
			// Print sort choices are fetched once, on first request; later calls reuse the same
			// list.
			List<PrintSortIdentifier> sortIds = PrintSortIdentifierUtil.getIdList();
			ValueModel model = getValueModel("uaDefaults.printSortIdentifier");
			printSortSelectionInList = new SelectionInList<PrintSortIdentifier>(sortIds, model);
		}
		return printSortSelectionInList;
	}
	
	/**
	 * Offers the fixed counts 1 through 9 for uaDefaults.numCopiesForMonoSkidLabels; the list is
	 * built once and cached.
	 */
	public SelectionInList<Integer> getNumberOfCopiesSelectionInList() 
	{
		if (numberOfCopies == null)
		{
			List<Integer> numberList = new ArrayList<Integer>();
			numberList.add(new Integer(1));
			numberList.add(new Integer(2));
			numberList.add(new Integer(3));
			numberList.add(new Integer(4));
			numberList.add(new Integer(5));
			numberList.add(new Integer(6));
			numberList.add(new Integer(7));
			numberList.add(new Integer(8));
			numberList.add(new Integer(9));
			ValueModel model = getValueModel("uaDefaults.numCopiesForMonoSkidLabels");
			numberOfCopies = new SelectionInList<Integer>(numberList, model);
		}
		return numberOfCopies;
	}
	
	public SelectionInList<AddressIdentifier> getSenderAddressSelectionInList() 
	{
		if (senderAddressSelectionInList == null)
		{
			// The sender address is bound to manifest.addressIdentifier, and its choices are the
			// customer site address ids from AddressIdentifierUtil.
			ValueModel model = getValueModel("manifest.addressIdentifier");
			if(BeanManager.getCustomers().getMoboSelectionInList().getList().size() > 1)
			{
				senderAddressSelectionInList = new SelectionInList<AddressIdentifier>(AddressIdentifierUtil.getCustomerSiteAddressIdList(), model);
			}
			else
			{
				senderAddressSelectionInList = new SelectionInList<AddressIdentifier>(AddressIdentifierUtil.getCustomerSiteAddressIdList(), model);
			}
		}

		return senderAddressSelectionInList;
	}
	
	public SelectionInList<ProductSelector> getRegisteredLmProductSelectionInList()
	{
		return null;
	}
	
	public SelectionInList<AddressIdentifier> getRegisteredLmSenderAddressSelectionInList()
	{
		return null;
	}

	/**
	 * Retrieves the selection in list of all notification e-mail subjects
	 */
	public SelectionInList<NotificationEmailSubject> getSubjectSelection()
	{
		if(subjectSelection == null)
		{
			List<NotificationEmailSubject> subjects = new ArrayList<NotificationEmailSubject>();
			// values() returns the constants in declaration order, so the subjects are offered in
			// that order.
			for(NotificationEmailSubject subject : NotificationEmailSubject.values()){
				subjects.add(subject);
			}

			// add the value model
			ValueModel subjectVM = getValueModel("requestDelUpdates.emailSubject");
			subjectSelection = new SelectionInList<NotificationEmailSubject>(subjects, subjectVM);
		}

		return subjectSelection;
	}
}
