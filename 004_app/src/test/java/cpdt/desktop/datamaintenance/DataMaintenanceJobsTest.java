/*
 * Exercises the data maintenance services, validators and adapters through the beans that
 * BeanManager hands out, after one application start and sign-in shared by the whole class.
 * Records added by one test stay in that shared context, so the tests that assert counts
 * (predefined goods, containers) rely on no other test adding those records, and several tests
 * delete what they create. Import services return tasks that run on their own, and the run helper
 * starts each one and waits for it before its result is checked. Most tests go straight to the
 * services; the cost centre and retail outlet tests also drive adapters as the dialogs would.
 */
package cpdt.desktop.datamaintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.outlet.InductionRuleType;
import cpdt.client.outlet.service.OutletService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.datamaintenance.costcentre.CostCentreAdapter;
import cpdt.desktop.datamaintenance.costcentre.CostCentreCustomizer;
import cpdt.desktop.datamaintenance.costcentre.CostCentreModel;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.retailoutlet.RetailOutletAdapter;
import cpdt.desktop.pmodel.retailoutlet.RetailOutletModel;
import cpdt.desktop.util.ContractUtil;
import cpdt.desktop.util.CostCenterUtil;
import cpdt.domain.common.Container;
import cpdt.domain.common.ContainerId;
import cpdt.domain.common.ContractDescription;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PostalCode;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.common.PredefinedGoodId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.RetailOutlet;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.outlet.OutletFilter;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.dao.EmptyResultDataAccessException;

/**
 * The Data Maintenance dialog's nodes: cost centres, predefined goods, containers, contract
 * descriptions, favourite post offices and MOBO customers; and the retail post office search.
 */
class DataMaintenanceJobsTest {

