/*
 * Makes the mailing job edit adapter build its delivery request list against the addressed main
 * model. It also exposes public "...Action" methods that pass the event straight to the inherited
 * methods for deleting, moving and stepping through delivery requests.
 */
package cpdt.desktop.addressed.pmodel.job;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.dr.DRListModel;
import cpdt.desktop.mailing.pmodel.job.MailingJobEditAdapter;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.domain.job.Job;

import java.awt.event.ActionEvent;

public class AddressedJobEditAdapter extends MailingJobEditAdapter {

    private static final long serialVersionUID = 3135680533813273179L;

    public AddressedJobEditAdapter(CategoryGroupMainModel mainModel, Job job) {
        super(mainModel, job);
    }

    public AddressedJobEditAdapter(CategoryGroupMainModel mainModel, JobModel job) {
        super(mainModel, job);
    }

    @Override
    protected DRListModel createDRListModel(){
        // The cast needs the main model handed to the constructor to be an AddressedMainModel; any
        // other CategoryGroupMainModel fails here with a ClassCastException.
        return new DRListModel((AddressedMainModel)getMainModel(), this, true);
    }

    public void deleteDRAction(ActionEvent evt) {
        deleteDR(evt);
    }

    public void moveDRsAction(ActionEvent evt) {
        moveDRs(evt);
    }

    public void nextDRAction(ActionEvent evt) {
        nextDR(evt);
    }

    public void previousDRAction(ActionEvent evt) {
        previousDR(evt);
    }
}
