/*
 * Drives the import of data into a delivery request from either a file or existing mailing plans.
 * The first page chooses the source. The branch controller then attaches either a format-12 flow
 * (process choice, then progress) or a progress-only flow. On finish, ResultProducer returns a
 * BackgroundResultCreator whose start runs off the event thread: it launches the file import or
 * the mailing plan import task, then runs the shared progress page. Each completion activity
 * builds the message for the user and writes the resulting delivery request back into mpsUtil when
 * the import succeeded. The adapter and operationAttempted are static, so they are shared by all
 * instances and by the static nested classes.
 */
package cpdt.desktop.addressed.view.importwizard;

import cpdt.client.addressed.mach.service.MachImportService;
import cpdt.client.addressed.mach.service.MachImportSpec;
import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.mailing.drimport.ImportMailingTaskResult;
import cpdt.client.task.Task;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.mps.MailingPlanSummaryUtil;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.domain.addressed.MachineableImportOperation;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.imp.ImportTemplate;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.plan.MailingPlanId;
import cpdt.domain.mailing.plan.MailingPlanValidationResult;
import cpdt.rule.util.ApplicationMessages;

import java.awt.EventQueue;
import java.util.List;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardBranchController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

public class ImportWizard {
	
	/**
	 * Built once in the constructor from the branch controller, then reused by every call to
	 * showWizard.
	 */
	private final Wizard mainWizard;
	private BDTWizardDisplayerImpl wizardDisplayer;
	private final SourceChooserWizardPage sourceChooserWizardPage;
	private final MailingPlanSummaryUtil mpsUtil;
	/**
	 * Static so that the static BackgroundResultCreator can set it; showWizard resets it to false
	 * before showing, and start sets it to true.
	 */
	private static boolean operationAttempted = false;
        /**
         * Static and overwritten by each constructor; the branch controller and
         * BackgroundResultCreator read whichever adapter was set last.
         */
        private static DREditAdapter adapter;

	
	public ImportWizard(DREditAdapter adapter, MailingPlanSummaryUtil mpsUtil) 
	{
		ImportWizard.adapter = adapter;
		this.mpsUtil = mpsUtil;
		sourceChooserWizardPage = new SourceChooserWizardPage(mpsUtil);
		ImportBranchController branchController = new ImportBranchController(sourceChooserWizardPage);
		mainWizard = branchController.createWizard();
	}
	
	/**
	 * Resets operationAttempted, shows the wizard, and then returns the flag, which is true only
	 * if BackgroundResultCreator.start has set it.
	 */
	public boolean showWizard() 
	{
		wizardDisplayer = new BDTWizardDisplayerImpl();
		operationAttempted = false;
		wizardDisplayer.show(mainWizard, null, null, null, "wizards.importmailingplan", true);
		return operationAttempted;
	}

    private class ImportBranchController extends WizardBranchController
    {
        /**
         * Captures the adapter's billing, deposit and mailing type selections when the controller
         * is created, which happens in the ImportWizard constructor.
         */
        private final ProcessChoicePanel processChoicePanel = new ProcessChoicePanel(
                adapter.getBillingPaidBySelectionInList().hasSelection(),
                adapter.getDepositLocationSelectionInList().hasSelection(),
                adapter.getMailingTypeSelectionInList().getSelection());
        /**
         * One progress page is shared by both flows, so whichever flow finishes drives this same
         * page.
         */
        private final ImportProgressWizardPage progressPanel = new ImportProgressWizardPage();
        private final WizardPage[] format12ImportWizardFlow = {processChoicePanel, progressPanel};
     	private final Wizard format12ImportWizard = WizardPage.createWizard(format12ImportWizardFlow,
                new ResultProducer(progressPanel));    

     	private final WizardPage[] nonFormat12WizardFlow = {progressPanel};
        private final Wizard nonFormat12PlanWizard = WizardPage.createWizard(nonFormat12WizardFlow,
                new ResultProducer(progressPanel));
        
    	private Wizard lastWizardForStep;
    	
    	public ImportBranchController(WizardPage initialPage) 
        {
            super(initialPage);
        }

