/*
 * Runs an import of mailing pieces through a wizard. Its first page picks the file and format, and
 * a branch controller then continues with either a filter-plus-progress wizard or, for format 4, a
 * progress-only wizard. On finish, a deferred result checks the selected piece's deposit fields
 * for formats 1 to 3 and builds a geographic filter for every format except 4. It then runs the
 * import task on the progress page. A completion activity writes the outcome message and, on
 * success, stores the imported delivery request in the ImportUtil. The progress page and the
 * attempted flag are static and shared.
 */
package cpdt.desktop.ua.view.importmailingpieces;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.ua.drimport.DeliveryRequestImportResult;
import cpdt.client.ua.drimport.DeliveryRequestImportTask;
import cpdt.client.ua.drimport.MailingPlanImportFormat;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.util.ImportUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.desktop.wizard.ProgressWizardPage;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.GeoFilter;
import cpdt.rule.util.ApplicationMessages;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardBranchController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

/**
 * Wizard for choosing an import file, selecting filter criteria and then importing mailing pieces.
 */
public class ImportPiecesWizard
{
    private Wizard wizard;
    
    // Wizard used for all import formats other than format 4.
    private final Wizard standardWizard;
    private final WizardPage[] wizardPages;
    
    // Wizard used for format 4 imports.
    private final Wizard type4Wizard;
    private final WizardPage[] type4WizardPages;
    
    /**
     * Static so the static BackgroundResultCreator can reach it. Each constructor call replaces
     * it, so a deferred result always drives the page built by the most recent constructor call.
     * Both branch wizards hold this same page instance.
     */
    private static ProgressWizardPage<DeliveryRequestImportResult> progressWizardPage;
    private final DREditAdapter adapter;
    
    /**
     * Reset by showWizard and set true in BackgroundResultCreator.start as soon as finish is
     * reached, before any validation. A run that then fails validation therefore still counts as
     * attempted.
     */
    private static boolean operationAttempted = false;
    
    /**
     * Entry wizard built by ImportBranchController: it starts on the file chooser page and
     * continues with standardWizard or type4Wizard.
     */
    private final Wizard mainWizard;
    /**
     * Shared with ImportBranchController, which asks it to rebuild the step instructions whenever
     * the chosen branch wizard changes.
     */
    private final BDTWizardDisplayerImpl       wizardDisplayer;
    FileChooserWizardPage fileChooserPage = null;
    
    private final ImportUtil importUtil;

    /**
     * Builds the pages first, then the two branch wizards that reuse them, and only then the
     * branch controller, whose getWizardForStep refers to those wizards.
     */
    public ImportPiecesWizard(DREditAdapter adapter, ImportUtil importUtil)
    {        
        this.adapter = adapter;
        
        this.importUtil = importUtil;
        
        // index of the selected piece, if any
        Integer dsIndex = null;
        // A negative index, meaning no lead selection, leaves dsIndex null for the file chooser
        // page.
        int index = adapter.getPieceSelectionModel().getLeadSelectionIndex();
        if (index >= 0)
        {
            dsIndex = new Integer(index);
        }
        FilterWizardPage filterWizardPage = new FilterWizardPage(adapter);
        
        // The chooser receives the selected piece index and the filter page that follows it in the
        // standard wizard.
        this.fileChooserPage = new FileChooserWizardPage( adapter.getBean().getBean(), dsIndex, filterWizardPage );
        
        // Progress page
        {
            TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();
            taskConfiguration.setName(UAResourceHelper.getString( "importpieceswizard.progresspage.description" ));
            
            taskConfiguration.setTaskStartMessage(UAResourceHelper.getString("importpieceswizard.progresspage.taskStartMessage"));
            taskConfiguration.setTaskRunningMessage(UAResourceHelper.getString("importpieceswizard.progresspage.taskRunningMessage"));
            taskConfiguration.setTaskFinishedMessage(UAResourceHelper.getString("importpieceswizard.progresspage.taskFinishedMessage"));
            
            taskConfiguration.setProgressStartMessage(UAResourceHelper.getString("importpieceswizard.progresspage.progressStartMessage"));
            taskConfiguration.setProgressRunningMessage(UAResourceHelper.getString("importpieceswizard.progresspage.progressRunningMessage"));
            taskConfiguration.setProgressFinishedMessage(UAResourceHelper.getString("importpieceswizard.progresspage.progressFinishedMessage"));  

            taskConfiguration.setTaskIcon(UAResourceHelper.getIcon("importpieceswizard.progresspage.icon"));  

            // Background running is turned off in the configuration; start still checks
            // isSwitchToBackground after the task ends.
            taskConfiguration.setAllowBackground(false);
            // Built once and placed in both branch wizards below, so the same page object ends
            // either path.
            progressWizardPage = new ProgressWizardPage(taskConfiguration);
        }
        
        // A Wizard consisting of the FilterWizardPage and the ProgressWizardPage (for all formats other than format 4)
        wizardPages = new WizardPage[2];
        wizardPages[0] = filterWizardPage;
        wizardPages[1] = progressWizardPage;
        // Each branch wizard gets its own MyResultProducer, but both producers build a
        // BackgroundResultCreator from the same adapter and ImportUtil.
        standardWizard = WizardPage.createWizard(UAResourceHelper.getString("importpieceswizard.title"), wizardPages, new MyResultProducer());      
        
        // A Wizard consisting only of the ProgressWizardPage (for format 4)
        type4WizardPages = new WizardPage[1];
        type4WizardPages[0] = progressWizardPage;
        type4Wizard = WizardPage.createWizard(UAResourceHelper.getString("importpieceswizard.title"), type4WizardPages, new MyResultProducer());      

        // A Wizard starting with the FileChooserWizardPage, which decides based on the chosen import
        // format which of the two wizards created above to continue with.
        ImportBranchController branchController = new ImportBranchController(fileChooserPage);
        mainWizard = branchController.createWizard();        
        wizardDisplayer = new BDTWizardDisplayerImpl();
    }
    
