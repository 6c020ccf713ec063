/*
 * Works mailing plans and mailing templates of a Mail group signed in once per class, writing plan
 * files into the temporary data root and checking what the services from BeanManager return. Plan
 * files are written either as text (a MAILING PLAN header line, then one piece per line) or as
 * XML, uploaded through background tasks that run polls to completion, and found again in the
 * unassigned plan list. openFromPlan turns plans into a server mailing and opens it in the active
 * folder's editor; because that touches editor models, those steps run inside
 * SwingUtilities.invokeAndWait. Templates are saved from such a mailing, used to start new
 * mailings, searched, exported to XML, re-imported and deleted.
 */
package cpdt.desktop.mailing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.addressed.mach.service.MachImportService;
import cpdt.client.addressed.mach.service.MachImportSpec;
import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.mailing.drimport.ImportMailingTaskResult;
import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.addressed.MailGroupFixture;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.addressed.pmodel.mps.MailingPlanSummaryUtil;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.mailing.pmodel.template.ExportDrTemplateAdapter;
import cpdt.desktop.mailing.pmodel.template.ExportDrTemplateModel;
import cpdt.desktop.mailing.util.TemplateUtil;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.DrTemplate;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.plan.MailingPlanId;
import cpdt.domain.mailing.preview.MailingPlanSummary;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mailing templates and mailing plans of the Mail group, through the program's own classes.
 */
class TemplateAndPlanJobsTest {

    /**
     * Static, so one directory serves all tests; plan, error-free export and template files are
     * written under it.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * Set once by the sign-in; its active job is where openFromPlan and the template actions
     * create mailings.
     */
    static AddressedJobListModel jobs;

    @BeforeAll
    static void signInToTheMailGroup() throws Throwable {
        jobs = MailGroupFixture.defaultFolder(MailGroupFixture.signInToMailGroup(estDataRoot));
    }

    /**
     * Looked up from BeanManager on each call and cast to the service type; nothing is cached
     * here.
     */
    static DrTemplateService templates() {
        return (DrTemplateService) BeanManager.getBean(BeanManager.BeanNames.drTemplateService);
    }

    static MailingPlanService plans() {
        return (MailingPlanService) BeanManager.getBean(BeanManager.BeanNames.mailingPlanService);
    }

    /**
     * Files.write with a list writes each line followed by a line separator in UTF-8, creating the
     * file or truncating one of the same name under the data root.
     */
    static File planFile(String name, String... lines) throws IOException {
        File file = estDataRoot.resolve(name).toFile();
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return file;
    }

    /**
     * For example header("ADDR_ADMAIL", "M-300") gives "MAILING PLAN,ADDR_ADMAIL,M-300," then the
     * active customer, then ",Ref M-300", so the plan is always for the customer signed in.
     */
    static String header(String product, String mailingId) {
        return "MAILING PLAN," + product + "," + mailingId + "," + BeanManager.getClientState().getActiveCustomer()
                + ",Ref " + mailingId;
    }

    /** An uploaded plan as XML; each piece "size class,preparation type,quantity,weight". */
    static File xmlPlan(String name, String product, String mailingId, String... pieces) throws IOException {
        // The root element carries the same five values as the text header, as attributes.
        StringBuilder xml = new StringBuilder("<mailingPlan product=\"" + product + "\" mailingId=\"" + mailingId
                + "\" customer=\"" + BeanManager.getClientState().getActiveCustomer() + "\" customerReference=\"Ref "
                + mailingId + "\">");
        for (String piece : pieces) {
            // The -1 limit keeps empty fields, trailing ones included, so a piece with three
            // commas always gives four entries; "STD,,500,20" yields an empty prepType attribute.
            String[] f = piece.split(",", -1);
            xml.append("<piece sizeClass=\"" + f[0] + "\" prepType=\"" + f[1] + "\" quantity=\"" + f[2]
                    + "\" weight=\"" + f[3] + "\"/>");
        }
        // The whole plan is written as a single line.
        return planFile(name, xml.append("</mailingPlan>").toString());
    }

    /**
     * Starts the task and polls every 20 ms with no time limit until isDone, then returns its
     * result; a task that never finishes keeps the test waiting.
     */
    static <T> T run(Task<T> task) throws Exception {
        task.start();
        while (!task.isDone()) {
            Thread.sleep(20);
        }
        return task.getTaskResult();
    }

