/*
 * Links depositSpecification.outletId with the UI-facing uaDepositLocation property. Before a bean
 * is set, the adapter updates the location selection in its list. After that, for any DS whose
 * validation status is not New, uaDepositLocation is derived from the directToDI flag and the
 * outlet id. A user change of the outlet id sets changesWarrantMpRegen and the counts-change
 * message.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.domain.common.OutletId;

public class DepositLocationChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    @Override
    public void beforeSetBean(DSEditAdapter dsEditAdapter, DSModel dsModel,
            Object value) {
        dsEditAdapter.updateDepositLocationSelectionInList(dsModel);
    }

    @Override
    public void afterSetBean(DSEditAdapter dsEditAdapter, DSModel dsModel,
            Object value) {
        // Reads the adapter's current bean rather than the dsModel argument.
        DSModel mailpieceDS = dsEditAdapter.getBean();
        boolean isNew = cpdt.desktop.mailing.pmodel.mailpiece.DSModel.ValidationStatus.New.equals(mailpieceDS.getValidationStatus());
        // A DS whose status is New keeps its uaDepositLocation untouched.
        if (!isNew) {
            // The flag is unboxed, so directToDI must be non-null for any DS that is not New.
            boolean directToDI = (Boolean) dsEditAdapter.getValue("depositSpecification.directToDI");
            if (directToDI) {
                // Direct-to-DI is shown through the shared directToDIOutletId entry, the same
                // value that ModelDepositLocationChangeHandler tests for.
                dsEditAdapter.setValue("uaDepositLocation", cpdt.desktop.addressed.pmodel.ds.DSEditAdapter.directToDIOutletId);
            } else {
                OutletId outletId = (OutletId) value;
                dsEditAdapter.setValue("uaDepositLocation", outletId);
            }
        }
    }

    public String getPropertyName() {
        return ("depositSpecification.outletId");
    }

    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
        final Object oldValue, final Object newValue) {
      dsEditAdapter.getDrEditAdapter().setChangesWarrantMpRegen(true);
      dsEditAdapter.setCountsChangeMessage();
    }
}
