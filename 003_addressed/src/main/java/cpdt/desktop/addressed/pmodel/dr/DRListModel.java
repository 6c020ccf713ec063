/*
 * Delivery request list model for the addressed module, reusing the mailing list model with the
 * addressed resource map and its own delete error message. While its work area is assigned, it
 * enables the job list's "newDrFromMp" action unless the list shows history. Unassigning disables
 * that action in every case.
 */
package cpdt.desktop.addressed.pmodel.dr;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobEditAdapter;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingDrListModel;
import cpdt.domain.common.ProductCategory;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

public class DRListModel extends MailingDrListModel {

    public DRListModel(AddressedMainModel mainModel, AddressedJobEditAdapter jobModel, boolean multiselect) {
        super(mainModel, jobModel, multiselect);
    }

    @Override
    protected MailingMainModel getMainModel() {
        // The cast checks that the main model is an AddressedMainModel; callers still see the
        // MailingMainModel type.
        return (AddressedMainModel) super.getMainModel();
    }

    @Override
    public ResourceMap getResources() {
        return AddressedResourceHelper.getResourceMap();
    }

    @Override
    public void onWorkAreaAssign() {
        // The superclass handling runs first, and the action state is set after it.
        super.onWorkAreaAssign();

        if (isHistory()) {
            getMainModel().getJobListModel().disableAction("newDrFromMp");
        } else {
            getMainModel().getJobListModel().enableAction("newDrFromMp");
        }
    }

    @Override
    public void onWorkAreaUnassign() {
        // After the superclass cleanup, the action is disabled whether or not the list showed
        // history.
        super.onWorkAreaUnassign();

        getMainModel().getJobListModel().disableAction("newDrFromMp");
    }

    @Override
    public MessageIdentifier getDeleteExceptionMessageId() {
        return ApplicationMessages.M8022;
    }

    @Override
    public ProductCategory getProductCategory() {
        return null;
    }
}
