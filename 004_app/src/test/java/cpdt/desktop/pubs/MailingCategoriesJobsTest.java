package cpdt.desktop.pubs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.preference.PreferenceSet;

import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Addressed Admail (AA01), IILP (I01) and Publications (P01) mailings open in their category's editor,
 * with their preview dialogs (AA04, I03, P03); the categories' own mandatory fields are reported.
 */
class MailingCategoriesJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedJobListModel jobs;

    @BeforeAll
    static void startContextAndOpenMailGroup() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
        PreferenceSet preferences = BeanManager.getCustomerPreferences().getAllPreferences();
        preferences.getGeneralPreference().getMessages().setHideValidateMoboOnCreateMailing(true);
        BeanManager.getWorkgroupService().updatePreference(BeanManager.getClientState().getMoboCustomer(), preferences);
        BeanManager.getPresentationChooser().register(ApplicationView.TOOL_BAR_VIEW, new ToolBarView());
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

    @Test
    void newMailingsOfEachCategoryOpenInTheirEditors() {
        assertEquals(cpdt.desktop.aa.view.workarea.dr.AAMailingPreviewDialog.class,
                open(MailingConst.AA_CATEGORY).getMailingPreviewDialog().getClass());
        assertEquals(cpdt.desktop.iilp.view.workarea.dr.IILPMailingPreviewDialog.class,
                open(MailingConst.IILM_CATEGORY).getMailingPreviewDialog().getClass());
        assertEquals(cpdt.desktop.pubs.view.workarea.dr.PubsMailingPreviewDialog.class,
                open(MailingConst.PUB_CATEGORY).getMailingPreviewDialog().getClass());
    }

    @Test
    void admailAndPublicationsNeedAContractAndPublicationsATitle() {
        Set<String> aa = missing(MailingConst.AA_CATEGORY);
        assertTrue(aa.contains("settlementDetails.contractId"), aa.toString());
        assertFalse(aa.contains("settlementDetails.publicationSpecification.title"), aa.toString());
        Set<String> pubs = missing(MailingConst.PUB_CATEGORY);
        assertTrue(pubs.contains("settlementDetails.publicationSpecification.title"), pubs.toString());
        assertFalse(missing(MailingConst.IILM_CATEGORY).contains("settlementDetails.contractId"));
    }

    private static cpdt.desktop.addressed.pmodel.dr.DREditAdapter open(ProductCategory category) {
        MailingDRModel drModel = jobs.createNewDrModel(category);
        JobEditAdapter job = jobs.getActiveJob();
        cpdt.desktop.addressed.pmodel.dr.DREditAdapter editor =
                (cpdt.desktop.addressed.pmodel.dr.DREditAdapter) job.getDREditModel(category);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        assertEquals(DeliveryRequestStatus.NEW, drModel.getValue("status"));
        assertEquals(category, drModel.getValue("category"));
        return editor;
    }

    private static Set<String> missing(ProductCategory category) {
        DeliveryRequest dr = jobs.createNewDrModel(category).getBean();
        dr.getSettlementDetails().setContractId(null);
        return BeanManager.getDeliveryRequestService().validateMandatory(dr);
    }
}
