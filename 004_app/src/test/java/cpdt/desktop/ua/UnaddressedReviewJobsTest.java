package cpdt.desktop.ua;

import static cpdt.desktop.ua.UnaddressedFixture.button;
import static cpdt.desktop.ua.UnaddressedFixture.daysFromNow;
import static cpdt.desktop.ua.UnaddressedFixture.find;
import static cpdt.desktop.ua.UnaddressedFixture.groups;
import static cpdt.desktop.ua.UnaddressedFixture.id;
import static cpdt.desktop.ua.UnaddressedFixture.showing;
import static cpdt.desktop.ua.UnaddressedFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.pmodel.dr.Before11;
import cpdt.desktop.ua.pmodel.dr.DIEditAdapter;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.desktop.ua.pmodel.dr.StatusFilter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.view.workarea.dr.FSARestructureMissingNodesDialog;
import cpdt.desktop.ua.view.workarea.dr.desctab.DeliveryCoverageDialog;
import cpdt.desktop.ua.view.workarea.dr.reviewtab.DIEditor;
import cpdt.desktop.ua.view.workarea.dr.reviewtab.DeliveryGroupListPanel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.SortedLazyEventTableModel;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.GeoSpecification;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.ContainerMailPrepInfo;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.deliverygroup.DeliveryCounts;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupBulkEditTemplate;
import cpdt.domain.ua.deliverygroup.DeliveryGroupStatus;
import cpdt.domain.ua.deliverygroup.SortCriteria;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unaddressed mail, the review tab: restructured areas saved to a file, bulk updates and deletes of
 * delivery installations, one installation's counts overridden and the installations in error exported,
 * through the program's own classes and dialogs; and the rules they rest on: a bulk-update date must be a date, an
 * override must be lower than the count, a printed installation changes only when the user confirms.
 */
class UnaddressedReviewJobsTest {

