package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.preference.PreferenceNodesAndEditors;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MeterInfo;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.preference.GeneralPreference;

/**
 * Applies the side effects of a payment change on a delivery request. Before a bean is set, it
 * refreshes the payment list for the paying customer. On an edit, moving away from meter payment
 * discards the meter data. Choosing meter attaches new meter info with the meter number from
 * general preferences, and opens the preferences page if none is stored. Any other method clears
 * the payment choices, the metered rate ranges and the full-price flag. The "mfpEnabled" flag
 * follows whether the method is meter, both after edits and after a bean is set.
 */
public class MethodOfPaymentChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {

    @Override
    public String getPropertyName() {
        return "settlementDetails.payment";
    }

    @Override
    public void beforeSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
        CustomerId customerId = (CustomerId) newBean.getValue("settlementDetails.paidByCustomer");
        ((MailingEditAdapter) adapter).updateBillingPaymentListModel(adapter.getProductCategory(), customerId);
    }

    @Override
    public void propertyChanged(DREditAdapter adapter, Object oldValue, Object newValue) {
        Payment oldPayment = (Payment) oldValue;
        Payment newPayment = (Payment) newValue;

        // A cleared payment gives a null method, which counts as leaving meter payment below.
        PaymentMethodId newMop = (newPayment == null ? null : newPayment.getMethod());

        // Changed from Meter, throw away the information
        if (oldValue != null && oldPayment.getMethod().equals(PaymentMethodId.METER)
                && !PaymentMethodId.METER.equals(newMop)) {
            adapter.processChangeFromMeteredPayment();
        }
        adapter.updatePiecesEnablement();
        boolean isMeterMop = newPayment != null && PaymentMethodId.METER.equals(newPayment.getMethod());
        if (isMeterMop) {
            MeterInfo meterInfo = new MeterInfo();
            newPayment.setMeterInfo(meterInfo);

            // If the stored number is blank, the preferences page is opened and the number is read
            // again. It may still be empty and is set on the meter info as it is.
            String meterNo = GeneralPreferenceHelper.getPreferences().getMeterInfo().getMeterNumber();
            if (meterNo == null || meterNo.trim().length() == 0) {
                String key = PreferenceNodesAndEditors.getNodeKey(GeneralPreference.PREFERENCE_CATEGORY,
                        "preferences.meterInfo.title");
                BeanManager.getMainModel().openPreferences(key);
                meterNo = GeneralPreferenceHelper.getPreferences().getMeterInfo().getMeterNumber();
            }
            meterInfo.setMeterNumber(meterNo);
        }
        if (!isMeterMop) {
            adapter.clearMethodOfPayments();
            DSModel dsModel = adapter.getPieceEditAdapter().getBean();
            DeliverySpecification deliverySpecification = dsModel == null ? null : dsModel.getBean();
            // With no loaded specification the count is 0 and no rate ranges are touched. With
            // three item specifications, itemSpecMeteredRateRanges[0] to [2] are cleared.
            int itemSpecificationCount = deliverySpecification == null ? 0
                    : deliverySpecification.getItemSpecificationList().size();

            for (int i = 0; i < itemSpecificationCount; i++) {
                String prop = "itemSpecMeteredRateRanges[" + i + "]";
                adapter.getPieceEditAdapter().setValue(prop, null);
            }
            // Unboxes the current value, so this property must already hold a Boolean.
            boolean currentValue = (Boolean) adapter.getValue("refreshPieceDetail");
            // Change the value of the "refreshPieceDetail" so that
            // PiecesPanel Detail component refresh will happen
            adapter.setValue("refreshPieceDetail", !currentValue);

            // Full-price metering is switched off for every method other than meter.
            adapter.setValue("settlementDetails.meterAtFullPrice", false);
        }

        adapter.setValue("mfpEnabled", isMeterMop);

        PaymentMethodId id = newPayment == null ? null : newPayment.getMethod();
        // Pieces are reprocessed last, after all flags above are set, with a null method when the
        // payment is cleared.
        adapter.processPiecesByPaymentMethod(id);
    }

    @Override
    public void afterSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
        Payment newPayment = (Payment) value;

        // Unlike an edit, setting a bean only resets the flags and does not touch pieces or meter
        // info.
        boolean isMeterMop = newPayment != null && PaymentMethodId.METER.equals(newPayment.getMethod());
        if (!isMeterMop) {
            adapter.setValue("settlementDetails.meterAtFullPrice", false);
        }

        adapter.setValue("mfpEnabled", isMeterMop);
    }
}
