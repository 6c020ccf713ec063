package cpdt.desktop.lm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lm.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Lettermail mailings (L01-L05) in the Mail group's folders.
 */
class LettermailJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startContextAndOpenMailGroup() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
        // as the application view registers it: the editors' tool bars read its text setting
        BeanManager.getPresentationChooser().register(ApplicationView.TOOL_BAR_VIEW, new ToolBarView());
        CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
        for (CategoryGroupModel model : registry.getSelectableCategoryGroups().getList()) {
            if (MailingConst.MAILING_CATEGORY_GROUP.equals(model.getBean())) {
                registry.getSelectableCategoryGroups().setSelection(model);
                customizer = (AddressedCategoryGroupCustomizer) registry.getCustomizer(model);
            }
        }
    }

    @Test
    void newLettermailMailingOpensInItsEditor() {
        AddressedJobListModel jobs = (AddressedJobListModel) customizer.getMailingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        MailingDRModel drModel = jobs.createNewDrModel(MailingConst.LM_CATEGORY);
        JobEditAdapter job = jobs.getActiveJob();
        DREditAdapter editor = (DREditAdapter) job.getDREditModel(MailingConst.LM_CATEGORY);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        assertEquals(DeliveryRequestStatus.NEW, drModel.getValue("status"));
    }
}
