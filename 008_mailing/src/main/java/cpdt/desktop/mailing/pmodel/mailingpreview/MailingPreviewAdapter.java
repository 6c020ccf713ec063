/*
 * Presents a mailing preview model to a desktop screen: it derives display values, builds a list
 * of unit models from the preview items, and offers two annotated actions that fetch a statement
 * or quote PDF in the background and open it in the browser. Actions are reached through an action
 * registry that is created on first use from the subclass's resource map. Each action pairs a
 * SafeWorker with a progress dialog. The worker's callbacks write the outcome into fields of its
 * helper, and execute reads those fields once the dialog's open call returns.
 */
package cpdt.desktop.mailing.pmodel.mailingpreview;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.SortedList;

import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.mailing.inductiontype.service.MailingInductionTypeService;
import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.history.DRHistoryListModelHelper;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.CustomerUtil;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.recon.InductionSetId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.List;

import javax.swing.Action;

/**
 * Adapter class for mailing preview value models
 *
 */
public abstract class MailingPreviewAdapter extends WrappedBeanAdapter<MailingPreviewModel> implements ActionProvider{

	public static final String SOM = "som";
	/**
	 * Built on the first call to getMailingPreviewUnitModelEventList and reused afterwards, so
	 * later changes to the model's item list are not reflected here.
	 */
	private SortedList<MailingPreviewUnitModel> mailingPreviewUnitModelEventList;

	/**
	 * Action names that must match the names in the Action annotations below; they are the keys
	 * for getAction, enableAction and disableAction.
	 */
	public static  final String ACTION_GENERATE_MAILING_STATEMENT = "generateMailingStatement";
	public static final String ACTION_GENERATE_NONPARTNER_STATEMENT = "generateNonpartnerStatement";

	/**
	 * Created lazily by getActionRegistry; always read it through that method.
	 */
	private ActionRegistry actionRegistry;
	/**
	 * Set only by the two-argument constructor; while it is null, the statement worker fails for
	 * models flagged as from history.
	 */
	private DRHistoryListModelHelper<?> historyHelper;

	/**
	 * Constructor
	 * @param valueModel
	 */
	public MailingPreviewAdapter(MailingPreviewModel valueModel){
		super(valueModel, true);
	}

	/**
	 *
	 * @param valueModel
	 * @param historyHelper
	 */
	public MailingPreviewAdapter(final MailingPreviewModel valueModel, final DRHistoryListModelHelper<?> historyHelper) {
		this(valueModel);
		this.historyHelper = historyHelper;
	}

	/**
	 * Disables an action in the action registry. This will disable all attached components for the specified action name.
	 * @param actionName
	 */
	public void disableAction(final String actionName)
    {
        this.getActionRegistry().disableAction(actionName);
    }

	/**
	 * Enables an action in the action registry. This will enable all attached components for the specified action name.
	 * @param actionName
	 */
	public void enableAction(final String actionName)
    {
        this.getActionRegistry().enableAction(actionName);
    }

	/**
	 * Retrieves the {@link Action} from the {@link ActionRegistry} that is stored under named key
	 * @param name
	 */
    public Action getAction(String name) {

    	return this.getActionRegistry().getAction(name);
    }

    protected ActionRegistry getActionRegistry() {
    	// Lazy creation means the abstract getResourceMap is not called from this class's
    	// constructor, only on first use of the registry.
    	if(this.actionRegistry == null)
    		this.actionRegistry = new ActionRegistry(this, getResourceMap());
    	
    	return this.actionRegistry;
    }	
    
    /**
     * Subclasses needs to implement to give the proper resource map from the sub class
     */
    protected abstract ResourceMap getResourceMap();
    
	/**
	 * Generates mailing statement
	 * @param evt
	 */
	@EnabledAction
	@com.jgoodies.uif.application.Action(name=ACTION_GENERATE_MAILING_STATEMENT)
    public void generateMailingStatement(ActionEvent evt) {
		// A failure recorded by the worker is rethrown from execute as a RuntimeException.
		final GenerateSOMWorker worker = new GenerateSOMWorker(evt);
		worker.execute();
	}

