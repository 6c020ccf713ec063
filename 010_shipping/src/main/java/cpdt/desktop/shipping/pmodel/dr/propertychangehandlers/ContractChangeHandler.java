/*
 * Keeps the service list, options and billing contract selection of a delivery request in step
 * with the chosen contract. Before a bean is set, the adapter rebuilds the billing contract list
 * for the bean's category and contract. After it is set, an empty selection in a writable request
 * is filled from the preferred contract or, failing that, the first entry. When the user changes
 * the contract, the product list is rebuilt for the current destination country and the options
 * are recalculated.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;

public class ContractChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "settlementDetails.contractId";
    }

    @Override
    public void beforeSetBean(ShippingDREditAdapter adapter,
            ShippingDRModel newBean, Object value) {
        adapter.updateBillingContractListModel(newBean.getBean().getCategory(), (ContractId) value);
    }

    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        ContractId oldContractID = (ContractId) oldValue;
        ContractId newContractID = (ContractId) newValue;
        processServiceList(adapter, oldContractID, newContractID);
        processOptions(adapter);
    }

    private void processOptions(ShippingDREditAdapter adapter) {
        adapter.recalculateOptions();
    }

    private void processServiceList(ShippingDREditAdapter adapter, ContractId oldContractID,
            ContractId newContractID) {

        CountryCode countryCode = (CountryCode) adapter.getValue("deliverySpec.destination.recipient.country");
        ProductCategory category = (ProductCategory) adapter.getValue("category");

        // The destination country is passed as both the previous and the new country, because only
        // the contract changed.
        adapter.updateProductList(countryCode, countryCode, oldContractID, newContractID, false, category);

    }

    @Override
    public void afterSetBean(ShippingDREditAdapter adapter,
            ShippingDRModel newBean, Object value) {
        SelectionInList<ContractId> list = adapter.getBillingContractSelectionInList();
        // The selection is touched only for a writable request with nothing selected and a
        // non-empty list. For example, with contracts [A, B] and preferred B, B is selected; with
        // preferred C or no preference, A at index 0 is selected.
        if (adapter.isDRWritable() && list.isSelectionEmpty() && !list.isEmpty()) {
            ContractId id = PreferenceHelper.getPreferences().getBillingInfo().getContractNumber();
            if (id != null && list.getList().contains(id)) {
                list.setSelection(id);
            } else {
                list.setSelectionIndex(0);
            }
        }
    }


}
