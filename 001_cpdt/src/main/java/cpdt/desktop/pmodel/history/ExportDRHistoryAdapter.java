/*
 * Drives the export dialog for delivery-request history, backed by a model that wraps an
 * ExportDRHistory bean. Property-change handlers keep the model's APPLY_ENABLED flag in step with
 * the inputs. exportHistoryItem first calls validate, then builds either a CSV task that writes
 * into a folder or an XML task that writes one file, and hands it to the shared task runner. Each
 * step can stop the export by returning false or null. initInputData and saveInputData read and
 * write the format and target path in user preferences, under keys prefixed with this class's
 * simple name. The customer selection list is rebuilt on demand from the global customer list,
 * with an all-customers entry put first when there is more than one customer.
 */
package cpdt.desktop.pmodel.history;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.client.dr.service.impl.OrderHistoryCSVExporterTask;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.CustomerUtil;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.util.DateUtil;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

public final class ExportDRHistoryAdapter extends WrappedBeanAdapter<ExportDRHistoryModel> {

    /**
     * Holds the same string as the name of the exportHistoryItem method below.
     */
    public static final String ACTION_EXPORT_HISTORY_ITEMS = "exportHistoryItem";

    /**
     * Holds the outcome of the latest validate call; getValidationResultModel returns this same
     * instance, so anything bound to it sees each new result.
     */
    private final ResettableValidationResultModel validationResult;
    /**
     * Bound to the model's MOBO_CUSTOMER_ID value, so choosing an entry writes that customer id
     * into the model; it starts empty and is filled by updateMoboCustomers.
     */
    private final SelectionInList<CustomerId> moboSelection;

    public ExportDRHistoryAdapter(ExportDRHistoryModel model) {
        super(model, true);
        this.validationResult = new ResettableValidationResultModel();
        this.moboSelection = new SelectionInList<CustomerId>(new ArrayList<CustomerId>(), getValueModel(ExportDRHistoryModel.MOBO_CUSTOMER_ID));

        // Each of the six handlers registered here recomputes APPLY_ENABLED when its property
        // changes. Only the dates and the file or folder affect the result, but customer, format
        // and suffix changes also trigger a recompute.
        registerPropertyChangeHandler(new PropertyChangeHandler<ExportDRHistoryModel, ExportDRHistoryAdapter>() {
            public String getPropertyName() {
                return ExportDRHistoryModel.START_DATE;
            }

            public void propertyChanged(ExportDRHistoryAdapter adapter, Object oldValue, Object newValue) {
                updateApplyEnablement();
            }
        });

        registerPropertyChangeHandler(new PropertyChangeHandler<ExportDRHistoryModel, ExportDRHistoryAdapter>() {
            public String getPropertyName() {
                return ExportDRHistoryModel.END_DATE;
            }

            public void propertyChanged(ExportDRHistoryAdapter adapter, Object oldValue, Object newValue) {
                updateApplyEnablement();
            }
        });

        registerPropertyChangeHandler(new PropertyChangeHandler<ExportDRHistoryModel, ExportDRHistoryAdapter>() {
            public String getPropertyName() {
                return ExportDRHistoryModel.MOBO_CUSTOMER_ID;
            }

            public void propertyChanged(ExportDRHistoryAdapter adapter, Object oldValue, Object newValue) {
                updateApplyEnablement();
            }
        });

        registerPropertyChangeHandler(new PropertyChangeHandler<ExportDRHistoryModel, ExportDRHistoryAdapter>() {
            public String getPropertyName() {
                return ExportDRHistoryModel.FILE_OR_FOLDER;
            }

            public void propertyChanged(ExportDRHistoryAdapter adapter, Object oldValue, Object newValue) {
                updateApplyEnablement();
            }
        });
        registerPropertyChangeHandler(new PropertyChangeHandler<ExportDRHistoryModel, ExportDRHistoryAdapter>() {
            public String getPropertyName() {
                return ExportDRHistoryModel.CSV_FORMAT;
            }

            public void propertyChanged(ExportDRHistoryAdapter adapter, Object oldValue, Object newValue) {
                updateApplyEnablement();
            }
        });
        registerPropertyChangeHandler(new PropertyChangeHandler<ExportDRHistoryModel, ExportDRHistoryAdapter>() {
            public String getPropertyName() {
                return ExportDRHistoryModel.SUFFIX;
            }

            public void propertyChanged(ExportDRHistoryAdapter adapter, Object oldValue, Object newValue) {
                updateApplyEnablement();
            }
        });
    }