        /**
         * Picks the flow that follows the source page, based on the chosen import spec and the
         * adapter's product category.
         */
        @Override
        protected Wizard getWizardForStep(String step, Map settings) 
        {
            Wizard wizardToUse;
            MachImportSpec importSpec = (MachImportSpec) settings.get("importsource");
            boolean isLettermailMailing = MailingConst.LM_CATEGORY.equals(adapter.getProductCategory());
            boolean isFormat12Import = false;
        	if (importSpec != null) {
        	   // For example, a lettermail category with a valid spec that has a file and the
        	   // Registered entity type gives the format-12 flow; a null spec, an invalid spec, a
        	   // missing file, another entity type or another category gives the progress-only
        	   // flow.
        	   isFormat12Import = isLettermailMailing && importSpec.isValid() && null != importSpec.getImportFile()
        	   						&& ImportTemplate.ImportEntityType.Registered == importSpec.getImportEntityType();
        	}

        	if (isFormat12Import) {
        		wizardToUse = format12ImportWizard;
        	} else {
        		wizardToUse = nonFormat12PlanWizard;
        	}
        	
        	// The instructions panel is rebuilt only when the chosen flow differs from the one
        	// used last time, such as when the user goes back and changes the source.
        	if (lastWizardForStep == null || !wizardToUse.equals(lastWizardForStep)) {
        		// if the wizard is changing, update it
        		wizardDisplayer.recreateInstructionsPanel(wizardToUse);
        	}
        	lastWizardForStep = wizardToUse;
        	return wizardToUse;
       }
    }
    
    private class ResultProducer implements WizardPage.WizardResultProducer 
    {
        private final ImportProgressWizardPage progressWizardPage;

        public ResultProducer(ImportProgressWizardPage progressWizardPage) 
        {
            this.progressWizardPage = progressWizardPage;
        }
        
        /**
         * Cancelling is always allowed.
         */
        public boolean cancel(Map wizardData) 
        {
           return true;
        }

        /**
         * No import happens here; the returned deferred result does the work later in its start
         * method.
         */
        public Object finish(Map wizardData) throws WizardException 
        {
            return new BackgroundResultCreator(progressWizardPage, mpsUtil);
        }
    }
    
    /**
     * Starts from PCT for postal code targeting and from FORMAT_11 for any other entity type. An
     * isPrint value of true overrides this with FORMAT_12_PRINT, and an isSave value of true is
     * checked afterwards, so it wins when both are true. For example, Registered with isPrint true
     * and isSave absent gives FORMAT_12_PRINT. A missing or false key leaves the earlier value in
     * place.
     */
    public static MachineableImportOperation getImportOperation(Map map, ImportTemplate.ImportEntityType entityType) {
		MachineableImportOperation importOperation;
		
		if (ImportTemplate.ImportEntityType.PostalCodeTargeting ==  entityType) {
			importOperation = MachineableImportOperation.PCT;
		}
		else {
	    	importOperation = MachineableImportOperation.FORMAT_11;
		}
		
    	if (null != map.get("isPrint")) {
        	boolean isPrint = ((Boolean)map.get("isPrint")).booleanValue();
        	if (isPrint) {
        		importOperation = MachineableImportOperation.FORMAT_12_PRINT;
        	}
    	}
    	if (null != map.get("isSave")) {
    		boolean isSave = ((Boolean)map.get("isSave")).booleanValue();
        	if (isSave) {
        		importOperation = MachineableImportOperation.FORMAT_12_SAVE;
        	}
    	}
    	return importOperation;
    }
    
    static class BackgroundResultCreator extends DeferredWizardResult 
    {
        private final ImportProgressWizardPage progressWizardPage;
        private final MailingPlanSummaryUtil mpsUtil;

        public BackgroundResultCreator(ImportProgressWizardPage progressWizardPage, MailingPlanSummaryUtil mpsUtil)
        {
        	this.progressWizardPage = progressWizardPage;
        	this.mpsUtil = mpsUtil;
        }

