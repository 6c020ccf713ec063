/*
 * Holds, as plain bean properties, a chosen template, a new template name, a destination job and
 * four flags. Each PROP_ constant is a property name that the edit adapter passes to
 * getValueModel, so it must stay equal to the name derived from the matching accessor pair.
 */
package cpdt.desktop.mailing.pmodel.mailing;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.DrTemplate;

public class LoadSaveTemplateModel extends WrappedBeanModel {

    /**
     * Object fields start null and boolean fields start false; the setters assign directly with no
     * checks, so null is accepted.
     */
    private DrTemplate selectedTemplate;
    private String newTemplateName;
    private Job detination;
    private boolean saveAsMakeDefault;
    private boolean createMakeDefault;
    private boolean tdSaveEnabled;
    private boolean tdLoadEnabled;

    public static final String PROP_SELECTED_TEMPLATE = "selectedTemplate";
    public static final String PROP_NEW_TEMPLATE_NAME = "newTemplateName";
    public static final String PROP_SA_MAKE_DEFAULT = "saveAsMakeDefault";
    public static final String PROP_C_MAKE_DEFAULT = "createMakeDefault";
    public static final String PROP_TD_SAVE_ENABLED = "tdSaveEnabled";
    public static final String PROP_TD_LOAD_ENABLED = "tdLoadEnabled";
    /**
     * Spelled "detination" to match getDetination and setDetination; the adapter binds the job
     * list's selection to it.
     */
    public static final String PROP_DESTINATION = "detination";

    public DrTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * Written by the templates SelectionInList when an item is picked, as well as by direct calls.
     */
    public void setSelectedTemplate(DrTemplate selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
    }

    public String getNewTemplateName() {
        return newTemplateName;
    }

    public void setNewTemplateName(String newTemplateName) {
        this.newTemplateName = newTemplateName;
    }

    public boolean isSaveAsMakeDefault() {
        return saveAsMakeDefault;
    }

    public void setSaveAsMakeDefault(boolean saveAsMakeDefault) {
        this.saveAsMakeDefault = saveAsMakeDefault;
    }

    public boolean isCreateMakeDefault() {
        return createMakeDefault;
    }

    public void setCreateMakeDefault(boolean createMakeDefault) {
        this.createMakeDefault = createMakeDefault;
    }

    public boolean isTdSaveEnabled() {
        return tdSaveEnabled;
    }

    public void setTdSaveEnabled(boolean tdSaveEnabled) {
        this.tdSaveEnabled = tdSaveEnabled;
    }

    public boolean isTdLoadEnabled() {
        return tdLoadEnabled;
    }

    public void setTdLoadEnabled(boolean tdLoadEnabled) {
        this.tdLoadEnabled = tdLoadEnabled;
    }

    public Job getDetination() {
        return detination;
    }

    public void setDetination(Job detination) {
        this.detination = detination;
    }
}
