package cpdt.desktop.fooshi.pmodel.reconcile;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.dist.preview.service.DistPreviewClientService;
import cpdt.client.dist.recon.DistReconciler;
import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.fooshi.pmodel.reconcile.handlers.JobSummaryChangeHandler;
import cpdt.desktop.fooshi.pmodel.reconcile.handlers.ManifestAddressChangeHandler;
import cpdt.desktop.fooshi.pmodel.reconcile.handlers.ReplaceMopChangeHandler;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CreditCardInfoModel;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.JobSummaryModel;
import cpdt.desktop.pmodel.ThirdPartyAccountModel;
import cpdt.desktop.pmodel.dr.ProductIDEnum;
import cpdt.desktop.pmodel.reconcile.ReconcileResultModel;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.CreditCardDialog;
import cpdt.desktop.view.workarea.ThirdPartyAccountDialog;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.customer.CreditCardDetails;
import cpdt.domain.customer.CreditCards;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.ThirdPartyAccounts;
import cpdt.domain.job.JobSummary;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.MeterInformationPreference;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import cpdt.domain.recon.InductionStatus;
import cpdt.domain.recon.OrderType;
import cpdt.domain.recon.ReconFilterType;
import cpdt.reconcile.rules.ReconcileValidationUtil;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.text.StrSubstitutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>Purpose:</b>Stores a list of JobSummaryModels and InductionSetHeaderModels
 * and bridges values across the View and Model
 */