        @Override
        public void start(Map wizardData, ResultProgressHandle progress) 
        {
            // Must run off the event dispatch thread, because execute on the progress page is run
            // here in sequence before progress is reported finished.
            assert !EventQueue.isDispatchThread();
            operationAttempted = true;
        	try 
            {        

                Boolean isFileImport = (Boolean)wizardData.get("fileimportselected");
                // A null or FALSE value sends the run down the mailing plan branch.
                if (Boolean.TRUE.equals(isFileImport)) 
                {
                    MachImportService mis = 
                        (MachImportService) BeanManager.getBean(BeanManager.BeanNames.machImportService);

                    MachImportSpec importSpec = (MachImportSpec)wizardData.get("importsource");
                    // Attaches the delivery request being edited and the operation derived from
                    // the wizard's print and save choices before the import is requested.
                    importSpec.setDeliveryRequest(adapter.getBean().getBean());
                    importSpec.setMachineableImportOperation(getImportOperation(wizardData, importSpec.getImportEntityType()));
               // Now call the MIS to import the DR
                    Task<ImportMailingTaskResult> task = mis.importFile(importSpec);
                    // Clears the util's delivery request while the task runs;
                    // ImportFileTaskCompletionActivity sets it again only when the status is
                    // SUCCESSFUL.
                    mpsUtil.setDeliveryRequest(null);
                    ImportFileTaskCompletionActivity fileTaskCompletion = new ImportFileTaskCompletionActivity(mpsUtil);
                    progressWizardPage.setTask(task, fileTaskCompletion);
                } else {
                    MailingPlanService mps = (MailingPlanService)BeanManager
                            .getBean(BeanManager.BeanNames.mailingPlanService);
                    @SuppressWarnings("unchecked")
                    List<MailingPlanId> mplanIds = (List<MailingPlanId>) (wizardData.get("mailingplansummary"));
                    // Reads the delivery request from mpsUtil before the setDeliveryRequest(null)
                    // call below, so this order must be kept.
                    Task<ImportMailingTaskResult> task = mps.importMailingPlan(mpsUtil.getDeliveryRequest(), mplanIds); 
                    // Validation is computed up front and handed to the completion activity, which
                    // uses it to add a warning to the final message.
                    MailingPlanValidationResult validationResult = mps.checkMailingPlansForWarnings(mplanIds);
                    mpsUtil.setDeliveryRequest(null);
                    ImportMailingPlanTaskCompletionActivity mailingPlanTaskCompletion = new ImportMailingPlanTaskCompletionActivity(mpsUtil, validationResult);
                    progressWizardPage.setTask(task, mailingPlanTaskCompletion);
                }
                // Puts the wizard's progress display into the busy state before execute runs.
                progress.setBusy(null);
                progressWizardPage.execute();
                // If the user sent the task to the background, the wizard finishes with no
                // summary; otherwise the progress page itself becomes the summary.
                if (progressWizardPage.isSwitchToBackground()) {
                    progress.finished(null);
                } else {
                    progress.finished(Summary.create(progressWizardPage, null));
                }
            } catch (Exception e) {
                // Any failure while starting or running the import ends the wizard with an error
                // pane. A ClientCommonException also adds its localised numbered message after a
                // blank line.
                StringBuilder builder = new StringBuilder();
                builder.append(AddressedResourceHelper.getString("importpieceswizard.progresspage.importerrortitle"));

                if (e instanceof ClientCommonException) {
                    builder.append("\n\n");
                    ClientCommonException cce = (ClientCommonException)e;
        			String message = BeanManager.getNumberedMessages().getLocalizedString(cce,  new Object[0]);
        			
                    builder.append(AddressedResourceHelper.getString("importpieceswizard.progresspage.importerrordescription", message));
                }
                progress.finished(Summary.create(BDTComponentFactory.getWizardExceptionPane(builder.toString()), null));
            }
        }
    }
    
    private static class ImportMailingPlanTaskCompletionActivity extends DisplayMessageTaskCompletionActivity<ImportMailingTaskResult> {        
        private final MailingPlanSummaryUtil mpsUtil;
    	private final MailingPlanValidationResult validationResult;

        public ImportMailingPlanTaskCompletionActivity(MailingPlanSummaryUtil mpsUtil, MailingPlanValidationResult validationResult) {
              this.mpsUtil = mpsUtil;
              this.validationResult = validationResult;
        }

