package cpdt.desktop.fooshi.pmodel.job;

import cpdt.client.dr.service.StorageState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;

/**
 * Job edit adapter whose *Action methods hand the DR navigation, move and delete operations on to
 * the inherited implementations.
 */
public abstract class FooshiJobEditAdapter<B extends DRModel> extends JobEditAdapter<B> {

    public FooshiJobEditAdapter(CategoryGroupMainModel mainModel, Job job) {
        super(mainModel, job);
    }

    public FooshiJobEditAdapter(CategoryGroupMainModel mainModel, JobModel job) {
        super(mainModel, job);
    }

    /**
     * Print the active DR of the job
     */
    public abstract void printDR(final ActionEvent evt);

    /**
     * Delete the active DR from the job
     */
    public void deleteDRAction(final ActionEvent evt) {
        deleteDR(evt);
    }

    /**
     * Moves the selected deliveryrequests to a new job.
     */
    public void moveDRsAction(final ActionEvent evt) {
        moveDRs(evt);
    }

    /**
     * Move to the next DR in the job
     */
    public void nextDRAction(final ActionEvent evt) {
        nextDR(evt);
    }

    /**
     * Move to the previous DR in the job
     */
    public void previousDRAction(final ActionEvent evt) {
        previousDR(evt);
    }

    /**
     * A DR can be deleted only if its status is in DELETABLE_STATUS and its storage state allows
     * it. LOCAL always allows it, REMOTE only while online, and IN_TRANSIT never.
     */
    public boolean canDelete(final B dr) {
        // First find out if the status is deletable (and get it while we are at it)
        final DeliveryRequestStatus status = (DeliveryRequestStatus)dr.getValue("status");
        if(!DeliveryRequestStatus.DELETABLE_STATUS.contains(status)) {
            // if the status is not deletable, might as well return false
            return false;
        }

        // Now check we are in a comfortable mode
        final StorageState storageState = BeanManager.getStorageStateService().getStorageState(dr.getBean().getId());
        final boolean canDelete;
        switch(storageState) {
            case LOCAL:
                // can delete no matter what
                canDelete = true;
                break;
            case REMOTE:
                // can't delete in offline mode
                canDelete = BeanManager.getOperatingModeService().isOnline();
                break;
            case IN_TRANSIT:
                // can't delete in any mode
                canDelete = false;
                break;
            default:
                // A storage state without a case here fails loudly instead of counting as
                // deletable.
                throw new IllegalStateException();
        }

        return canDelete;
    }

    public abstract MessageIdentifier getCantDeleteMsgId();
}
