/*
 * Maps the UI-facing uaDepositLocation back onto the deposit specification and keeps
 * deposit11AmEnabled current. Choosing directToDIOutletId clears depositSpecification.outletId and
 * sets directToDI to true. Any other id, null included, is copied into outletId and directToDI is
 * set to false. propertyChanged and afterSetBean both recompute the 11am flag, but only
 * propertyChanged writes the outlet fields.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DepositDateType;

public class ModelDepositLocationChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    public String getPropertyName() {
        return ("uaDepositLocation");
    }

    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
            final Object oldValue,
            final Object newValue) {
        OutletId changedOutletId = (OutletId) newValue;
        boolean isDirectToDI = cpdt.desktop.addressed.pmodel.ds.DSEditAdapter.directToDIOutletId.equals(changedOutletId);
        // The 11am flag is computed before the outlet fields are written.
        do11AmEnabled(dsEditAdapter, isDirectToDI);
        if (isDirectToDI) {
            dsEditAdapter.setValue(("depositSpecification.outletId"), null);
            dsEditAdapter.setValue(("depositSpecification.directToDI"), true);
        } else {
            dsEditAdapter.setValue(("depositSpecification.outletId"), newValue);
            dsEditAdapter.setValue(("depositSpecification.directToDI"), false);
        }
    }

    @Override
    public void afterSetBean(DSEditAdapter dsEditAdapter, DSModel dsModel,
            Object value) {
        OutletId changedOutletId = (OutletId) value;
        // On bean load only the flag is refreshed; the stored outletId and directToDI are left as
        // they are.
        boolean isDirectToDI = cpdt.desktop.addressed.pmodel.ds.DSEditAdapter.directToDIOutletId.equals(changedOutletId);
        do11AmEnabled(dsEditAdapter, isDirectToDI);
    }

    /**
     * Unlike the date-type handler, this check ignores writability and clears earlyDeposit
     * whenever the flag is false, even when a bean is loaded.
     */
    private void do11AmEnabled(DSEditAdapter dsEditAdapter, boolean isDirectToDI) {
        DepositDateType depositDateType = (DepositDateType) dsEditAdapter.getValue("depositSpecification.depositDateType");
        boolean isStartDate = DepositDateType.DELIVERY_START_DATE.equals(depositDateType);
        // Example: direct-to-DI with DELIVERY_START_DATE gives true and leaves earlyDeposit as it
        // is; a normal outlet gives false and earlyDeposit becomes FALSE.
        boolean is11am = isDirectToDI && isStartDate;
        dsEditAdapter.setValue("deposit11AmEnabled", is11am);
        if (!is11am) {
            dsEditAdapter.setValue("depositSpecification.earlyDeposit", Boolean.FALSE);
        }
    }
}
