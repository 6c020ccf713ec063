package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.mailing.MailingConst;

import javax.swing.SwingUtilities;

/**
 * Handles changes of "inductionSpec.mailingInductionTypeCode". For LM and PUB categories, it
 * refreshes the piece product selectors with the new code and the current contract, both on edits
 * and before a new bean is set. Containers are enabled only for full mailings that are not a clean
 * SERP plan. After an edit, piece reprocessing with the old and new codes is queued on the event
 * dispatch thread.
 */
public class MailingTypeChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {

    @Override
    public String getPropertyName() {
        return "inductionSpec.mailingInductionTypeCode";
    }

    @Override
    public void propertyChanged(final DREditAdapter adapter, Object oldValue, Object newValue) {
        adapter.updatePiecesEnablement();

        final MailingInductionTypeCode newCode = (MailingInductionTypeCode) newValue;
        final MailingInductionTypeCode oldCode = (MailingInductionTypeCode) oldValue;
        ProductCategory category = adapter.getProductCategory();
        if (MailingConst.LM_CATEGORY.equals(category) || MailingConst.PUB_CATEGORY.equals(category)) {
            DSModel dsModel = adapter.getPieceEditAdapter().getBean();
            DeliverySpecification spec = dsModel == null ? null : dsModel.getBean();
            // A missing specification is skipped, and system-generated specifications keep their
            // current product selectors.
            if (spec != null && !spec.getType().equals(
                    DeliverySpecificationType.SYSTEMGENERATED)) {
                ContractId contractId = adapter.getBean().getBean().getSettlementDetails()
                        .getContractId();
                // Selectors are rebuilt before the container state is set and before the queued
                // piece processing runs.
                adapter.getPieceEditAdapter().updateProductSelectors(category, newCode, contractId, null);
            }
        }

        doContainersState(adapter, newValue);

        // need to execute on EDT
        // Piece processing is queued on the event dispatch thread and runs after this handler
        // returns. It captures both the old and new codes.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                adapter.processPiecesByMailingType(oldCode, newCode);
            }
        });
    }

    @Override
    public void afterSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
        doContainersState(adapter, value);
    }

    @Override
    public void beforeSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
        // Category and contract come from the incoming bean, not the adapter's current one.
        ProductCategory category = newBean.getBean().getCategory();
        if (MailingConst.LM_CATEGORY.equals(category) || MailingConst.PUB_CATEGORY.equals(category)) {
            ContractId contractId = newBean.getBean().getSettlementDetails().getContractId();
            adapter.getPieceEditAdapter().updateProductSelectors(category, (MailingInductionTypeCode) value, contractId, null);
        }
    }

    private void doContainersState(DREditAdapter adapter, Object value) {
        // A clean SERP plan is one that the adapter reports as SERP generated, with all delivery
        // specifications sharing the same mailing id.
        boolean isCleanSerpMailingPlan = adapter.isSerpGenerated() && adapter.isAllDeliverySpecsContainSameMailingId();
        // Example: FULL_MAILING on a request that is not a clean SERP plan enables containers.
        // FULL_MAILING on a clean SERP plan, any other code, or null disables them.
        boolean enableContainers = value != null && MailingInductionTypeCode.FULL_MAILING.equals(value) && !isCleanSerpMailingPlan;
        adapter.setValue("containersEnabled", enableContainers);
    }

}