        @Override
        public String createCompleteMessage(TaskDescriptor<ImportMailingTaskResult> taskDescriptor, ImportMailingTaskResult result) {
            StringBuilder builder = new StringBuilder();
            // For example, 3 failures out of 10 gives the failed text with the counts 3 and 10
            // plus the error-location line; 0 failures gives the success text with the success and
            // total counts.
            if (result.getFailCount() > 0) {
                builder.append(AddressedResourceHelper.getString("importwizard.progresspage.importfailed"));
                builder.append(MessageDialogImpl.lineSeparator);
                builder.append(AddressedResourceHelper.getString("importwizard.progresspage.importstatfailed",
                		result.getFailCount(), result.getTotalCount()));
                builder.append(MessageDialogImpl.lineSeparator);
                builder.append(AddressedResourceHelper.getString("importwizard.progresspage.importerrorlocation"));
            } else {
                builder.append(AddressedResourceHelper.getString("importwizard.progresspage.importsuccessful"));
                builder.append(MessageDialogImpl.lineSeparator);
                builder.append(AddressedResourceHelper.getString("importwizard.progresspage.importstatsuccessful",
                		result.getSuccessCount(), result.getTotalCount()));
            }
            
        	// The M7279 warning is appended only when the plans are invalid and the DMC is also
        	// not valid for the mailing date.
        	if (!validationResult.isValid() && !validationResult.isDMCValidForMailingDate()) {
                builder.append(MessageDialogImpl.lineSeparator);
            	String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7279, new Object[0]);
            	builder.append(message);
        	} 
            return builder.toString();
        }

        @Override
        public void doOtherStuffOnCompletion(TaskDescriptor<ImportMailingTaskResult> taskDescriptor, 
                                             ImportMailingTaskResult result) 
        {
                // The resulting delivery request is restored whenever at least one item imported
                // successfully, even if others failed.
                if (result.getSuccessCount() != 0) {
                  mpsUtil.setDeliveryRequest(result.getDeliveryRequest());
                }
        }
    }
       
    private static class ImportFileTaskCompletionActivity extends DisplayMessageTaskCompletionActivity<ImportMailingTaskResult> {        
        private final MailingPlanSummaryUtil mpsUtil;
        
        public ImportFileTaskCompletionActivity(MailingPlanSummaryUtil mpsUtil) {
        	this.mpsUtil = mpsUtil;
        }
        
        @Override
        public String createCompleteMessage(TaskDescriptor<ImportMailingTaskResult> taskDescriptor, ImportMailingTaskResult result) {
            StringBuilder builder = new StringBuilder();
            // The status is compared as a string against the enum's text; only UNSUCCESSFUL gives
            // the failure message, and every other status gives the success text.
            if (result.getStatus().equals(ImportExportStatus.UNSUCCESSFUL.toString())) {
                builder.append(AddressedResourceHelper.getString("importpieceswizard.progresspage.importfailed"));
                String errorFilePath = result.getErrorFilePath();
                // The error file location is appended only when a non-empty path is present.
                if (errorFilePath != null && errorFilePath.length() > 0) {
	                builder.append(MessageDialogImpl.lineSeparator);
	                String errorPathString = AddressedResourceHelper.getString("importpieceswizard.progresspage.errorfilelocation");
	                builder.append( errorPathString  + MessageDialogImpl.lineSeparator + errorFilePath);
                }
            } else {
                builder.append(AddressedResourceHelper.getString("importpieceswizard.progresspage.importsuccessful"));
            }
            return builder.toString();
        }

        @Override
        public void doOtherStuffOnCompletion(TaskDescriptor<ImportMailingTaskResult> taskDescriptor, 
        		ImportMailingTaskResult result) 
        {
        		// Only a SUCCESSFUL status writes the resulting delivery request back into
        		// mpsUtil.
        		if (result.getStatus().equals(ImportExportStatus.SUCCESSFUL.toString())) {
                  mpsUtil.setDeliveryRequest(result.getDeliveryRequest());
        		}
        }
    }
}
