package cpdt.desktop.ua;

import static cpdt.desktop.ua.UnaddressedFixture.groups;
import static cpdt.desktop.ua.UnaddressedFixture.id;
import static cpdt.desktop.ua.UnaddressedFixture.showing;
import static cpdt.desktop.ua.UnaddressedFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.mailing.dr.service.DistributionPlanExporter;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.addressed.MailGroupFixture;
import cpdt.desktop.addressed.PreferenceHelper;
import cpdt.desktop.addressed.categorycustomizer.AddressedPreferenceCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.util.DistributionPlanWorker;
import cpdt.desktop.mailing.util.Selections;
import cpdt.desktop.preference.CustomerPreferencesModel;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTarget;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTreeTableModel;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.preference.ua.PrintSortIdentifier;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.PaperTypeId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.tree.TreePath;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unaddressed mail, the print tab and the distribution plan: overriding a delivery group's counts, the print
 * sort order, a label preview, the distribution plan printed and exported, and NPS and
 * mono-skid labels, through the program's own classes.
 */
class UnaddressedPrintJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        UnaddressedFixture.signIn(estDataRoot);
    }

    /**
     * A saved order with a piece on Ottawa K1P (1290 pieces) and one on Toronto M5V (1400), its plan generated and
     * packed 50 pieces a bundle, 10 bundles a letter tray (3 trays each), shown on the print tab; finalized
     * unless the test still changes its packing.
     */
    private static DREditAdapter calculatedOrder(boolean nps, boolean finalized) throws Exception {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        UnaddressedFixture.addPiece(editor, "Spring flyer", "ON|OTTAWA STN B|OTTAWA|K1P");
        UnaddressedFixture.addPiece(editor, "Summer flyer", "ON|TORONTO STN A|TORONTO|M5V");
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelection(PaymentMethodId.ACCOUNT);
        editor.setValue("inductionSpec.organizedByNps", nps);
        assertTrue(editor.saveDR(null));
        editor.generateMailingPlan(null);
        assertTrue(editor.setActiveAdapter(DREditAdapter.ACTIVATABLE_ADAPTERS.PRINT));

        UaPrintLabelEditAdapter print = editor.getUaPrintLabelEditAdapter();
        MailPrepInfo info = print.getBean().getBean();
        info.getContainerInfo().setPiecesPerBundle(50);
        info.getContainerInfo().setBundlesPerContainer(10);
        info.getContainerInfo().setContainerType(new ContainerTypeCode("TRAY"));
        if (nps) {
            // NPS: the containers consolidated on mono skids of at most 2
            print.setValue("useNPS", true);
            info.getConsolidationInfo().setNpsSelected(true);
            info.getConsolidationInfo().setCalculateConsolidation(true);
            info.getConsolidationInfo().setMaxContainersPerMs(2);
            info.getConsolidationInfo().setMsType(new ContainerTypeCode("MONOSKID"));
        }
        groups().calculate(id(editor), info,
                BeanManager.getDeliveryRequestService().getDeliveryRequest(id(editor)).getDeliverySpecList());
        assertTrue(info.getMessages().isEmpty(), String.valueOf(info.getMessages()));
        print.generatePerformed();
        if (finalized) {
            UnaddressedFixture.finalizeDr(editor);
        }
        return editor;
    }

    private static DeliveryGroup group(DREditAdapter editor, int pieces) {
        for (DeliveryGroup group : groups().find(id(editor))) {
            if (group.getTotalPieces() == pieces) {
                return group;
            }
        }
        throw new AssertionError("no group of " + pieces + " pieces");
    }

    private static Selections selections(DeliveryGroup... printed) {
        Selections selections = new Selections();
        for (DeliveryGroup group : printed) {
            selections.addDeliveryGroupIds(List.<DeliveryGroupId>of(group.getId()));
        }
        return selections;
    }

    /** The text of the documents the printer stand-in wrote, oldest first, and empties its folder. */
    private static List<String> printed() throws Exception {
        File[] files = new File(estDataRoot.toFile(), "printer-standin").listFiles();
        Arrays.sort(files);
        List<String> texts = new ArrayList<String>();
        for (File file : files) {
            try (PDDocument document = PDDocument.load(file)) {
                texts.add(new PDFTextStripper().getText(document));
            }
            Files.delete(file.toPath());
        }
        return texts;
    }

    /** One group's containers fixed at 5; the override is kept and its labels follow it. */
    @Test
    @Timeout(120)
    void theOverriddenCountsOfAGroupAreKeptAndItsLabelsFollowThem() throws Exception {
        DREditAdapter editor = calculatedOrder(false, false);
        UaPrintLabelEditAdapter print = editor.getUaPrintLabelEditAdapter();
        DeliveryGroup ottawa = group(editor, 1290);
        assertEquals(3, ottawa.getContainerCount());
        MailPrepInfo override = BeanManager.getDomainObjectCloner()
                .createClone(print.getBean().getBean());
        override.getContainerInfo().setBundlesPerContainer(null);
        override.getContainerInfo().setFixedContainerCount(5);
        assertTrue(print.applyOverrideCounts(null, ottawa, override), String.valueOf(override.getMessages()));
        assertEquals(5, groups().getDeliveryGroup(ottawa.getId()).getContainerCount());
        // the print tree shows the printed / transport / brick-piled columns as check boxes
        assertEquals(Boolean.class, print.getPrintTreeTableModel().getColumnClass(2));

        UnaddressedFixture.finalizeDr(editor);
        print.doPrint(null, selections(ottawa), false);
        List<String> documents = printed();
        assertEquals(1, documents.size());
        assertTrue(documents.get(0).contains("TRAY 5 OF 5"), documents.get(0));
    }

    /**
     * Overriding counts while printing: finalizing the order leaves the print tab's Override Counts button as its
     * action set it (enabled here by hand: the tests' session is not signed in through the main window, which
     * actions wait for).
     */
    @Test
    @Timeout(120)
    void countsCanBeOverriddenWhilePrinting() throws Exception {
        DREditAdapter editor = calculatedOrder(false, false);
        JComponent view = UnaddressedFixture.view(editor);
        Action overrideCounts = editor.getUaPrintLabelEditAdapter().getAction(UaPrintLabelEditAdapter.ACTION_OVERRIDE_COUNTS);
        AbstractButton button = UnaddressedFixture.button(view, ((String) overrideCounts.getValue(Action.NAME)).replace("&", ""));
        EventQueue.invokeAndWait(() -> button.setEnabled(true));
        UnaddressedFixture.finalizeDr(editor);
        // the view applies the order's new state in a task queued on the event thread
        EventQueue.invokeAndWait(() -> { });
        assertTrue(button.isEnabled());
    }

    /** Preview writes the checked deposit's labels to the file chosen and leaves its groups to print. */
    @Test
    @Timeout(120)
    void aPreviewWritesTheLabelsAndLeavesTheGroupsToPrint() throws Exception {
        DREditAdapter editor = calculatedOrder(false, true);
        UaPrintLabelEditAdapter print = editor.getUaPrintLabelEditAdapter();
        print.setPrintTarget(PrintTarget.NOT_PRINTED);
        PrintTreeTableModel tree = print.getPrintTreeTableModel();
        print.getPrintTreeSelectionModel().addSelectionPath(new TreePath(new Object[] {tree.getRoot(), tree.getRoot().getChildAt(0)}));
        File file = estDataRoot.resolve("preview.pdf").toFile();
        EventQueue.invokeLater(() -> print.preview(null));
        JFileChooser chooser = showing(JFileChooser.class);
        EventQueue.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitFor(() -> file.length() > 0);
        EventQueue.invokeAndWait(() -> { });
        try (PDDocument document = PDDocument.load(file)) {
            assertTrue(new PDFTextStripper().getText(document).contains("TRAY 3 OF 3"));
        }
        assertFalse(groups().hasPrinted(id(editor)));
    }

    /** Two pieces alike but for their deposit outlets are two targets of the calculation, beside all pieces. */
    @Test
    @Timeout(120)
    void piecesDepositedAtTwoOutletsAreTwoTargetsOfTheCalculation() throws Exception {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        UnaddressedFixture.addPieceAtOutlet(editor, "Spring flyer", "20", "101002", "ON|OTTAWA STN B|OTTAWA|K1P");
        UnaddressedFixture.addPieceAtOutlet(editor, "Spring flyer", "20", "102001", "ON|TORONTO STN A|TORONTO|M5V");
        // deposited the same day
        editor.getPieceList().get(1).setValue("depositSpecification.date",
                editor.getPieceList().get(0).getValue("depositSpecification.date"));
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelection(PaymentMethodId.ACCOUNT);
        assertTrue(editor.saveDR(null));
        assertTrue(editor.setActiveAdapter(DREditAdapter.ACTIVATABLE_ADAPTERS.PRINT));
        assertEquals(3, editor.getUaPrintLabelEditAdapter().getDsSelectionInList().getSize());
    }

    /** On thermal container labels the pages checked count each container and each brick-piled mono skid once. */
    @Test
    @Timeout(120)
    void thermalLabelPagesCountEachBrickPiledMonoSkidOnce() throws Exception {
        DREditAdapter editor = calculatedOrder(false, false);
        UaPrintLabelEditAdapter print = editor.getUaPrintLabelEditAdapter();
        MailPrepInfo info = print.getBean().getBean();
        info.getBrickPileInfo().setUseBrickPilingWhenAllowed(true);
        info.getBrickPileInfo().setMaxBundlesPerMs(10);
        info.getBrickPileInfo().setMsType(new ContainerTypeCode("MONOSKID"));
        groups().calculate(id(editor), info,
                BeanManager.getDeliveryRequestService().getDeliveryRequest(id(editor)).getDeliverySpecList());
        assertTrue(info.getMessages().isEmpty(), String.valueOf(info.getMessages()));
        print.generatePerformed();
        assertEquals(3, group(editor, 1290).getMonoSkidCount());
        assertEquals(3, group(editor, 1400).getMonoSkidCount());

        List<UserPrinterConfig> configs = BeanManager.getPrintConfigService().getUserPrintConfig();
        UserPrinterConfig containerLabels = null;
        for (UserPrinterConfig config : configs) {
            if (config.getDocumentTypeId().equals(DocumentTypeId.CONTAINER_LABEL_ID)) {
                containerLabels = config;
            }
        }
        PaperTypeId paper = containerLabels.getPaperType();
        containerLabels.setPaperType(PaperTypeId.THERMO_PAPER_TYPE);
        BeanManager.getPrintConfigService().saveUserPrintConfig(configs);
        try {
            PrintTreeTableModel tree = print.getPrintTreeTableModel();
            print.getPrintTreeSelectionModel().addSelectionPath(new TreePath(tree.getRoot()));
            EventQueue.invokeAndWait(() -> { });
            int copies = PreferenceHelper.getPreferences().getUaDefaults().getNumCopiesForMonoSkidLabels();
            assertEquals(6, print.getValue("countainerLabelCount"));
            assertEquals(6, print.getValue("msLabelCount"));
            assertEquals(6 + 6 * copies, print.getValue("pageSelectedCount"));
        } finally {
            containerLabels.setPaperType(paper);
            BeanManager.getPrintConfigService().saveUserPrintConfig(configs);
        }
    }

    /** The sort order saved in the preferences (unaddressed-mail defaults) orders the next print's labels. */
    @Test
    @Timeout(120)
    void theLabelsArePrintedInTheSortOrderOfThePreferences() throws Exception {
        DREditAdapter editor = calculatedOrder(false, true);
        CustomerPreferencesModel preferences = BeanManager.getCustomerPreferences();
        preferences.reloadPreferences();
        preferences.selectNode("preferences.uaDefaults.treeNode");
        ((AddressedPreferenceCustomizer) BeanManager.getBean(BeanManager.BeanNames.addrMailPreferenceCustomizer))
                .getCustomerPreferenceAdapter().setValue("uaDefaults.printSortIdentifier",
                        PrintSortIdentifier.DeliveryInstallationPostalCode);
        preferences.save();

        // Toronto (M5C 1J0) chosen first, Ottawa's installation (K1P 5A0) printed first
        editor.getUaPrintLabelEditAdapter().doPrint(null, selections(group(editor, 1400), group(editor, 1290)), false);
        String labels = printed().get(0);
        assertTrue(labels.indexOf("OTTAWA STN B") < labels.indexOf("TORONTO STN A"), labels);
    }

    /** An NPS order prints its NPS report, its mono-skid labels and its container labels. */
    @Test
    @Timeout(120)
    void anNpsOrderPrintsItsReportMonoSkidAndContainerLabels() throws Exception {
        DREditAdapter editor = calculatedOrder(true, true);
        DeliveryGroup ottawa = group(editor, 1290);
        assertEquals(2, ottawa.getMonoSkidCount());
        // the finalized order's tree offers its NPS deposit (groups not shown) with all its counts
        UaPrintLabelEditAdapter print = editor.getUaPrintLabelEditAdapter();
        print.setPrintTarget(PrintTarget.NOT_PRINTED);
        PrintTreeTableModel tree = print.getPrintTreeTableModel();
        assertEquals(1, tree.getRoot().getChildCount());
        assertEquals(6, tree.getValueAt(tree.getRoot().getChildAt(0), 5));
        assertEquals(4, tree.getValueAt(tree.getRoot().getChildAt(0), 6));

        print.doPrint(null, selections(ottawa, group(editor, 1400)), false);
        List<String> documents = printed();
        assertEquals(3, documents.size());
        assertTrue(documents.get(0).contains("NPS report"), documents.get(0));
        assertTrue(documents.get(1).contains("MONO SKID 2 OF 2"), documents.get(1));
        assertTrue(documents.get(2).contains("TRAY 3 OF 3"), documents.get(2));
        assertFalse(groups().hasUnprinted(id(editor)));
    }

    /** The summary lists the deposit's totals, the detailed plan adds a line per delivery installation. */
    @Test
    @Timeout(120)
    void theDistributionPlanIsPrintedInSummaryOrInDetail() throws Throwable {
        DREditAdapter editor = calculatedOrder(false, true);
        // as the folder list's actions run it: on the event thread, under its progress dialog
        MailGroupFixture.onEdt(() -> new DistributionPlanWorker(id(editor), false).execute());
        MailGroupFixture.onEdt(() -> new DistributionPlanWorker(id(editor), true).execute());
        List<String> plans = printed();
        assertTrue(plans.get(0).contains("2 delivery installations, 2690 pieces, 6 containers"), plans.get(0));
        assertFalse(plans.get(0).contains("OTTAWA STN B"));
        assertTrue(plans.get(1).contains("OTTAWA STN B ON K1P5A0  pieces 1290  containers 3"), plans.get(1));
    }

    /** The export writes a line per delivery group of the order and a total. */
    @Test
    @Timeout(120)
    void theDistributionPlanIsExportedFromTheOrdersGroups() throws Exception {
        DREditAdapter editor = calculatedOrder(false, true);
        File file = estDataRoot.resolve("distribution-plan.txt").toFile();
        Task<TaskResult> task = ((DistributionPlanExporter) BeanManager.getBean(BeanManager.BeanNames.distributionPlanExporter))
                .exportDistributionPlan(file, id(editor));
        task.start();
        while (!task.isDone()) {
            Thread.sleep(50);
        }
        assertEquals(ImportExportStatus.SUCCESSFUL.toString(), task.getTaskResult().getStatus());
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(4, lines.size());
        // the Ottawa group: deposit, dates, province, installation, postal code, pieces, containers, mono skids
        assertTrue(lines.get(1).startsWith("DI\t") && lines.get(1).endsWith("\tON\tOTTAWA STN B\tK1P5A0\t1290\t3\t0"),
                lines.toString());
        assertEquals("Total\t\t\t\t2\t\t2690\t6\t0", lines.get(3));
    }
}