    /**
     * The flag is recomputed when a new bean is attached, because the handlers react only to later
     * property changes.
     */
    protected void afterSetBean(ExportDRHistoryModel exportDRHistoryModel) {
        super.afterSetBean(exportDRHistoryModel);
        updateApplyEnablement();
    }

    /**
     * Apply is enabled only when both dates are set and the file or folder is non-blank after
     * trimming. For example, "  " trims to null and keeps it disabled. Nothing happens while no
     * bean is attached.
     */
    private void updateApplyEnablement() {
        ExportDRHistoryModel drHistoryModel = getBean();
        if (drHistoryModel == null) {
            return;
        }
        ExportDRHistory exportDRHistory = drHistoryModel.getBean();
        Date startDate = exportDRHistory.getStartDate();
        Date endDate = exportDRHistory.getEndDate();
        String fileOrFolder = StringUtils.trimToNull(exportDRHistory.getFileOrFolder());
        boolean enabled = (startDate != null)
                && (endDate != null)
                && (fileOrFolder != null);
        drHistoryModel.setValue(ExportDRHistoryModel.APPLY_ENABLED, enabled);
    }

    /**
     * Returns false when validation reports any message or when a task factory returns null (range
     * too long, overwrite refused, XML task creation failed). Otherwise it returns false only if
     * the completion activity recorded an error when the runner asked it for an error message.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public boolean exportHistoryItem() {
        if (!validate().getResult().isEmpty()) {
            return false;
        }

        ExportDRHistory exportDRHistory = getBean().getBean();
        String fileOrFolder = exportDRHistory.getFileOrFolder();

        Task<TaskResult> historyExporterTask;
        String description;

        if (exportDRHistory.isCsvFormat()) {
            historyExporterTask = createCsvTask(exportDRHistory);
            description = ResourceHelper.getString("taskprogressdialog.exportToFolder.description", fileOrFolder);
        } else {
            historyExporterTask = createXMLTask(exportDRHistory);
            description = ResourceHelper.getString("taskprogressdialog.exportToFile.description", fileOrFolder);
        }

        // A null task means a dialog was already shown or the user declined to overwrite, so no
        // further message is given here.
        if (historyExporterTask == null) {
            return false;
        }

        String taskName = ResourceHelper.getString("history.export.exportHistoryTitle");
        TaskConfiguration<TaskResult> taskConfig = TaskConfiguration.getInstancePopupProgress(taskName, description);
        TaskRunner runner = BeanManager.getTaskRunner();
        // The completion activity is kept in a local variable so that its isError flag can be read
        // after run returns.
        TaskCompletionActivity taskCompletionActivity = new TaskCompletionActivity(exportDRHistory.isCsvFormat(), fileOrFolder);
        TaskDescriptor<TaskResult> taskDesc = runner.prepareTask(historyExporterTask, taskCompletionActivity, taskConfig);

        runner.run(taskDesc);

        //if no error occurred, exporting was completed successfully
        return !taskCompletionActivity.isError();
    }

    /**
     * The day span is checked first. The path is then treated as a directory, and the exporter
     * builds a CSV task for the client's category group code and the suffix. Every file that task
     * reports it will write must pass the overwrite prompt; otherwise null is returned.
     */
    private Task<TaskResult> createCsvTask(ExportDRHistory exportDRHistory) {
        Date fromDate = exportDRHistory.getStartDate();
        Date toDate = exportDRHistory.getEndDate();
        CustomerId moboCustomerId = exportDRHistory.getMoboCustomerId();

        if (!validateDateRange(fromDate, toDate)) {
            return null;
        }

        String fileOrFolder = exportDRHistory.getFileOrFolder();
        File directory = new File(fileOrFolder);

        CategoryGroupCode category = BeanManager.getClientState().getCategoryGroupCode();
        String suffix = exportDRHistory.getSuffix();

        OrderHistoryCSVExporterTask task = BeanManager.getDeliveryRequestExporter()
                .exportHistory(category, fromDate, toDate, moboCustomerId, directory, suffix);

        Set<File> files = task.getExportHistoryFiles();
        if (!validateFile(files)) {
            return null;
        }
        // Raw cast so that the CSV exporter task can be returned as Task<TaskResult>.
        return (Task) task;
    }

