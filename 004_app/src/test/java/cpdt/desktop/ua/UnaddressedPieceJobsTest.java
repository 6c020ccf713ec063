/*
 * Drives the unaddressed order editor's piece handling against a running application context that
 * is signed in once for the whole class. Most tests add pieces through the fixture, select one
 * into the piece editor's copy, change it, and then commit, cancel, delete or bulk-edit it,
 * checking the order's piece total after each step. The import tests either start the importer
 * service as a background task and poll it until it is done, or click through the import wizard on
 * the event thread, then read back the order, the errors file or the request fetched again. Every
 * test shares the temporary data root and the session, so each one builds its own new order
 * instead of relying on another test's state.
 */
package cpdt.desktop.ua;

import static cpdt.desktop.ua.UnaddressedFixture.button;
import static cpdt.desktop.ua.UnaddressedFixture.showing;
import static cpdt.desktop.ua.UnaddressedFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.ua.drimport.DeliveryRequestImportResult;
import cpdt.client.ua.drimport.DeliveryRequestImportTask;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.GeoSpecification;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.TargetArea;
import cpdt.domain.mailing.MailingConst;

import java.awt.EventQueue;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unaddressed mail, the describe tab's piece jobs through the program's own classes.
 */
@Timeout(120)
class UnaddressedPieceJobsTest {