	/**
	 * Generates non-partner statement
	 * @param evt
	 */
	@EnabledAction
	@com.jgoodies.uif.application.Action(name=ACTION_GENERATE_NONPARTNER_STATEMENT)
    public void generateNonPartnerStatement(ActionEvent evt) {
		// The quote PDF is fetched only when the model is not from history; otherwise nothing
		// opens, but the worker still reports success.
		final GenerateQuoteWorker worker = new GenerateQuoteWorker(evt);
		worker.execute();
	}
	
	// helper for generating statements
	private class GenerateSOMWorker{

		private final SafeWorker<Boolean,Boolean> worker;
		private final ProgressDialog progressDialog;
		/**
		 * exception, succeded and result are written by the Worker callbacks and read by execute
		 * and getResult.
		 */
		private Throwable exception;
		private boolean succeded = false;
		private Boolean result;
		private final MailingPreviewClientService previewService = (MailingPreviewClientService) BeanManager.getBean(BeanManager.BeanNames.mailingPreviewClientService);

		private GenerateSOMWorker(final ActionEvent event) {

			this.worker = new Worker();
			this.progressDialog = BeanManager.getProgressDialog();
			// The dialog is parented to the window that fired the event and shows the localized
			// please-wait message.
			this.progressDialog.init(WindowUtils.getParent(event),
					BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));

		}

		public boolean execute() {

			// The work is started first and the dialog opened second; finished closes the dialog.
			// The failure check after open depends on failed having stored the throwable by the
			// time open returns.
			worker.execute();
			progressDialog.open(true);
			if (exception != null) {
				throw new RuntimeException("Error while generating SOM", exception);
			}
			return succeded;
		}

		public Boolean getResult() {
			return result;
		}

		private class Worker extends SafeWorker<Boolean, Boolean>{

			@Override
			protected Boolean doInBackground() throws Exception {

				URL dataFileUrl = null;
				// The value is unboxed directly, so the fromHistory property must hold a non-null
				// Boolean.
				final boolean isFromHistory = ((Boolean)MailingPreviewAdapter.this.getValue(MailingPreviewModel.IS_FROM_HISTORY)).booleanValue();

				if(!isFromHistory){

					// For a live mailing, the statement PDF is requested by delivery request id.
					dataFileUrl = previewService.getMailingPreviewPdf(MailingPreviewAdapter.this.getBean().getDeliveryRequestId());

				}else{

					// In history mode the helper is needed to find the selected manifest; the
					// exception thrown here reaches failed, and execute rethrows it.
					if (MailingPreviewAdapter.this.historyHelper == null) {
						throw new IllegalStateException("History Helper has not been initialized");
					}

					final InductionSetHeaderModel selectedModel = MailingPreviewAdapter.this.historyHelper.getDRListModel().getSelectedManifest();
					// If no manifest is selected, or the selected one has no bean, selectedId is
					// null, no PDF is fetched and the worker still returns TRUE.
					final InductionSetId selectedId = selectedModel != null && selectedModel.getBean() != null? selectedModel.getBean().getInductionSetId() : null;

					if (selectedId != null) {
						dataFileUrl = previewService.getHistoryMailingPreviewPdf(selectedId);
					}

				}

				// A null URL is skipped, so success does not mean a document was opened.
				if(dataFileUrl != null)
					BrowserLauncher.openURL(dataFileUrl.toString());

				return Boolean.TRUE;
			}

			@Override
			protected void succeeded(Boolean result) {
				// doInBackground always returns TRUE, so on success result is TRUE and succeded
				// becomes true.
				GenerateSOMWorker.this.result = result;
				succeded = true;
			}

			protected void failed(Throwable throwable) {
				exception = throwable;
			}

			protected void finished() {
				// Closes the progress dialog that execute opened.
				progressDialog.close(true);
			}

