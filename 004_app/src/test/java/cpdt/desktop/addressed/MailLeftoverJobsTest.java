package cpdt.desktop.addressed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.rule.util.ApplicationMessages;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Leftover mail jobs: voiding transmitted mailings from the history (A21) asks to confirm with M7207,
 * filled with the number of selected mailings as AddressedDRHistoryListModel.voidSom fills it; the cost
 * centre chosen for a piece (A08) shows on the mailing's statement preview.
 */
class MailLeftoverJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startTheProgram() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
    }

    @Test
    void voidingFromTheHistoryAsksToConfirmTheVoid() {
        String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7207, new Object[]{"2"});
        assertEquals("(7207) The statements of mailing of 2 selected item(s) will be voided. Do you want to continue?", message);
    }

    @Test
    void theCostCentreOfAPieceShowsOnTheStatementPreview() {
        CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
        AddressedJobListModel jobs = null;
        for (CategoryGroupModel model : registry.getSelectableCategoryGroups().getList()) {
            if (MailingConst.MAILING_CATEGORY_GROUP.equals(model.getBean())) {
                registry.getSelectableCategoryGroups().setSelection(model);
                jobs = (AddressedJobListModel) ((AddressedCategoryGroupCustomizer) registry.getCustomizer(model))
                        .getMailingMainModel().getJobListModel();
            }
        }
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        ContractId contract = new ContractId("0040000002");
        DeliveryRequest dr = jobs.createNewDrModel(MailingConst.AA_CATEGORY).getBean();
        dr.getSettlementDetails().setContractId(contract);
        dr.getSettlementDetails().setPaidByCustomer(new CustomerId("0001234567"));
        dr.getSettlementDetails().setPayment(new Payment(PaymentMethodId.ACCOUNT));
        dr.getInductionSpec().setMailingInductionTypeCode(MailingInductionTypeCode.FULL_MAILING);

        ProductSelectorService selectors = (ProductSelectorService) BeanManager.getBean(BeanManager.BeanNames.productSelectorService);
        DeliverySpecification piece = DRUtil.populateDeliverySpecification(null);
        for (ProductSelector selector : selectors.getProductSelectors(dr.getCategory(), MailingInductionTypeCode.FULL_MAILING, contract, null)) {
            if (SizeClassCode.STD.equals(selector.getSizeClassCode()) && PrepTypeCode.MACH.equals(selector.getPrepTypeCode())) {
                piece.setProductId(selector.getProductId());
            }
        }
        piece.setSizeClassCode(SizeClassCode.STD);
        piece.getPrepDetails().setPrepType(PrepTypeCode.MACH);
        piece.setReference(new DeliverySpecReference());
        piece.getReference().setCostCentre(new CostCentreId("MKT-01"));
        ItemSpecification row = DRUtil.populateItemSpecification(null);
        row.setQuantity(300);
        row.getPhysicalCharacteristics().setWeight(new BigDecimal("30"));
        piece.setItemSpecificationList(new ArrayList<ItemSpecification>(List.of(row)));
        dr.getDeliverySpecList().add(piece);
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);

        MailingPreviewClientService previews = (MailingPreviewClientService) BeanManager.getBean(BeanManager.BeanNames.mailingPreviewClientService);
        MailingPreview preview = previews.getMailingPreview(dr.getId());
        assertEquals("MKT-01", preview.getMailingPreviewItems().get(0).getCostCentre());
        previews.deletePreviewInductionSet(preview.getInductionSetId());
    }
}
