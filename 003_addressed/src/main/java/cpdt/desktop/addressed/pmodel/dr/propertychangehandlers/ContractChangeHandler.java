package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;

/**
 * Keeps contract-dependent state in step with "settlementDetails.contractId". Before a new bean is
 * set, it refreshes the billing contract list for the incoming contract. After the bean is set, a
 * NEW request with no contract and exactly one choice has that contract selected. Edits reprocess
 * piece options. Both edits and bean setting refresh the parliament enablement for the UA
 * category.
 */
public class ContractChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {

    @Override
    public String getPropertyName() {
        return "settlementDetails.contractId";
    }

    @Override
    public void beforeSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
        ((MailingEditAdapter) adapter).updateBillingContractListModel(adapter.getProductCategory(), (ContractId) value);
    }

    @Override
    public void propertyChanged(DREditAdapter adapter, Object oldValue, Object newValue) {
        // Piece handling runs only when a piece edit adapter holds a loaded specification.
        // Otherwise only the category check below applies.
        if (adapter.getPieceEditAdapter() != null && adapter.getPieceEditAdapter().getBean() != null) {
            adapter.getPieceEditAdapter().processOptions(null);
            adapter.processAdditionalContractChangeHandling((ContractId) newValue);
        }

        ProductCategory category = adapter.getProductCategory();
        if (MailingConst.UA_CATEGORY.equals(category)) {
            // The second argument is true for a user edit; the bean-set path passes false.
            adapter.refreshParliamentEnabled((ContractId) newValue, true);
        }
    }

    @Override
    public void afterSetBean(final DREditAdapter adapter, MailingDRModel newBean, Object value) {
        // Example: a NEW request with a null contract and a one-entry list selects index 0 and
        // runs the contract handling for that entry. With two entries nothing is selected.
        if (value == null && DeliveryRequestStatus.NEW.equals(adapter.getValue("status"))
                && adapter.getBillingContractSelectionInList().getSize() == 1) {
            adapter.getBillingContractSelectionInList().setSelectionIndex(0);
            adapter.processAdditionalContractChangeHandling(adapter.getBillingContractSelectionInList().getSelection());
        }
        ProductCategory category = adapter.getProductCategory();
        if (MailingConst.UA_CATEGORY.equals(category)) {
            adapter.refreshParliamentEnabled((ContractId) value, false);
        }
    }
}
