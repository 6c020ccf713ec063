package cpdt.desktop.ua;

import static cpdt.desktop.ua.UnaddressedFixture.showing;
import static cpdt.desktop.ua.UnaddressedFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.desktop.ua.view.workarea.dr.desctab.DeliveryCoverageDialog;
import cpdt.domain.common.DemandTypeCode;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unaddressed mail, the delivery coverage dialog: its tree and its count of the ticked areas, through the
 * program's own dialog and adapter.
 */
class UnaddressedCoverageJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        UnaddressedFixture.signIn(estDataRoot);
    }

    /**
     * The stations under Ontario read as rural (Manotick) or urban (Ottawa, Toronto); a refresh to standard demand
     * counts only the ticked areas' standard-demand points of call, not the old ones as well.
     */
    @Test
    @Timeout(120)
    void aRefreshCountsTheTickedAreasUnderTheNewFilter() throws Exception {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        // houses and apartments: K1P 410 standard and 655 high demand, K4M 1A1 210 standard
        UnaddressedFixture.addPieceAtOutlet(editor, "Flyer", "20", "101002", "ON|OTTAWA STN B|OTTAWA|K1P",
                "ON|MANOTICK|K4M|1A1");
        editor.getPieceSelectionModel().setSelectionInterval(0, 0);
        DSEditAdapter piece = (DSEditAdapter) editor.getPieceEditAdapter();
        EventQueue.invokeLater(() -> piece.launchDCDialogForUpdate(null));
        DeliveryCoverageDialog coverage = showing(DeliveryCoverageDialog.class);
        TargetAreaAdapter area = piece.getTargetAreaAdapter();
        waitFor(() -> Integer.valueOf(1275).equals(area.getValue("currentPocCount")));

        TreeNode ontario = ((TreeNode) area.getTreeTableModel().getRoot()).getChildAt(0);
        assertEquals("Rural", ontario.getChildAt(0).toString());
        assertEquals("Urban", ontario.getChildAt(1).toString());
        assertEquals("Urban", ontario.getChildAt(2).toString());

        EventQueue.invokeAndWait(() -> area.setValue(TargetAreaModel.TA_FILTER_DEMAND, DemandTypeCode.SD));
        EventQueue.invokeLater(() -> area.refresh(new ActionEvent(coverage, ActionEvent.ACTION_PERFORMED, null)));
        waitFor(() -> !Integer.valueOf(1275).equals(area.getValue("currentPocCount")));
        EventQueue.invokeAndWait(() -> { });
        assertEquals(620, area.getValue("currentPocCount"));
        EventQueue.invokeAndWait(() -> coverage.getCancelAction().actionPerformed(null));
    }
}