    /**
     * Chooses the wizard that follows the file chooser page, based on the import task held in the
     * settings under "importtask".
     */
    private class ImportBranchController extends WizardBranchController
    {
        /**
         * Wizard returned by the previous call, so the instructions panel is rebuilt only when the
         * branch actually changes.
         */
        private Wizard lastWizardForStep;
        
        protected ImportBranchController(WizardPage initialPage) 
        {
            super(initialPage);
        }
        
        protected Wizard getWizardForStep(String step, Map settings) 
        {
            // Defaults to the format 4 wizard, so empty settings or a missing task lead to the
            // progress-only branch. For example, a format 2 task switches to standardWizard, while
            // a format 4 task keeps the default.
            Wizard wizardToUse = type4Wizard;
            DeliveryRequestImportTask task = null;
            
            if(!settings.isEmpty())
                task = (DeliveryRequestImportTask)settings.get( "importtask");

            if(task != null && !MailingPlanImportFormat.UA_FORMAT4.equals( task.getFormatType() ))
                wizardToUse = standardWizard;

            // Reset the viewLabels so that only the pages included in the current wizard are displayed.
            if(lastWizardForStep == null || !wizardToUse.equals(lastWizardForStep))
                wizardDisplayer.recreateInstructionsPanel(wizardToUse);

            lastWizardForStep = wizardToUse;            
            return wizardToUse;
        }        
    }
        
    /**
     * Clears the attempted flag, shows the main wizard under its help identifier, and returns the
     * flag's value once show returns. The flag is true only if a BackgroundResultCreator started
     * in between.
     */
    public boolean showWizard()
    {
        operationAttempted = false;
        
        // Show the Wizard
        wizardDisplayer.show(mainWizard, null, null, null, "unaddressedAdmail.wizards.importPieces", true); 
        

        return operationAttempted;
    }

    // cancel and import
    private class MyResultProducer implements WizardPage.WizardResultProducer
    {

        /**
         * Always lets the wizard close on cancel, with no cleanup.
         */
        public boolean cancel( Map wizardData )
        {
            return true;            
        }

        /**
         * Returns a deferred result instead of importing here, so the import runs in
         * BackgroundResultCreator.start with a progress handle.
         */
        public Object finish( Map wizardData ) throws WizardException
        {
            return new BackgroundResultCreator(adapter, importUtil);
        }
        
    }
    
    /**
     * Deferred result that validates the wizard data, configures the import task and runs it on
     * the shared progress page. Every outcome, failures included, becomes a summary for the
     * wizard.
     */
    static class BackgroundResultCreator extends DeferredWizardResult
    {
        DREditAdapter adapter;
        
        ImportUtil importUtil;

        public BackgroundResultCreator(DREditAdapter adapter, ImportUtil importUtil) {
            this.adapter = adapter;
            this.importUtil = importUtil;            
        }