			protected void interrupted(InterruptedException e) {

				// Restores the thread's interrupt flag so the interruption is not lost.
				Thread.currentThread().interrupt();
			}
		}
	}

	// helper for generating statements
		private class GenerateQuoteWorker{

			private final SafeWorker<Boolean,Boolean> worker;
			private final ProgressDialog progressDialog;
			private Throwable exception;
			private boolean succeded = false;
			private Boolean result;
			private final MailingPreviewClientService previewService = (MailingPreviewClientService) BeanManager.getBean(BeanManager.BeanNames.mailingPreviewClientService);

			private GenerateQuoteWorker(final ActionEvent event) {

				this.worker = new Worker();
				this.progressDialog = BeanManager.getProgressDialog();
				this.progressDialog.init(WindowUtils.getParent(event),
						BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));

			}

			public boolean execute() {

				worker.execute();
				progressDialog.open(true);
				if (exception != null) {
					throw new RuntimeException("Error while generating SOM", exception);
				}
				return succeded;
			}

			public Boolean getResult() {
				return result;
			}

			private class Worker extends SafeWorker<Boolean, Boolean>{

				@Override
				protected Boolean doInBackground() throws Exception {

					URL dataFileUrl = null;
					final boolean isFromHistory = ((Boolean)MailingPreviewAdapter.this.getValue(MailingPreviewModel.IS_FROM_HISTORY)).booleanValue();

					if(!isFromHistory){
						// isPartnerSuppressed is read from the MailingPreviewInfo itself, reached
						// through the model's own getBean.
						dataFileUrl = previewService.getMailingQuotePdf(MailingPreviewAdapter.this.getBean().getDeliveryRequestId(), MailingPreviewAdapter.this.getBean().getBean().isPartnerSuppressed());
					}


					if(dataFileUrl != null)
						BrowserLauncher.openURL(dataFileUrl.toString());

					return Boolean.TRUE;
				}

				@Override
				protected void succeeded(Boolean result) {
					GenerateQuoteWorker.this.result = result;
					succeded = true;
				}

				protected void failed(Throwable throwable) {
					exception = throwable;
				}

				protected void finished() {
					progressDialog.close(true);
				}

				protected void interrupted(InterruptedException e) {

					Thread.currentThread().interrupt();
				}
			}
		}
		
	public String getMoboDescription() {

		// getDRValue adds the deliveryRequest prefix, so the full path read is
		// deliveryRequest.settlementDetails.mailedOnBehalfOfCustomer. The cast requires that
		// property to hold a CustomerId or null.
		final CustomerId moboId = (CustomerId) getDRValue("settlementDetails.mailedOnBehalfOfCustomer");

		return CustomerUtil.getCustomerLabel(moboId);
	}

	public String getMailingTypeDescription() {
		
		final MailingInductionTypeCode mitCode = this.getBean().getMailingInductionTypeCode();
		
		// With no induction type code, an empty string is returned and the service is not looked
		// up.
		if (mitCode == null) return "";
		
		// The service is fetched from BeanManager on every call, and its lookup for the code must
		// return a non-null type.
		return ((MailingInductionTypeService) BeanManager.getBean(BeanManager.BeanNames.mailingInductionTypeService))
			.getMailingInductionType(mitCode).getDescription();
	}
	
	public Object getDRValue(final String propertyPath) {

		return this.getBean().getDRValue(propertyPath);
	}
	
	public SortedList<MailingPreviewUnitModel> getMailingPreviewUnitModelEventList(){

		if(mailingPreviewUnitModelEventList == null){

			// With a null comparator, the list keeps insertion order, which here is the order of
			// the model's preview items.
			mailingPreviewUnitModelEventList = new SortedList<MailingPreviewUnitModel>(new BasicEventList<MailingPreviewUnitModel>(), null);
			
			// The item list is iterated directly, so it must not be null; each item gets its own
			// unit model.
			final List<MailingPreviewItem> mailingPreviewItemList = this.getBean().getMailingPreviewItem();
			for(MailingPreviewItem mailingPreviewItem:mailingPreviewItemList){
				MailingPreviewUnitModel mailingPreviewUnitModel = new MailingPreviewUnitModel(mailingPreviewItem);
				mailingPreviewUnitModelEventList.add(mailingPreviewUnitModel);
			}
		}
		
		return mailingPreviewUnitModelEventList;
	}
}