    /** Uploads a plan file and returns its id as the plan list shows it. */
    static MailingPlanId upload(File file) throws Exception {
        // Exactly one file goes up, so exactly one success is required before it is looked up.
        TaskResult result = run(plans().uploadFile(Collections.singletonList(file)));
        assertEquals(1, result.getSuccessCount());
        // The search text is the file name before its first dot, for example "import-base" for
        // import-base.txt; the return inside the loop hands back the first match.
        String name = file.getName().substring(0, file.getName().indexOf('.'));
        for (MailingPlanSummary summary : plans().getUnassignedMailingPlans(null, name)) {
            return summary.getId();
        }
        // Reached only when the search finds no plan at all.
        throw new AssertionError("not listed: " + name);
    }

    /** A mailing made from the plan, opened in its category's editor as newDrFromMailingPlan does. */
    static MailingEditAdapter openFromPlan(MailingPlanId id) {
        // The mailing is created in the active job's folder, then the editor for its category gets
        // the wrapped mailing before becoming the job's active model.
        JobEditAdapter job = jobs.getActiveJob();
        Job folder = job.getJob().getBean();
        DeliveryRequest dr = plans().createDrFromMailingPlan(Collections.singletonList(id), folder.getId());
        MailingEditAdapter editor = (MailingEditAdapter) job.getDREditModel(dr.getCategory());
        editor.setBean(editor.wrapDR(dr));
        job.setActiveModel(editor);
        return editor;
    }

    /** The mailing open in the editor as the server keeps it (the editor holds its pieces in its piece list). */
    static DeliveryRequest drOf(Object editor) {
        // Two unwraps reach the DeliveryRequest: the adapter's bean is a MailingDRModel whose bean
        // is the mailing; only its id is used, to fetch the server's copy.
        DeliveryRequest open = ((MailingDRModel) ((MailingEditAdapter) editor).getBean()).getBean();
        return BeanManager.getDeliveryRequestService().getDeliveryRequest(open.getId());
    }

    static int piecesIn(Object editor) {
        // Counts the piece rows the editor holds, not the delivery specs of the server copy.
        return ((cpdt.desktop.addressed.pmodel.dr.DREditAdapter) editor).getPieceList().size();
    }

    @Test
    void uploadFindCreateAndDeletePlans() throws Exception {
        // The admail plan has two piece lines; the lettermail plan one, with an empty preparation
        // type.
        File spring = xmlPlan("spring-flyer.xml", "ADDR_ADMAIL", "M-100", "STD,MACH,1200,30", "SL,MCAT,300,120");
        File summer = xmlPlan("summer-letters.xml", "LETTERMAIL", "M-200", "STD,,500,20");
        // eligible files, uploaded in the background task
        assertTrue(plans().checkFileEligibility(spring));
        TaskResult uploaded = run(plans().uploadFile(Arrays.asList(spring, summer)));
        assertEquals(2, uploaded.getSuccessCount());
        // both are unassigned; the search finds one by its mailing id; the AA list only the AA plan
        assertEquals(2, new MailingPlanSummaryUtil(null).getMailingPlanSummaryList().size());
        // The search text is lower case while the plan's mailing id is M-200, so the match
        // requires the search to ignore case.
        assertEquals(1, plans().getUnassignedMailingPlans(null, "m-200").size());
        assertEquals(1, new MailingPlanSummaryUtil(MailingConst.AA_CATEGORY).getMailingPlanSummaryList().size());
        // Each category holds exactly one unassigned plan at this point, so the first of each list
        // is the spring and the summer plan.
        MailingPlanId springId = plans().getUnassignedMailingPlans(MailingConst.AA_CATEGORY).iterator().next().getId();
        MailingPlanId summerId = plans().getUnassignedMailingPlans(MailingConst.LM_CATEGORY).iterator().next().getId();
        // a mailing of the plan's pieces, kept on the server; the plan is no longer unassigned
        SwingUtilities.invokeAndWait(() -> {
            MailingEditAdapter editor = openFromPlan(springId);
            // Two piece lines in the plan give two piece rows in the editor.
            assertEquals(2, piecesIn(editor));
            DeliveryRequest dr = drOf(editor);
            assertEquals(MailingConst.AA_CATEGORY, dr.getCategory());
            assertEquals("M-100", dr.getDeliverySpecList().get(0).getReference().getMailingId());
        });
        assertTrue(plans().checkMailingPlansForWarnings(Collections.singletonList(springId)).isValid());
        // Only the summer plan remains unassigned, since the spring plan now has a mailing.
        assertEquals(1, plans().getUnassignedMailingPlans(null).size());
        // deleted plans are gone
        plans().deleteMailingPlan(summerId);
        assertTrue(plans().getUnassignedMailingPlans(null).isEmpty());
    }

