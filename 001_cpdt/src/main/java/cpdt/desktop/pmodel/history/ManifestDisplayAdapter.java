/*
 * Derives display-only properties whenever an InductionSetHeaderModel is set: contract id text,
 * payer label, payment method description, credit-card type label and third-party vendor name.
 * When a history helper has been attached, it also reads the selected row of the helper's
 * delivery-request list. From that row it fills refund fields: whether to show instructions,
 * whether to enable the refund request, the request id and an HTML text.
 */
package cpdt.desktop.pmodel.history;

import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.CustomerUtil;
import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.ThirdPartyVendorUtil;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.RefundServiceTicket;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * @exclude
 */
public class ManifestDisplayAdapter extends WrappedBeanAdapter<InductionSetHeaderModel> {

    /**
     * Optional and set through setHistoryHelper; while it is null, the refund-related properties
     * are not written.
     */
    private DRHistoryListModelHelper historyHelper;

    public ManifestDisplayAdapter() {
        // Starts with no bean; afterSetBean returns at once for null.
        super((InductionSetHeaderModel)null, true);
    }

    @Override
    protected void afterSetBean(InductionSetHeaderModel newBean) {
        if (newBean == null) {
            return;
        }
        refreshDomainValues(newBean);
    }

    private void refreshDomainValues(InductionSetHeaderModel newBean) {
        ContractId contractId  = (ContractId)newBean.getValue("contractId");
        if (contractId == null) {
            newBean.setValue("contractIdDisplay",null);
        } else {
           newBean.setValue("contractIdDisplay",contractId.toString());
        }

        CustomerId payerId = (CustomerId)newBean.getValue("payerNumber");
        String customerDisplayValue = CustomerUtil.getCustomerLabel(payerId);
        newBean.setValue("payerIdDisplay",customerDisplayValue);

        PaymentMethodId payMethodId = (PaymentMethodId)newBean.getValue("paymentMethodId");
        newBean.setValue("paymentMethodIdDisplay", PaymentMethodUtils.getPaymentMethodDescription(payMethodId));

        // The label is read from the resource key "enums.creditCardTypes." plus the card type; a
        // null type gives an empty label.
        String ccType = (String)newBean.getValue("billingResult.ccType");
        String ccDisplay="";
        if (ccType != null) {
            String ccKey = "enums.creditCardTypes."+ccType;
            ccDisplay=ResourceHelper.getResourceMap().getString(ccKey, new Object[0]);
        }
        newBean.setValue("ccTypeDisplay",ccDisplay);

        String tpaVendor = (String)newBean.getValue("billingResult.thirdPartyVendorCode");
        String tpaDisplay="";
        if (tpaVendor != null) {
           // The vendor code is looked up and only its name is kept; a null code gives an empty
           // name.
           tpaDisplay = ThirdPartyVendorUtil.getThirdPartyVendorByCode(tpaVendor).getName();
        }
        newBean.setValue("tpaVendorDisplay",tpaDisplay);

        // get info for refund
        if (historyHelper != null) {
            // -1 means no single row is selected. drId then stays null, both flags stay false and
            // the text stays empty.
            int index = historyHelper.getDRListModel().getSingleSelectedRow();
            DeliveryRequestId drId = null;
            String refundRequestInstructions = ResourceHelper.getString("historyListPanel.mftDetail.refundRequestInstructions");
            String note = ResourceHelper.getString("historyListPanel.mftDetail.refundRequestNote");
            String refundRequestText = "";
            boolean isReconciled = false;
            boolean hasServiceTicket = false;
            if (index != -1) {
                DRModel drModel  = (DRModel) historyHelper.getDRListModel().getList().get(index);

                isReconciled = DeliveryRequestStatus.RECONCILED.equals(drModel.getBean().getStatus());
                drId = drModel.getBean().getId();

                RefundServiceTicket refundServiceTicket = drModel.getBean().getRefundServiceTicket();

                //if delivery request is reconciled
                if (isReconciled) {
                    // For a reconciled request the text is the instructions, two HTML line breaks,
                    // then the note.
                    refundRequestText = refundRequestInstructions+"<br><br>"+note;
                }

                //if service ticket is available
                if (refundServiceTicket != null) {
                    // Because this assignment comes later, a service ticket replaces the
                    // reconciled text. The template's literal "{0}" becomes the ticket date as
                    // yyyy-MM-dd and "{1}" the ticket id, so "{1} of {0}" yields the id, " of "
                    // and the date.
                    String date = DateFormatUtils.format(refundServiceTicket.getDate(), "yyyy-MM-dd");
                    String id = refundServiceTicket.getId();
                    String detailsTemplate = ResourceHelper.getString("historyListPanel.mftDetail.refundRequestDetails");
                    String details = StringUtils.replace(StringUtils.replace(detailsTemplate, "{0}", date) ,"{1}",id) ;

                    refundRequestText = details+"<br><br>"+note;
                    hasServiceTicket = true;
                }

            }
            //indicate whether to display the refund request instruction
            newBean.setValue("showRefundRequest", isReconciled);
            //indicate whether to enable the refund detail and Request refund button
            newBean.setValue("enableRefundRequest", hasServiceTicket);
            // The property keys written here, including "refundRequesText", must match exactly
            // what the views bind to.
            newBean.setValue("drId", drId);
            newBean.setValue("refundRequesText", refundRequestText);
        }
    }

    /**
     * Must be set before the bean for the refund fields to be derived in afterSetBean.
     */
    public void setHistoryHelper(DRHistoryListModelHelper historyHelper) {
        this.historyHelper = historyHelper;
    }
}
