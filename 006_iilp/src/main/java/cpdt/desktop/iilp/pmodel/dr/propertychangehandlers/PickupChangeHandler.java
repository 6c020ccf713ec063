/*
 * Drives the DR-wide pickup flag and, through it, the deposit location field. On binding, the flag
 * is seeded from the first delivery specification, and the location field is enabled only when
 * there is no pickup. After binding, a new request takes its pickup default from the job's mailing
 * preferences instead. A user toggle clears the location for a pickup or defaults it to the first
 * listed outlet otherwise, then updates enablement and lets the adapter apply the change. Unlike
 * the deposit handlers, the change is handled immediately rather than queued on the event thread.
 */
package cpdt.desktop.iilp.pmodel.dr.propertychangehandlers;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.iilp.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DepositSpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.PreferenceSet;

import java.util.List;

public class PickupChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
    public String getPropertyName() {
        return "pickupForEntireDR";
    }

    @Override
    public void beforeSetBean(final DREditAdapter adapter, final MailingDRModel newBean, Object value) {
        DeliveryRequest dr = newBean.getBean();
        List<DeliverySpecification> specs = dr.getDeliverySpecList();

        if (!specs.isEmpty()) {
            DeliverySpecification first = specs.get(0);
            DepositSpecification depositSpec = first.getDepositSpecification();
            // A null pickup flag is read as false, so the location field ends up enabled.
            boolean pickup = depositSpec.getPickup() == null ? false : depositSpec.getPickup();
            newBean.setValue(getPropertyName(), pickup);

            // Deposit location enablement is only updated for requests not yet processed or reconciled
            if (!dr.getStatus().equals(DeliveryRequestStatus.PROCESSED)
                    && !dr.getStatus().equals(DeliveryRequestStatus.RECONCILED)) {
                /*
                 * Sets deposit location enabled value based on pickup value
                 * pickup is checked then enabled is made false
                 * pickup is unchecked then enabled is made true
                 */
                newBean.setValue("depositLocationEnabled", !pickup);
            }
        }

    }


    @Override
    public void propertyChanged(final DREditAdapter adapter, final Object oldValue, final Object newValue) {
        Boolean pickupEnabled = (Boolean) newValue;
        // A null new value is ignored, leaving the location and its enablement as they are.
        if (pickupEnabled == null) {
            return;
        }
        if (pickupEnabled) {
            adapter.getValueModel("depositLocationForEntireDR").setValue(null);
        } else {

            // default to the first available deposit location if none is selected
            List<OutletId> outletIds = adapter.getDepositLocationSelectionInList().getList();
            // An outlet that is already chosen is kept; with an empty outlet list the location
            // stays null.
            if ((adapter.getValueModel("depositLocationForEntireDR")).getValue() == null && outletIds.size() > 0) {
                (adapter.getValueModel("depositLocationForEntireDR")).setValue(outletIds.get(0));
            }

        }
        adapter.setValue("depositLocationEnabled", !pickupEnabled);
        adapter.processPickupChange(pickupEnabled);
    }

    @Override
    public void afterSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {

        if (newBean != null && newBean.getBean().getStatus()
                .equals(DeliveryRequestStatus.NEW)) {
            // Only NEW requests are reset from preferences, so this overrides the value seeded in
            // beforeSetBean; for example, a billing preference with pickup true clears the
            // location and disables its field.
            PreferenceSet prefSet = BeanManager.getJobService()
                    .getPreference(adapter.getBean().getBean().getJobId());
            MailingPreference prefs =
                prefSet.getPreference(MailingConst.PREFERENCE_CATEGORY);

            boolean pickup = prefs.getBillingInfo().isPickup();

            adapter.setValue("pickupForEntireDR", pickup);
            if (pickup) {
                adapter.getValueModel("depositLocationForEntireDR").setValue(null);
            }
            adapter.setValue("depositLocationEnabled", !pickup);


        }

    }

}
