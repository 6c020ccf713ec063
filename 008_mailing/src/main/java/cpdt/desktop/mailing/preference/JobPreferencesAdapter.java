package cpdt.desktop.mailing.preference;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.util.TemplateUtil;
import cpdt.desktop.pmodel.converters.OutletConverter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ContractUtil;
import cpdt.desktop.util.PayerUtil;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.DrTemplateId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.Preference;
import cpdt.domain.preference.PreferenceSet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for editing the mailing preferences of a job. It loads the preferences through the job service and saves
 * them back.
 */
public final class JobPreferencesAdapter extends WrappedBeanAdapter<JobPreferencesModel> {

    private WrappedBeanAdapter<JobPreferencesModel> activePreferenceAdapter;

    private SelectionInList<ContractId> contractIdSelectionInList;
    private SelectionInList<CustomerId> payerCustomerIdSelectionInList;
    private SelectionInList<PaymentMethodId> mopSelectionInList;
    private SelectionInList<Outlet> outletSelectionInList;
    private SelectionInList<DrTemplateId> drTemplateSelectionInList;
    private Job job;

    private final Logger logger = LoggerFactory.getLogger(JobPreferencesAdapter.class);

    /**
     * Load the preferences stored for the given job.
     *
     * @param job the job to load preferences for
     */
    public JobPreferencesAdapter(Job job) {
        // job is assigned only after the chained constructors and init() have run.
        this(getJobPreferences(job.getId()), job.getId());
        this.job = job;
    }

    /**
     * A private constructor used by the public constructor so that the preference bean is properly duplicated within
     * the wrapped Adapter / Model pattern.
     *
     * @param prefs the preference bean defining the state of this adapter.
     * @param jobId the id of the job the preferences belong to.
     */
    private JobPreferencesAdapter(MailingPreference prefs, JobId jobId) {
        // The editor works on a clone, so edits do not reach the loaded preference object.
        this(new JobPreferencesModel(BeanManager.getDomainObjectCloner().createClone(prefs), jobId));
    }

    /**
     * Order matters: super binds the model, the next call snapshots it for reset(), and init()
     * then builds lists bound to the model's value models.
     */
    private JobPreferencesAdapter(JobPreferencesModel model) {
        super(model, true);
        makeEditorPreferencesActive();
        init();
    }

    private void init() {
        initOutletList();
        initContractIdList();
        initPayerCustomerIdList();
        initMOPList();
        initDrTemplateList();        
    }

    /**
     * Gets the job name of this job of this adapter.
     *
     * @return the job name.
     */
    public String getJobName() {
        return job.getName();
    }
    
    /**
     * Gets current PreferenceSet of specified job.
     */
    static PreferenceSet getPreferenceSet(JobId jobId) {

        return BeanManager.getJobService().getPreference(jobId);
        
    }
    
    /**
     * Gets current MailingPreference of specified job.
     */    
    static MailingPreference getJobPreferences(JobId jobId) {

        PreferenceSet prefSet = getPreferenceSet(jobId);
        return prefSet.getPreference(MailingConst.PREFERENCE_CATEGORY);
        
    }

    /**
     * Load the preferences of the given job in this model. NOTE: You must call {@link #makeEditorPreferencesActive}
     * before the 'revert' button will properly restore the preferences to their pre-load state.
     *
     * @param jobId the id of the job whose preferences will be loaded.
     */
    public void loadPreferencesInEditor(JobId jobId) {
        // Unlike the constructor path, this neither clones the loaded preferences nor updates the
        // reset snapshot.
        JobPreferencesModel editorModel = putInPreferenceModel(jobId);
        setBean(editorModel);
    }
    
    /**
     * Gets {@link JobPreferencesModel}.
     */
    public JobPreferencesModel putInPreferenceModel(JobId jobId){
        return new JobPreferencesModel(getJobPreferences(jobId), jobId);
    }

    private WrappedBeanAdapter<JobPreferencesModel> getActivePreferenceAdapter() {
        // Lazily created holder for the reset snapshot. It starts with a null bean.
        if (activePreferenceAdapter == null) {
            activePreferenceAdapter = new WrappedBeanAdapter<JobPreferencesModel>((JobPreferencesModel) null, true);
        }

        return activePreferenceAdapter;
    }

    /**
     * Make a copy of Job preferences can set as a active prefrences.
     */
    void makeEditorPreferencesActive() {
        JobPreferencesModel model = getBean();
        if (model == null) {
            throw new NullPointerException("The preference model has not been set yet");
        }
        // A duplicate is stored, so later edits in the editor do not change the snapshot.
        getActivePreferenceAdapter().setBean(model.duplicate());
    }