    /**
     * Node keys are pipe-separated, each field narrowing the one before it; K1P and K1S sit under
     * the same Ottawa parent, so a piece that covers both has a larger quantity than one that
     * covers K1P alone.
     */
    private static final String OTTAWA_K1P = "ON|OTTAWA STN B|OTTAWA|K1P";
    private static final String OTTAWA_K1S = "ON|OTTAWA STN B|OTTAWA|K1S";
    private static final String TORONTO_M5V = "ON|TORONTO STN A|TORONTO|M5V";

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        // Runs once before any test; every test depends on this session and on the data root
        // passed here.
        UnaddressedFixture.signIn(estDataRoot);
    }

    /** The coverage dialog's Apply: the piece covers the nodes, its quantity is their points of call. */
    private static void cover(DREditAdapter editor, DSModel piece, String... nodeIds) {
        // The ids become node keys in the order given; a repeated id is kept as a second key.
        List<GeoNodeId> keys = new ArrayList<GeoNodeId>();
        for (String id : nodeIds) {
            keys.add(new GeoNodeId(id));
        }
        TargetArea area = (TargetArea) piece.getValue("destination.targetArea");
        GeoFilter filter = area.getGeoFilter();
        // Every dwelling type and delivery mode is selected, so the count depends on the nodes
        // alone and not on filter values left over from an earlier edit.
        filter.setDwellingTypes(new ArrayList<DwellingTypeCode>(Arrays.asList(DwellingTypeCode.values())));
        filter.setDeliveryModes(new ArrayList<DeliveryModeCode>(Arrays.asList(DeliveryModeCode.values())));
        area.setGeoSpec(new GeoSpecification(keys));
        // Clearing the total before refreshDcCounts makes the quantity read two lines down come
        // from this refresh, not from the piece's old coverage.
        piece.setValue("destination.targetArea.totalCount", null);
        editor.refreshDcCounts(piece);
        piece.setValue("itemSpecification.quantity", piece.getValue("destination.targetArea.totalCount"));
    }

    /**
     * Index 0 is the Ottawa K1P piece and index 1 is the Toronto M5V piece, each with a quantity
     * taken from its coverage; the tests below rely on this order.
     */
    private static DREditAdapter orderWithTwoPieces() {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        UnaddressedFixture.addPiece(editor, "Spring flyer", OTTAWA_K1P);
        UnaddressedFixture.addPiece(editor, "Summer flyer", TORONTO_M5V);
        return editor;
    }

    /**
     * Reads from the committed piece in the order's list, not from the piece editor's copy, so it
     * shows only changes that were applied.
     */
    private static Object value(DREditAdapter editor, int piece, String path) {
        return editor.getPieceList().get(piece).getValue(path);
    }

    /**
     * Unboxing throws NullPointerException if the order holds no total.
     */
    private static int totalPieces(DREditAdapter editor) {
        return (Integer) editor.getBean().getValue("totalPieces");
    }

    @Test
    void updateAPieceChangesItsWeightAndCoverageInPlace() {
        DREditAdapter editor = orderWithTwoPieces();
        int ottawa = (Integer) value(editor, 0, "itemSpecification.quantity");
        int toronto = (Integer) value(editor, 1, "itemSpecification.quantity");
        // Before any edit the order total equals the sum of the two quantities; the test checks
        // this again after the update.
        assertEquals(ottawa + toronto, totalPieces(editor));

        // the row chosen in the list goes to the piece editor (a copy), the coverage dialog changes it
        editor.getPieceSelectionModel().setSelectionInterval(0, 0);
        // The weight and coverage changes below go to this copy only; list entry 0 keeps its old
        // values until updatePiece writes them back.
        DSModel piece = editor.getPieceEditAdapter().getBean();
        piece.setValue("itemSpecification.physicalCharacteristics.weight", new BigDecimal("25"));
        // Adding K1S to K1P widens the piece to both Ottawa areas, so its quantity has to grow.
        cover(editor, piece, OTTAWA_K1P, OTTAWA_K1S);
        // Called with a null event, as the button's handler would be, with no source needed.
        editor.updatePiece(null);

        assertEquals(2, editor.getPieceList().size());
        assertEquals("Spring flyer", value(editor, 0, "reference.description"));
        assertEquals(new BigDecimal("25"), value(editor, 0, "itemSpecification.physicalCharacteristics.weight"));
        int wider = (Integer) value(editor, 0, "itemSpecification.quantity");
        // For example, if K1P alone gives 1290, the widened piece gives more, and the order total
        // follows as wider plus Toronto's unchanged count.
        assertTrue(wider > ottawa, wider + " > " + ottawa);
        assertEquals(wider + toronto, totalPieces(editor));
        // Committing also clears the selection, so the editor holds no chosen piece afterwards.
        assertNull(editor.getSelectedPiece());
    }

    @Test
    void discardPieceEditsThenDeleteAPiece() {
        DREditAdapter editor = orderWithTwoPieces();
        // cancel: an edited copy is dropped, the list keeps the piece as it was
        editor.getPieceSelectionModel().setSelectionInterval(1, 1);
        // The weight 99 goes only to the copy of the Toronto row.
        editor.getPieceEditAdapter().getBean().setValue("itemSpecification.physicalCharacteristics.weight", new BigDecimal("99"));
        editor.cancelPieceChanges(null);
        // The list still shows the weight the piece was added with; the cancelled 99 never reached
        // it.
        assertEquals(new BigDecimal("20"), value(editor, 1, "itemSpecification.physicalCharacteristics.weight"));
        assertNull(editor.getSelectedPiece());

        // delete: the chosen piece leaves the order and the totals
        editor.getPieceSelectionModel().setSelectionInterval(1, 1);
        // The selection is set again first because cancelling cleared it, and deletePiece acts on
        // the chosen row.
        editor.deletePiece(null);
        assertEquals(1, editor.getPieceList().size());
        assertEquals("Spring flyer", value(editor, 0, "reference.description"));
        // With one piece left, the order total equals that piece's quantity, so the deletion also
        // removed Toronto's count.
        assertEquals(value(editor, 0, "itemSpecification.quantity"), totalPieces(editor));
    }

    @Test
    void bulkEditSetsTheWeightOfTheChosenPieces() {
        DREditAdapter editor = orderWithTwoPieces();
        // what the uaPieceBulkEditor dialog fills before Apply
        PieceBulkEdit changes = new PieceBulkEdit();
        // The adapter starts from an empty change set and applies to the rows chosen in its own
        // piece selection, here rows 0 and 1, not to the editor's selection.
        PieceBulkEditAdapter bulk = new PieceBulkEditAdapter(new PieceBulkEditModel(changes), editor);
        bulk.getPieceSelection().setSelectionInterval(0, 1);
        bulk.setValue("weightPerPiece", new BigDecimal("45"));
        // A weight change marks the mailing plan as needing regeneration; this is checked before
        // applying.
        assertTrue(bulk.isMailingPlanRegenerationRequired());
        bulk.applyToPieces();

        assertEquals(new BigDecimal("45"), value(editor, 0, "itemSpecification.physicalCharacteristics.weight"));
        assertEquals(new BigDecimal("45"), value(editor, 1, "itemSpecification.physicalCharacteristics.weight"));
        // 45 g a piece for every piece of the order, in kilograms
        BigDecimal kg = new BigDecimal(totalPieces(editor) * 45).movePointLeft(3).setScale(2);
        // compareTo ignores scale, so 121.05 matches a stored 121.050 where equals would not.
        assertEquals(0, kg.compareTo((BigDecimal) editor.getBean().getValue("totalWeight")));
    }

    @Test
    void aNewFavouriteOutletIsOfferedAsDepositLocation() {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        DSModel piece = editor.getPieceEditAdapter().getBean();
        // In the fresh session, outlet 103001 is not yet a favourite, so the piece editor's list
        // starts without it.
        OutletId montreal = new OutletId("103001");
        assertFalse(editor.getPieceEditAdapter().getDepositLocationSelectionInList().getList().contains(montreal));
        // what the data maintenance page stores, then what editDepositLocations refreshes on return
        BeanManager.getFavoriteOutletService().addFavoriteOutlet(montreal);
        editor.getPieceEditAdapter().updateDepositLocationSelectionInList(piece);
        assertTrue(editor.getPieceEditAdapter().getDepositLocationSelectionInList().getList().contains(montreal));
    }

    @Test
    void importPiecesFromAMailingPlanFile() throws Exception {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        File file = estDataRoot.resolve("plan.txt").toFile();
        // The piece's quantity is the sum of every count on both lines: 35 + 1030 + 0 + 225 + 120
        // + 980 + 0 + 300 = 2690.
        Files.write(file.toPath(), Arrays.asList("K1P,35,1030,0,225", "M5V,120,980,0,300"));
        // the file is chosen with the order's new (blank) piece ...
        DeliveryRequest dr = editor.getBean().getBean();
        // The task is created before the piece is described, yet the description and outlet set
        // afterwards appear in the result, so they are read when the task runs; ',' is the file's
        // field separator.
        DeliveryRequestImportTask task = BeanManager.getDeliveryRequestImporterService().createImportTask(file, dr, 0, ',');
        // ... which the wizard's next page then describes
        DeliverySpecification chosen = dr.getDeliverySpecList().get(0);
        chosen.getReference().setDescription("Autumn flyer");
        chosen.getDepositSpecification().setOutletId(new OutletId("101001"));
        // The task runs in the background; the loop polls every 50 ms, and the class's 120-second
        // timeout bounds a task that never finishes.
        task.start();
        while (!task.isDone()) {
            Thread.sleep(50);
        }
        DeliveryRequestImportResult result = task.getTaskResult();
        assertEquals(ImportExportStatus.SUCCESSFUL.toString(), result.getStatus());
        DeliverySpecification piece = result.getDeliveryRequest().getDeliverySpecList().get(0);
        assertEquals("Autumn flyer", piece.getReference().getDescription());
        assertEquals(new OutletId("101001"), piece.getDepositSpecification().getOutletId());
        // not parliamentary mail: the piece is unaddressed admail
        assertEquals(MailingConst.UA_PRODUCT_ID, piece.getProductId());
        // the counts of the file, both areas covered
        assertEquals(Integer.valueOf(35 + 1030 + 225 + 120 + 980 + 300), piece.getItemSpecification().getQuantity());
        // Both lines' areas end up in the one piece, as two node keys.
        assertEquals(2, piece.getDestination().getTargetArea().getGeoSpec().getGeonodeKeys().size());
    }

    /**
     * Importing pieces through the wizard: a file of pieces (format 4) adds its pieces to the order's own, sends the
     * line whose walk has no coverage to the errors file, and leaves the order modified, to be saved.
     */
    @Test
    void aFileOfPiecesAddsToTheOrdersPiecesAndLeavesItModified() throws Exception {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        // The order starts with one piece, so the file's valid piece is expected at index 1.
        UnaddressedFixture.addPiece(editor, "Spring flyer", OTTAWA_K1P);
        File file = estDataRoot.resolve("pieces.txt").toFile();
        // This line is expected back, unchanged, as the only content of the errors file.
        String lost = "Lost flyer,18,2030-10-01,101001,ON|OTTAWA STN B|OTTAWA|Z9Z|LC-9999";
        Files.write(file.toPath(), Arrays.asList("Fall flyer,18,2030-10-01,102001," + TORONTO_M5V + "|LC-0102", lost));
        // importAction opens a modal file chooser, so it is queued with invokeLater; invokeAndWait
        // would block the test thread until the dialog closed.
        EventQueue.invokeLater(() -> editor.importAction(null));
        JFileChooser chooser = showing(JFileChooser.class);
        EventQueue.invokeAndWait(() -> chooser.setSelectedFile(file));
        // Each click runs on the event thread and finishes before the next button is looked up, so
        // the buttons are pressed strictly in this order.
        for (String step : Arrays.asList("Next >", "Finish", "Close")) {
            EventQueue.invokeAndWait(button(step)::doClick);
        }
        // The import lands asynchronously, so the test waits until a second piece exists and is
        // the one from the file.
        waitFor(() -> editor.getPieceList().size() == 2 && "Fall flyer".equals(value(editor, 1, "reference.description")));
        // An empty invokeAndWait returns only after the events queued ahead of it have run, so
        // updates posted by the import are in place before the assertions.
        EventQueue.invokeAndWait(() -> { });
        assertEquals("Spring flyer", value(editor, 0, "reference.description"));
        // The quantity the import derived for the Toronto line is 120 + 980 + 205 = 1305.
        assertEquals(120 + 980 + 205, value(editor, 1, "itemSpecification.quantity"));
        // The errors file is the input path with ".errors.txt" appended, for example
        // pieces.txt.errors.txt.
        assertEquals(Arrays.asList(lost), Files.readAllLines(new File(file.getPath() + ".errors.txt").toPath()));
        // Import leaves the order marked as changed, so it still has to be saved.
        assertTrue(editor.isChanged());
    }

    @Test
    void thicknessAndSizeBeforeAnyPieceGoToTheEditorsPiece() throws Exception {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        // the size newOrder chose reaches the pieces later on the event thread (PieceSizeChangeHandler): let it land
        SwingUtilities.invokeAndWait(() -> { });
        // a template saved from an order without pieces leaves the order's piece list empty (null)
        editor.getBean().getBean().setDeliverySpecList(null);
        // what the describe tab's thickness and size handlers call
        editor.processThicknessChange(false, true);
        // With the list null there is no listed piece to receive the thickness or size change, so
        // both must reach the piece held by the editor.
        editor.processSizeClassChange(new SizeClassCode("STD"), new SizeClassCode("LRG"));
        // The editor reports the null list as empty, not null.
        assertTrue(editor.getPieceList().isEmpty());
        DeliverySpecification piece = editor.getPieceEditAdapter().getBean().getBean();
        assertTrue(piece.isThicknessCode());
        assertEquals(new SizeClassCode("LRG"), piece.getSizeClassCode());
    }

    @Test
    void aFailedImportOfANewOrderLeavesItForTheWizardsReload() throws Exception {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        DeliveryRequest dr = editor.getBean().getBean();
        // The description is set only on the request in memory.
        dr.getDeliverySpecList().get(0).getReference().setDescription("Winter flyer");
        File file = estDataRoot.resolve("nowhere.txt").toFile();
        // This single line makes the import fail, as asserted below.
        Files.write(file.toPath(), Arrays.asList("X9Z,10,20,0,5"));
        DeliveryRequestImportTask task = BeanManager.getDeliveryRequestImporterService().createImportTask(file, dr, 0, ',');
        task.start();
        while (!task.isDone()) {
            Thread.sleep(50);
        }
        DeliveryRequestImportResult result = task.getTaskResult();
        assertEquals(ImportExportStatus.UNSUCCESSFUL.toString(), result.getStatus());
        // the order was never saved: the wizard's close reloads it (postImportMailingPieces)
        DeliveryRequest reloaded = BeanManager.getDeliveryRequestService().getWhenReady(dr.getId());
        assertEquals("Winter flyer", reloaded.getDeliverySpecList().get(0).getReference().getDescription());
    }
}