        @Override
        public void start( Map wizardData, ResultProgressHandle progress )
        {
            // start is expected off the event dispatch thread; with assertions enabled, a call
            // from that thread fails here.
            assert !EventQueue.isDispatchThread();
            
            // Construct the background task
            try
            {
                ImportPiecesWizard.operationAttempted = true;
                
                // Task stored in the wizard settings under "importtask". If it is absent, the
                // getFormatType call below throws and the generic catch shows only the error
                // title.
                DeliveryRequestImportTask task = (DeliveryRequestImportTask)wizardData.get( "importtask");
                
                if( MailingPlanImportFormat.UA_FORMAT1.equals(task.getFormatType())
                 || MailingPlanImportFormat.UA_FORMAT2.equals(task.getFormatType())
                 || MailingPlanImportFormat.UA_FORMAT3.equals(task.getFormatType()) )
                {
                    DSModel piece = adapter.getSelectedPiece();
                    
                    // Unboxed in the check below, so a null value throws and ends in the generic
                    // catch.
                    Boolean directToDI = (Boolean) piece.getValue("depositSpecification.directToDI");
                        
                    // Date and date type are always required, but an outlet is required only when
                    // the piece is not direct to DI. For example, directToDI true with no outletId
                    // passes, while directToDI false with no outletId fails.
                    if(piece.getValue("depositSpecification.date") == null
                    || piece.getValue("depositSpecification.depositDateType") == null
                    || (!directToDI && piece.getValue("depositSpecification.outletId") == null))
                    {
                        // Caught below, where its numbered message is shown under the import error
                        // title.
                        throw new ClientCommonException(ApplicationMessages.M7215);
                    }
                }
                
                if( !MailingPlanImportFormat.UA_FORMAT4.equals( task.getFormatType() ) )
                {
                    // A fresh filter is built for formats 1 to 3; a format 4 task keeps whatever
                    // filter it already carries.
                    GeoFilter filter = new GeoFilter();
                    
                    if (MailingPlanImportFormat.UA_FORMAT1.equals(task.getFormatType()) 
                     || MailingPlanImportFormat.UA_FORMAT2.equals(task.getFormatType()))
                    {
                        // For formats 1 and 2, a true IGNORE_ENTRIES skips the dwelling types,
                        // leaving them unset on the filter; false or absent applies them.
                        Boolean value = (Boolean)wizardData.get("IGNORE_ENTRIES");
                        
                        if(value == null || !value)
                            processDwellingTypes(wizardData, filter);
                    }
                    
                    else if (MailingPlanImportFormat.UA_FORMAT3.equals(task.getFormatType()) )
                    {
                        // Format 3 always applies the dwelling types, with no IGNORE_ENTRIES
                        // check.
                        processDwellingTypes(wizardData, filter);
                    }
                    
                    // All points of call is set only when the setting is true; false or absent
                    // leaves the filter's default.
                    Boolean value = (Boolean)wizardData.get("ALL_POINTS_OF_CALL");
                    
                    if(value != null && value)
                        filter.setAllPointsOfCall(value);
    
                    task.setFilter(filter);
                }
                
                // Clear the DeliveryRequest held by the ImportUtil instance before the import starts;
                // it is set again once the import completes successfully.
                importUtil.setDeliveryRequest(null);
                
                // Create task completion activity
                ImportTaskCompletionActivity taskCompletion = new ImportTaskCompletionActivity(adapter, importUtil);
                
                // Execute background task
                progress.setBusy(null);
                // The completion activity passed here is what later stores the delivery request on
                // success.
                progressWizardPage.setTask((Task)task, taskCompletion);
                progressWizardPage.execute();                
                
                // Complete the result
                if ( progressWizardPage.isSwitchToBackground() )
                {
                    // If the page switched to the background, the wizard finishes with no summary;
                    // otherwise the progress page itself becomes the summary.
                    progress.finished(null);                    
                }
                else
                {
                    progress.finished(Summary.create(progressWizardPage, null));
                }
            }
            catch(ClientCommonException cce)
            {
                // Composes the title, a blank line, then the localized description with the
                // exception's numbered message inserted.
                StringBuilder builder = new StringBuilder();
                builder.append(UAResourceHelper.getString("importpieceswizard.progresspage.importerrortitle"));
                builder.append("\n\n");
                String message = BeanManager.getNumberedMessages().getLocalizedString(cce, new Object[0]);
                builder.append(UAResourceHelper.getString("importpieceswizard.progresspage.importerrordescription",message ));
                
                progress.finished(Summary.create(BDTComponentFactory.getWizardExceptionPane(builder.toString()), null));
            }
            catch(Exception e)
            {
                // Any other failure, such as a missing task or a null directToDI, shows only the
                // error title without details.
                progress.finished(Summary.create(BDTComponentFactory.getWizardExceptionPane(UAResourceHelper.getString("importpieceswizard.progresspage.importerrortitle")), null));                
            }
        }
        