public abstract class ReconcileEditAdapter extends
      cpdt.desktop.pmodel.reconcile.ReconcileEditAdapter<ReconcileModel>
{
   public static final String ACTION_TRANSMIT = "transmitManifests";

   public static final String ACTION_PARCEL_PICKUP = "openParcelPickup";

   public static final String ACTION_REFRESH = "refreshManifests";

   public static final String ACTION_PREVIEW_MANIFEST = "previewManifest";

   private final Logger logger = LoggerFactory
         .getLogger(ReconcileEditAdapter.class);

   private final ProductCategory productCategory;

   /**
    * The backing list wrapped by creditCardSelection. updateCreditCardList refills it in place.
    */
   private final List<CreditCardAlias> creditCardInfoList = new ArrayList<CreditCardAlias>();

   private SelectionInList<CreditCardAlias> creditCardSelection;

   private final CreditCardComparator creditCardComparator = new CreditCardComparator();

   private final List<ThirdPartyAccount> thirdPartyAccountList = new ArrayList<ThirdPartyAccount>();

   private SelectionInList<ThirdPartyAccount> thirdPartyAccountSelection;

   private final ThirdPartyAccountComparator thirdPartyAccountComparator = new ThirdPartyAccountComparator();

   /**
    * Holds no state, so one static instance is shared.
    */
   private static JobSummarySorter jobSummarySorter = new JobSummarySorter();

   /**
    * Headers rejected for their MOP in the last transmit. All share the MOP and payer of the
    * first, and getSelectedPopulatedHeaders swaps in the replacement MOP for them.
    */
   private final List<InductionSetHeader> failedMopHeaders = new ArrayList<InductionSetHeader>();

   private final JobSelectionChangeHandler jobSelectionChangeHandler = new JobSelectionChangeHandler();

   private SortedList<JobSummaryModel> jobSummaryList;

   private SortedList<InductionSetHeaderModel> inductionSetList;

   private DefaultEventSelectionModel<InductionSetHeaderModel> inductionSetSelectionModel;

   /**
    * Products fetched when the filter is INCLUDE_ONLY_PRODUCT.
    */
   private static final List<ProductId> filterCriteria = Arrays.asList(
         ProductIDEnum.DOMESTIC_PRIORITY,
         ProductIDEnum.DOMESTIC_PRIORITY_INTERLINE);

   /**
    * One model per constructor customer, holding that customer's form values and grid snapshot.
    */
   private final Map<CustomerId, ReconcileModel> customerToModel = new HashMap<CustomerId, ReconcileModel>();

   /**
    * Replaced each time a customer is selected.
    */
   private DistReconciler reconciler;

   public ReconcileEditAdapter(List<Customer> customers,
         ProductCategory productCategory)
   {
      super(customers);
      this.productCategory = productCategory;
      registerChangeListeners();

      // init must run before the first selection below. The selection listener it installs looks
      // up customerToModel and, when switching away from a customer, copies inductionSetList.
      init(customers);

      // selecting the first customer triggers the customer change listener
      getCustomerSelectionInList().setSelectionIndex(0);
   }

   /**
    * Intializes the listeners for this value model
    */
   protected void registerChangeListeners()
   {
      this.registerPropertyChangeHandler(new JobSummaryChangeHandler());
      this.registerPropertyChangeHandler(new ManifestAddressChangeHandler<>());
      this.registerPropertyChangeHandler(new ReplaceMopChangeHandler());
   }

   /**
    * Returns the current {@link DistReconciler}
    * 
    * @return {@link DistReconciler}
    */
   public DistReconciler getReconciler()
   {
      return this.reconciler;
   }

   /**
    * Intializes the values on the view
    * 
    * @param customers
    */
   private void init(List<Customer> customers)
   {
      for (Customer customer : customers)
      {
         // One model per customer id. A customer not passed to the constructor has no entry, so
         // get returns null for it.
         customerToModel.put(customer.getId(), new ReconcileModel());
      }

      // add ValueChangeListener to reload form values on change of
      // CustomerJSL selection
      getCustomerSelectionInList().addValueChangeListener(
            new PropertyChangeListener()
            {
               @Override
               public void propertyChange(PropertyChangeEvent evt)
               {
                  Customer oldCustomer = (Customer) evt.getOldValue();
                  Customer newCustomer = (Customer) evt.getNewValue();

                  ReconcileModel model = null;

                  if (oldCustomer != null)
                  {
                     model = customerToModel.get(oldCustomer.getId());
                     // The outgoing customer's grid rows are copied into its model, so
                     // loadJobSummaryFromModel can restore them when that customer is selected
                     // again. Its pending missing-field list is cleared.
                     model.setValue("inductionSetList", new ArrayList<InductionSetHeaderModel>(inductionSetList));
                     model.setValue("missingMandatoryProperties", null);
                  }

                  if (newCustomer != null)
                  {
                     // Every switch fetches the reconciler and begins a session for the new
                     // customer. killServiceSession ends the current one.
                     reconciler = BeanManager.getReconciler();
                     reconciler.beginSession(newCustomer.getId());
                     model = customerToModel.get(newCustomer.getId());

                     // Only a non-null new customer rebinds the bean. Clearing the selection
                     // leaves the previous model bound.
                     setBean(model);
                  }
               }
            });

      // A null comparator keeps source order, so the table shows jobs in insertion order, which
      // jobSummarySorter has already applied.
      jobSummaryList = new SortedList<JobSummaryModel>(
            new BasicEventList<JobSummaryModel>(), null);

      // The grid likewise keeps the order in which the reconciler returned headers.
      inductionSetList = new SortedList<InductionSetHeaderModel>(
            new BasicEventList<InductionSetHeaderModel>(), null);
      
      // Every change to the grid rows, including each single add in refreshManifestsList and each
      // clear, recomputes the transmit state, the info panel and the missing fields.
      inductionSetList.addListEventListener(new ListEventListener<InductionSetHeaderModel>() {

        @Override
        public void listChanged(ListEvent<InductionSetHeaderModel> e)
        {
          handleInductionSetContentChange();
          
        }
      });
      
      // Tracks the same rows as the grid. PreviewWorker reads its first selected row.
      inductionSetSelectionModel = new DefaultEventSelectionModel<InductionSetHeaderModel>(
            inductionSetList);
   }

   /**
    * Update the selection on the replace MOP drop down
    */
   private void updateReplaceMopList()
   {
      // With no customer selected, the replace MOP list keeps its previous contents.
      Customer selectedCustomer = getSelectedCustomer();

      if (selectedCustomer == null)
      {
         return;
      }

      // Only MOPs of this adapter's productCategory are offered as replacements.
      Collection<PaymentMethodId> validIDs = selectedCustomer
            .getPaymentMethodsByCategory(productCategory);

      List<PaymentMethodId> mopList = new ArrayList<PaymentMethodId>(validIDs);
      getReplaceMopSelection().setList(mopList);
   }

   @Override
   protected void beforeSetBean(ReconcileModel newBean)
   {
      super.beforeSetBean(newBean);
      // Runs before each new bean is bound, so the replacement choices follow the incoming
      // customer.
      updateReplaceMopList();
   }

   /**
    * Gets a collection of {@link JobSummary}
    * 
    * @return {@link Collection}
    */
   private Collection<JobSummary> getJobSummaries()
   {
      // Requires a selected customer. Each call queries the job service, and a null map counts as
      // no active jobs.
      Map<JobId, JobSummary> jobMap = BeanManager.getJobService()
            .getActiveJobSummary(getSelectedCustomer().getId());

      if (jobMap != null)
      {
         return jobMap.values();
      }
      else
      {
         return new ArrayList<JobSummary>();
      }
   }

   /**
    * Returns a {@link JobSummary} {@link JobId}
    * 
    * @param jobId {@link JobId}
    * @return {@link JobSummary}
    */
   private JobSummary getLatestJobSummary(JobId jobId)
   {
      // Queries the service afresh. Returns null when the job is no longer active.
      for (JobSummary jobSummary : getJobSummaries())
      {
         if (jobSummary.getJobId().equals(jobId))
         {
            return jobSummary;
         }
      }

      return null;
   }

   /**
    * Returns a {@link JobSummaryModel} for the {@link JobId}
    * 
    * @param jobId {@link JobId}
    * @return {@link JobSummaryModel}
    */
   private JobSummaryModel getJobSummaryModel(JobId jobId)
   {
      // Searches only the local list. Returns null when the job was removed or never loaded.
      for (JobSummaryModel summary : jobSummaryList)
      {
         if (summary.getBean().getJobId().equals(jobId))
         {
            return summary;
         }
      }

      return null;
   }

   /**
    * Retrieves a list of {@link JobSummary} from the job service and
    * populates JobSummarModels and adds them to the jobSummaryList
    */
   private void loadJobSummaryFromService()
   {
      // The busy indicator is stopped in finally, even if the service call throws.
      getBusy().start();

      List<JobSummaryModel> modelList = null;

      try
      {
         modelList = new ArrayList<JobSummaryModel>();

         for (JobSummary summary : getJobSummaries())
         {
            // Null summaries from the service are skipped.
            if (summary != null)
            {
               JobSummaryModel jobSummaryModel = new JobSummaryModel(summary);
               // Listening on "selected" makes each job tick recompute the DR count and empty the
               // grid.
               jobSummaryModel.addPropertyChangeListener("selected",
                     jobSelectionChangeHandler);
               modelList.add(jobSummaryModel);
            }
         }

         // Sort list prior to updating the jobSummaryList
         Collections.sort(modelList, jobSummarySorter);

         // Update model with jobSummaryList
         setValue("jobSummaryList", modelList);

         // Clear the list table
         jobSummaryList.clear();

         // The list was stored in the model even when empty. Later loadJobSummaryFromModel calls
         // for this customer therefore restore it instead of asking the service again. The refresh
         // below runs with a null event, so its dialogs get no source.
         if (modelList.isEmpty())
         {
            // There are no DRs to reconcile... notify user
            BeanManager.getMessageDialog()
                  .showMessage(null, ApplicationMessages.NO_DR_TO_RECONCILE);
         }
         else
         {
            // Update all jobs to list
            jobSummaryList.addAll(modelList);

            // Update the counts for the selected jobs
            handleJobSelectionChange();

            // Call refresh DR
            refreshManifestsList(null);
         }
      }
      finally
      {
         getBusy().stop();
      }
   }

   /**
    * Populates the JobSummarModels for the list presented on the form
    */
   @SuppressWarnings("unchecked")
   public void loadJobSummaryFromModel()
   {
      // Retrieve a list of jobSummaryModels from out model
      List<JobSummaryModel> modelList = (List<JobSummaryModel>) getValue("jobSummaryList");

      // A null value means this customer's jobs were never loaded. Otherwise both lists are
      // restored from the model without calling the service.
      if (modelList == null)
      {
         loadJobSummaryFromService();
      }
      else
      {
         // Clear current list
         jobSummaryList.clear();

         // Update list
         jobSummaryList.addAll(modelList);

         //reload induction sets as well
         List<InductionSetHeaderModel> iList = 
               (List<InductionSetHeaderModel>)getValue("inductionSetList");
         // Clearing and refilling fires the grid listener, which recomputes transmit and
         // missing-field state for the restored rows.
         inductionSetList.clear();
         // No grid snapshot exists until the customer has been switched away from once, so the
         // grid stays empty until then.
         if(iList != null)
            inductionSetList.addAll(iList);
      }
   }

   /**
    * Gets a list of {@link JobSummaryModel}
    * 
    * @return {@link SortedList}
    */
   public SortedList<JobSummaryModel> getJobSummaryList()
   {
      return jobSummaryList;
   }

   /**
    * Gets a list of {@link InductionSetHeaderModel}
    * 
    * @return {@link SortedList}
    */
   public SortedList<InductionSetHeaderModel> getInductionSetList()
   {
      return inductionSetList;
   }

   /**
    * Returns the selection model of the induction set list
    * 
    * @return {@link DefaultEventSelectionModel}
    */
   public DefaultEventSelectionModel<InductionSetHeaderModel> getInductionSetSelectionModel()
   {
      return inductionSetSelectionModel;
   }

   /**
    * Gets the current count of all the DRs on the selected {@link JobSummary}s
    * 
    * @return drCount int
    */
   private int getDRCountFromSelectedJobs()
   {
      // Example: selected jobs with 3 and 5 DRs, plus an unselected job with 7, give 8.
      int count = 0;

      for (JobSummaryModel model : jobSummaryList)
      {
         if (model.isSelected())
         {
            count += model.getBean().getDrCount();
         }
      }

      return count;
   }

   /**
    * Returns the count of all the unreconcilable DRs for the selected {@link JobSummary}s
    * 
    * @return count for unreconcilable DRs
    */
   private int getUnreconcilableDrCountFromSelectedJobs()
   {
      // Any total above zero makes checkUnreconcilableDr ask for confirmation.
      int count = 0;
      for (JobSummaryModel model : jobSummaryList)
      {
         if (model.isSelected())
         {
            count += model.getBean().getUnreconDrCount();
         }
      }

      return count;
   }

   /**
    * Clears all the selections in the jobSummaryList
    */
   public void clearAllJobSelections()
   {
      // Each change fires the job selection handler, so counts are recomputed and the grid is
      // emptied once for every job whose flag changes.
      for (JobSummaryModel job : jobSummaryList)
      {
         job.setValue("selected", false);
      }
   }

   /**
    * Sets the selection index on the jobSummaryList
    * 
    * @param index int
    */
   public void selectJob(int index)
   {
      jobSummaryList.get(index).setValue("selected", true);
   }

   /**
    * Returns an option for the {@link AddressIdentifier} for manifests
    * 
    * @return {@link AddressIdentifier}
    */
   public abstract AddressIdentifier getManifestAddressOptions();

   /**
    * Create the SelectionInList on first use and add a listener that updates
    * the missing mandatory properties when the selection changes
    * 
    * @return SelectionInList<CreditCardAlias>
    */
   public SelectionInList<CreditCardAlias> getCreditCardSelection()
   {
      // Created lazily. The first caller also fills the list, which needs a mailed-by customer,
      // and installs the listener.
      if (creditCardSelection == null)
      {
         creditCardSelection = new SelectionInList<CreditCardAlias>(
               creditCardInfoList);
         updateCreditCardList();
         // The recalculation is queued with invokeLater rather than run inside the change
         // notification. updateMandatoryFieldList publishes the card and account fields merged.
         creditCardSelection.addValueChangeListener(e -> {
            SwingUtilities.invokeLater(() -> {
               updateMandatoryFieldList();
            });
         });
      }

      return creditCardSelection;
   }

   /**
    * Method populates the creditCardInfoList with dropdown entries of the user
    * selections. Due to the creditCardSelection allowing entry of user specific
    * data, the creditCardInfoList objects will be removed and recreated
    * throughout the life of the application.
    */
   private void updateCreditCardList()
   {
      // Cards come from the mailed-by customer, not from the customer selected in this adapter.
      Customer mailedBy = BeanManager.getCustomers()
            .getMailedByCustomer().getBean();

      CreditCards creditCards = BeanManager.getCustomers()
            .getCreditCards(mailedBy);

      List<CreditCardAlias> ccAliases = null;

      if (creditCards != null && creditCards.getCreditCards() != null)
      {
         // Copied, so the extra entries added below never reach the customer's own collection.
         ccAliases = new ArrayList<CreditCardAlias>(creditCards.getCreditCards());
      }

      else
      {
         ccAliases = new ArrayList<CreditCardAlias>();
      }

      // Look up the default credit card among the customer's cards
      CreditCardAlias defaultCreditCard = mailedBy.getDefaultCreditCard(ccAliases);

      // Add a Dummy credit card at the top to enforce selection of a
      // credit card
      ccAliases.add(new DummyCreditCardItem());

      // Add an item for using the default credit card, if there is one
      if (defaultCreditCard != null)
      {
         // The default lookup above ran before any extra entry was added, so only real cards were
         // candidates. This entry displays the resource label and is sorted among the cards by
         // that label.
         ccAliases.add(new DefaultCreditCardItem(
               FooshiResourceHelper.getString("reconcilePanel.useDefaultCreditCard"),
               defaultCreditCard));
      }

      // Add the last item to the dropdown for allowing entry of user credit card info
      ccAliases.add(new AddInfoCreditCardItem());

      // Insertion order does not matter: the comparator puts the dummy first and the add-card
      // entry last. Example: aliases "B" and "A" come out as dummy, "A", "B", add-card.
      Collections.sort(ccAliases, creditCardComparator);

      // Refilled in place because creditCardSelection wraps this same list instance.
      creditCardInfoList.clear();
      creditCardInfoList.addAll(ccAliases);
   }

   /**
    * Create the SelectionInList on first use and add a listener that updates
    * the missing mandatory properties when the selection changes
    * 
    * @return SelectionInList<ThirdPartyAccount>
    */
   public SelectionInList<ThirdPartyAccount> getThirdPartyAccountSelection()
   {
      // Created lazily like the credit card selection, with the same invokeLater recalculation.
      if (thirdPartyAccountSelection == null)
      {
         thirdPartyAccountSelection = new SelectionInList<ThirdPartyAccount>(
               thirdPartyAccountList);
         updateThirdPartyAccountList();
         thirdPartyAccountSelection.addValueChangeListener(e -> {
            SwingUtilities.invokeLater(() -> {
               updateMandatoryFieldList();
            });
         });
      }

      return thirdPartyAccountSelection;
   }

   /**
    * Method populates the thirdPartyAccountList with dropdown entries of the
    * customer's third party accounts. These objects will be removed and recreated
    * throughout the life of the application.
    */
   private void updateThirdPartyAccountList()
   {
      // Accounts come from the mailed-by customer, not from the selected one.
      Customer mailedBy = BeanManager.getCustomers()
            .getMailedByCustomer().getBean();

      ThirdPartyAccounts thirdPartyAccounts = BeanManager.getCustomers()
            .getThirdPartyAccounts(mailedBy);

      List<ThirdPartyAccount> thirdPartyAccountsList = null;

      if (thirdPartyAccounts != null
            && thirdPartyAccounts.getThirdPartyAccounts() != null)
      {
         // Copied, so the extra entries never reach the customer's own collection.
         thirdPartyAccountsList = new ArrayList<ThirdPartyAccount>(
               thirdPartyAccounts.getThirdPartyAccounts());
      }

      else
      {
         thirdPartyAccountsList = new ArrayList<ThirdPartyAccount>();
      }

      // Look up the default third party account among the customer's accounts
      ThirdPartyAccount defaultThirdPartyAccount = mailedBy
            .getDefaultThirdPartyAccount(thirdPartyAccountsList);

      // Add a Dummy Third Party Account at the top to enforce selection
      // of one
      thirdPartyAccountsList.add(new DummyThirdPartyAccountItem());

      // Add an item for using the default third party account, if there is one
      if (defaultThirdPartyAccount != null)
      {
         // The default lookup ran before the extra entries were added. This entry displays its
         // label and sorts by it.
         thirdPartyAccountsList.add(new DefaultThirdPartyAccountItem(
               FooshiResourceHelper.getString("reconcilePanel.useDefaultThirdPartyAccount"),
               defaultThirdPartyAccount));
      }

      // Add the item for allowing entry of a user third party account
      thirdPartyAccountsList.add(new AddInfoThirdPartyItem());

      // The dummy sorts first and the add-account entry last, whatever the order of the adds
      // above.
      Collections.sort(thirdPartyAccountsList, this.thirdPartyAccountComparator);

      // Refilled in place because thirdPartyAccountSelection wraps this list instance.
      thirdPartyAccountList.clear();
      thirdPartyAccountList.addAll(thirdPartyAccountsList);
   }

   @Override
   public void selectFirstManifestAddressIfNeeded()
   {
      Customer mobo = getSelectedCustomer();

      if (mobo == null)
      {
         return;
      }

      // Requires that the selected customer was passed to the constructor, so that a model exists.
      ReconcileModel model = customerToModel.get(mobo.getId());

      // Acts only while this customer's model has no manifest address, so a choice already made is
      // kept.
      if (model.getValue("addrOnManifestDetails") == null)
      {
         // Index 1 is chosen only when the option is not Customer and the list size is other than
         // 1. Otherwise index 0 is chosen.
         if (getManifestAddressOptions() != AddressIdentifier.Customer
               && getAddrOnManifestsSelection().getSize() != 1)
         {
            getAddrOnManifestsSelection().setSelectionIndex(1);
         }
         else
         {
            getAddrOnManifestsSelection().setSelectionIndex(0);
         }
      }
   }

   /**
    * Perform check on all the possible attributes for a given siteAddress
    * 
    * @return true if Address has any of it's attributes set. return false
    *         otherwise
    */
   protected boolean siteAddressHasAttributes(MailingAddress siteAddress)
   {
      if (siteAddress == null)
      {
         return false;
      }

      // Any single non-empty field is enough; for example, an address with only a city returns
      // true. Country counts when merely non-null.
      boolean hasCompanyOrName = (siteAddress.getCompanyOrName() != null
            && siteAddress.getCompanyOrName().length() > 0);
      boolean hasAddr1 = (siteAddress.getAddress1() != null
            && siteAddress.getAddress1().length() > 0);
      boolean hasAddr2 = (siteAddress.getAddress2() != null
            && siteAddress.getAddress2().length() > 0);
      boolean hasCity = (siteAddress.getCity() != null
            && siteAddress.getCity().length() > 0);
      boolean hasCountry = (siteAddress.getCountry() != null);
      boolean hasProvState = (siteAddress.getProvState() != null
            && siteAddress.getProvState().length() > 0);
      boolean hasPostalCode = (siteAddress.getPostalZipCode() != null
            && siteAddress.getPostalZipCode().length() > 0);

      return (hasCompanyOrName || hasAddr1 || hasAddr2 || hasCity
            || hasCountry || hasProvState || hasPostalCode);
   }

   /**
    * Method to add an item to the creditCardSelection.
    * 
    * @param creditCardAlias the {@code CreditCardAlias} item to be added
    */
   public void addCreditCardInfo(CreditCardAlias creditCardAlias)
   {
      // A non-null item first removes any earlier user-entered card, so the dropdown holds at most
      // one.
      if (creditCardAlias != null)
      {
         removeUserCreditCard();
      }

      // Create new list from current selection list.
      List<CreditCardAlias> newList = new ArrayList<CreditCardAlias>(getCreditCardSelection()
            .getList());
      // The item is added to a copy, and the sorted copy replaces the dropdown's list.
      newList.add(creditCardAlias);

      Collections.sort(newList, creditCardComparator);

      // Set new list as selection for the credit card drop down.
      getCreditCardSelection().setList(newList);
   }

   /**
    * Method to remove an already added item to the creditCardSelection.
    */
   public void removeUserCreditCard()
   {
      // Works on whatever list the dropdown holds now. Removing through the iterator avoids a
      // ConcurrentModificationException mid-iteration.
      Iterator<?> it = getCreditCardSelection().getList().iterator();

      while (it.hasNext())
      {
         Object content = it.next();
         if (content instanceof UserInfoCreditCardItem)
         {
            it.remove();
         }
      }
   }

   /**
    * Method to add an item to the thirdPartyAccountSelection.
    * 
    * @param thirdPartyAccount the {@code ThirdPartyAccount} item to be added
    */
   public void addThirdPartyAccount(ThirdPartyAccount thirdPartyAccount)
   {
      // A non-null item first removes any earlier user-entered account, so the dropdown holds at
      // most one.
      if (thirdPartyAccount != null)
      {
         removeUserThirdPartyAccount();
      }

      // Create new list from current selection list.
      List<ThirdPartyAccount> newList = new ArrayList<ThirdPartyAccount>(getThirdPartyAccountSelection()
            .getList());
      newList.add(thirdPartyAccount);

      Collections.sort(newList, thirdPartyAccountComparator);

      // Set new list as selection for the third party account drop down.
      getThirdPartyAccountSelection().setList(newList);
   }

  /**
    * Method to remove an already added item to the thirdPartyAccountSelection.
    */
   public void removeUserThirdPartyAccount()
   {
      // Removes every user-entered account from the current list through the iterator.
      Iterator<?> it = getThirdPartyAccountSelection().getList().iterator();

      while (it.hasNext())
      {
         Object content = it.next();
         if (content instanceof UserInfoThirdPartyAccountItem)
         {
            it.remove();
         }
      }
   }

   /**
    * Method uses the selected filter type to retrieve the collection of
    * induction set headers for the given jobs
    * @param jobIds the jobs to get the induction set headers for
    * @return the induction set headers, or null if no jobs are given
    * @throws ClientCommonException
    */
   private Collection<InductionSetHeader> getInductionSetHeaders(List<JobId> jobIds) throws ClientCommonException
   {

      // An empty job list returns null without calling the reconciler. Callers treat null as "no
      // headers".
      if(jobIds.isEmpty()){
         return null;
      }
      
      ReconFilterType filter = (ReconFilterType) getValue("filterType");

      Collection<InductionSetHeader> headers = null;

      // A missing filter behaves like NONE.
      if (filter == null || ReconFilterType.NONE.equals(filter))
      {
         headers = getReconciler().getInductionSetHeaders(jobIds);
      }
      else if (ReconFilterType.INCLUDE_ONLY_PRODUCT.equals(filter))
      {
         // Only the products in filterCriteria are fetched.
         headers = getReconciler().getInductionSetHeadersIncludeOnly(jobIds, filterCriteria);
      }
      else if (ReconFilterType.EXCLUDE_ITEM.equals(filter))
      {
         // The excluded ids come from the excludedItemIds value.
         headers = getReconciler().getInductionSetHeadersExclude(jobIds, getExcludedItemIds());
      }

      // Any other filter value leaves headers null.
      return headers;
   }

   /**
    * Loads the induction set headers for the selected jobs from the
    * reconciler, which are about to be reconciled
    */
   @Action(name = ACTION_REFRESH)
   public void refreshManifestsList(ActionEvent e)
   {
      
      // Busy is stopped in finally on every path, including the early returns.
      getBusy().start();
      
      try
      {
         // Clear the inductionSetList before obtaining list from service
         inductionSetList.clear();
         // The grid was cleared first, so each early return below leaves it empty. Those returns
         // also skip the MOP and dropdown resets at the end.
         List<JobId> selectedJobs = getSelectedJobs();
         if(selectedJobs.isEmpty()){
            BeanManager.getMessageDialog()
            .showLocalizedError(e, ApplicationMessages.SELECT_JOB_TO_REFRESH);
            return;
         }
         
         // Get filtered induction set headers list from service
         try
         {
            Collection<InductionSetHeader> headers = null;

            headers = getInductionSetHeaders(selectedJobs);

            // Since an empty job list was rejected above, null here comes from the reconciler or
            // from a filter value not handled in getInductionSetHeaders.
            if (headers == null)
            {
               BeanManager.getMessageDialog()
                     .showLocalizedError(e, ApplicationMessages.NULL_INDUCTION_SET);
               return;
            }

            if (headers.isEmpty())
            {
               BeanManager.getMessageDialog()
                     .showLocalizedError(e, ApplicationMessages.EMPTY_INDUCTION_SET);
               return;
            }

            boolean creditCardMopExists = false;
            boolean thirdPartyAccountMopExists = false;
            boolean showCVV = false;
            for (InductionSetHeader header : headers)
            {
               // Null headers are dropped here, so every grid row has a bean.
               if (header != null)
               {
                  if (PaymentMethodId.CREDITCARD.equals(header
                        .getPaymentMethodId()))
                  {
                     creditCardMopExists = true;
                     // When we have at least one Credit Card MOP, check the
                     // current customer setting to
                     // determine if we should show the CVV panel entry on the
                     // CreditCard Panel.
                     // After finding one entry for a customer for a CCARD MOP
                     // and having the showCVV boolean
                     // as true, it is not necessary to re-execute this code
                     if (showCVV == false)
                     {

                        CustomerId customerId = header.getPayerNumber();
                        CreditCardDetails ccDetails = BeanManager
                              .getCustomerService()
                              .getCreditCardDetails(customerId);
                        showCVV = ccDetails.isStoredCardCvvRequired();
                     }
                  }
                  else if (PaymentMethodId.THIRDPARTYACCT.equals(header
                        .getPaymentMethodId()))
                  {
                     thirdPartyAccountMopExists = true;
                  }
                  inductionSetList.add(new InductionSetHeaderModel(header));
               }
            }
            BeanManager.getCustomerService()
                  .getCustomer(BeanManager.getClientState().getMoboCustomer());

            setValue("ccDetailsEnabled", creditCardMopExists);
            // The CVV field shows only when a credit-card row exists and some payer requires it.
            setValue("showCVV", creditCardMopExists && showCVV);
            setValue("tpaDetailsEnabled", thirdPartyAccountMopExists);

            // Only rows already selected are checked.
            boolean hasMeterMop = containsMeterMop();

            if (hasMeterMop)
            {
               // Only the id of this message is used, to look up the localized text.
               final Message message = new Message(
                     ApplicationMessages.M7005.getMessageId(),
                     "ERROR");
               final String messageId = message.getMessageId();
               final String message7005 = BeanManager.getNumberedMessages()
                     .getLocalizedString(messageId);
               setValue("infoText", message7005);
               setValue("infoPanelVisible", true);
            }
            else
            {
               setValue("infoText", null);
               setValue("infoPanelVisible", false);
            }
         }
         catch (ClientCommonException ce)
         {
            // service call failed
            setValue("ccDetailsEnabled", false);
            setValue("showCVV", false);
            setValue("tpaDetailsEnabled", false);
            // A failed service call disables card and account entry and shows the error. It then
            // falls through, so the resets below still run.
            BeanManager.getMessageDialog().showError(e, ce);
         }

         // Initialize failedMopHeaders
         failedMopHeaders.clear();

         // A new header set starts with no pending MOP replacement.
         setValue("mopReplacementNeeded", false);
         setValue("refreshManifestsEnabled", false);

         // Both dropdowns return to the blank entry. On the first refresh, these calls also create
         // and fill the dropdown lists.
         getCreditCardSelection().setSelection(new DummyCreditCardItem());
         getThirdPartyAccountSelection()
               .setSelection(new DummyThirdPartyAccountItem());

         updateMandatoryFieldList();
      }
      finally
      {
         getBusy().stop();
      }
   }
   
   public List<JobId> getSelectedJobs(){
      
      // Ids of checked jobs in list order. The list is empty when none are checked.
      List<JobId> jobIDs = new ArrayList<JobId>();
      
      for (JobSummaryModel summary : jobSummaryList)
      {
         if (summary.isSelected())
         {
            jobIDs.add(summary.getBean().getJobId());
         }
      }
      
      return jobIDs;
      
   }

   /**
    * Transmits selected {@link InductionSetHeader}s and prints the manifest
    */
   @Action(name = ACTION_TRANSMIT)
   public void transmitPrintManifests(ActionEvent e)
   {
      getBusy().start();

      try
      {
         // Cancelling the unreconcilable-DR question aborts before any validation.
         if (!checkUnreconcilableDr())
         {
            return;
         }

         Boolean replaceWithModelValue = (Boolean) getValue("mopReplacementNeeded");
         boolean replaceWithVisible = (replaceWithModelValue == null) ? false
               : replaceWithModelValue.booleanValue();

         // A pending MOP replacement must have a replacement chosen.
         if (replaceWithVisible)
         {
            PaymentMethodId replaceWithMop = (PaymentMethodId) getValue("replaceWithPaymentMethod");
            if (replaceWithMop == null)
            {
               BeanManager.getMessageDialog()
                     .showLocalizedOptionDialog(e, MessageDialog.DialogType.Error,
                           new String[] { FooshiResourceHelper
                                 .getString("dialog.options.Ok") },
                           FooshiResourceHelper.getString("dialog.titles.Error"),
                           ApplicationMessages.M8717);
               return;
            }
         }

         Boolean isCVVEnabled = (Boolean) getValue("showCVV");
         if (Boolean.TRUE.equals(isCVVEnabled))
         {
            // The CVV is validated only while the CVV field is shown. It must be non-blank, all
            // digits after trimming, and valid for the selected card's code. Example: " 123 "
            // passes the digit check as "123"; "12a" fails with M2802.
            String storedCardCvv = (String) getValue("cvv");
            if ((null == storedCardCvv)
                  || (storedCardCvv.trim().length() < 1))
            {
               BeanManager.getMessageDialog()
                     .showLocalizedOptionDialog(e, MessageDialog.DialogType.Error,
                           new String[] { FooshiResourceHelper
                                 .getString("dialog.options.Ok") },
                           FooshiResourceHelper.getString("dialog.titles.Error"),
                           ApplicationMessages.M1667);
               return;
            }
            storedCardCvv = storedCardCvv.trim();
            // After the blank check above, this pattern requires at least one digit.
            if (!Pattern.matches("^[0-9]*$", storedCardCvv))
            {
               BeanManager.getMessageDialog()
                     .showLocalizedOptionDialog(e, MessageDialog.DialogType.Error,
                           new String[] { FooshiResourceHelper
                                 .getString("dialog.options.Ok") },
                           FooshiResourceHelper.getString("dialog.titles.Error"),
                           ApplicationMessages.M2802);
               return;
            }
            CreditCardAlias ccSelection = getCreditCardSelection()
                  .getSelection();
            // With no card selected, the per-card check is skipped.
            if (null != ccSelection)
            {
               if (!ReconcileValidationUtil
                     .isValidCVV(ccSelection.getCode(), storedCardCvv))
               {
                  BeanManager.getMessageDialog()
                        .showLocalizedOptionDialog(e, MessageDialog.DialogType.Error,
                              new String[] { FooshiResourceHelper
                                    .getString("dialog.options.Ok") },
                              FooshiResourceHelper
                                    .getString("dialog.titles.Error"),
                              ApplicationMessages.M2802);
                  return;
               }
            }
         }

         boolean containsUSIntl = false;
         
         // Only selected rows are inspected, and && keeps orderType from being read on unselected
         // rows. Any selected order type whose text lacks "DOM" adds M7274 to the notice.
         for (InductionSetHeaderModel model : inductionSetList)
         {
            OrderType orderType = (OrderType) model.getValue("orderType");
            if(model.isSelected() && !orderType.toString().contains("DOM") )
            {
               containsUSIntl = true;
            }
         }
         
         // The notice offers only OK and its result is not read, so transmit continues after it.
         if (containsUSIntl)
         {
            showNumberedMessageDialog(e, ApplicationMessages.M2682, ApplicationMessages.M7274);
         }
         else{
            // Confirm printing
            showNumberedMessageDialog(e, ApplicationMessages.M2682);
         }

         // This call also writes the dropdown, outlet, pickup and address values into each
         // selected row.
         Collection<InductionSetHeader> inductionSetHeaders = getSelectedPopulatedHeaders();

         if (inductionSetHeaders.isEmpty())
         {
            Message emptyMessage = new Message(
                  ApplicationMessages.M7002.getMessageId(),
                  "ERROR");
            BeanManager.getMessageDialog().showError(e, emptyMessage);
            return;
         }

         boolean selectedHasMeter = isSelectedContainMeter(inductionSetHeaders);
         MeterInformationPreference mPref = getPreferencesForSelectedMobo()
               .getGeneralPreference().getMeterInfo();
         MeterInformationPreference.MeterManufacturer meterManufacturer = mPref.getMeterManufacturer();
         String meterNumber = mPref.getMeterNumber();

         // Meter headers need a meter manufacturer and a non-blank meter number in the mobo's
         // general preferences.
         if (selectedHasMeter
               && (meterManufacturer == null || meterNumber == null
                     || meterNumber.trim().length() == 0))
         {
            BeanManager.getMessageDialog()
                  .showLocalizedError(e, ApplicationMessages.M7039);
            return;
         }

         // Call the service to do the processing
         ReconcileWorker worker = new ReconcileWorker(inductionSetHeaders, e);

         worker.execute();

         // Recomputed after execute returns, so it reflects the grid once printed rows have been
         // removed.
         updateMandatoryFieldList();
      }
      finally
      {
         getBusy().stop();
      }
   }

   @Action(name = ACTION_PARCEL_PICKUP)
   public void openParcelPickup(ActionEvent e)
   {
      final String url = BeanManager.getConfigService().getParcelPickupUrl();
      Map<String, String> tokenMap = new HashMap<>();
      String zipCode = "";
      
      // get sitecontact info zip
      GeneralPreference preferences = GeneralPreferenceHelper.getPreferences();
      MailingAddress siteAddress = preferences.getSiteAddress().getSiteContactInfo().getMailingAddress();
      
      // get customer contact info zip
      CustomerId customerId = BeanManager.getCustomers().getMailedByCustomerId();
      GeneralMoboPreference moboPreferences = BeanManager.getWorkgroupService().getPreference(
            customerId).getGeneralMoboPreference();
      MailingAddress customerAddress = moboPreferences.getCustomerAddress().getCustomerContactInfo()
            .getMailingAddress();
      
      // The site postal code wins over the customer's. Whitespace is removed, so "A1B 2C3" becomes
      // "A1B2C3". With neither code available, an empty code is sent.
      if(siteAddress != null && siteAddress.getPostalZipCode() != null)
      {
         zipCode = siteAddress.getPostalZipCode().replaceAll("\\s+","");
      }
      else if(customerAddress != null && customerAddress.getPostalZipCode() != null)
      {
         zipCode = customerAddress.getPostalZipCode().replaceAll("\\s+","");
      }
      
      tokenMap.put("custId", customerId.toString());
      tokenMap.put("postalCode", zipCode);
      
      // Replaces ${custId} and ${postalCode} in the configured URL, the token form StrSubstitutor
      // uses by default.
      StrSubstitutor ss = new StrSubstitutor(tokenMap);
      BrowserLauncher.openURL(ss.replace(url));
   }
   
   /**
    * Gets the message descriptions based on message ids and displays them in
    * an info dialog
    * 
    * @param e the EventObject
    * @param messages - the messages
    */
   private void showNumberedMessageDialog(EventObject e, ApplicationMessages... messages)
   {
      StringBuilder messageStr = new StringBuilder();
      // Each localized text is followed by CRLF, in the order given; two ids yield
      // "first\r\nsecond\r\n".
      for (ApplicationMessages message : messages)
      {
         messageStr = messageStr.append(BeanManager.getNumberedMessages()
               .getLocalizedString(message.getMessageId()));
         messageStr.append("\r\n");
      }
      
      BeanManager.getMessageDialog()
            .showLocalizedOptionDialog(e, MessageDialog.DialogType.Info,
                  new String[] { FooshiResourceHelper.getString("dialog.options.Ok") },
                  FooshiResourceHelper.getString("dialog.titles.Info"),
                  messageStr.toString());
      

   }

   /**
    * Returns true if a selected {@link InductionSetHeaderModel} contains a
    * {@link PaymentMethodId#METER}
    * 
    * @return {@link Boolean}
    */
   public boolean containsMeterMop()
   {
      for (InductionSetHeaderModel header : inductionSetList)
      {
         // Unselected rows are ignored, so a METER row affects the info text only once it is
         // checked.
         if (!header.isSelected())
         {
            continue;
         }

         if (PaymentMethodId.METER.equals(header.getBean()
               .getPaymentMethodId()))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns true if the selected headers contain a {@link PaymentMethodId#METER}
    * 
    * @return {@link Boolean}
    */
   private boolean isSelectedContainMeter(Collection<InductionSetHeader> selectedHeaders)
   {
      boolean containsMeterMop = false;
      // Callers pass headers already filtered to the selection.
      for (InductionSetHeader header : selectedHeaders)
      {
         if (PaymentMethodId.METER.equals(header.getPaymentMethodId()))
         {
            containsMeterMop = true;
            break;
         }
      }

      return containsMeterMop;
   }

   /**
    * Ends the active reconciler session
    */
   public void killServiceSession()
   {
      // Ends the session begun when the current customer was selected, since that listener is
      // where the reconciler is fetched.
      getReconciler().endSession();
   }

   /**
    * Gets a {@link List} of selected and populated {@link InductionSetHeader}s
    * 
    * @return {@link List}
    */
   public List<InductionSetHeader> getSelectedPopulatedHeaders()
   {

      // Create list that will be populated with selected headers and all
      // attributes (selected credit card, third party account, address) in GUI
      // stored on each induction set header.

      List<InductionSetHeader> returnList = new ArrayList<InductionSetHeader>();

      // Besides building the list, this writes the current form values into each selected row.
      // Every call, including the one from preview, changes those rows.
      for (InductionSetHeaderModel headerModel : inductionSetList)
      {
         // If not selected, continue to next item in list. (Items from from
         // list that are null are already filttered out when creating
         // inductionSetList)
         boolean isSelected = headerModel.isSelected();

         if (!isSelected)
         {
            continue;
         }

         // Rows whose MOP failed in the last transmit get the chosen replacement MOP. Matching
         // uses InductionSetHeader equality against failedMopHeaders.
         if (failedMopHeaders.contains(headerModel.getBean()))
         {
            PaymentMethodId replaceWithValue = (PaymentMethodId) getValue("replaceWithPaymentMethod");
            headerModel.setValue("paymentMethodId", replaceWithValue);
         }

         // The MOP is read from the bean after any replacement is applied, so the card and account
         // branches below follow the replaced MOP.
         final PaymentMethodId paymethod = headerModel.getBean()
               .getPaymentMethodId();

         // Add the selected credit card/user info/default credit to the
         // current item in the list. Set credit card to null on the header
         // if the mop type is not credit card.
         if (PaymentMethodId.CREDITCARD.equals(paymethod))
         {
            CreditCardAlias ccSelection = getCreditCardSelection()
                  .getSelection();
            String storedCVV = (String) getValue("cvv");

            // The CVV is copied onto the chosen card only when at least three characters remain
            // after trimming; "12" is not copied.
            if (ccSelection != null && storedCVV != null && storedCVV.trim().length() >= 3)
            {
               ccSelection.setCvv(storedCVV);
            }

            // The dummy entry leaves the row's card values as they were. A null selection fails
            // every instanceof test, falls to the last branch and clears both values.
            if (ccSelection instanceof UserInfoCreditCardItem)
            {
               // Get the user entered info from the Credit Card Info
               // dialog box and attach the user info to the header
               UserInfoCreditCardItem addInfoItem = (UserInfoCreditCardItem) ccSelection;
               headerModel.setValue("creditCardInfo",
                     addInfoItem.getCreditCardInfo());

               // Must create a dummy credit card alias since client
               // service owuld like an alias to work from
               CreditCardAlias alias = new CreditCardAlias(addInfoItem.getAlias(),
                     addInfoItem.getCreditCardInfo().getCode(),
                     false);
               headerModel.setValue("creditCardAlias", alias);
            }
            else if (ccSelection instanceof DefaultCreditCardItem)
            {
               // Get the default credit card alias attached to the
               // default credit allias item
               // and attach the selected value to the header and null
               // out the value for the credit card info.
               DefaultCreditCardItem defaultInfoItem = (DefaultCreditCardItem) ccSelection;
               headerModel.setValue("creditCardAlias",
                     defaultInfoItem.getCreditCardAlias());
               headerModel.setValue("creditCardInfo", null);
            }
            else if (!(ccSelection instanceof DummyCreditCardItem))
            {
               // Lastly the normal function is performed if anything
               // other than the dummy value is selected
               headerModel.setValue("creditCardAlias", ccSelection);

               // Setting the value to null so we don't carry over any
               // previously set info to the header
               headerModel.setValue("creditCardInfo", null);
            }
         }
         else
         {
            // Set the credit card info to null if the current MOP type is
            // not a credit card tied to the current induction set header
            headerModel.setValue("creditCardAlias", null);
            headerModel.setValue("creditCardInfo", null);
         }

         // Add third party account information to the current item in the list
         if (PaymentMethodId.THIRDPARTYACCT.equals(paymethod))
         {
            ThirdPartyAccount tpaSelection = getThirdPartyAccountSelection()
                  .getSelection();

            // The dummy entry leaves the row's account unchanged. A null selection falls to the
            // last branch and writes null.
            if (tpaSelection instanceof UserInfoThirdPartyAccountItem)
            {
               UserInfoThirdPartyAccountItem userTpa = (UserInfoThirdPartyAccountItem) tpaSelection;
               headerModel.setValue("thirdPartyAccount",
                     userTpa.getThirdPartyAccount());
            }
            else if (tpaSelection instanceof DefaultThirdPartyAccountItem)
            {
               DefaultThirdPartyAccountItem defaultTpa = (DefaultThirdPartyAccountItem) tpaSelection;
               headerModel.setValue("thirdPartyAccount",
                     defaultTpa.getThirdPartyAccount());
            }
            else if (!(tpaSelection instanceof DummyThirdPartyAccountItem))
            {
               headerModel.setValue("thirdPartyAccount", tpaSelection);
            }
         }
         else
         {
            headerModel.setValue("thirdPartyAccount", null);
         }

         Outlet outlet = (Outlet) getValue("receivingLocationDetails");

         // A null outlet leaves the row's outlet id unchanged.
         if (outlet != null)
         {
            headerModel.setValue("outletId", outlet.getCode());
         }

         // Please note that pickup can be true only when receivinglocation is
         // an airline.
         Boolean pickupFlag = (Boolean)getValue("pickupEnabled");
         // A null pickup flag is written as false.
         if (pickupFlag != null)
         {
            headerModel.setValue("pickup", pickupFlag);
         }
         else{
            headerModel.setValue("pickup", false);
         }

         // Set the manifest address on the header set by the radio button
         // group
         if (addrOnManifestsSelection != null
               && addrOnManifestsSelection.getSelection() != null)
         {
            // Without a manifest address selection, the row keeps its previous address.
            headerModel.setValue("address",
                  addrOnManifestsSelection.getSelection());
         }

         // All data has been added to current item in list, add header to the
         // return list
         returnList.add(headerModel.getBean());
      }

      return returnList;
   }

   /**
    * Removes an {@link InductionSetHeader} from the {@link InductionSetHeaderModel}
    * list
    * 
    * @param header {@link InductionSetHeader}
    * @return {@link Boolean}
    */
   private boolean removeFromList(InductionSetHeader header)
   {
      boolean removed = false;
      // numItemsSelected must be set. Each removed row lowers it by that header's item count; for
      // example, 10 with a 4-item header gives 6. Removing from inductionSetList fires the grid
      // listener.
      int numOfShipments = ((Integer) getValue("numItemsSelected")).intValue();
      InductionSetId id = header.getInductionSetId();
      Iterator<InductionSetHeaderModel> it = inductionSetList.iterator();

      while (it.hasNext())
      {
         InductionSetHeaderModel model = it.next();
         InductionSetId modelId = model.getBean()
               .getInductionSetId();

         if (modelId != null
               && modelId.equals(id))
         {
            it.remove();
            setValue("numItemsSelected", numOfShipments - header.getItemCount());
            removed = true;
         }
      }

      return removed;
   }

   /**
    * Removes a {@link JobSummaryModel} from the jobSummaryList if there are no more
    * {@link InductionSetHeader}s to be reconciled for.
    * 
    * @param jobId
    */
   private void removeJob(JobId jobId)
   {
      // Does nothing when the job is not in the list.
      JobSummaryModel summary = getJobSummaryModel(jobId);

      if (summary != null)
      {
         jobSummaryList.remove(summary);
      }
   }

   /**
    * method to return the local variable failedMopHeaders
    * 
    * @return the headers that failed MOP validation
    */
   public List<InductionSetHeader> getFailedMopHeaders()
   {
      return failedMopHeaders;
   }

   /**
    * Handles the event for the replace MOP being changed
    */
   public void handleReplaceMopChange()
   {
      // Show the meter information message if a METER MOP is involved
      PaymentMethodId selectedPayment = (PaymentMethodId) getValue("replaceWithPaymentMethod");
      // The info panel shows M7005 when the replacement is METER or when any selected row is
      // METER.
      boolean isMeter = PaymentMethodId.METER.equals(selectedPayment);
      boolean containsMeter = containsMeterMop();
      final String message = BeanManager.getNumberedMessages()
            .getLocalizedString(ApplicationMessages.M7005);
      String messageToDisplay = (isMeter || containsMeter) ? message : null;

      setValue("infoPanelVisible", isMeter || containsMeter);
      setValue("infoText", messageToDisplay);
   }

   public void forceRefreshGridData()
   {  
      // Clearing fires the grid listener first, and the values set afterwards take precedence.
      // Transmit stays disabled until the grid is fetched again.
      inductionSetList.clear();
      
      setValue("refreshManifestsEnabled", true);
      setValue("transmitPrintEnabled", false);

      // Set visibility of information panel, which contains a textarea
      setValue("infoPanelVisible", false);
      setValue("infoText", null);
   }
   
   /**
    * Updates the manifest count based on the {@link JobSummary} selection
    */
   private void handleJobSelectionChange()
   {
      // Runs on every job tick and empties the grid, so rows must be refreshed after the job
      // selection changes.
      int manifestDrCount = getDRCountFromSelectedJobs();

      setValue("numItemsSelected", manifestDrCount);
      setValue("transmitPrintEnabled", manifestDrCount > 0);
      
      forceRefreshGridData();
   }

   /**
    * Updates the enabled state and info text if the {@link InductionSetHeader}
    * content is changed
    */
   private void handleInductionSetContentChange()
   {

      int numRows = inductionSetList.size();
      int[] isetCounts = getInductionSetCounts();
      // Transmit needs at least one row and at least one selected row.
      setValue("transmitPrintEnabled", numRows > 0 && isetCounts[0] > 0);

      // Set visibility of information panel, which contains a textarea
      final String message7005Str = BeanManager.getNumberedMessages()
            .getLocalizedString(ApplicationMessages.M7005);
      Boolean isMopVisibleValue = (Boolean) getValue("mopReplacementNeeded");
      boolean isMopVisible = (isMopVisibleValue == null) ? false
            : isMopVisibleValue.booleanValue();
      // A METER replacement counts only while a replacement is pending.
      boolean meterSelected = isMopVisible
            && PaymentMethodId.METER.equals(getValue("replaceWithPaymentMethod"));

      String message = (containsMeterMop() || meterSelected) ? message7005Str
            : null;
      setValue("infoPanelVisible", message != null);
      setValue("infoText", message);

      updateMandatoryFieldList();
   }

   /**
    * Gets the values for selected {@link InductionSetHeaderModel}s number of induction
    * sets and the number of manifests in the selected induction sets.
    * 
    * @return [numInductionSets, numSelectedManifests]
    */
   private int[] getInductionSetCounts()
   {

      int numDocsToPrint = 0;
      int numSelected = 0;

      // Negative item counts are skipped. Example: selected rows with 3, -1 and 2 items give {3,
      // 5}.
      for (InductionSetHeaderModel ishm : inductionSetList)
      {
         if (ishm.isSelected())
         {
            numDocsToPrint++;
            int numManifests = ishm.getBean()
                  .getItemCount();
            if (numManifests >= 0)
            {
               numSelected += numManifests;
            }
         }
      }

      return new int[] { numDocsToPrint, numSelected };
   }

   public void openCreditCardDialog()
   {
      CreditCardDialog dialog = new CreditCardDialog();
      CreditCardInfoModel newModel = new CreditCardInfoModel(new CreditCardInfo(), true);
      dialog.setModel(newModel);

      // The cancel flag is read as soon as open returns.
      dialog.open();

      if (!dialog.hasBeenCancelled())
      {
         // If this was not cancelled, let's add the user entered credit card info to
         // the creditcard List and setSelectedCredit card select on that item
         UserInfoCreditCardItem userInfoItem = new UserInfoCreditCardItem(
               newModel.getBean());
         addCreditCardInfo(userInfoItem);
         // The item is located after sorting, so the index matches its place in the new list.
         int selectionIndex = getCreditCardSelection().getList()
               .indexOf(userInfoItem);
         getCreditCardSelection().setSelectionIndex(selectionIndex);
      }
      else
      {
         // Cancelling clears the dropdown selection.
         getCreditCardSelection().setSelection(null);
      }
   }

   /**
    * Returns the User Info Credit Card Item if exists, otherwise null
    * 
    * @return {@link UserInfoCreditCardItem}
    */
   public UserInfoCreditCardItem getUserInfoCreditCardItem()
   {
      // Scans the dropdown's current list and returns the first user-entered entry, or null.
      for (CreditCardAlias alias : getCreditCardSelection().getList())
      {
         if (alias instanceof UserInfoCreditCardItem)
         {
            return (UserInfoCreditCardItem) alias;
         }
      }

      return null;
   }

   /**
    * 
    * <b>Purpose:</b> A credit card item used as a trigger for the credit
    * card dialog The Dialog will prompt user data to alter the alias of the
    * credit card entered
    * 
    * 
    */
   public static class AddInfoCreditCardItem extends CreditCardAlias
   {
      public AddInfoCreditCardItem()
      {
         super(FooshiResourceHelper.getString("reconcilePanel.addCreditCard"),
               "AddInfo", false);
      }
   }

   /**
    * 
    * <b>Purpose:</b>A representation of the Credit Card Info Item created
    * via the credit card dialog
    * 
    * 
    */
   public static class UserInfoCreditCardItem extends CreditCardAlias
   {
      private final CreditCardInfo creditCardInfo;

      /**
       * Constructor used to create representative Credit Card Item
       * 
       * @param creditCardInfo the credit card info
       */
      public UserInfoCreditCardItem(CreditCardInfo creditCardInfo)
      {
         // Needs non-null card info. The alias starts as the masked number.
         super(creditCardInfo.getMaskedNumber(), "UserInfo", false);
         this.creditCardInfo = creditCardInfo;
      }

      /*
       * (non-Javadoc)
       * @see cpdt.domain.common.CreditCardAlias#getAlias()
       */
      @Override
      public String getAlias()
      {
         // Return the getMaskedNumber() at any time the alias is
         // going to be requested to continue it's display
         if (creditCardInfo == null)
         {
            // The alias is taken from the masked number on each call, so changes to the held info
            // show in the dropdown and in sorting.
            return "";
         }
         return creditCardInfo.getMaskedNumber();
      }

      /**
       * Returns the credit card info
       * 
       * @return {@link CreditCardInfo}
       */
      public CreditCardInfo getCreditCardInfo()
      {
         return creditCardInfo;
      }
   }

   /**
    * 
    * <b>Purpose:</b> A representation of the default credit card being used
    * for the drop down It overrides the getAlias method to return the label passed
    * in at the constructor. A reference to the default credit card alias attached to
    * default credit alias item is held
    * 
    * 
    */
   public static class DefaultCreditCardItem extends CreditCardAlias
   {
      private final CreditCardAlias creditCardAlias;

      private final String label;

      /**
       * Constructor used to create representative Credit Card Item
       * 
       * @param label label the text displayed for this item
       * @param creditCardAlias The default credit card alias
       */
      public DefaultCreditCardItem(String label,
            CreditCardAlias creditCardAlias)
      {
         // getAlias is overridden to return the label, so display and sorting use the label rather
         // than these values.
         super("null", "null", false);
         this.label = label;
         this.creditCardAlias = creditCardAlias;
      }

      /*
       * (non-Javadoc)
       * @see cpdt.domain.common.CreditCardAlias#getAlias()
       */
      @Override
      public String getAlias()
      {
         return label;
      }

      /**
       * Gets the Default Alias Credit method
       * 
       * @return {@link CreditCardAlias}
       */
      public CreditCardAlias getCreditCardAlias()
      {
         return creditCardAlias;
      }
   }

   /**
    * Method to update list of missing mandatory input fields
    */
   protected void updateMandatoryFieldList()
   {

      // The union is computed now but published on a later event-dispatch pass.
      // updateMandatoryCcFields may already have changed showCVV.
      Set<String> missingMandatoryProperties = new HashSet<String>();

      missingMandatoryProperties.addAll(updateMandatoryCcFields());

      missingMandatoryProperties.addAll(updateMandatoryTpaField());

      SwingUtilities.invokeLater(
            () -> setValue("missingMandatoryProperties", missingMandatoryProperties));
   }

   /**
    * Method to update list of missing mandatory input fields - related to
    * CreditCard MOP
    */
   private Set<String> updateMandatoryCcFields()
   {
      Set<String> missingMandatoryProperties = new HashSet<String>();
      boolean hasCC = false;
      boolean isCVVRequired = false;

      // hasCC becomes true if any selected row is CREDITCARD. The CVV requirement is looked up per
      // payer, and the loop stops at the first payer that requires it.
      for (InductionSetHeaderModel ish : inductionSetList)
      {
         if (!ish.isSelected()
               || !ish.getBean().getPaymentMethodId()
                     .equals(PaymentMethodId.CREDITCARD))
         {
            continue;
         }

         hasCC = true;
         CustomerId customerId = ish.getBean().getPayerNumber();
         CreditCardDetails ccDetails = BeanManager.getCustomerService()
               .getCreditCardDetails(customerId);
         isCVVRequired = ccDetails.isStoredCardCvvRequired();
         if (isCVVRequired)
         {
            break;
         }
      }

      final CreditCardAlias selectedCC = getCreditCardSelection()
            .getSelection();

      // showCVV is rewritten only when a non-user card is selected. A user-entered card or no
      // selection leaves it as it is.
      if (selectedCC != null && !(selectedCC instanceof UserInfoCreditCardItem))
      {
         // This is for when they do not have a selected item in the
         // creditcardselection box and they choose a row to reconcile
         // so the CVV field will appear properly
         setValue("showCVV", isCVVRequired);
      }

      final boolean dummyOrNoCardSelected = getCreditCardSelection()
            .getSelection() instanceof DummyCreditCardItem
            || getCreditCardSelection().isSelectionEmpty();
      final boolean replaceNeeded = Boolean
            .TRUE.equals(getValue("mopReplacementNeeded"));
      final boolean replaceIsCC = PaymentMethodId.CREDITCARD
            .equals(getValue("replaceWithPaymentMethod"));
      // Any non-null cvv counts as provided, including an empty string.
      final boolean cvvProvided = getValue("cvv") != null;

      // creditCardSelection is listed in two cases: credit-card rows are selected with no real
      // card chosen and no replacement pending, or a credit-card replacement is pending, whatever
      // the dropdown holds.
      if (hasCC && dummyOrNoCardSelected && !replaceNeeded)
      {
         // a credit card MOP is selected but no credit card has been chosen
         missingMandatoryProperties.add("creditCardSelection");
         if (isCVVRequired && !cvvProvided)
         {
            missingMandatoryProperties.add("cvv");
         }
      }
      else if (replaceNeeded && replaceIsCC)
      { // a replacement will be needed AND that replacement is a
        // credit card
         missingMandatoryProperties.add("creditCardSelection");
         if (isCVVRequired && !cvvProvided)
         {
            missingMandatoryProperties.add("cvv");
         }
      }

      final boolean replaceProvided = getValue("replaceWithPaymentMethod") != null;
      // A pending replacement with no MOP chosen lists replaceWithPaymentMethod.
      if (replaceNeeded && !replaceProvided)
      {
         missingMandatoryProperties.add("replaceWithPaymentMethod");
      }

      return missingMandatoryProperties;
   }

   /**
    * Method to update list of missing mandatory input fields - related to Third
    * Party Account MOP
    */
   private Set<String> updateMandatoryTpaField()
   {

      Set<String> missingMandatoryProperties = new HashSet<String>();
      boolean hasTpa = false;

      // The same rules as for cards apply, but no per-payer lookup is needed, so the loop stops at
      // the first selected THIRDPARTYACCT row.
      for (InductionSetHeaderModel ish : inductionSetList)
      {
         if (ish.isSelected()
               && ish.getBean().getPaymentMethodId()
                     .equals(PaymentMethodId.THIRDPARTYACCT))
         {
            hasTpa = true;
            break;
         }
      }

      final boolean dummyOrNoTpaSelected = this.getThirdPartyAccountSelection().getSelection() instanceof DummyThirdPartyAccountItem
            || this.getThirdPartyAccountSelection().isSelectionEmpty();
      final boolean replaceTpaNeeded = Boolean.TRUE.equals(getValue("mopReplacementNeeded"));
      final boolean replaceIsTpa = PaymentMethodId.THIRDPARTYACCT.equals(getValue("replaceWithPaymentMethod"));

      if (hasTpa && dummyOrNoTpaSelected && !replaceTpaNeeded)
      {
         // a third party account MOP is selected but no account has been chosen
         missingMandatoryProperties.add("thirdPartyAccountSelection");
      }
      else if (replaceTpaNeeded && replaceIsTpa)
      { // a replacement will be needed AND that replacement is a
        // third party account
         missingMandatoryProperties.add("thirdPartyAccountSelection");
      }

      return missingMandatoryProperties;
   }

   /**
    * 
    * <b>Purpose:</b> Class represents a blank credit card alias
    * 
    * 
    */
   public static class DummyCreditCardItem extends CreditCardAlias
   {
      public DummyCreditCardItem()
      {
         // Empty alias and code. The comparator sorts it first.
         super("", "", false);
      }
   }

   /**
    * 
    * <b>Purpose:</b>A Comparator which compares {@link CreditCardAlias}
    * 
    * 
    */
   public static class CreditCardComparator implements
         Comparator<CreditCardAlias>
   {
      public int compare(CreditCardAlias model1, CreditCardAlias model2)
      {
         // The dummy always sorts first and the add entry last. The rest compare by alias,
         // case-sensitively, with null as empty; "b", "A" and "a" order as "A", "a", "b".
         if (model1 instanceof DummyCreditCardItem)
         {
            return -1;
         }

         if (model2 instanceof DummyCreditCardItem)
         {
            return 1;
         }

         if (model1 instanceof AddInfoCreditCardItem)
         {
            return 1;
         }

         if (model2 instanceof AddInfoCreditCardItem)
         {
            return -1;
         }

         String model1Num = (model1.getAlias() == null) ? "" : model1.getAlias();
         String model2Num = (model2.getAlias() == null) ? "" : model2.getAlias();

         return model1Num.compareTo(model2Num);
      }
   }

   /**
    * 
    * <b>Purpose:</b>A representation of Third Party Item
    * 
    * 
    */
   public static class UserInfoThirdPartyAccountItem extends ThirdPartyAccount
   {
      private final ThirdPartyAccount thirdPartyAccount;

      /**
       * Constructor used to create representative Third Party Account Item
       * 
       * @param thirdPartyAccount the third party account
       */
      public UserInfoThirdPartyAccountItem(
            ThirdPartyAccount thirdPartyAccount)
      {
         // Needs a non-null account. The id starts as the masked id.
         super(thirdPartyAccount.getMaskedId(), "UserInfo", false);
         this.thirdPartyAccount = thirdPartyAccount;
      }

      /*
       * (non-Javadoc)
       * @see cpdt.domain.common.ThirdPartyAccount#getId()
       */
      @Override
      public String getId()
      {
         // Return the getMaskedId() at any time the alias is
         // going to be requested to continue it's display
         if (thirdPartyAccount == null)
         {
            // The id is taken from the masked id on each call, so display and sorting follow the
            // held account.
            return "";
         }
         return thirdPartyAccount.getMaskedId();
      }

      /**
       * Returns a {@link ThirdPartyAccount}
       * 
       * @return {@link ThirdPartyAccount}
       */
      public ThirdPartyAccount getThirdPartyAccount()
      {
         return thirdPartyAccount;
      }
   }

   /**
    * 
    * <b>Purpose:</b> A representation of the default third party account
    * being used for the drop down It overrides the getId method to return
    * the label passed in at the constructor. A reference to the default third
    * party account associated with the default third party account item is held
    * 
    * 
    */
   public static class DefaultThirdPartyAccountItem extends ThirdPartyAccount
   {
      private final ThirdPartyAccount thirdPartyAccount;

      private final String label;

      /**
       * Constructor used to create representative Third Party Account Item
       * 
       * @param label label the text displayed for this item
       * @param thirdPartyAccount the default third party account associated
       *           with this item
       */
      public DefaultThirdPartyAccountItem(String label,
            ThirdPartyAccount thirdPartyAccount)
      {
         // getId is overridden to return the label, so display and sorting use it.
         super();
         this.label = label;
         this.thirdPartyAccount = thirdPartyAccount;
      }

      /*
       * (non-Javadoc)
       * @see cpdt.domain.common.ThirdPartyAccount#getId()
       */
      @Override
      public String getId()
      {
         return label;
      }

      /**
       * Gets the Default {@link ThirdPartyAccount} method
       * 
       * @return {@link ThirdPartyAccount}
       */
      public ThirdPartyAccount getThirdPartyAccount()
      {
         return thirdPartyAccount;
      }
   }

   /**
    * 
    * <b>Purpose:</b> Class represents a blank third party account item
    * 
    * 
    */
   public static class DummyThirdPartyAccountItem extends ThirdPartyAccount
   {
      public DummyThirdPartyAccountItem()
      {
         super("", "", false);
      }
   }

   /**
    * 
    * <b>Purpose:</b> A third party item used as a trigger for the third party
    * account dialog and will prompt user data for alias and the account
    * number.
    * 
    * 
    */
   public static class AddInfoThirdPartyItem extends ThirdPartyAccount
   {
      public AddInfoThirdPartyItem()
      {
         super(FooshiResourceHelper.getString("reconcilePanel.addThirdPartyAccount"),
               "AddInfo", false);
      }
   }

   /**
    * 
    * <b>Purpose:</b> Implements a comparator for a {@link ThirdPartyAccount}
    * 
    * 
    */
   public static class ThirdPartyAccountComparator implements
         Comparator<ThirdPartyAccount>
   {
      public int compare(ThirdPartyAccount model1, ThirdPartyAccount model2)
      {
         // The dummy sorts first and the add entry last. The rest compare by id, case-sensitively,
         // with null as empty.
         if (model1 instanceof DummyThirdPartyAccountItem)
         {
            return -1;
         }

         if (model2 instanceof DummyThirdPartyAccountItem)
         {
            return 1;
         }

         if (model1 instanceof AddInfoThirdPartyItem)
         {
            return 1;
         }

         if (model2 instanceof AddInfoThirdPartyItem)
         {
            return -1;
         }

         String model1Num = (model1.getId() == null) ? "" : model1.getId();
         String model2Num = (model2.getId() == null) ? "" : model2.getId();

         return model1Num.compareTo(model2Num);
      }
   }

   /**
    * Method that opens the ThirdPartyAccountDialog once the AddInfoThirdPartyItem is
    * selected within the thirdPartyComboBox
    */
   public void openThirdPartyAccountDialog()
   {
      ThirdPartyAccountDialog dialog = new ThirdPartyAccountDialog();
      ThirdPartyAccountModel newModel = new ThirdPartyAccountModel(new ThirdPartyAccount());
      dialog.setModel(newModel);

      // The cancel flag is read as soon as open returns. Cancelling clears the dropdown selection.
      dialog.open();

      if (!dialog.hasBeenCancelled())
      {
         // If this was not cancelled, let's add the user entered third party account to
         // the ThirdPartyAccount List and setSelectedThirdPartyAccount on that item
         UserInfoThirdPartyAccountItem userInfoItem = new UserInfoThirdPartyAccountItem(
               newModel.getBean());
         addThirdPartyAccount(userInfoItem);
         // Located after sorting, so the index matches the new list.
         int selectionIndex = getThirdPartyAccountSelection().getList().indexOf(userInfoItem);
         getThirdPartyAccountSelection().setSelectionIndex(selectionIndex);
      }
      else
      {
         getThirdPartyAccountSelection().setSelection(null);
      }
   }

   /**
    * 
    * <b>Purpose:</b> Implements a handler for Job Selection
    * 
    * 
    */
   private class JobSelectionChangeHandler implements PropertyChangeListener
   {
      /*
       * (non-Javadoc)
       * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
       */
      public void propertyChange(PropertyChangeEvent evt)
      {
         // Fires on each change of a job's selected flag.
         handleJobSelectionChange();
      }
   }

   /**
    * 
    * <b>Purpose:</b> Implements a Job Summary Sorter so that Default Job is not
    * sorted with other named Jobs.
    * 
    * 
    */
   private static class JobSummarySorter implements
         Comparator<JobSummaryModel>
   {
      /*
       * (non-Javadoc)
       * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
       */
      public int compare(JobSummaryModel o1, JobSummaryModel o2)
      {
         // A job with an empty name is the default job and sorts first. The others compare by
         // name, ignoring case, so "", "beta" and "Alpha" order as "", "Alpha", "beta". Names must
         // be non-null.
         final boolean o1IsDefaultJob = (o1.getBean().getName().length() == 0);
         final boolean o2IsDefaultJob = (o2.getBean().getName().length() == 0);

         if (o1IsDefaultJob)
         {
            return -1;
         }
         if (o2IsDefaultJob)
         {
            return 1;
         }

         return (o1.getBean().getName()
               .compareToIgnoreCase(o2.getBean().getName()));
      }
   }

   /**
    * This swingworker class will manage a progress dialog and display it for the duration of
    * running the call to client service to transmit induction sets
    * 
    * 
    */
   private class ReconcileWorker
   {
      private final Collection<InductionSetHeader> inductionSetHeaders;

      private final ProgressDialog progressDialog;

      private final ActionEvent event;

      private Throwable exception;

      private boolean succeeded = false;

      /**
       * Constructor that allows you to send in inductionSetHeaders and the
       * event that is calling this. It also sets up all the default properties
       * needed in order to manage the progress dialog that is displayed.
       * 
       * @param inductionSetHeaders The induction set headers that will be
       *           reconciled
       * @param event The ActionEvent that is executing this
       */
      private ReconcileWorker(
            Collection<InductionSetHeader> inductionSetHeaders,
            ActionEvent event)
      {
         this.inductionSetHeaders = inductionSetHeaders;
         this.event = event;
         // The progress dialog is parented to the window of the triggering event.
         progressDialog = BeanManager.getProgressDialog();
         progressDialog.init(WindowUtils.getParent(this.event), BeanManager
               .getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
      }

      /**
       * Method to start the worker and the {@code ProgressDialog}
       */
      public void execute()
      {
         // Only execute if values are non-null
         if (inductionSetHeaders == null || inductionSetHeaders.isEmpty())
         {
            // Null or empty input returns before any worker or progress dialog starts.
            return;
         }

         // Start the swing worker process to execute
         Worker worker = new ReconcileWorker.Worker();
         worker.execute();
         // The outcome fields below are read as soon as open(true) returns. This code therefore
         // depends on that call not returning until finished() has closed the dialog.
         progressDialog.open(true);

         // Set values related to refreshing the inductionSetList
         boolean repaint = false;
         boolean displayPrintMessage = false;

         // The failure modes of this function are:
         // 1. Exception thrown....we display that error, or
         // 2. A rejected IS...display that result, or
         // 3. An accepted IS we remove it from our list

         // Reset internals
         failedMopHeaders.clear();

         // Check and handle exception
         if (!succeeded)
         {
            // failedMopHeaders has already been emptied above, so after a failed call no header is
            // marked for MOP replacement.
            if (exception instanceof ClientCommonException)
            {
               ClientCommonException e = (ClientCommonException) exception;
               BeanManager.getMessageDialog().showError(event, e);
               // M7040 is what doInBackground throws when nothing was reconciled. The job list is
               // then reloaded from the service, which also refetches the grid when jobs remain.
               if (e.getMessageId().equals(ApplicationMessages.M7040.getMessageId()))
               {
                  loadJobSummaryFromService();
               }
            }
            else
            {
               throw new RuntimeException(
                     "Error while performing an end-of-day", exception);
            }
            // On failure the grid and both dropdowns are left as they were.
            return;
         }
         else
         {
            Map<CustomerId, List<Message>> messageMap = new HashMap<CustomerId, List<Message>>();

            boolean noMoreManifests = true;
            boolean showReplacementMop = false;

            List<InductionSetHeader> printedHeaders = new ArrayList<InductionSetHeader>();

            for (InductionSetHeader header : inductionSetHeaders)
            {

               InductionStatus status = header.getStatus();

               // A REJECTED status is a rule failure. ERP_REJECTED, or a MOP failure among the
               // messages, is a MOP failure. Headers with either kind stay in the grid.
               boolean failedRuleValidation = InductionStatus.REJECTED
                     .equals(status);
               List<Message> messages = header.getMessages();

               boolean failedMopValidation = InductionStatus.ERP_REJECTED
                     .equals(status) || messagesContainsMopFailure(messages);

               if (failedRuleValidation || failedMopValidation)
               {
                  noMoreManifests = false;

                  // Messages are collected under the header's behalf number. A failed header with
                  // no messages adds nothing to the error text.
                  if (messages != null && !messages.isEmpty())
                  {
                     List<Message> msgList = messageMap.get(header
                           .getBehalfNumber());

                     if (msgList == null)
                     {
                        msgList = new ArrayList<Message>();

                        messageMap.put(header.getBehalfNumber(), msgList);
                     }

                     msgList.addAll(messages);
                  }

                  if (failedMopValidation)
                  {
                     addFailedMOPHeader(header);
                     showReplacementMop = true;
                  }

                  // A header without a mop also needs a replacement mop
                  if (header.getPaymentMethodId() == null)
                  {
                     // A header with no MOP also turns on the replacement MOP, even when it failed
                     // only rule validation.
                     showReplacementMop = true;
                  }
               }
               else
               {
                  // this ISH has been printed, remove it from the list
                  removeFromList(header);

                  // The printed header has just been dropped from the grid, which also lowers
                  // numItemsSelected. It is kept here for the result dialog.
                  printedHeaders.add(header);

                  repaint = true;
                  displayPrintMessage = true; // at least one ISH was printed
               }
            }

            if (showReplacementMop)
            {
               // Runs only when a replacement MOP is needed. It re-queries each checked job and
               // drops the jobs that have no headers left.
               refreshJobList();
            }

            String messages = getFormattedMessages(messageMap);

            if (messages.length() > 0)
            {
               BeanManager.getMessageDialog().showLocalizedError(event, messages);
            }

            // The replacement prompt names the MOP and payer of the first failed header.
            // addFailedMOPHeader guarantees every entry matches both.
            if (!failedMopHeaders.isEmpty())
            {
               String desc = PaymentMethodUtils
                     .getPaymentMethodDescription(failedMopHeaders.get(0)
                           .getPaymentMethodId());

               // An unknown MOP description becomes an empty string, so the message still formats.
               if (desc == null)
               {
                  desc = "";
               }

               String replaceMessage = BeanManager.getNumberedMessages()
                     .getLocalizedString(ApplicationMessages.M7006.getMessageId(),
                           new Object[] { desc,
                                 failedMopHeaders.get(0).getPayerNumber()
                                       .toString() });

               setValue("replaceWithText", replaceMessage);
            }

            // These three values are written on every successful run, overwriting those left by an
            // earlier transmit.
            setValue("mopReplacementNeeded", showReplacementMop);
            setValue("repaintRequired", repaint);
            // noMoreManifests stays true only when no header failed either validation.
            setValue("noMoreManifests", noMoreManifests);

            // Call the ResultDialog with the printedHeaders
            if (displayPrintMessage)
            {
               // The result dialog opens only when at least one header was printed.
               Editor<ReconcileResultModel> dialog = (Editor<ReconcileResultModel>) BeanManager
                     .getBean(BeanManager.BeanNames.reconcileResultDialog);
               ReconcileResultModel resultModel = new ReconcileResultModel(
                     printedHeaders);

               resultModel.setHeaderMessage(BeanManager.getNumberedMessages()
                     .getLocalizedString(ApplicationMessages.M2193));
               dialog.setModel(resultModel);
               dialog.open();
            }
         }
      }

      /**
       * Method to refresh the {@code List} of {@code JobId}s
       */
      private void refreshJobList()
      {
         // Queries one job at a time with the current filter, so each job's emptiness is known
         // separately.
         List<JobId> jobIds = getSelectedJobs();

         for (JobId jobId : jobIds)
         {
            // Get induction set for job
            Collection<InductionSetHeader> headers = null;

            try
            {
               // A failed lookup is logged and the job is kept as it is.
               headers = getInductionSetHeaders(Arrays.asList(jobId));
            }
            catch (ClientCommonException e)
            {
               logger.error("Could not load induction set headers for job " + jobId, e);
               continue;
            }

            // Remove the job if it has no more induction sets, otherwise
            // update its DR count
            if (headers == null || headers.isEmpty())
            {
               removeJob(jobId);
            }
            else
            {
               updateDrCount(jobId);
            }
         }
      }

      /**
       * Updates the {@code JobSummaryModel} with the latest {@code drCount}
       * 
       * @param jobId {@link JobId}
       */
      private void updateDrCount(JobId jobId)
      {
         // Either lookup can be null: the job may no longer be active on the service, or may
         // already be gone from the local list. In both cases nothing is updated.
         JobSummary latestJobSummary = getLatestJobSummary(jobId);
         JobSummaryModel currJobSumModel = getJobSummaryModel(jobId);

         // Counts are compared with equals, so the latest counts must be non-null. Only a count
         // that differs is written.
         if (latestJobSummary != null
               && currJobSumModel != null)
         {
            // Overwrite manifest count in JobSummaryModel if current
            // manifest count varies from latest count found in database
            if (!latestJobSummary.getDrCount()
                  .equals(currJobSumModel.getBean()
                        .getDrCount()))
            {
               currJobSumModel.setValue("drCount", latestJobSummary.getDrCount());
            }

            // Overwrite unreconcilable manifest count in JobSummaryModel if
            // current unreconcilable manifest count varies from latest count
            // found in database
            if (!latestJobSummary.getUnreconDrCount()
                  .equals(currJobSumModel.getBean()
                        .getUnreconDrCount()))
            {
               currJobSumModel.setValue("unreconDrCount",
                     latestJobSummary.getUnreconDrCount());
            }
         }
      }

      /**
       * Method to maybe add an {@link InductionSetHeader} to the failed list
       * if it meets a particular set of conditions
       * 
       * @param header The {@code InductionSetHeader} to be added if it meets
       *           criteria
       */
      private void addFailedMOPHeader(InductionSetHeader header)
      {
         // Only headers sharing the first failure's MOP and payer are kept, because a single
         // replacement MOP is applied to all of them. Example: with a first failure of CREDITCARD
         // for payer A, a later CREDITCARD failure for payer B is not added, and neither is a
         // THIRDPARTYACCT failure for payer A.
         if (failedMopHeaders.isEmpty())
         {
            failedMopHeaders.add(header);
         }
         else
         {
            PaymentMethodId paymentMethodId = failedMopHeaders.get(0)
                  .getPaymentMethodId();
            CustomerId payerNumber = failedMopHeaders.get(0).getPayerNumber();
            // The candidate's payer must be non-null here.
            boolean matched = Objects.equals(header.getPaymentMethodId(), paymentMethodId)
                  && header.getPayerNumber().equals(payerNumber);

            if (matched)
            {
               failedMopHeaders.add(header);
            }
         }
      }

      /**
       * This will be the swing worker that executes the call to the
       * client service and stores the status and other information which is
       * then displayed after the client service
       * 
       * 
       */
      private class Worker extends SafeWorker<Object, Object>
      {
         @Override
         protected Object doInBackground() throws Exception
         {
            // A count of zero or less becomes M7040, so execute() takes the failure path and
            // reloads the jobs from the service.
            int numReconciled = getReconciler().reconcile(getSelectedCustomer().getId(),
                  inductionSetHeaders);
            if (numReconciled <= 0)
            {
               throw new ClientCommonException(ApplicationMessages.M7040);
            }
            return null;

         }

         /*
          * (non-Javadoc)
          * @see com.jgoodies.uif.util.SafeWorker#succeeded(java.lang.Object)
          */
         @Override
         protected void succeeded(Object result)
         {
            // These flags are written by the worker callbacks and read by execute() after the
            // progress dialog closes.
            succeeded = true;
         }

         /*
          * (non-Javadoc)
          * @see com.jgoodies.uif.util.SafeWorker#failed(java.lang.Throwable)
          */
         @Override
         protected void failed(Throwable throwable)
         {
            exception = throwable;
         }

         /*
          * (non-Javadoc)
          * @see com.jgoodies.uif.util.SafeWorker#interrupted(java.lang.InterruptedException)
          */
         @Override
         protected void interrupted(InterruptedException e)
         {
            // Restores the interrupt flag. succeeded and exception keep their initial values.
            Thread.currentThread().interrupt();
         }

         /*
          * (non-Javadoc)
          * @see com.jgoodies.uif.util.SafeWorker#finished()
          */
         @Override
         protected void finished()
         {
            // Closing the dialog is what lets execute() continue past open(true) and read the
            // outcome fields.
            progressDialog.close(true);
         }
      }

   }

   /**
    * Get the list of excluded item ids from the value model
    * 
    * @return List of Selected item IDs
    */
   public List<String> getExcludedItemIds()
   {
      return (List<String>) getValue("excludedItemIds");
   }

   /**
    * Method to implement the preview action.
    * 
    * @param e {@link ActionEvent}
    */
   @EnabledAction
   @Action(name = ACTION_PREVIEW_MANIFEST)
   public void preview(ActionEvent e)
   {
      // Check if there are any unreconcilable Drs
      if (!checkUnreconcilableDr())
      {
         return;
      }

      // The returned list is discarded. The call is made only to write card, account, outlet,
      // pickup and address values into the selected rows before the preview runs.
      getSelectedPopulatedHeaders();

      // Call the worker method
      PreviewWorker worker = new PreviewWorker(e);
      worker.execute();
   }

   /**
    * Checks if the selected jobs have unreconcilable DRs and, if so, asks the
    * user whether to continue
    * 
    * @return {@code boolean} true/false
    */
   private boolean checkUnreconcilableDr()
   {
      // The question appears only when a selected job has unreconcilable DRs. Option 0 is Ok; any
      // other result cancels.
      if (getUnreconcilableDrCountFromSelectedJobs() > 0)
      {
         final String[] dialogOptions = new String[] {
               FooshiResourceHelper.getString("dialog.options.Ok"),
               FooshiResourceHelper.getString("dialog.options.Cancel") };
         final String title = FooshiResourceHelper
               .getString("dialog.titles.Confirm");
         final int result = BeanManager.getMessageDialog()
               .showLocalizedOptionDialog(null,
                     MessageDialog.DialogType.Question, dialogOptions, title,
                     ApplicationMessages.UNRECONCILABLE_DR);

         if (result != 0)
         {
            return false;
         }
      }

      return true;
   }

   /**
    * This swingworker class will manage a progress dialog and display it for the duration of
    * running the call to client service to perform the preview action
    */
   private class PreviewWorker
   {
      private final SafeWorker<Boolean, Boolean> worker;

      private final ProgressDialog progressDialog;

      private boolean previewSucceeded = false;

      private Throwable previewException = null;

      private final ActionEvent event;

      private PreviewWorker(ActionEvent event)
      {
         worker = new PreviewWorker.Worker();
         progressDialog = BeanManager.getProgressDialog();
         progressDialog.init(ViewUtils.getMainFrame(), BeanManager
               .getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
         this.event = event;
      }

      /**
       * Method to start the worker and the {@code ProgressDialog}
       */
      public void execute()
      {
         // Nothing selected
         if (inductionSetSelectionModel.isSelectionEmpty())
         {
            // Returns before the worker starts, so no progress dialog is shown when nothing is
            // selected.
            return;
         }

         worker.execute();
         // As in ReconcileWorker, previewSucceeded and previewException are read right after
         // open(true) returns, so finished() must have closed the dialog by then.
         progressDialog.open(true);

         if (!previewSucceeded)
         {
            if (previewException instanceof ClientCommonException)
            {
               final ClientCommonException e = (ClientCommonException) previewException;

               BeanManager.getMessageDialog().showError(event, e);
            }
            else
            {
               // Failures other than ClientCommonException are rethrown wrapped.
               throw new IllegalStateException(
                     "Error while performing an end-of-day", previewException);
            }
         }
      }

      /**
       * This will be the swing worker that executes the call to the client service
       */
      private class Worker extends SafeWorker<Boolean, Boolean>
      {
         @Override
         protected Boolean doInBackground() throws Exception
         {
            // Only the first selected row is previewed, and its address is refreshed from the
            // manifest address selection first.
            InductionSetHeaderModel ish = inductionSetSelectionModel
                  .getSelected().get(0);
            // make sure the address is made up to date
            ish.setValue("address", getAddrOnManifestsSelection().getSelection());

            DistPreviewClientService previewSvc = (DistPreviewClientService) BeanManager
                  .getBean(BeanManager.BeanNames.distPreviewClientService);

            URL url = previewSvc.getPreviewPdf(getSelectedCustomer().getId(),
                  ish.getBean());

            // A null URL opens nothing but still counts as success.
            if (url != null)
            {
               // Display the preview manifest document in a separate browser
               // window
               BrowserLauncher.openURL(url.toString());
            }
            return Boolean.TRUE;
         }

         protected void failed(Throwable throwable)
         {
            previewException = throwable;
         }

         @Override
         protected void succeeded(Boolean result)
         {
            previewSucceeded = true;
         }

         @Override
         protected void finished()
         {
            // Close the progress dialog when finished
            progressDialog.close(true);
         }

         /*
          * (non-Javadoc)
          * @see com.jgoodies.uif.util.SafeWorker#interrupted()
          */
         @Override
         protected void interrupted(InterruptedException e)
         {
            Thread.currentThread().interrupt();
         }
      }
   }
}
