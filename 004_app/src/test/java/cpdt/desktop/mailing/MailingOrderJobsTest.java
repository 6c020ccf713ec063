package cpdt.desktop.mailing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.pricing.service.PriceRecommendationClientService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.pricing.PriceRecommendation;
import cpdt.domain.recon.InductionSetHeader;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An addressed mailing through the shared mailing layer, as the common order editor hands it on: save
 * (validate and accept, M23), the price and statement preview (A10), the price recommendation (M03a),
 * finalize (M03), the end of day that transmits it (M01), its statement from the history (A19) and
 * voiding it (A21).
 */
class MailingOrderJobsTest {

    private static final ContractId MAIL_CONTRACT = new ContractId("0040000002");
    private static final CustomerId CUSTOMER = new CustomerId("0001234567");

    @TempDir
    static Path estDataRoot;

    static AddressedJobListModel jobs;

    @BeforeAll
    static void signInToTheMailGroup() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
        CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
        for (CategoryGroupModel model : registry.getSelectableCategoryGroups().getList()) {
            if (MailingConst.MAILING_CATEGORY_GROUP.equals(model.getBean())) {
                registry.getSelectableCategoryGroups().setSelection(model);
                jobs = (AddressedJobListModel) ((AddressedCategoryGroupCustomizer) registry.getCustomizer(model))
                        .getMailingMainModel().getJobListModel();
            }
        }
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
    }

    /** A new mailing of the category as the New menu makes it, billed to the demo customer's mail contract. */
    private static DeliveryRequest newMailing(ProductCategory category) {
        DeliveryRequest dr = jobs.createNewDrModel(category).getBean();
        dr.getSettlementDetails().setContractId(MAIL_CONTRACT);
        dr.getSettlementDetails().setPaidByCustomer(CUSTOMER);
        dr.getSettlementDetails().setPayment(new Payment(PaymentMethodId.ACCOUNT));
        dr.getInductionSpec().setMailingInductionTypeCode(MailingInductionTypeCode.FULL_MAILING);
        return dr;
    }

    /** A piece of the first product selector of that size class and preparation type the editor offers. */
    private static void addPiece(DeliveryRequest dr, SizeClassCode size, PrepTypeCode prepType, int pieces, String grams) {
        ProductSelectorService selectors = (ProductSelectorService) BeanManager.getBean(BeanManager.BeanNames.productSelectorService);
        ProductSelector chosen = null;
        for (ProductSelector selector : selectors.getProductSelectors(dr.getCategory(), MailingInductionTypeCode.FULL_MAILING,
                MAIL_CONTRACT, null)) {
            if (chosen == null && size.equals(selector.getSizeClassCode()) && prepType.equals(selector.getPrepTypeCode())) {
                chosen = selector;
            }
        }
        DeliverySpecification piece = DRUtil.populateDeliverySpecification(null);
        piece.setProductId(chosen.getProductId());
        piece.setSizeClassCode(size);
        piece.getPrepDetails().setPrepType(prepType);
        ItemSpecification row = DRUtil.populateItemSpecification(null);
        row.setQuantity(pieces);
        row.getPhysicalCharacteristics().setWeight(new BigDecimal(grams));
        piece.setItemSpecificationList(new ArrayList<ItemSpecification>(List.of(row)));
        dr.getDeliverySpecList().add(piece);
    }

    @Test
    void aMailingWithoutPiecesIsRejectedWithTheRulesMessages() {
        DeliveryRequest dr = newMailing(MailingConst.AA_CATEGORY);
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        DeliveryRequest saved = BeanManager.getDeliveryRequestService().getWhenReady(dr.getId());
        assertEquals(DeliveryRequestStatus.REJECTED, saved.getStatus());
        assertFalse(saved.getMessages().isEmpty());
    }

    @Test
    void anAcceptedMailingIsPreviewedFinalizedAndTransmittedAtTheEndOfDay() {
        DeliveryRequest dr = newMailing(MailingConst.AA_CATEGORY);
        addPiece(dr, SizeClassCode.STD, PrepTypeCode.MACH, 1000, "40");
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        assertEquals(DeliveryRequestStatus.ACCEPTED, BeanManager.getDeliveryRequestService().getWhenReady(dr.getId()).getStatus());

        // 1000 pieces at 0.45 and 13 % tax
        MailingPreviewClientService previews = (MailingPreviewClientService) BeanManager.getBean(BeanManager.BeanNames.mailingPreviewClientService);
        MailingPreview preview = previews.getMailingPreview(dr.getId());
        assertEquals(new BigDecimal("450.00"), preview.getMailingPreviewItems().get(0).getPostage());
        assertEquals(new BigDecimal("508.50"), preview.getMailingPreviewItems().get(0).getNetAmountDue());
        previews.deletePreviewInductionSet(preview.getInductionSetId());

        BeanManager.getDeliveryRequestService().setProcessed(dr.getId(), true);
        assertEquals(DeliveryRequestStatus.PROCESSED, BeanManager.getDeliveryRequestService().getWhenReady(dr.getId()).getStatus());

        MailingReconciler reconciler = (MailingReconciler) BeanManager.getBean(BeanManager.BeanNames.mailingReconciler);
        reconciler.beginSession(CUSTOMER);
        InductionSetHeader header = reconciler.getInductionSetHeader(dr.getId());
        assertEquals(1, reconciler.reconcile(CUSTOMER, header));
        reconciler.endSession();
        DeliveryRequest transmitted = BeanManager.getDeliveryRequestService().getDeliveryRequest(dr.getId());
        // the copy kept on this computer, which the history lists, is transmitted
        assertEquals(DeliveryRequestStatus.RECONCILED, transmitted.getStatus());
        assertEquals(header.getPoNumber(), transmitted.getReconcileDetails().getPoNumber());
        assertTrue(new File(estDataRoot.toFile(), "mailing-standin/som-" + header.getPoNumber() + ".pdf").isFile());

        // from the history: its statement (A19) and voiding it (A21)
        MailingPreview statement = previews.getHistoryMailingPreview(header.getInductionSetId());
        assertEquals(new BigDecimal("508.50"), statement.getMailingPreviewItems().get(0).getNetAmountDue());
        BeanManager.getDeliveryRequestService().voidDeliveryRequest(dr.getId());
        assertEquals(DeliveryRequestStatus.VOIDED, BeanManager.getDeliveryRequestService().getDeliveryRequest(dr.getId()).getStatus());

    }

    @Test
    void theCheaperIncentiveLettermailIsRecommendedAndApplied() {
        DeliveryRequest dr = newMailing(MailingConst.LM_CATEGORY);
        addPiece(dr, SizeClassCode.SL, PrepTypeCode.MACH, 500, "20");
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);

        PriceRecommendationClientService prices = (PriceRecommendationClientService) BeanManager.getBean(BeanManager.BeanNames.priceRecommendationClientService);
        PriceRecommendation recommendation = prices.getRecommendation(dr.getId());
        assertTrue(recommendation.isAlternativeRecommended());
        assertEquals(new BigDecimal("460.00"), recommendation.getOriginalCost());
        assertEquals(new BigDecimal("425.00"), recommendation.getAlternativeCost());
        prices.applyRecommendation(dr.getId());
        assertEquals("DOM.LM.INC", BeanManager.getDeliveryRequestService().getWhenReady(dr.getId())
                .getDeliverySpecList().get(0).getProductId().toString());
    }
}
