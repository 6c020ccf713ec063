/*
 * Binds the DR-wide deposit outlet in the same way. On binding, the outlet of the first delivery
 * specification's deposit specification is copied in, unless that deposit is a pickup. Each user
 * change is handed to the adapter as the old and new outlet ids, and then the mandatory properties
 * are rechecked.
 */
package cpdt.desktop.iilp.pmodel.dr.propertychangehandlers;

import cpdt.desktop.iilp.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DepositSpecification;

import java.util.List;

import javax.swing.SwingUtilities;

public class DepositLocationChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
    public String getPropertyName() {
        return "depositLocationForEntireDR";
    }

    @Override
    public void beforeSetBean(final DREditAdapter adapter, final MailingDRModel newBean, Object value) {
        DeliveryRequest dr = newBean.getBean();
        List<DeliverySpecification> specs = dr.getDeliverySpecList();

        if (!specs.isEmpty()) {
            DeliverySpecification first = specs.get(0);
            DepositSpecification depositSpec = first.getDepositSpecification();
            // A null pickup flag counts as not a pickup; for a pickup the property keeps its prior
            // value rather than being cleared.
            if (depositSpec != null && (depositSpec.getPickup() == null || depositSpec.getPickup() == false)) {
                // only set outlet id, if depositSpec is not a pickup
                newBean.setValue(getPropertyName(), depositSpec.getOutletId());
            }
        }

    }


    @Override
    public void propertyChanged(final DREditAdapter adapter, final Object oldValue, final Object newValue) {
        // Runs later on the event thread, so the casts to OutletId and the adapter calls happen
        // outside this notification.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                adapter.processDepositLocationChange((OutletId) oldValue, (OutletId) newValue);
                adapter.synchronizeMandatoryProperties();
            }
        });
    }
}