        /**
         * Sets the dwelling types to either Business, Farms etc.. based on the data of the wizard
         * 
         * @param wizardData Data from Filter Import Wizard Page
         * @param filter Geo Filter object on which to set dwelling types
         */
        private static void processDwellingTypes(Map wizardData, GeoFilter filter)
        {
            // Collects one code per setting that is exactly true, in the order houses, apartments,
            // farms, businesses. With none true the filter gets an empty list; with only FARMS and
            // BUSINESSES true it gets [FARMS, BUSINESSES].
            List<DwellingTypeCode> codes = new ArrayList<DwellingTypeCode>();
            // Key spelled "HOUESE" as it stands; it must match the key under which the setting is
            // written.
            Boolean value = (Boolean)wizardData.get( "HOUESE");
            
            if(value != null && value)
                codes.add(DwellingTypeCode.HOUSES);

            value = (Boolean)wizardData.get( "APARTMENTS");
            
            if(value != null && value)
                codes.add(DwellingTypeCode.APARTMENTS);

            value = (Boolean)wizardData.get( "FARMS");
            
            if(value != null && value)
                codes.add(DwellingTypeCode.FARMS);

            value = (Boolean)wizardData.get( "BUSINESSES");
            
            if(value != null && value)
                codes.add(DwellingTypeCode.BUSINESSES);
            
            filter.setDwellingTypes(codes);
        }
    }
    
    /**
     * Formats the completion message and, only on success, hands the resulting delivery request to
     * ImportUtil, which start cleared before the run.
     */
    private static class ImportTaskCompletionActivity extends DisplayMessageTaskCompletionActivity<DeliveryRequestImportResult>
    {
        DREditAdapter adapter;
        
        private final ImportUtil importUtil;

        public ImportTaskCompletionActivity(DREditAdapter adapter, ImportUtil importUtil)
        {
            this.adapter = adapter;
            
            this.importUtil = importUtil;
        }
        
        @Override
        public String createCompleteMessage( TaskDescriptor<DeliveryRequestImportResult> taskDescriptor,
                                                  DeliveryRequestImportResult result    )
        {
            StringBuilder builder = new StringBuilder();
            
            // Statuses are compared as strings, and only UNSUCCESSFUL selects the failure text.
            // Any other status, not just SUCCESSFUL, gets the success text.
            if(result.getStatus().equals(ImportExportStatus.UNSUCCESSFUL.toString()))
            {
                builder.append(UAResourceHelper.getString("importpieceswizard.progresspage.importfailed"));
            }
            else
            {
                builder.append(UAResourceHelper.getString("importpieceswizard.progresspage.importsuccessful"));
                
                if(result.getMessage() != null)
                {
                    // Optional numbered message appended straight after the success text, with no
                    // separator.
                    builder.append(BeanManager.getNumberedMessages().getLocalizedString(result.getMessage().getMessageId(), new Object[0]));
                }                                                                 
            }
            
            String errorFilePath = result.getErrorFilePath();

            // An error file path is added after a line separator for failures and successes alike;
            // a null or empty path adds nothing.
            if (errorFilePath != null && errorFilePath.length() > 0)
            {
                builder.append(MessageDialogImpl.lineSeparator);
                String errorPathString = UAResourceHelper.getString( "importpieceswizard.progresspage.errorfilelocation", errorFilePath);
                builder.append(errorPathString + MessageDialogImpl.lineSeparator);
            }
                
            return builder.toString();
        }
        
        @Override
        public void doOtherStuffOnCompletion( TaskDescriptor<DeliveryRequestImportResult> taskDescriptor,
                                              DeliveryRequestImportResult result )
        {
            // Only SUCCESSFUL stores the result. Any other status, even one that got the success
            // text, leaves the delivery request null as start set it.
            if(result.getStatus().equals(ImportExportStatus.SUCCESSFUL.toString()))
            {
                importUtil.setDeliveryRequest(result.getDeliveryRequest());
            }                        
        }
    }
}