    @Test
    void malformedPlanFilesGetTheProgramsMessages() throws Exception {
        // One line with no MAILING PLAN header at all.
        File noPlan = planFile("notes.txt", "Just some notes");
        File badPiece = planFile("bad-piece.txt", header("ADDR_ADMAIL", "M-300"), "STD,MACH,many,30", "XXL,MACH,10,30");
        // the upload page refuses a file that is no plan with M7152, the import page with M7133
        assertFalse(plans().checkFileEligibility(noPlan));
        // M7152 is formatted with the file name as its only argument, and the text must name
        // notes.txt.
        String message = ValidationMessageFactory.getMessage(ApplicationMessages.M7152, null,
                new String[] {noPlan.getName()}).formattedText();
        assertTrue(message.contains("The file notes.txt cannot be uploaded."), message);
        MachImportService mach = (MachImportService) BeanManager.getBean(BeanManager.BeanNames.machImportService);
        // The machineable import also refuses the same file through validateFile.
        assertFalse(mach.validateFile(noPlan).isValid());
        // a plan with bad piece lines fails its upload; the error file names the lines
        TaskResult result = run(plans().uploadFile(Collections.singletonList(badPiece)));
        assertEquals(1, result.getFailCount());
        // The error file is read from the path the task result gives, as UTF-8.
        String errors = new String(Files.readAllBytes(new File(result.getErrorFilePath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(errors.contains("2: the quantity and the weight must be numbers"), errors);
        assertTrue(errors.contains("3: XXL is not a size class of ADDR_ADMAIL"), errors);
    }

    @Test
    void importPiecesFromAFileAndFromPlans() throws Exception {
        // Two admail plans with one piece each; the first becomes the mailing, the second is
        // imported into it.
        MailingPlanId first = upload(planFile("import-base.txt", header("ADDR_ADMAIL", "M-400"), "STD,MACH,100,30"));
        MailingPlanId second = upload(planFile("import-more.txt", header("ADDR_ADMAIL", "M-401"), "STD,LCP,50,40"));
        // Checked exceptions can't leave the Runnable, so the catch below wraps them in
        // AssertionError.
        SwingUtilities.invokeAndWait(() -> {
            try {
                MailingEditAdapter editor = openFromPlan(first);
                // from uploaded plans
                ImportMailingTaskResult fromPlans = run(plans().importMailingPlan(drOf(editor),
                        Collections.singletonList(second)));
                assertEquals(1, fromPlans.getSuccessCount());
                assertEquals(2, fromPlans.getDeliveryRequest().getDeliverySpecList().size());
                // from a file
                MachImportService mach = (MachImportService) BeanManager.getBean(BeanManager.BeanNames.machImportService);
                // A third plan file with two more pieces, checked by the machineable import first.
                MachImportSpec spec = mach.validateFile(planFile("pieces.txt", header("ADDR_ADMAIL", "M-402"),
                        "SL,MACH,20,100", "LRG,MCAT,5,900"));
                assertTrue(spec.isValid());
                // The spec is pointed at the mailing the plan import returned, so the file's two
                // pieces are added to its two: 2 + 2 = 4.
                spec.setDeliveryRequest(fromPlans.getDeliveryRequest());
                // The import operation comes from ImportWizard with an empty map, as no choices
                // are given here.
                spec.setMachineableImportOperation(cpdt.desktop.addressed.view.importwizard.ImportWizard
                        .getImportOperation(Collections.emptyMap(), spec.getImportEntityType()));
                ImportMailingTaskResult fromFile = run(mach.importFile(spec));
                assertEquals(ImportExportStatus.SUCCESSFUL.toString(), fromFile.getStatus());
                assertEquals(4, fromFile.getDeliveryRequest().getDeliverySpecList().size());
                // get(3) is the fourth spec, which must have the MACHINABLE type.
                assertEquals(DeliverySpecificationType.MACHINABLE,
                        fromFile.getDeliveryRequest().getDeliverySpecList().get(3).getType());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    void templatesSaveCreateFindExportImportAndDelete() throws Exception {
        // One admail plan with a single piece of 700, the mailing the template is saved from.
        MailingPlanId planId = upload(planFile("template-base.txt", header("ADDR_ADMAIL", "M-500"), "STD,MACH,700,25"));
        // The lambda can't assign a local, so the template is carried out of the event-thread
        // block in this list.
        List<DrTemplate> created = new ArrayList<DrTemplate>();
        SwingUtilities.invokeAndWait(() -> {
            MailingEditAdapter editor = openFromPlan(planId);
            DeliveryRequest source = drOf(editor);
            // save as template, made the folder's default
            templates().create("Weekly admail", source);
            DrTemplate template = templates().getTemplate("Weekly admail");
            // The template id stored in the job preferences is what newDrFromFolderTemplate later
            // uses.
            editor.updateJobPreferences(template.getId());
            // a new mailing from the chosen template: a new mailing on the server with the template's pieces
            jobs.createFromTemplate(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "newDrFromTempl"), template, false);
            assertEquals(1, piecesIn(jobs.getActiveJob().getActiveEditAdapter()));
            DeliveryRequest fromTemplate = drOf(jobs.getActiveJob().getActiveEditAdapter());
            assertNotEquals(source.getId(), fromTemplate.getId());
            assertEquals(700, fromTemplate.getDeliverySpecList().get(0).getItemSpecificationList().get(0).getQuantity().intValue());
            // the folder's default template
            jobs.getActiveJob().getActiveEditAdapter().resetChanged();
            jobs.newDrFromFolderTemplate(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "newDrFromFolderTempl"));
            DeliveryRequest fromDefault = drOf(jobs.getActiveJob().getActiveEditAdapter());
            // The folder's default template gives yet another new mailing, still carrying the
            // plan's mailing id M-500.
            assertNotEquals(fromTemplate.getId(), fromDefault.getId());
            assertEquals("M-500", fromDefault.getDeliverySpecList().get(0).getReference().getMailingId());
            created.add(template);
        });
        // Read after invokeAndWait has returned, so the list is already filled.
        DrTemplate template = created.get(0);
        // browse and search
        assertEquals(1, TemplateUtil.getDrTemplates(false).size());
        assertEquals(1, templates().getTemplates("weekly").size());
        assertTrue(templates().getTemplates("monthly").isEmpty());
        // export to XML (".xml" is added)
        ExportDrTemplateAdapter export = new ExportDrTemplateAdapter(new ExportDrTemplateModel(new DrTemplate()));
        export.getBean().getBean().setDeliveryRequest(template.getDeliveryRequest());
        export.getBean().getBean().setName(template.getName());
        // The path is given without an extension, and the file is then expected at weekly.xml.
        export.getBean().setTemplateFile(estDataRoot.resolve("weekly").toString());
        assertTrue(export.exportTemplate());
        File exported = estDataRoot.resolve("weekly.xml").toFile();
        // import: under the name given; a second import of that name fails and is listed in the error file
        DrTemplate read = templates().readTemplateFile(exported);
        assertNotNull(read);
        // An XML file that is no template must read as null, not as a template.
        assertNull(templates().readTemplateFile(planFile("not-a-template.xml", "<list/>")));
        // The import is stored under the name given; the same name a second time is expected to
        // fail once and write an error file.
        TaskResult imported = run(templates().importTemplate(Collections.singletonList(read), "Weekly admail copy"));
        assertEquals(1, imported.getSuccessCount());
        TaskResult again = run(templates().importTemplate(Collections.singletonList(read), "Weekly admail copy"));
        assertEquals(1, again.getFailCount());
        assertTrue(new File(again.getErrorFilePath()).isFile());
        // The original and its imported copy make two templates.
        assertEquals(2, templates().getTemplates().size());
        // delete
        templates().delete(template.getId());
        // One template is left once the original is deleted.
        assertEquals(1, templates().getTemplates().size());
    }

    /** A file name typed with a trailing space is written as that name, not with a second ".xml". */
    @Test
    void aTemplateFileNameEndingInASpaceIsExportedUnderThatName() {
        ExportDrTemplateAdapter export = new ExportDrTemplateAdapter(new ExportDrTemplateModel(new DrTemplate()));
        // The mailing exported is the bean of a new lettermail model, with no pieces added.
        export.getBean().getBean().setDeliveryRequest(jobs.createNewDrModel(MailingConst.LM_CATEGORY).getBean());
        export.getBean().getBean().setName("Daily");
        export.getBean().setTemplateFile(estDataRoot.resolve("daily.xml").toString() + " ");
        assertTrue(export.exportTemplate());
        // The check is on daily.xml without the space, so any second extension would leave it
        // missing.
        assertTrue(estDataRoot.resolve("daily.xml").toFile().isFile());
    }
}
