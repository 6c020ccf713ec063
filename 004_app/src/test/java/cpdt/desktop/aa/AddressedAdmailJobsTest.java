package cpdt.desktop.aa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.aa.view.workarea.dr.AAMailingPreviewDialog;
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
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.preference.PreferenceSet;

import com.jgoodies.validation.ValidationMessage;

import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Addressed Admail mailings (AA01, AA04) in the Mail group's folders: a new one opens in the Admail editor, with
 * the Admail preview dialog, and saving it without a contract gets the required-field message.
 */
class AddressedAdmailJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startContextAndOpenMailGroup() throws Exception {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        SwingUtilities.invokeAndWait(AddressedAdmailJobsTest::openMailGroup);
    }

    static void openMailGroup() {
        BeanManager.getCustomers().login();
        // the user ticked "do not show again" on the MOBO check of a new mailing
        PreferenceSet preferences = BeanManager.getCustomerPreferences().getAllPreferences();
        preferences.getGeneralPreference().getMessages().setHideValidateMoboOnCreateMailing(true);
        BeanManager.getWorkgroupService().updatePreference(BeanManager.getClientState().getMoboCustomer(), preferences);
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
    void newMailingOpensInTheAdmailEditorAndNeedsAContract() throws Throwable {
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                AddressedJobListModel jobs = (AddressedJobListModel) customizer.getMailingMainModel().getJobListModel();
                jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
                MailingDRModel drModel = jobs.createNewDrModel(MailingConst.AA_CATEGORY);
                JobEditAdapter job = jobs.getActiveJob();
                DREditAdapter editor = (DREditAdapter) job.getDREditModel(MailingConst.AA_CATEGORY);
                job.setActiveModel(editor);
                editor.setBean(drModel);
                assertTrue(editor.getMailingPreviewDialog() instanceof AAMailingPreviewDialog);
                // each list starts with its empty entry
                editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
                // Account (the next entry, Meter, asks for the meter number in the preferences)
                editor.getBillingPaymentSelectionInList().setSelectionIndex(1);
                editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
                editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
                assertEquals(DeliveryRequestStatus.REJECTED, editor.getBean().getValue("status"));
                boolean contractRequired = false;
                for (ValidationMessage message : editor.getValidationResult().getMessages()) {
                    contractRequired |= "settlementDetails.contractId".equals(message.key())
                            && message.formattedText().contains("7304");
                }
                assertTrue(contractRequired, editor.getValidationResult().toString());
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
