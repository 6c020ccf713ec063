package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class MeterAtFullRateChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {

    @Override
    public String getPropertyName() {
        return "settlementDetails.meterAtFullPrice";
    }

    @Override
    public void propertyChanged(DREditAdapter adapter, Object oldValue, Object newValue) {
        Boolean newMeterAtFull = (Boolean) newValue;
        // A null or false value skips meter-at-full processing. Piece enablement is updated in
        // every case.
        if (newMeterAtFull != null && newMeterAtFull) {
            adapter.processChangeToMeterAtFull();
        }
        adapter.updatePiecesEnablement();
    }
}
