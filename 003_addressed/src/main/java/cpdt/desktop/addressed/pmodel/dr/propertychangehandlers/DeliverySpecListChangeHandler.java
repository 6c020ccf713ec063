/*
 * Rebuilds the piece list when a delivery request bean is set: old pieces are cleared before the
 * switch, and new ones are loaded after it, with totals recomputed. Direct edits of
 * "deliverySpecList" do nothing.
 */
package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class DeliverySpecListChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {

    @Override
    public String getPropertyName() {
        return "deliverySpecList";
    }

    @Override
    public void propertyChanged(DREditAdapter adapter, Object oldValue, Object newValue) {
    }

    @Override
    public void beforeSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
        adapter.getPieceList().clear();
    }

    @Override
    public void afterSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
        adapter.loadPieces();
        // Runs after loadPieces so the count and weight totals cover the newly loaded pieces.
        adapter.updatePieceCountAndWeightTotals();
    }
}