    /**
     * Gets the preference bean from the wrapped model.
     */
    public Preference getPreferencesFromEditor() {
        JobPreferencesModel model = getBean();
        if (model == null) {
            throw new NullPointerException("The preference model has not been set yet");
        }
        return model.getBean();
    }

    /**
     * Resets based on the last-loaded or saved preference bean.
     */
    public void reset() {
        // Duplicates again so the snapshot survives further edits. The constructor always takes a
        // snapshot, so one exists here.
        setBean(getActivePreferenceAdapter().getBean().duplicate());
    }

    public SelectionInList<ContractId> getContractIdSelectionInList() {
        return contractIdSelectionInList;
    }

    public SelectionInList<CustomerId> getPayerCustomerIdSelectionInList() {
        return payerCustomerIdSelectionInList;
    }

    public SelectionInList<PaymentMethodId> getMOPSelectionInList() {
        return mopSelectionInList;
    }

    public SelectionInList<Outlet> getOutletSelectionInList() {
        return outletSelectionInList;
    }
    
    public SelectionInList<DrTemplateId> getDrTemplateSelectionInList() {
        return drTemplateSelectionInList;
    }

    /**
     * @return true if the preferences were saved.
     */
    public boolean updateJobPreferences() {

        try {
            logger.debug("Saving job preferences jobId={}", getBean().getJobId());

            logger.debug(" {} : Saving Mailing preferences {}", this.getClass().getName(), getBean().getBean());
            
            // The set is reloaded and only the mailing category is replaced, so the other
            // categories are sent back as the service returned them.
            PreferenceSet prefSet = getPreferenceSet(getBean().getJobId());
            prefSet.getPreferences().put(MailingConst.PREFERENCE_CATEGORY, getBean().getBean());
            BeanManager.getJobService().updatePreference(getBean().getJobId(), prefSet);
            
            // After a successful save, reset() returns to the saved state.
            makeEditorPreferencesActive();
            return true;
        }        
        catch (ClientCommonException ex) {
            // A service failure gives false, and the snapshot keeps its previous state.
            return false;
        }
    }

    /**
     * Initializes the selection list of payment methods.
     */
    private void initMOPList() {
        List<PaymentMethodId> payMethodIdList = PayerUtil.getSortedActiveMoboPaymentMethods(MailingConst.MAILING_CATEGORY_GROUP, false);
        mopSelectionInList = new SelectionInList<PaymentMethodId>(
                payMethodIdList, getValueModel("billingInfo.methodOfPayment"));
    }

    /**
     * Get Outlets from the Favorite Outlet Service.
     * 
     * @return list of {@link Outlet}
     */
    static List<Outlet> getOutlets() {
        List<Outlet> outletList = new ArrayList<Outlet>();
        // Copies the favourites into a new list owned by the caller.
        outletList.addAll(BeanManager.getFavoriteOutletService().getFavoriteOutlets());
        
        return outletList;
    }

    /**
     * Initializes the selection list of outlets.
     */
    private void initOutletList() {
        List<Outlet> outlets = getOutlets();
        // The outlet property is bound through OutletConverter over the same list, not directly.
        OutletConverter outletValueModel = new OutletConverter(
                getValueModel("billingInfo.outlet"), outlets);
        outletSelectionInList = new SelectionInList<Outlet>(outlets, outletValueModel);
    }

    /**
     * Initializes the selection list of payers.
     */
    private void initPayerCustomerIdList() {
        List<CustomerId> payerCustomerList = PayerUtil.getSortedActiveMoboPayers(false);
        payerCustomerIdSelectionInList = new SelectionInList<CustomerId>(
                payerCustomerList, getValueModel("billingInfo.paidByCustomerNumber"));
    }

    /**
     * Initializes the selection list of contract IDs.
     */
    private void initContractIdList() {
        // Reads the bound model, so this must run after the super constructor has set it.
        ContractId currentContract = (ContractId) getValue("billingInfo.contractNumber");
        List<ContractId> contractIds = ContractUtil.getSortedActiveMoboContracts(null, true, currentContract);
        contractIdSelectionInList = new SelectionInList<ContractId>(contractIds, getValueModel("billingInfo.contractNumber"));
    }

    private void initDrTemplateList() {
        List<DrTemplateId> templateIDs = TemplateUtil.getDrTemplateIds(true);
        drTemplateSelectionInList = new SelectionInList<DrTemplateId>(templateIDs, getValueModel("drTemplate.drTemplateId"));
    }    
}
