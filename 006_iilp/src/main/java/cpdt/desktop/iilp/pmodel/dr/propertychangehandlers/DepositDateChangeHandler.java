/*
 * Binds the DR-wide deposit date. When a model is bound, the property is seeded from the deposit
 * date of the first delivery specification. Each later user change is passed to the adapter as the
 * old and new dates, after which the adapter rechecks its mandatory properties.
 */
package cpdt.desktop.iilp.pmodel.dr.propertychangehandlers;

import cpdt.desktop.iilp.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DepositSpecification;

import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

public class DepositDateChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
    public String getPropertyName() {
        return "depositDateForEntireDR";
    }

    @Override
    public void beforeSetBean(final DREditAdapter adapter, final MailingDRModel newBean, Object value) {
        DeliveryRequest dr = newBean.getBean();
        List<DeliverySpecification> specs = dr.getDeliverySpecList();

        // Only the first specification is read; an empty list or a null deposit specification
        // leaves the property untouched.
        if (!specs.isEmpty()) {
            DeliverySpecification first = specs.get(0);
            DepositSpecification depositSpec = first.getDepositSpecification();
            if (depositSpec != null) {
                newBean.setValue(getPropertyName(), depositSpec.getDate());
            }
        }

    }

    @Override
    public void propertyChanged(final DREditAdapter adapter, final Object oldValue, final Object newValue) {
        // Queued on the Swing event thread, so the processing happens after this change
        // notification returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                adapter.processDepositDateChange((Date) oldValue, (Date) newValue);
                adapter.synchronizeMandatoryProperties();
            }
        });
    }
}
