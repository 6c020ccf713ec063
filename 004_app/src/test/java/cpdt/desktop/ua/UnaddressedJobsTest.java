package cpdt.desktop.ua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.ua.export.service.UaExporter;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTreeTableModel;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.GeoSpecification;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.TargetArea;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unaddressed mail (U01-U29): an order from describe to transmit through the program's own classes.
 */
class UnaddressedJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        BeanManager.getClientState().setMoboCustomer(customer);
        BeanManager.getClientState().setCategoryGroupCode(MailingConst.MAILING_CATEGORY_GROUP);
        BeanManager.getCategoryGroupRegistry().loadCustomer(
                new CustomerModel(BeanManager.getCustomerService().getCustomer(customer)));
        // as the application view registers it: the editors' tool bars read its text setting
        ToolBarView toolBar = new ToolBarView();
        toolBar.setIconTextVisible(true);
        BeanManager.getPresentationChooser().register(ApplicationView.TOOL_BAR_VIEW, toolBar);
        // what the Devices dialog asks for at sign-in: a printer and paper for every document
        List<UserPrinterConfig> configs = PrinterConfigHelper.getUserPrintConfigs();
        List<DocumentTypePaperOptions> options = BeanManager.getPrintConfigService().getDocumentTypePaperOptions();
        for (int i = 0; i < configs.size(); i++) {
            configs.get(i).setPrinter(PrinterConfigHelper.getPrinList().get(0));
            configs.get(i).setPaperType(options.get(i).getPaperTypes().get(0));
        }
        BeanManager.getPrintConfigService().saveUserPrintConfig(configs);
    }

    private static JobEditAdapter activeJob() {
        AddressedCategoryGroupCustomizer customizer = (AddressedCategoryGroupCustomizer)
                BeanManager.getBean(BeanManager.BeanNames.addrMailCategoryGroupCustomizer);
        AddressedJobListModel jobs = customizer.getMailingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        return jobs.getActiveJob();
    }

    /** What newDR does, with the editor's model only (the model-and-view factory's model). */
    private static DREditAdapter newOrderModel() {
        AddressedCategoryGroupCustomizer customizer = (AddressedCategoryGroupCustomizer)
                BeanManager.getBean(BeanManager.BeanNames.addrMailCategoryGroupCustomizer);
        AddressedJobListModel jobs = customizer.getMailingMainModel().getJobListModel();
        JobEditAdapter job = activeJob();
        MailingDRModel drModel = jobs.createNewDrModel(MailingConst.UA_CATEGORY);
        DREditAdapter editor = (DREditAdapter) BeanManager.getModelAndViewFactory().createModel(MailingConst.UA_CATEGORY, job);
        editor.setBean(drModel);
        return editor;
    }

    private static Date daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Fills the piece editor as the describe tab and the coverage dialog do, then adds the piece. */
    private static void addPiece(DREditAdapter editor, String title, String weight, String outlet, String... nodeIds) {
        DSModel piece = editor.getPieceEditAdapter().getBean();
        piece.setValue("productId", new ProductId("UA"));
        piece.setValue("reference.description", title);
        piece.setValue("itemSpecification.physicalCharacteristics.weight", new BigDecimal(weight));
        piece.setValue("depositSpecification.date", daysFromNow(7));
        piece.setValue("depositSpecification.depositDateType", DepositDateType.DELIVERY_DEPOSIT_DATE);
        piece.setValue("depositSpecification.directToDI", Boolean.FALSE);
        piece.setValue("depositSpecification.outletId", new OutletId(outlet));
        List<GeoNodeId> keys = new ArrayList<GeoNodeId>();
        for (String id : nodeIds) {
            keys.add(new GeoNodeId(id));
        }
        TargetArea area = (TargetArea) piece.getValue("destination.targetArea");
        GeoFilter filter = area.getGeoFilter();
        filter.setDwellingTypes(new ArrayList<DwellingTypeCode>(Arrays.asList(DwellingTypeCode.HOUSES, DwellingTypeCode.APARTMENTS)));
        filter.setDeliveryModes(new ArrayList<DeliveryModeCode>(Arrays.asList(DeliveryModeCode.values())));
        area.setGeoSpec(new GeoSpecification(keys));
        piece.setValue("destination.targetArea.totalCount", null);
        editor.refreshDcCounts(piece);
        piece.setValue("itemSpecification.quantity", piece.getValue("destination.targetArea.totalCount"));
        editor.addPiece(null);
    }

    @Test
    @Timeout(120)
    void orderFromDescribeToTransmit() throws Exception {
        DREditAdapter editor = newOrderModel();
        DeliveryRequest dr = (DeliveryRequest) ((MailingDRModel) editor.getBean()).getBean();
        assertEquals(DeliveryRequestStatus.NEW, dr.getStatus());
        assertEquals(MailingConst.UA_CATEGORY, dr.getCategory());

        // U02 describe: size of piece for the whole order
        editor.setValue("sizeClassCodeForEntireDR", new SizeClassCode("STD"));
        // U03/U04 two pieces covering Ottawa (K1P) and Toronto (M5V)
        addPiece(editor, "Spring flyer", "20", "101002", "ON|OTTAWA STN B|OTTAWA|K1P");
        addPiece(editor, "Summer flyer", "25", "102001", "ON|TORONTO STN A|TORONTO|M5V");
        assertEquals(2, editor.getPieceList().size());

        // U10 save: with its payer and method of payment the server accepts the order
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelection(PaymentMethodId.ACCOUNT);
        assertTrue(editor.saveDR(null));
        dr = (DeliveryRequest) ((MailingDRModel) editor.getBean()).getBean();
        DeliveryRequest kept = BeanManager.getDeliveryRequestService().getDeliveryRequest(dr.getId());
        assertEquals(DeliveryRequestStatus.ACCEPTED, kept.getStatus(), String.valueOf(kept.getMessages()) + kept.getDeliverySpec().getMessages() + kept.getDeliverySpecList().get(0).getMessages());

        // U11 generate the mailing plan
        editor.generateMailingPlan(null);
        DeliveryGroupService groups = (DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
        List<DeliveryGroup> plan = groups.find(dr.getId());
        assertEquals(2, plan.size());
        // U13 the review tab lists the plan's delivery installations (generation ran the search)
        assertEquals(2, editor.getUaMailingPlanEditAdapter().getDeliveryGroupList().size());
        // U29 the review tab: its renderer-only columns (blank property) read as null, the switch is taken
        WrappedBeanColumnSpec title = new WrappedBeanColumnSpec("drPanel.reviewTab.diList.titlePieces", "",
                UAResourceHelper.getResourceMap(), false);
        title.setBound(false);
        title.setColumnClass(String.class);
        WrappedBeanTableFormat<DeliveryGroup, DeliveryGroupModel> format = new WrappedBeanTableFormat<DeliveryGroup, DeliveryGroupModel>(
                DeliveryGroup.class, DeliveryGroupModel.class, new WrappedBeanColumnSpec[] { title });
        assertNull(format.getColumnValue(editor.getUaMailingPlanEditAdapter().getDeliveryGroupList().get(0), 0));
        assertTrue(editor.setActiveAdapter(DREditAdapter.ACTIVATABLE_ADAPTERS.MAILING_PLAN));
        assertEquals(2, groups.find(dr.getId()).size());
        // ... and the print tab, whose piece choice lists "all mail pieces" with the two pieces
        assertTrue(editor.setActiveAdapter(DREditAdapter.ACTIVATABLE_ADAPTERS.PRINT));
        assertEquals(DREditAdapter.ACTIVATABLE_ADAPTERS.PRINT, editor.getActiveAdapter());
        // U18/U24 packaging calculated for both pieces: the print tree names its 8 columns (a model
        // without them shows an empty table) and lists each piece's group under its deposit
        MailPrepInfo info = (MailPrepInfo) ((UaPrintLabelModel) editor.getUaPrintLabelEditAdapter().getBean()).getBean();
        info.getContainerInfo().setPiecesPerBundle(50);
        info.getContainerInfo().setBundlesPerContainer(10);
        info.getContainerInfo().setContainerType(new ContainerTypeCode("TRAY"));
        List<DeliverySpecification> pieces = new ArrayList<DeliverySpecification>();
        for (DSModel piece : editor.getPieceList()) {
            pieces.add((DeliverySpecification) piece.getBean());
        }
        groups.calculate(dr.getId(), info, pieces);
        assertTrue(info.getMessages().isEmpty(), String.valueOf(info.getMessages()));
        editor.getUaPrintLabelEditAdapter().generatePerformed();
        PrintTreeTableModel tree = editor.getUaPrintLabelEditAdapter().getPrintTreeTableModel();
        assertEquals(8, tree.getColumnCount());
        assertEquals(2, tree.getRoot().getChildCount());
        Object piece = tree.getChild(tree.getRoot().getChildAt(0), 0);
        Object group = tree.getChild(piece, 0);
        // 1290 pieces: 26 bundles of 50, 3 containers of 10 bundles
        assertEquals(3, tree.getValueAt(group, 5));

        // U28 export the mailing plan with counts: one line per walk of each group
        dr = (DeliveryRequest) ((MailingDRModel) editor.getBean()).getBean();
        File file = estDataRoot.resolve("plan.txt").toFile();
        Task<TaskResult> task = ((UaExporter) BeanManager.getBean(BeanManager.BeanNames.uaExporter))
                .exportUaMailingPlan(file, dr, Boolean.TRUE);
        task.start();
        while (!task.isDone()) {
            Thread.sleep(50);
        }
        assertEquals(ImportExportStatus.SUCCESSFUL.toString(), task.getTaskResult().getStatus());
        List<String> lines = Files.readAllLines(file.toPath());
        // header + Ottawa K1P walks 0001, 0002 + Toronto M5V walks 0102, 0103
        assertEquals(5, lines.size());
        assertTrue(lines.get(1).startsWith("Spring flyer\tON\tOTTAWA CENTRE\tOTTAWA STN B"), lines.get(1));
    }
}
