/*
 * Tests how the history and quick-find queries filter printed shipments. They check filtering by
 * the client's active category group, by the item's searchable text, by whether an item was
 * already reconciled, and by operating mode with or without the final quickSearch flag. Group and
 * mode are global client state, so each test that changes one restores it in a finally block and
 * leaves the shared sign-in as it found it. Shipments are told apart by unique names because the
 * class's tests share one data store.
 */
package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.dr.service.DeliveryRequestQueryService;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.util.SearchCriteria;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.shipping.ShippingConst;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The history of one service group lists only that group's items; a folder list's refresh (quick find
 * with no text) finds the printed items the status counters count.
 */
class HistoryListFaultsTest {

    /**
     * One folder is shared by all tests, so shipments printed by one test are still stored when
     * the next test runs.
     */
    @TempDir
    static Path estDataRoot;

    static CustomerId customer;
    static JobId defaultJob;

    @BeforeAll
    static void signInToShipping() {
        customer = ShippingFixture.start(estDataRoot);
        defaultJob = ShippingFixture.defaultJob();
    }

    /**
     * Every shipment here uses the same Ottawa address; the name is what each query searches for.
     */
    static DeliveryRequestId printShipment(String name) {
        return ShippingFixture.print(ShippingFixture.shipment(name, "Ottawa", "ON", "K1A 0B1", "1.5")).getId();
    }

    /**
     * Reduces results to their ids in the order returned, so a test can compare against an exact
     * list.
     */
    static List<DeliveryRequestId> ids(Collection<DeliveryRequest> drs) {
        List<DeliveryRequestId> ids = new ArrayList<DeliveryRequestId>();
        for (DeliveryRequest dr : drs) {
            ids.add(dr.getId());
        }
        return ids;
    }

    @Test
    void historyListsOnlyTheActiveServiceGroupsItems() {
        DeliveryRequestId shipment = printShipment("Ana History");
        DeliveryRequestQueryService queries = BeanManager.getDeliveryRequestQueryService();
        SearchCriteria criteria = new SearchCriteria();
        // The criteria set only the customer, so the result depends on the active category group.
        criteria.setMoboCustomerId(customer);
        assertTrue(ids(queries.queryHistoryForDisplay(criteria, null)).contains(shipment));
        // Switching to the mailing group must hide the shipping item from both history queries.
        BeanManager.getClientState().setCategoryGroupCode(MailingConst.MAILING_CATEGORY_GROUP);
        try {
            assertTrue(queries.queryHistoryForDisplay(criteria, null).isEmpty());
            assertTrue(queries.queryHistoryForDisplayByStringCriteria("Ana History", null).isEmpty());
        } finally {
            // The shipping group is restored even when an assertion fails, so later tests still
            // see their items.
            BeanManager.getClientState().setCategoryGroupCode(ShippingConst.SHIPPING_CATEGORY_GROUP);
        }
    }

    @Test
    void quickFindSearchesTheItemsTextNotItsMarkup() {
        DeliveryRequestId oneil = printShipment("Di O'Neil");
        DeliveryRequestQueryService queries = BeanManager.getDeliveryRequestQueryService();
        // The name with an apostrophe is matched as plain text and returns exactly this one item.
        assertEquals(Collections.singletonList(oneil), ids(queries.quickSearch(defaultJob, "O'Neil", null, false)));
        // Searching for "recipient" returns nothing; only the item's own text is searched.
        assertTrue(queries.quickSearch(defaultJob, "recipient", null, false).isEmpty());
    }

    @Test
    void refreshFindsPrintedItemsButNotReconciledOnesAndInLocalModeOnlyWhenAsked() {
        // This shipment goes into the manifest reconciled just below; the next one is printed
        // after that and so stays only printed.
        DeliveryRequestId transmitted = printShipment("Bo Refresh");
        BeanManager.getReconciler().beginSession(customer);
        Collection<InductionSetHeader> headers = BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob));
        BeanManager.getReconciler().reconcile(customer, headers);
        BeanManager.getReconciler().endSession();
        DeliveryRequestId printed = printShipment("Cy Refresh");

        DeliveryRequestQueryService queries = BeanManager.getDeliveryRequestQueryService();
        // "Refresh" appears in both names, yet only the printed, not-reconciled item is returned.
        List<DeliveryRequestId> found = ids(queries.quickSearch(defaultJob, "Refresh", null, false));
        assertEquals(Collections.singletonList(printed), found);
        assertTrue(!found.contains(transmitted));

        // In LOCAL mode the same search finds nothing unless the final flag is true.
        BeanManager.getOperatingModeService().setOperatingMode(OperatingMode.LOCAL);
        try {
            assertTrue(queries.quickSearch(defaultJob, "Refresh", null, false).isEmpty());
            assertEquals(Collections.singletonList(printed), ids(queries.quickSearch(defaultJob, "Cy Refresh", null, true)));
        } finally {
            // REMOTE is restored in finally so the other tests keep the mode they signed in with.
            BeanManager.getOperatingModeService().setOperatingMode(OperatingMode.REMOTE);
        }
    }
}
