/*
 * Holds the export dialog's state around a DrTemplate: the target file, its folder, a selected
 * template and whether Apply is enabled. The string constants name these properties so adapters
 * can bind and set them by name; the fields are plain get/set pairs.
 */
package cpdt.desktop.mailing.pmodel.template;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.mailing.DrTemplate;

public class ExportDrTemplateModel extends WrappedBeanModel<DrTemplate> {

    /**
     * Each constant must match a bean property of this class (for example "templateFile" to
     * getTemplateFile/setTemplateFile), because adapters look values up by these strings.
     */
    public final static String TEMPLATE_FILE = "templateFile";  
    public final static String TEMPLATE_PATH = "templatePath";
    public final static String SELECTED_TEMPLATE = "selectedTemplate";
    public final static String APPLY_ENABLED = "applyEnabled";    
    
    private String templateName;
    private String templateFile;
    private String templatePath;
    private DrTemplate selectedTemplate;
    /**
     * Starts false, so Apply stays off until a file name change recomputes it.
     */
    private boolean applyEnabled = false;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateFile() {
        return templateFile;
    }

    public void setTemplateFile(String templateFile) {
        this.templateFile = templateFile;
    }
    
    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }        
    
    public DrTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    public void setSelectedTemplate(DrTemplate selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
    }        

    public ExportDrTemplateModel(DrTemplate bean) {
        super(bean);
    }

    public boolean isApplyEnabled() {
        return applyEnabled;
    }

    public void setApplyEnabled(boolean applyEnabled) {
        this.applyEnabled = applyEnabled;
    }
    
}
