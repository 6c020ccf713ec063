/*
 * Provides the addressed form of the DR history model. The parent is given a job edit adapter
 * flagged as a history job, wrapping a new job from the job service. The list model it creates is
 * an AddressedDRHistoryListModel bound back to this model.
 */
package cpdt.desktop.addressed.pmodel.history;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.pmodel.history.DRHistoryList;

public class AddressedDRHistoryModel extends AbstractDRHistoryModel<MailingDRModel> {

    public AddressedDRHistoryModel(AddressedMainModel mainModel) {
        super(mainModel, new HistoryJobEditAdapter(mainModel));
    }

    protected DRHistoryList<MailingDRModel> createDRHistoryListModel() {
        return new AddressedDRHistoryListModel(this);
    }

    /**
     * Inner class that extends job edit adapter. Ensure that the isHistoryJob flag is set.
     */
    private static class HistoryJobEditAdapter extends AddressedJobEditAdapter {
        private static final long serialVersionUID = 1L;

        HistoryJobEditAdapter(AddressedMainModel mainModel) {
            super(mainModel, BeanManager.getJobService().newJob());
            // The flag is set right after construction, so this adapter is marked as a history job
            // before the parent uses it.
            setHistoryJob(true);
        }
    }
}
