/*
 * Drives an export dialog for one DrTemplate. initInputData fills in the folder remembered in the
 * user preferences, or the user home, plus a default "<name>.xml" file name. A handler on the file
 * property turns Apply on once that name has non-blank text. exportTemplate validates, adds ".xml"
 * when needed, asks before overwriting an existing file and hands the file and template to the
 * DrTemplateService. saveExportInputData stores the folder back for the next session. One
 * validation model is reused across calls, so views bound to getValidationResultModel see each new
 * result.
 */
package cpdt.desktop.mailing.pmodel.template;

import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.domain.mailing.DrTemplate;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.util.prefs.Preferences;

import org.apache.commons.lang.StringUtils;

public class ExportDrTemplateAdapter extends WrappedBeanAdapter<ExportDrTemplateModel> {

    /**
     * Kept for the adapter's lifetime: validate() replaces its content instead of returning a new
     * model, so listeners attached through getValidationResultModel stay attached.
     */
    private final ResettableValidationResultModel validationResult = new ResettableValidationResultModel();

    public ExportDrTemplateAdapter(ExportDrTemplateModel model) {
        super(model, true);

        // Keyed by TEMPLATE_FILE, so Apply enablement is recomputed on each change of the file
        // name.
        registerPropertyChangeHandler(new PropertyChangeHandler<ExportDrTemplateModel, ExportDrTemplateAdapter >() {

            public String getPropertyName() {
                return ExportDrTemplateModel.TEMPLATE_FILE;
            }

            @Override
            public void propertyChanged(ExportDrTemplateAdapter adapter, Object oldValue, Object newValue) {
                updateApplyEnablement();
            }        
            
        });        
        
    }

    /**
     * Apply is on only when the file name has non-whitespace text; for example "   " trims to
     * null, which gives false. A null bean leaves the flag untouched.
     */
    private void updateApplyEnablement() {
        ExportDrTemplateModel model = getBean();
        if (model == null) return;

        String templateFile = StringUtils.trimToNull(model.getTemplateFile());
        boolean enabled = templateFile != null;

        model.setValue(ExportDrTemplateModel.APPLY_ENABLED, enabled);
    }
    
    /**
     * Builds a fresh result on each call: a null or blank file name yields one ERROR message tied
     * to TEMPLATE_FILE; any other value yields an empty result.
     */
    public ValidationResultModel validate() {

        ValidationResult results = new ValidationResult();
        ExportDrTemplateModel model = getBean();   

        String templateFile = StringUtils.trimToNull(model.getTemplateFile());
        if (templateFile == null) {

            CPDTValidationMessage valMsg = new CPDTValidationMessage(
                    ResourceHelper.getString("history.export.file"),
                    Severity.ERROR,
                    ExportDrTemplateModel.TEMPLATE_FILE);
            results.add(valMsg);

        }
        validationResult.setResult(results);
        
        return validationResult;
    }

    public boolean exportTemplate() {

        // Any validation message at all stops the export and reports false.
        if (!validate().getResult().isEmpty()) return false;
        ExportDrTemplateModel model = getBean();

        // The value is trimmed here, as validation trimmed it. The check ignores case,
        // so "a.XML" is kept and "a" becomes "a.xml".
        String templateFile = StringUtils.trim(model.getTemplateFile());
        if (!templateFile.toLowerCase().endsWith(".xml")) {
            templateFile += ".xml";
        }
        
        // A relative name resolves against the process working directory, and the overwrite check
        // and export both use this same File.
        File destFile = new File(templateFile);
        if (destFile.exists()) {
            MessageDialog messageDialog = BeanManager.getMessageDialog();
            int response = messageDialog.showLocalizedOptionDialog(null,
                    MessageDialog.DialogType.Question,
                    new String[]{
                        ResourceHelper.getString("dialog.options.Yes"),
                        ResourceHelper.getString("dialog.options.Cancel")
                    },
                    ResourceHelper.getString("dialog.titles.Confirm"),
                    ApplicationMessages.M7080,
                    new Object[]{destFile.getAbsolutePath()});
            // Only option 0, "Yes", continues; Cancel or any other response aborts without
            // writing.
            if (response != 0) {
                return false;
            }
        }
        

        DrTemplate drTemplate = model.getBean();
        DrTemplateService drtService = (DrTemplateService) BeanManager.getBean(BeanManager.BeanNames.drTemplateService);
        drtService.exportTemplate(destFile, drTemplate);  
        
        return true;

    }

    public void initInputData() {

        Preferences prefs = ApplicationContext.getInstance().getUserPreferences();
        // Both initInputData and saveExportInputData build the same key,
        // "ExportDrTemplateAdapter_templatePath", so a change to one must be matched in the other.
        String templatePathKey = this.getClass().getSimpleName() + "_" + ExportDrTemplateModel.TEMPLATE_PATH;
        String templatePath = prefs.get(templatePathKey, "");
        // A missing or empty stored folder falls back to the user's home directory.
        if (templatePath.length() == 0)
            templatePath = System.getProperty("user.home");

        this.getValueModel(ExportDrTemplateModel.TEMPLATE_PATH).setValue(templatePath);

        DrTemplate bean = (getBean().getBean());    
        // For folder "/home/u" and template name "Invoice" this gives "/home/u/Invoice.xml" on a
        // '/' separator system.
        this.getValueModel(ExportDrTemplateModel.TEMPLATE_FILE).setValue(templatePath + File.separatorChar + bean.getName() + ".xml");
        
    }

    public void saveExportInputData() {

        ExportDrTemplateModel model = getBean();
        Preferences prefs = ApplicationContext.getInstance().getUserPreferences();

        String templatePathKey = this.getClass().getSimpleName() + "_" + ExportDrTemplateModel.TEMPLATE_PATH;
        // Only the folder is remembered; the file name is rebuilt from the template name on the
        // next initInputData.
        prefs.put(templatePathKey, model.getTemplatePath());
        
    }

    public ValidationResultModel getValidationResultModel() {
        return validationResult;
    }
}