    private Task<TaskResult> createXMLTask(ExportDRHistory exportDRHistory) {
        Date fromDate = exportDRHistory.getStartDate();
        Date toDate = exportDRHistory.getEndDate();
        CustomerId moboCustomerId = exportDRHistory.getMoboCustomerId();

        if (!validateDateRange(fromDate, toDate)) {
            return null;
        }

        String fileOrFolder = exportDRHistory.getFileOrFolder();

        // Appends ".xml" when the name lacks it in any letter case, and writes the new name back
        // so the field shows it: "report" becomes "report.xml", while "REPORT.XML" stays as it is.
        // This write also fires the FILE_OR_FOLDER handler.
        if (!fileOrFolder.toLowerCase().endsWith(".xml")) {
            fileOrFolder = fileOrFolder + ".xml";
            setValue(ExportDRHistoryModel.FILE_OR_FOLDER, fileOrFolder);
        }

        Set<File> files = new HashSet<File>();
        files.add(new File(fileOrFolder));

        if (!validateFile(files)) {
            return null;
        }

        // A ClientCommonException is shown as its numbered message with its parameters, and any
        // other exception as the server-unreachable message; null then aborts the export.
        try {
            return BeanManager.getDeliveryRequestExporter().exportDRHistory(new File(fileOrFolder), fromDate, toDate, moboCustomerId);
        } catch (Exception ex) {
            String message = null;
            NumberedMessages numberedMessages = BeanManager.getNumberedMessages();
            if (ex instanceof ClientCommonException) {
                ClientCommonException cc = (ClientCommonException) ex;
                message = numberedMessages.getLocalizedString(cc, cc.getMessageParameters());
            } else {
                message = numberedMessages.getLocalizedString(ApplicationMessages.SERVER_UNREACHABLE);
            }
            BeanManager.getMessageDialog().showLocalizedError(null, message);
            return null;
        }
    }

    /**
     * Rejects a span longer than the configured maximum number of days and shows M7206 with that
     * limit; a span exactly equal to the limit passes. With a limit of 31, a count of 32 days from
     * DateUtil fails.
     */
    private boolean validateDateRange(Date startDate, Date endDate) {
        int limit = BeanManager.getConfigService().getOrderExportMaxDateRange();
        if (DateUtil.getNumberOfDaysBetween(startDate, endDate) > limit) {
            BeanManager.getMessageDialog().showLocalizedError(null, ApplicationMessages.M7206, limit);
            return false;
        }
        return true;
    }