    private static final String OTTAWA = "ON|OTTAWA STN B|OTTAWA|K1P";
    private static final String TORONTO = "ON|TORONTO STN A|TORONTO|M5V";

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        UnaddressedFixture.signIn(estDataRoot);
    }

    /** A new order with a piece on each set of nodes, saved (accepted) by the server. */
    private static DREditAdapter savedOrder(String[]... pieces) {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        for (int i = 0; i < pieces.length; i++) {
            UnaddressedFixture.addPieceAtOutlet(editor, "Flyer " + (i + 1), "20", "101002", pieces[i]);
        }
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelection(PaymentMethodId.ACCOUNT);
        assertTrue(editor.saveDR(null));
        return editor;
    }

    /**
     * An order with a piece on Ottawa K1P (1065 houses and apartments, row 0 of the review tab) and one on Toronto
     * M5V (1100, row 1), its plan generated and shown on the review tab.
     */
    private static DREditAdapter orderWithPlan() {
        DREditAdapter editor = savedOrder(new String[] {OTTAWA}, new String[] {TORONTO});
        editor.generateMailingPlan(null);
        assertTrue(editor.setActiveAdapter(DREditAdapter.ACTIVATABLE_ADAPTERS.MAILING_PLAN));
        // as the review tab does when it is entered with a plan
        editor.getUaMailingPlanEditAdapter().searchDI(null);
        assertEquals(1065, row(editor, 0).getTotalPieces());
        return editor;
    }

    private static DeliveryGroup row(DREditAdapter editor, int index) {
        return editor.getUaMailingPlanEditAdapter().getDeliveryGroupList().get(index).getBean();
    }

    /** The first group's deposit date set to last week on the server, so that it is in error (M7023). */
    private static DeliveryGroup putInError(DREditAdapter editor) {
        DeliveryGroup template = new DeliveryGroup();
        template.setDepositDate(daysFromNow(-7));
        groups().bulkUpdateDeliveryGroup(id(editor), List.of(row(editor, 0).getId()), new DeliveryGroupBulkEditTemplate(template), false);
        assertEquals(1, groups().getDeliveryGroupWithErrorsCount(id(editor)));
        return row(editor, 0);
    }

    /** Runs a review-tab action on the event thread and answers its confirmation with OK. */
    private static void confirmed(Runnable action) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        EventQueue.invokeLater(() -> {
            action.run();
            done.set(true);
        });
        JOptionPane pane = showing(JOptionPane.class);
        EventQueue.invokeAndWait(() -> pane.setValue(pane.getOptions()[0]));
        // the action goes on under its progress dialog after the confirmation: wait until it has returned
        waitFor(done::get);
    }

    /**
     * Generating a plan whose piece names a restructured walk lists it, and Save to File writes it; opening the
     * piece's coverage lists it too.
     */
    @Test
    @Timeout(120)
    void restructuredAreasAreListedAndSavedToAFile() throws Exception {
        DREditAdapter editor = savedOrder(new String[] {OTTAWA, "ON|OTTAWA STN B|OTTAWA|K1R|LC-0009"});
        EventQueue.invokeLater(() -> editor.generateMailingPlan(null));
        FSARestructureMissingNodesDialog dialog = showing(FSARestructureMissingNodesDialog.class);
        JList<?> list = find(dialog, JList.class);
        assertEquals(1, list.getModel().getSize());
        assertEquals("ON OTTAWA K1R LC 0009", list.getModel().getElementAt(0).toString());

        // the program's actions are enabled by the sign-in of the main window, which the test context has not run
        AbstractButton save = button(dialog, UAResourceHelper.getString("saveRestructureErrors.label").replace("&", ""));
        EventQueue.invokeLater(() -> save.getAction().actionPerformed(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, null)));
        JFileChooser chooser = showing(JFileChooser.class);
        File file = estDataRoot.resolve("restructured").toFile();
        EventQueue.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        File saved = new File(file.getPath() + ".txt");
        waitFor(saved::exists);
        EventQueue.invokeAndWait(() -> dialog.getCancelAction().actionPerformed(null));
        EventQueue.invokeAndWait(() -> { });

        assertEquals(List.of("ON OTTAWA K1R LC 0009"), Files.readAllLines(saved.toPath()));
        // cancelled: no plan, and the piece keeps its coverage
        assertFalse(groups().hasDeliveryGroups(id(editor)));
        assertEquals(2, ((GeoSpecification) editor.getPieceList().get(0).getValue("destination.targetArea.geoSpec"))
                .getGeonodeKeys().size());

        // the piece's coverage opened again: the coverage tree no longer has the walk, the same list shows
        editor.getPieceSelectionModel().setSelectionInterval(0, 0);
        DSEditAdapter piece = (DSEditAdapter) editor.getPieceEditAdapter();
        EventQueue.invokeLater(() -> piece.launchDCDialogForUpdate(null));
        FSARestructureMissingNodesDialog again = showing(FSARestructureMissingNodesDialog.class);
        assertEquals("ON OTTAWA K1R LC 0009", find(again, JList.class).getModel().getElementAt(0).toString());
        EventQueue.invokeAndWait(() -> again.getCancelAction().actionPerformed(null));
        DeliveryCoverageDialog coverage = showing(DeliveryCoverageDialog.class);
        EventQueue.invokeAndWait(() -> coverage.getCancelAction().actionPerformed(null));
        EventQueue.invokeAndWait(() -> { });
    }

    /** The selected installation gets outlet, date, references and before 11 AM; then all get a reference. */
    @Test
    @Timeout(120)
    void bulkUpdateOfTheSelectedAndOfAllInstallations() throws Exception {
        DREditAdapter editor = orderWithPlan();
        UaMailingPlanEditAdapter review = editor.getUaMailingPlanEditAdapter();
        review.getDeliveryGroupSelection().setSelectionInterval(0, 0);
        review.setValue("depositSpecOutletId", new OutletId("102001"));
        review.setValue("dateOfDeposit", daysFromNow(14));
        review.setValue("depositSpecDepositDateType", DepositDateType.DELIVERY_DEPOSIT_DATE);
        review.setValue("reference1", "REF-A");
        review.setValue("before11Selection", Before11.SET);
        review.updateDI(null);

        DeliveryGroup ottawa = groups().getDeliveryGroup(row(editor, 0).getId());
        assertEquals(new OutletId("102001"), ottawa.getDepositOutlet());
        assertEquals("REF-A", ottawa.getReference1());
        assertTrue(ottawa.isEarlyDeposit());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(daysFromNow(14)), day.format(ottawa.getDepositDate()));
        assertEquals("REF-A", row(editor, 0).getReference1());
        DeliveryGroup toronto = groups().getDeliveryGroup(row(editor, 1).getId());
        assertNull(toronto.getReference1());
        assertFalse(toronto.isEarlyDeposit());

        review.cancelDIChange(null);
        review.setValue("reference2", "ALL");
        review.updateAllDI(null);
        for (DeliveryGroup group : groups().find(id(editor))) {
            assertEquals("ALL", group.getReference2());
        }
        assertEquals("REF-A", groups().getDeliveryGroup(ottawa.getId()).getReference1());
        assertEquals("ALL", row(editor, 1).getReference2());
    }

    /** All installations in error are deleted from an ERRORS search, then the selected one. */
    @Test
    @Timeout(120)
    void deletingTheInstallationsInErrorAndTheSelectedOne() throws Exception {
        DREditAdapter editor = orderWithPlan();
        // read once: the delete reloads the order on the event thread, when the editor has no bean for a moment
        DeliveryRequestId order = id(editor);
        UaMailingPlanEditAdapter review = editor.getUaMailingPlanEditAdapter();
        DeliveryGroup inError = putInError(editor);
        review.setValue("statusFilterSelection", StatusFilter.ERRORS);
        review.searchDI(null);
        assertEquals(1, review.getDeliveryGroupList().size());
        assertEquals(inError.getId(), row(editor, 0).getId());

        confirmed(() -> review.deleteErrorDI(null));
        waitFor(() -> groups().getDeliveryGroupCount(order) == 1);
        assertTrue(groups().getDeliveryGroups(List.of(inError.getId())).isEmpty());
        assertEquals(0, review.getDeliveryGroupList().size());
        assertEquals(0, groups().getDeliveryGroupWithErrorsCount(id(editor)));

        review.setValue("statusFilterSelection", StatusFilter.ALL);
        review.searchDI(null);
        review.getDeliveryGroupSelection().setSelectionInterval(0, 0);
        confirmed(() -> review.deleteDI(null));
        waitFor(() -> groups().getDeliveryGroupCount(order) == 0);
        assertEquals(0, review.getDeliveryGroupList().size());
    }

    /** 300 apartments instead of 410 on walk 0001 of Ottawa: the group has 110 pieces fewer, and it is kept. */
    @Test
    @Timeout(120)
    void overriddenCountsOfAnInstallationAreKept() throws Exception {
        DREditAdapter editor = orderWithPlan();
        UaMailingPlanEditAdapter review = editor.getUaMailingPlanEditAdapter();
        review.getDeliveryGroupSelection().setSelectionInterval(0, 0);
        EventQueue.invokeLater(() -> review.lauchDIEditorWin(null));
        WrappedBeanTable table = showing(WrappedBeanTable.class);
        DIEditor dialog = (DIEditor) javax.swing.SwingUtilities.getWindowAncestor(table);
        EventQueue.invokeAndWait(() -> {
            int column = table.getColumnModel().getColumnIndex(UAResourceHelper.getString("delInstallationDialog.overrideApartments"));
            table.setValueAt(300, 0, column);
            dialog.getOKAction().actionPerformed(null);
        });
        waitFor(() -> !dialog.isShowing());
        EventQueue.invokeAndWait(() -> { });

        DeliveryGroup ottawa = groups().getDeliveryGroup(row(editor, 0).getId());
        assertEquals(1065 - 110, ottawa.getTotalPieces());
        assertEquals(955, row(editor, 0).getTotalPieces());
        // opened again, the walk shows its override
        DeliveryCounts walk = new DIEditAdapter(review.getDeliveryGroupList().get(0)).getDeliveryCountsList().get(0).getBean();
        assertEquals(Integer.valueOf(300), walk.getOverrideApartmentCount());
        assertEquals(Integer.valueOf(300), walk.getOverrideCount());
    }

    /**
     * The review list with the demand level column that the seed data turns on: each column sorts by its own value,
     * the title not by deposit date, the deposit date and the second reference by theirs.
     */
    @Test
    @Timeout(120)
    void eachColumnOfTheReviewListSortsByItsOwnValue() throws Exception {
        JTable table = find(find(UnaddressedFixture.view(UnaddressedFixture.newOrder()), DeliveryGroupListPanel.class), JTable.class);
        SortedLazyEventTableModel<?, ?, ?> model = (SortedLazyEventTableModel<?, ?, ?>) table.getModel();
        Function<String, Object> sorting = key -> model.getSortingStrategySelector()
                .getSortingStrategy(model.findColumn(UAResourceHelper.getString("drPanel.reviewTab.diList." + key)));
        assertNull(sorting.apply("titlePieces"));
        assertEquals(SortCriteria.DepositDate, sorting.apply("depositDate"));
        assertEquals(SortCriteria.Reference2, sorting.apply("reference2"));
    }

    /** The installations in error, from an ERRORS search, exported with their walk counts through the wizard. */
    @Test
    @Timeout(120)
    void theInstallationsInErrorAreExported() throws Exception {
        DREditAdapter editor = orderWithPlan();
        UaMailingPlanEditAdapter review = editor.getUaMailingPlanEditAdapter();
        putInError(editor);
        review.setValue("statusFilterSelection", StatusFilter.ERRORS);
        review.searchDI(null);
        assertEquals(1, review.getDeliveryGroupList().size());

        EventQueue.invokeLater(() -> review.exportDI(null));
        JFileChooser chooser = showing(JFileChooser.class);
        File file = estDataRoot.resolve("errors.txt").toFile();
        EventQueue.invokeAndWait(() -> chooser.setSelectedFile(file));
        EventQueue.invokeAndWait(button(ResourceHelper.getString("BDTWizard.next"))::doClick);
        EventQueue.invokeAndWait(button(ResourceHelper.getString("BDTWizard.finish"))::doClick);
        waitFor(() -> file.exists() && Files.readAllLines(file.toPath()).size() == 3);
        EventQueue.invokeAndWait(button(ResourceHelper.getString("word.Close"))::doClick);

        List<String> lines = Files.readAllLines(file.toPath());
        // header, then Ottawa's walks K1P 0001 and 0002, each with the group's error
        assertTrue(lines.get(1).startsWith("Flyer 1\tON\tOTTAWA CENTRE"), lines.get(1));
        assertTrue(lines.get(1).contains("ON|OTTAWA STN B|OTTAWA|K1P|LC-0001"), lines.get(1));
        assertTrue(lines.get(2).endsWith("\t7023"), lines.get(2));
    }
    /** A date typed that is no date gives M0002 and changes nothing; a date cleared by Cancel Changes is no date typed. */
    @Test
    @Timeout(60)
    void aBulkUpdateDateMustBeADate() throws Exception {
        DREditAdapter editor = orderWithPlan();
        UaMailingPlanEditAdapter review = editor.getUaMailingPlanEditAdapter();
        Date planned = row(editor, 0).getDepositDate();
        review.getDeliveryGroupSelection().setSelectionInterval(0, 0);
        // what the date field leaves for "2026/13/45": its text, and no date
        review.setValue("dateOfDepositInterrimValue", "2026/13/45");
        review.setValue("reference1", "REF-B");
        EventQueue.invokeLater(() -> review.updateDI(null));
        JOptionPane error = showing(JOptionPane.class);
        assertTrue(String.valueOf(error.getMessage()).contains("(0002)"), String.valueOf(error.getMessage()));
        EventQueue.invokeAndWait(() -> error.setValue(error.getOptions() == null ? JOptionPane.OK_OPTION : error.getOptions()[0]));
        EventQueue.invokeAndWait(() -> { });
        assertNull(groups().getDeliveryGroup(row(editor, 0).getId()).getReference1());

        // a valid date typed, then Cancel Changes: the next update has no date and goes through
        review.setValue("dateOfDepositInterrimValue", "2026/12/30");
        review.setValue("dateOfDeposit", daysFromNow(20));
        review.cancelDIChange(null);
        review.getDeliveryGroupSelection().setSelectionInterval(0, 0);
        review.setValue("reference1", "REF-B");
        review.updateDI(null);
        DeliveryGroup ottawa = groups().getDeliveryGroup(row(editor, 0).getId());
        assertEquals("REF-B", ottawa.getReference1());
        assertEquals(planned, ottawa.getDepositDate());
    }

    /** An override at or above a walk's count is no override: it is cleared and the total keeps the count. */
    @Test
    @Timeout(60)
    void anOverrideMustBeLowerThanTheCount() {
        DREditAdapter editor = orderWithPlan();
        DIEditAdapter counts = new DIEditAdapter(editor.getUaMailingPlanEditAdapter().getDeliveryGroupList().get(0));
        counts.getDeliveryCountsList().get(0).setValue("overrideApartmentCount", 500);
        counts.getDeliveryCountsList().set(0, counts.getDeliveryCountsList().get(0));
        assertNull(counts.getDeliveryCountsList().get(0).getBean().getOverrideApartmentCount());
        assertEquals(1065, counts.getValue("modifiedTotalPieces"));
        counts.getDeliveryCountsList().get(0).setValue("overrideApartmentCount", 400);
        counts.getDeliveryCountsList().set(0, counts.getDeliveryCountsList().get(0));
        assertEquals(1055, counts.getValue("modifiedTotalPieces"));
    }
    /** A printed installation is changed only once the user confirms M7167; it then has to be printed again. */
    @Test
    @Timeout(60)
    void aPrintedInstallationChangesOnlyWhenConfirmed() throws Exception {
        DREditAdapter editor = orderWithPlan();
        UaMailingPlanEditAdapter review = editor.getUaMailingPlanEditAdapter();
        MailPrepInfo info = new MailPrepInfo();
        info.setContainerInfo(new ContainerMailPrepInfo());
        info.getContainerInfo().setPiecesPerBundle(50);
        info.getContainerInfo().setBundlesPerContainer(10);
        info.getContainerInfo().setContainerType(new ContainerTypeCode("TRAY"));
        groups().calculate(id(editor), info, BeanManager.getDeliveryRequestService().getDeliveryRequest(id(editor)).getDeliverySpecList());
        DeliveryGroupId printed = row(editor, 0).getId();
        groups().close(groups().createPrintSet(id(editor), List.of(printed), false));

        review.getDeliveryGroupSelection().setSelectionInterval(0, 0);
        review.setValue("reference1", "REF-C");
        EventQueue.invokeLater(() -> review.updateDI(null));
        JOptionPane question = showing(JOptionPane.class);
        assertTrue(String.valueOf(question.getMessage()).contains("(7167)"), String.valueOf(question.getMessage()));
        assertNull(groups().getDeliveryGroup(printed).getReference1());
        EventQueue.invokeAndWait(() -> question.setValue(question.getOptions()[0]));
        waitFor(() -> "REF-C".equals(groups().getDeliveryGroup(printed).getReference1()));
        assertEquals(DeliveryGroupStatus.CALCULATED, groups().getDeliveryGroup(printed).getStatus());
    }
}
