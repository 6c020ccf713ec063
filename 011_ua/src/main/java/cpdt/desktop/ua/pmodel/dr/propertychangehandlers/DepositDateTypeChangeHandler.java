/*
 * Keeps deposit11AmEnabled in step with depositSpecification.depositDateType on a DSModel. On bean
 * load, afterSetBean only recomputes the flag. On a user change, propertyChanged recomputes it and
 * may clear earlyDeposit, then sets changesWarrantMpRegen and the counts-change message, refreshes
 * premium features and re-enables the target area's refresh/select control.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DepositDateType;

public class DepositDateTypeChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    public String getPropertyName() {
        return ("depositSpecification.depositDateType");
    }

    @Override
    public void afterSetBean(DSEditAdapter dsEditAdapter, DSModel dsModel,
            Object value) {
        // Passing null as the old value means loading a bean never clears earlyDeposit.
        do11AmEnabled(dsEditAdapter, value, null);
    }

    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
            final Object oldValue, final Object newValue) {
        do11AmEnabled(dsEditAdapter, newValue, oldValue);
        dsEditAdapter.getDrEditAdapter().setChangesWarrantMpRegen(true);
        dsEditAdapter.setCountsChangeMessage();
        dsEditAdapter.refreshPremiumFeatures();
        if (dsEditAdapter.getTargetAreaAdapter() != null) {
            dsEditAdapter.getTargetAreaAdapter().toggleRefreshSelectEnableState(true);
        }
    }

    private void do11AmEnabled(DSEditAdapter dsEditAdapter, Object newValue,
            Object oldValue) {
        OutletId uaDepositLocationValue = (OutletId) dsEditAdapter.getValue("uaDepositLocation");
        // Compares against the static directToDIOutletId of the addressed-package DSEditAdapter,
        // not the imported UA class; a null location gives false.
        boolean isDirectToDiOutletId = cpdt.desktop.addressed.pmodel.ds.DSEditAdapter.directToDIOutletId.equals(uaDepositLocationValue);
        boolean isDeliveryStartDate = DepositDateType.DELIVERY_START_DATE.equals(newValue);
        // Example: location equals directToDIOutletId, type DELIVERY_START_DATE and a writable
        // part gives true; if any one of the three is false, the result is false.
        boolean is11am = isDirectToDiOutletId && isDeliveryStartDate && dsEditAdapter.isPartWritable();
        dsEditAdapter.setValue("deposit11AmEnabled", is11am);
        // earlyDeposit is reset to FALSE only on a real change that turns the flag off, not when a
        // bean is loaded.
        if (oldValue != null) {
            if(!is11am) {
                dsEditAdapter.setValue("depositSpecification.earlyDeposit", Boolean.FALSE);
            }
        }
    }
}
