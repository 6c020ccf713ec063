/*
 * Keeps the edit adapter's job summaries in step with the model: when the jobSummaryList property
 * changes, and again after a whole new model bean is set, it calls loadJobSummaryFromModel, so
 * either path ends with the summaries reloaded from the current model.
 */
package cpdt.desktop.fooshi.pmodel.reconcile.handlers;

import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class JobSummaryChangeHandler extends PropertyChangeHandler<ReconcileModel, ReconcileEditAdapter> {

    public String getPropertyName() {
        return ReconcileModel.PROP_JOB_SUMMARY_LIST;
    }

    @Override
    public void propertyChanged(ReconcileEditAdapter adapter, Object oldValue, Object newValue) {
        adapter.loadJobSummaryFromModel();
    }

    @Override
    public void afterSetBean(ReconcileEditAdapter adapter, ReconcileModel newBean, Object oldBean) {
        adapter.loadJobSummaryFromModel();
    }

}
