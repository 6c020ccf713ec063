package cpdt.desktop.mailing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.domain.mailing.MailingConst;

import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The common order editor of an addressed mailing: a new mailing of a category (A02) in the editor (A06).
 */
class MailingOrderJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedMainModel mainModel;

    @BeforeAll
    static void signInToTheMailGroup() throws Exception {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        SwingUtilities.invokeAndWait(() -> {
            BeanManager.getCustomers().login();
            CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
            for (CategoryGroupModel model : registry.getSelectableCategoryGroups().getList()) {
                if (MailingConst.MAILING_CATEGORY_GROUP.equals(model.getBean())) {
                    registry.getSelectableCategoryGroups().setSelection(model);
                    mainModel = ((AddressedCategoryGroupCustomizer) registry.getCustomizer(model)).getMailingMainModel();
                }
            }
        });
    }

    @Test
    void newMailingOpensInTheEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AddressedJobListModel jobs = (AddressedJobListModel) mainModel.getJobListModel();
            ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "newAADr");
            jobs.getAction("newAADr").actionPerformed(evt);
            Object assigned = BeanManager.getWorkAreaModel().getAssignedModel();
            assertNotNull(assigned);
            System.out.println("ASSIGNED " + assigned + " view " + BeanManager.getPresentationChooser().lookup(assigned));
        });
    }
}
