package cpdt.desktop.addressed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.addressed.pmodel.mailingpreview.AddressedMailingPreviewAdapter;
import cpdt.desktop.addressed.view.workarea.dr.AddressedMailingPreviewDialog;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.preference.PreferenceSet;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The steps the Mail group's tests share: signing in as demo and switching to the Mail group, a new mailing
 * opened in its category's editor or billed to the demo customer's mail contract, its statement preview, and
 * running a step on the event thread.
 */
public final class MailGroupFixture {

    public static final ContractId MAIL_CONTRACT = new ContractId("0040000002");
    public static final CustomerId CUSTOMER = new CustomerId("0001234567");

    private MailGroupFixture() {
    }

    /** Starts the program on its own data folder and signs in as demo. */
    public static void signIn(Path estDataRoot) {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
    }

    /**
     * Signs in and switches to the Mail group as the menu bar's combo does, as a user who ticked "do not show
     * again" on the on-behalf-of warning of a new mailing (a modal dialog otherwise); the tool bar view is
     * registered as the application view does (the editors' tool bars read its text setting).
     */
    public static AddressedCategoryGroupCustomizer signInToMailGroup(Path estDataRoot) throws Throwable {
        signIn(estDataRoot);
        PreferenceSet preferences = BeanManager.getCustomerPreferences().getAllPreferences();
        preferences.getGeneralPreference().getMessages().setHideValidateMoboOnCreateMailing(true);
        BeanManager.getWorkgroupService().updatePreference(BeanManager.getClientState().getMoboCustomer(), preferences);
        BeanManager.getPresentationChooser().register(ApplicationView.TOOL_BAR_VIEW, new ToolBarView());
        AddressedCategoryGroupCustomizer[] customizer = new AddressedCategoryGroupCustomizer[1];
        onEdt(() -> {
            CategoryGroupModel mail = mailGroup();
            BeanManager.getCategoryGroupRegistry().getSelectableCategoryGroups().setSelection(mail);
            customizer[0] = (AddressedCategoryGroupCustomizer) BeanManager.getCategoryGroupRegistry().getCustomizer(mail);
        });
        return customizer[0];
    }

    /** The Mail group as the menu bar's combo offers it. */
    public static CategoryGroupModel mailGroup() {
        CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
        for (CategoryGroupModel model : registry.getSelectableCategoryGroups().getList()) {
            if (MailingConst.MAILING_CATEGORY_GROUP.equals(model.getBean())) {
                return model;
            }
        }
        throw new AssertionError("The Mail group is not offered");
    }

    /** The Mail group's folders with the default folder selected. */
    public static AddressedJobListModel defaultFolder(AddressedCategoryGroupCustomizer customizer) {
        AddressedJobListModel jobs = customizer.getMailingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        return jobs;
    }

    /** A new mailing of the category in the default folder, open in the category's editor as File > New opens it. */
    @SuppressWarnings("unchecked")
    public static <E extends DREditAdapter> E openNewMailing(AddressedCategoryGroupCustomizer customizer,
            ProductCategory category) {
        AddressedJobListModel jobs = defaultFolder(customizer);
        MailingDRModel drModel = jobs.createNewDrModel(category);
        JobEditAdapter job = jobs.getActiveJob();
        E editor = (E) job.getDREditModel(category);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        return editor;
    }

    /** A new mailing of the category as the New menu makes it, billed to the demo customer's mail contract. */
    public static DeliveryRequest newMailing(AddressedJobListModel jobs, ProductCategory category) {
        DeliveryRequest dr = jobs.createNewDrModel(category).getBean();
        dr.getSettlementDetails().setContractId(MAIL_CONTRACT);
        dr.getSettlementDetails().setPaidByCustomer(CUSTOMER);
        dr.getSettlementDetails().setPayment(new Payment(PaymentMethodId.ACCOUNT));
        dr.getInductionSpec().setMailingInductionTypeCode(MailingInductionTypeCode.FULL_MAILING);
        return dr;
    }

    /** Adds a piece of the first product of that size class and preparation type the mail contract offers. */
    public static DeliverySpecification addPiece(DeliveryRequest dr, SizeClassCode size, PrepTypeCode prepType,
            int pieces, String grams) {
        ProductSelectorService selectors = (ProductSelectorService) BeanManager.getBean(BeanManager.BeanNames.productSelectorService);
        DeliverySpecification piece = DRUtil.populateDeliverySpecification(null);
        for (ProductSelector selector : selectors.getProductSelectors(dr.getCategory(), MailingInductionTypeCode.FULL_MAILING,
                MAIL_CONTRACT, null)) {
            if (piece.getProductId() == null && size.equals(selector.getSizeClassCode()) && prepType.equals(selector.getPrepTypeCode())) {
                piece.setProductId(selector.getProductId());
            }
        }
        piece.setSizeClassCode(size);
        piece.getPrepDetails().setPrepType(prepType);
        ItemSpecification row = DRUtil.populateItemSpecification(null);
        row.setQuantity(pieces);
        row.getPhysicalCharacteristics().setWeight(new BigDecimal(grams));
        piece.setItemSpecificationList(new ArrayList<ItemSpecification>(List.of(row)));
        dr.getDeliverySpecList().add(piece);
        return piece;
    }

    /** The saved mailing's statement preview in its editor's preview dialog: a row a piece, each piece priced. */
    public static void assertPreviewPricesEachPiece(DREditAdapter editor, int pieces) {
        DeliveryRequest mailing = editor.getBean().getBean();
        MailingPreview preview = ((MailingPreviewClientService) BeanManager
                .getBean(BeanManager.BeanNames.mailingPreviewClientService)).getMailingPreview(mailing.getId());
        AddressedMailingPreviewDialog dialog = editor.getMailingPreviewDialog();
        dialog.setModel(new AddressedMailingPreviewAdapter(new MailingPreviewModel(new MailingPreviewInfo(mailing, preview))));
        assertEquals(pieces, dialog.getSOMUnitTable().getRowCount());
        for (MailingPreviewItem item : preview.getMailingPreviewItems()) {
            assertTrue(item.getNetAmountDue().signum() > 0);
        }
    }

    /** Runs a step on the event thread, as the program's editors do, and rethrows its failure. */
    public static void onEdt(Runnable step) throws Throwable {
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