    /**
     * Only files that already exist trigger a prompt, one per file in turn, and the first refusal
     * returns false. The dialog service is fetched once, on the first existing file.
     */
    private boolean validateFile(Set<File> files) {
        MessageDialog messageDialog = null;
        for (File file : files) {
            if (file.exists()) {
                if (messageDialog == null) {
                    messageDialog = BeanManager.getMessageDialog();
                }
                if (!isAllowFileOverwrite(file, messageDialog)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Shows a Yes/Cancel question with M7080 and the absolute path. Only a result equal to
     * JOptionPane.YES_OPTION allows the overwrite; any other result refuses it.
     */
    private boolean isAllowFileOverwrite(File fileOrFolder, MessageDialog messageDialog) {
        if (messageDialog == null) {
            messageDialog = BeanManager.getMessageDialog();
        }
        int sel = messageDialog.showLocalizedOptionDialog(null,
                MessageDialog.DialogType.Question,
                new String[]{
                        ResourceHelper.getString("dialog.options.Yes"),
                        ResourceHelper.getString("dialog.options.Cancel")},
                ResourceHelper.getString("dialog.titles.Confirm"),
                ApplicationMessages.M7080,
                fileOrFolder.getAbsolutePath());

        return (sel == JOptionPane.YES_OPTION);
    }

    public ValidationResultModel getValidationResultModel() {
        return validationResult;
    }

    /**
     * Builds a fresh ValidationResult on every call, stores it in validationResult and returns
     * that model. If no customer is chosen and the selection list holds exactly one entry, that
     * entry is set on the bean as a side effect.
     */
    public ValidationResultModel validate() {
        ValidationResult results = new ValidationResult();
        ExportDRHistory bean = getBean().getBean();

        Date startDate = bean.getStartDate();
        Date endDate = bean.getEndDate();
        String fileOrFolder = StringUtils.trimToNull(bean.getFileOrFolder());
        boolean csv = bean.isCsvFormat();
        CustomerId moboCustomerId = bean.getMoboCustomerId();

        if (moboCustomerId == null) {
            if (moboSelection != null) {
                if (moboSelection.getList().size() == 1) {
                    //a single available mobo customer is selected automatically
                    bean.setMoboCustomerId(moboSelection.getList().get(0));
                }
            }
        }
        if (startDate == null) {
            CPDTValidationMessage valMsg = new CPDTValidationMessage(
                    ResourceHelper.getString("history.export.startDate"),
                    Severity.ERROR,
                    ExportDRHistoryModel.START_DATE);
            results.add(valMsg);
        }
        if (endDate == null) {
            CPDTValidationMessage valMsg = new CPDTValidationMessage(
                    ResourceHelper.getString("history.export.endDate"),
                    Severity.ERROR,
                    ExportDRHistoryModel.END_DATE);
            results.add(valMsg);
        }
        // A start date after the end date adds an error to both fields, so both are marked.
        if ((endDate != null) && (startDate != null) && startDate.after(endDate)) {
            CPDTValidationMessage valMsg1 = new CPDTValidationMessage(
                    ResourceHelper.getString("history.export.startDate"),
                    Severity.ERROR,
                    ExportDRHistoryModel.START_DATE);
            results.add(valMsg1);

            CPDTValidationMessage valMsg2 = new CPDTValidationMessage(
                    ResourceHelper.getString("history.export.endDate"),
                    Severity.ERROR,
                    ExportDRHistoryModel.END_DATE);
            results.add(valMsg2);
        }
      
        // An empty target is always an error. For CSV, a path that is an existing regular file is
        // also an error, while a path that does not exist passes here.
        if (fileOrFolder == null) {
            CPDTValidationMessage valMsg = new CPDTValidationMessage(
                    ResourceHelper.getString("history.export.file"),
                    Severity.ERROR,
                    ExportDRHistoryModel.FILE_OR_FOLDER);
            results.add(valMsg);
        } else if (csv) {
            //CSV export needs a folder, not an existing file
            if (new File(fileOrFolder).isFile()) {
                CPDTValidationMessage valMsg = new CPDTValidationMessage(
                        ResourceHelper.getString("history.export.file"),
                        Severity.ERROR,
                        ExportDRHistoryModel.FILE_OR_FOLDER);
                results.add(valMsg);
            }
        }

        // Replaces the previous result, so listeners see only the messages from this run.
        validationResult.setResult(results);

        return validationResult;
    }

    /**
     * Builds the success text from the chosen format, the task's success count and the target
     * path. isError starts false and becomes true only when the runner asks for an error message;
     * exportHistoryItem reads it after the task has run.
     */
    private class TaskCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult> {
        private final String fileName;
        private boolean isError = false;
        private final boolean csv;

        public TaskCompletionActivity(boolean csv, String fileName) {
            this.fileName = fileName;
            this.csv = csv;
        }

        public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
            String msgID = csv ? "history.export.exportHistorySucceedCSV" : "history.export.exportHistorySucceedXML";
            return ResourceHelper.getString(msgID, result.getSuccessCount(), fileName);
        }

        public String createErrorMessage(TaskDescriptor<TaskResult> taskDescriptor, Exception ex) {
            isError = true;
            return super.createErrorMessage(taskDescriptor, ex);
        }

        public boolean isError() {
            return isError;
        }
    }

    /**
     * Stores the format as "true" or "false" and the raw path, under keys like
     * "ExportDRHistoryAdapter_csvFormat", which initInputData reads back.
     */
    public void saveInputData() {
        ExportDRHistory model = getBean().getBean();
        Preferences prefs = ApplicationContext.getInstance().getUserPreferences();
        String key = this.getClass().getSimpleName() + "_" + ExportDRHistoryModel.CSV_FORMAT;
        prefs.put(key, String.valueOf(model.isCsvFormat()));

        key = this.getClass().getSimpleName() + "_" + ExportDRHistoryModel.FILE_OR_FOLDER;
        prefs.put(key, model.getFileOrFolder());
    }

    /**
     * Sets both dates to today. The format comes from preferences, with XML as the default, and
     * the path too, with empty as the default. The suffix is today formatted as yyyyMMdd. Values
     * go through the value models, so the change handlers fire and apply enablement is recomputed.
     */
    public void initInputData() {
        Preferences prefs = ApplicationContext.getInstance().getUserPreferences();
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date today = DateUtil.today();

        //date
        getValueModel(ExportDRHistoryModel.START_DATE).setValue(today);
        getValueModel(ExportDRHistoryModel.END_DATE).setValue(today);

        //csv format : 'false' for XML by default
        String key = this.getClass().getSimpleName() + "_" + ExportDRHistoryModel.CSV_FORMAT;
        Boolean csvFormat = Boolean.valueOf(prefs.get(key, "false"));
        getValueModel(ExportDRHistoryModel.CSV_FORMAT).setValue(csvFormat);

        //file
        key = this.getClass().getSimpleName() + "_" + ExportDRHistoryModel.FILE_OR_FOLDER;
        getValueModel(ExportDRHistoryModel.FILE_OR_FOLDER)
                .setValue(prefs.get(key, ""));

        //suffix
        getValueModel(ExportDRHistoryModel.SUFFIX).setValue(df.format(today));
    }

    /**
     * Rebuilds the list when the global count differs from the local count minus one, the slot
     * taken by the prepended all-customers entry. Global 3 and local 4 means no rebuild. With a
     * single global customer no entry is prepended, so 1 and 0 never match and the list is rebuilt
     * on every call.
     */
    public SelectionInList<CustomerId> getMoboCustomerList() {
        if (BeanManager.getCustomers().getMoboSelectionInList().getList().size() != moboSelection.getList().size() - 1) {
            updateMoboCustomers();
        }
        return moboSelection;
    }

    @SuppressWarnings({"unchecked"})
    private void updateMoboCustomers() {
        // Copies the list so that inserting the all-customers entry leaves the global list
        // unchanged.
        List<CustomerId> mobos = new ArrayList<CustomerId>(BeanManager.getCustomers().getMoboSelectionInList().getList());
        // Lists with zero or one entries, or lists that already start with the all-customers id,
        // are used as they are and the selection is not changed.
        if (mobos.size() <= 1 || mobos.get(0).equals(CustomerUtil.ALL_CUSTOMER_ID)) {
            moboSelection.setList(mobos);
            return;
        }
        mobos.add(0, CustomerUtil.ALL_CUSTOMER_ID);
        moboSelection.setList(mobos);
        // Selecting the all-customers entry writes it to the model through the bound value model.
        moboSelection.setSelection(CustomerUtil.ALL_CUSTOMER_ID);
    }

    /**
     * Delegates to the inherited three-argument lookup with getter name "getClass" and a null
     * setter.
     */
    public BeanAdapter.SimplePropertyAdapter getValueModel(String propertyName) {
        return getValueModel(propertyName, "getClass", null);
    }

}
