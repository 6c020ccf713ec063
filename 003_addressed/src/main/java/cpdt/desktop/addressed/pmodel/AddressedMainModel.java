package cpdt.desktop.addressed.pmodel;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.history.AddressedDRHistoryModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.addressed.pmodel.mailingplan.MPSListModel;
import cpdt.desktop.addressed.view.uploadmailingplanwizard.UploadMailingPlanWizard;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.pmodel.template.DRTemplateMainModel;
import cpdt.desktop.util.EnabledAction;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.mailing.MailingConst;

import java.awt.event.ActionEvent;

/**
 * Extends the Mailing main model for addressed services.
 *
 */
@SuppressWarnings("unchecked")
public class AddressedMainModel extends MailingMainModel{

    /**
     * The addressed group uses the mailing category group code.
     */
    public static final CategoryGroupCode CATEGORY_GROUP = MailingConst.MAILING_CATEGORY_GROUP;
    
    public static final String ACTION_UPLOAD_MAILING_PLAN = "uploadMailingPlanInMenu";
    
    /**
     * This and the submodels below are created lazily by their getters.
     */
    private AddressedJobListModel jobListModel;
    private AddressedDRHistoryModel addressedDRHistoryModel;
    private DRTemplateMainModel drTemplateModel;
    
    // Mailing Plan submodel
    private MPSListModel mpsListModel;

    /**
     * Returns the categoryGroup associated with the MainModel
     * @return MainModel associated category group
     */
    public CategoryGroupCode getCategoryGroup()
    {
        return CATEGORY_GROUP;
    }

    /**
     * Resets the main model and all associated models
     */
    public void reset()
    {
        super.reset();
        // Only the history model is dropped. The job list, template and mailing plan models
        // survive a reset and are reused by their getters.
        addressedDRHistoryModel = null;

    }
    
    /**
     * Return the JobListModel associated with the MainModel
     * @return JobListModel that contains the job list model data
     */
    public AddressedJobListModel getJobListModel()
    {
        if (jobListModel == null)
        {
            jobListModel = new AddressedJobListModel(this);
        }
        return jobListModel;
    }

    /**
     * Returns the model for the addressed  delivery request history.
     * @return DRHistoryModel that contains addressed delivery request history model
     */
    public AddressedDRHistoryModel getDRHistoryModel()
    {
        if (addressedDRHistoryModel == null)
        {
            // A fresh history model is built after each reset.
            addressedDRHistoryModel = new AddressedDRHistoryModel(this);
        }
        return addressedDRHistoryModel;

    }

    /**
     * Returns the DRTemplateMainModel associated with the MainModel
     * @return DRTemplateMainModel that contains the delivery request model template data
     */
    public DRTemplateMainModel getDrTemplateModel()
    {
        if (drTemplateModel == null)
        {
            // Built on the template list model from the superclass getter.
            drTemplateModel = new DRTemplateMainModel(this, this.getTemplateListModel());
        }
        return drTemplateModel;
    }

    /**
     * Returns the Mailing Plan Submission MainModel associated with Addressed category
     * @return MPSListModel list model that contains MPS draft submissions
     */
    public MPSListModel getMPSListModel(){
    	if(mpsListModel==null)
    		mpsListModel = new MPSListModel();
    	return mpsListModel;
    }

    public ResourceMap getResourceMap()
    {
        // Resource lookups come from the addressed resource bundle, not the mailing one.
        return AddressedResourceHelper.getResourceMap();
    }

    /**
     * The action name must match ACTION_UPLOAD_MAILING_PLAN, which the menu uses.
     */
    @EnabledAction
	@Action(name=ACTION_UPLOAD_MAILING_PLAN)
    public void uploadMailingPlan(ActionEvent e)
    {
		// A new wizard is created each time. The event is not used.
		UploadMailingPlanWizard wizard = new UploadMailingPlanWizard();
		wizard.showWizard();
    }
}