    /**
     * Being static, JUnit makes one directory for the whole class; it is the data root passed to
     * the application start and the place the import files are written.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * The steps depend on their order: the context must be started before any bean is fetched, the
     * password is put on the user model before logging in, and customers are logged in before the
     * active customer can be read and also made the MOBO customer.
     */
    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getUserModel().getBean().setPassword("demo1234");
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
        BeanManager.getClientState().setMoboCustomer(BeanManager.getClientState().getActiveCustomer());
    }

    /**
     * Polls every 50 ms for at most 200 rounds, so it waits about ten seconds; after that it
     * returns whatever getTaskResult holds, whether or not the task is done.
     */
    private static TaskResult run(Task<TaskResult> task) throws Exception {
        task.start();
        for (int i = 0; i < 200 && !task.isDone(); i++) {
            Thread.sleep(50);
        }
        return task.getTaskResult();
    }

    @Test
    void costCentresAreAddedImportedAndDeleted() throws Exception {
        // Loading the beans of the shipping category with nothing edited yet leaves the model able
        // to close.
        BeanManager.getDataMaintenanceModel().loadBeans(ShippingConst.CATEGORY);
        assertTrue(BeanManager.getDataMaintenanceModel().canClose());

        // CC-100 exists before the import, so the file's own CC-100 line is one of the two
        // failures.
        BeanManager.getCostCentreService().create(new CostCentreId("CC-100"));
        // The trailing empty line is not counted: five lines give a total of four. The final list
        // proves CC-300 and CC-200 were imported, so the two failures are BAD&ONE and the already
        // existing CC-100.
        Path file = Files.write(estDataRoot.resolve("costcentres.txt"),
                List.of("CC-300", "CC-200", "BAD&ONE", "CC-100", ""));
        TaskResult result = run(BeanManager.getCostCentreImportService().createImportTask(file.toFile()));
        assertEquals(4, result.getTotalCount());
        assertEquals(2, result.getSuccessCount());
        assertEquals(2, result.getFailCount());

        BeanManager.getCostCentreService().delete(new CostCentreId("CC-200"));
        // The list comes back sorted, not in creation or file order: CC-100 then CC-300 once
        // CC-200 is gone.
        assertEquals(List.of(new CostCentreId("CC-100"), new CostCentreId("CC-300")),
                CostCenterUtil.getSortedActiveMoboCostCenters(false));
    }

    @Test
    void aCostCentreRenamedToAnIdInUseIsKept() {
        BeanManager.getCostCentreService().create(new CostCentreId("CC-700"));
        BeanManager.getCostCentreService().create(new CostCentreId("CC-800"));
        DataMaintenanceModel model = BeanManager.getDataMaintenanceModel();
        model.loadBeans(ShippingConst.CATEGORY);
        // The customizer of the loaded model owns the adapter, so loadBeans must run first to make
        // the table list exist.
        CostCentreAdapter adapter = (CostCentreAdapter) model.getCustomizer(CostCentreCustomizer.class).getAdapter();
        try {
            // the user picks CC-700, types CC-800 over it and presses Update
            int row = 0;
            // Finds the row by the entry's toString; if CC-700 were not in the list, get would
            // throw IndexOutOfBoundsException instead of ending the loop.
            while (!"CC-700".equals(adapter.getTableModelList().get(row).toString())) {
                row++;
            }
            adapter.getListSelectionModel().setSelectionInterval(row, row);
            adapter.setValue(CostCentreModel.ID, new CostCentreId("CC-800"));
            // Updating CC-700 to the id CC-800, which already exists, must fail, and the check
            // below shows the old id survives the failed update.
            assertThrows(DataIntegrityViolationException.class, () -> adapter.updateAction(null));
            assertTrue(CostCenterUtil.getSortedActiveMoboCostCenters(false).contains(new CostCentreId("CC-700")));
        } finally {
            // Cancelling drops the pending edit in the adapter before both cost centres are
            // deleted, so neither stays in the shared context for later tests.
            adapter.cancelAction(null);
            BeanManager.getCostCentreService().delete(new CostCentreId("CC-700"));
            BeanManager.getCostCentreService().delete(new CostCentreId("CC-800"));
        }
    }

    @Test
    void predefinedGoodsAreCheckedSavedAndImported() throws Exception {
        PredefinedGood good = new PredefinedGood(new PredefinedGoodId("-1"));
        good.setCountryCode(CountryCode.CANADA);
        List<String> refused = new ArrayList<String>();
        // With only the id and country set, the validator reports one message per missing field,
        // and the test expects them in this exact order.
        for (Message message : BeanManager.getDataMaintenanceValidator().validate(good)) {
            refused.add(message.getPropertyAssociation());
        }
        assertEquals(List.of("description", "unitWeight", "declaredValue", "regionCode"), refused);

        good.setDescription("Wool sweater");
        good.setUnitWeight(new BigDecimal("0.5"));
        good.setDeclaredValue(new BigDecimal("40"));
        good.setRegionCode(new RegionCode("ON"));
        assertTrue(BeanManager.getDataMaintenanceValidator().validate(good).isEmpty());
        // The changes are made to the good returned by create, not to the one passed in.
        PredefinedGood saved = BeanManager.getPredefinedGoodService().createPredefinedGood(good);
        saved.setDeclaredValue(new BigDecimal("45"));
        BeanManager.getPredefinedGoodService().updatePredefinedGood(saved);
        // Reading the first good assumes this is the only predefined good in the context at this
        // point.
        assertEquals(new BigDecimal("45"),
                BeanManager.getPredefinedGoodSource().getPredefinedGoods().iterator().next().getDeclaredValue());

        // The first row is complete; the second leaves its weight and another field empty, giving
        // one success and one failure, so the store then holds the saved good plus the first
        // imported row.
        Path file = Files.write(estDataRoot.resolve("goods.csv"), List.of(
                "SKU-2,6109.10,Cotton shirt,0.2,15,US,,NMB",
                "SKU-3,,No weight,,15,US,,NMB"));
        TaskResult result = run(BeanManager.getPredefinedGoodImportService().createImportTask(file.toFile()));
        assertEquals(1, result.getSuccessCount());
        assertEquals(1, result.getFailCount());
        assertEquals(2, BeanManager.getPredefinedGoodSource().getPredefinedGoods().size());

        BeanManager.getPredefinedGoodService().deletePredefinedGood(saved.getId());
        assertEquals(1, BeanManager.getPredefinedGoodSource().getPredefinedGoods().size());
        // After the delete, updating the same good fails with DataRetrievalFailureException.
        assertThrows(DataRetrievalFailureException.class,
                () -> BeanManager.getPredefinedGoodService().updatePredefinedGood(saved));
    }

    @Test
    void containersGetTheirOwnIdsAndAreChecked() {
        Container box = new Container(new ContainerId("-1"));
        box.setDescription("Small box");
        box.setUnitOfMeasure("M");
        // With a description and unit of measure but no dimensions, three mandatory properties are
        // still missing.
        assertEquals(3, BeanManager.getDataMaintenanceValidator().getMandatoryProperties(box).size());
        box.setLength(new BigDecimal("30"));
        box.setWidth(new BigDecimal("20"));
        // A height of zero gives one validation message; the height of 10 set below gives none.
        box.setHeight(new BigDecimal("0"));
        assertEquals(1, BeanManager.getDataMaintenanceValidator().validate(box).size());
        box.setHeight(new BigDecimal("10"));
        assertTrue(BeanManager.getDataMaintenanceValidator().validate(box).isEmpty());

        // Both boxes are created with the id "-1", and after creation their ids differ, so the
        // service gives each container its own id and writes it back into the object, which is why
        // box.getId() is read only afterwards.
        BeanManager.getContainerService().createContainer(box);
        Container large = new Container(new ContainerId("-1"));
        large.setDescription("Large box");
        BeanManager.getContainerService().createContainer(large);
        assertFalse(box.getId().equals(large.getId()));
        assertEquals(2, BeanManager.getContainerSource().getContainers().size());
        BeanManager.getContainerService().deleteContainer(large.getId());
        // Deleting the large box leaves the small one found by its new id.
        assertEquals("Small box", BeanManager.getContainerSource().getContainer(box.getId()).getDescription());
    }

    @Test
    void contractDescriptionsNameTheContracts() {
        // Relies on the context already holding at least one contract description.
        List<ContractDescription> contracts = BeanManager.getContractDescriptionService().getContractDescriptions();
        assertFalse(contracts.isEmpty());
        ContractId contract = contracts.get(0).getContractId();
        BeanManager.getContractDescriptionService().setContractDescription(contract, "Parcels east");
        // The label joins the contract id and its description with " - ".
        assertEquals(contract + " - Parcels east", ContractUtil.getContractLabel(contract));
        BeanManager.getContractDescriptionService().setContractDescription(contract, "");
        // With the description emptied, the label falls back to the contract owner, and the
        // contract is also left without a description for later tests.
        assertEquals(contract + " - " + contracts.get(0).getContractOwner(), ContractUtil.getContractLabel(contract));
    }

    @Test
    void favouriteOutletsAreChosenFromTheNearestOutlets() {
        OutletService outlets = BeanManager.getOutletService();
        // Takes the first lettermail induction rule and asks for 1000 pieces, more than a post
        // office takes.
        InductionRuleType lettermail = outlets.getInductionRuleTypes(MailingConst.LM_CATEGORY).get(0);
        OutletFilter filter = new OutletFilter();
        filter.setRuleId(lettermail.getRuleCode());
        filter.setPieceCount(1000);
        filter.setPostalCode(new PostalCode("K1A 0A6"));
        List<Outlet> nearest = outlets.getNearestOutlets(filter);
        // a post office takes at most 500 lettermail pieces; the nearest Ottawa depot comes first
        assertEquals("2701 Riverside Dr", nearest.get(0).getMailingAddress().getAddress1());
        // No outlet of type PO may appear in the result for this piece count.
        assertTrue(nearest.stream().noneMatch(o -> "PO".equals(o.getTypeCode().toString())));

        // The favourite is added and then removed, so the favourites list ends empty as it began.
        BeanManager.getFavoriteOutletService().addFavoriteOutlet(nearest.get(0).getCode());
        assertEquals(nearest.get(0).getCode(), BeanManager.getFavoriteOutletService().getFavoriteOutlets().get(0).getCode());
        assertNotNull(outlets.getOutletTypeDescription(nearest.get(0).getTypeCode()));
        BeanManager.getFavoriteOutletService().removeFavoriteOutlet(nearest.get(0).getCode());
        assertTrue(BeanManager.getFavoriteOutletService().getFavoriteOutlets().isEmpty());
    }

    @Test
    void moboCustomersAreAddedAndRemoved() {
        CustomerId lakeside = new CustomerId("0001234570");
        ContractId contract = BeanManager.getContractDescriptionService().getContractDescriptions().get(0).getContractId();
        // The relationship is created through the customer service, and updateMoboList must be
        // called before the selection list shows it.
        BeanManager.getCustomerService().addMoboRelationship(lakeside, contract, "Lakeside");
        BeanManager.getCustomers().updateMoboList();
        assertTrue(BeanManager.getCustomers().getMoboSelectionInList().getList().contains(lakeside));

        // Removing also needs updateMoboList before the selection list drops the customer.
        BeanManager.getCustomerService().deleteMoboRelationship(lakeside, contract, true);
        BeanManager.getCustomers().updateMoboList();
        assertFalse(BeanManager.getCustomers().getMoboSelectionInList().getList().contains(lakeside));
    }

    @Test
    void retailPostOfficesAreFoundByPlaceOrId() {
        OutletFilter ottawa = new OutletFilter();
        ottawa.setProvinceCode(new RegionCode("ON"));
        ottawa.setCity("ottawa");
        ottawa.setPostalCode(new PostalCode("K1S 1A1"));
        // Searching by province, lower-case city and postal code gives two outlets.
        List<RetailOutlet> found = BeanManager.getRetailOutletService().getOutlets(ottawa);
        assertEquals(2, found.size());
        // Looking up an id that has no outlet throws EmptyResultDataAccessException instead of
        // returning null.
        assertThrows(EmptyResultDataAccessException.class,
                () -> BeanManager.getRetailOutletService().getOutlet(new OutletId("101001")));

        // The adapter starts from an empty outlet and address, like a fresh search dialog.
        RetailOutletAdapter adapter = new RetailOutletAdapter(
                new RetailOutletModel(new RetailOutlet(null, new MailingAddress(), false, true)));
        // the search dialog's lists, as it builds them
        adapter.getRegionSelectionInList();
        adapter.getCitySelectionInList();
        adapter.setValue(RetailOutletModel.OUTLET_ID, "201003");
        // Searching by outlet id alone gives one result, which is selected before select copies
        // its id and address into the adapter.
        adapter.search(null);
        assertEquals(1, adapter.getSearchResultModel().size());
        adapter.getSearchSelectionModel().setSelectionInterval(0, 0);
        adapter.select(null);
        assertEquals(new OutletId("201003"), adapter.getSelectedOutletId());
        assertEquals("Ottawa", adapter.getSelectedOutletAddr().getCity());
    }
}
