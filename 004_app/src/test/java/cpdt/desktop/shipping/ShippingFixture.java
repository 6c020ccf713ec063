package cpdt.desktop.shipping;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.shipping.categorycustomizer.ShippingCategoryGroupCustomizer;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.job.Job;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.domain.shipping.ShippingConst;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;

/**
 * The steps the shipping tests share: signing in as demo to the Shipping group with a printer for every document,
 * the default folder, a new shipment as File > New makes it, and shipments built, saved and printed through the
 * program's delivery request service.
 */
final class ShippingFixture {

    private ShippingFixture() {
    }

    /** Starts the program on its own data folder and signs in (see {@link #signIn()}). */
    static CustomerId start(Path estDataRoot) {
        TestApplication.start(estDataRoot);
        return signIn();
    }

    /**
     * Signs in as demo working for its own customer in the Shipping group, the customer's preferences loaded into
     * the editors, and every document on the first printer stand-in (Devices > Printers); gives the customer.
     */
    static CustomerId signIn() {
        BeanManager.getLoginService().login("demo", "demo1234");
        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        BeanManager.getClientState().setMoboCustomer(customer);
        BeanManager.getClientState().setCategoryGroupCode(ShippingConst.SHIPPING_CATEGORY_GROUP);
        BeanManager.getCategoryGroupRegistry().loadCustomer(
                new CustomerModel(BeanManager.getCustomerService().getCustomer(customer)));
        List<UserPrinterConfig> configs = PrinterConfigHelper.getUserPrintConfigs();
        List<DocumentTypePaperOptions> options = BeanManager.getPrintConfigService().getDocumentTypePaperOptions();
        for (int i = 0; i < configs.size(); i++) {
            configs.get(i).setPrinter(PrinterConfigHelper.getPrinList().get(0));
            configs.get(i).setPaperType(options.get(i).getPaperTypes().get(0));
        }
        BeanManager.getPrintConfigService().saveUserPrintConfig(configs);
        return customer;
    }

    /** The id of the customer's default folder. */
    static JobId defaultJob() {
        JobId id = null;
        for (Job job : BeanManager.getJobService().getJobs()) {
            if (job.isDefaultJob()) {
                id = job.getId();
            }
        }
        return id;
    }

    /** The Shipping group's folder list with its default folder selected. */
    static JobListModel defaultFolder() {
        JobListModel jobs = ((ShippingCategoryGroupCustomizer) BeanManager.getBean(
                BeanManager.BeanNames.shippingCategoryGroupCustomizer)).getShippingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        return jobs;
    }

    static ProductCategory defaultCategory() {
        return ((ShippingModeService) BeanManager.getBean(BeanManager.BeanNames.shippingModeService))
                .getDefaultShippingCategory();
    }

    /** What File > New does in the default folder once the work area takes the editor. */
    static ShippingDREditAdapter newShipment() {
        JobListModel jobs = defaultFolder();
        ProductCategory category = defaultCategory();
        ShippingDRModel drModel = jobs.createNewDrModel(category);
        JobEditAdapter job = jobs.getActiveJob();
        DREditAdapter<ShippingDRModel> editor = job.getDREditModel(category);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        return (ShippingDREditAdapter) editor;
    }

    /** A new DOM.RP shipment of the folder list's category, 1 kg to the recipient at 12 Main Street, Ottawa; not saved. */
    static DeliveryRequest ottawaShipment(JobListModel jobs, String recipient) {
        DeliveryRequest dr = jobs.createNewDrModel(defaultCategory()).getBean();
        dr.getDeliverySpec().setProductId(new ProductId("DOM.RP"));
        MailingAddress address = dr.getDeliverySpec().getDestination().getRecipient();
        address.setName(recipient);
        address.setAddress1("12 Main Street");
        address.setCity("Ottawa");
        address.setProvState("ON");
        address.setPostalZipCode("K1A0B1");
        address.setCountry(CountryCode.CANADA);
        dr.getDeliverySpec().getItemSpecification().getPhysicalCharacteristics().setWeight(BigDecimal.ONE);
        return dr;
    }

    /**
     * A new DOM.EP shipment of the default folder to the recipient at 10 Main Street, paid by the signed-in customer
     * on contract 0040000001; not saved.
     */
    static DeliveryRequest shipment(String name, String city, String province, String postalCode, String weight) {
        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        DeliveryRequest dr = BeanManager.getDeliveryRequestService().newDeliveryRequest(ShippingConst.CATEGORY);
        dr.setJobId(defaultJob());
        dr.getDeliverySpec().setProductId(new ProductId("DOM.EP"));
        MailingAddress to = new MailingAddress();
        to.setName(name);
        to.setAddress1("10 Main Street");
        to.setCity(city);
        to.setProvState(province);
        to.setPostalZipCode(postalCode);
        to.setCountry(CountryCode.CANADA);
        dr.getDeliverySpec().setDestination(new Destination(to));
        ItemSpecification item = new ItemSpecification();
        item.setPhysicalCharacteristics(new PhysicalCharacteristics());
        item.getPhysicalCharacteristics().setWeight(new BigDecimal(weight));
        dr.getDeliverySpec().setItemSpecification(item);
        SettlementDetails settlement = new SettlementDetails();
        settlement.setMailedOnBehalfOfCustomer(customer);
        settlement.setPaidByCustomer(customer);
        settlement.setContractId(new ContractId("0040000001"));
        dr.setSettlementDetails(settlement);
        return dr;
    }

    /** Saves and prints the shipment through the program's delivery request service; gives it as now kept. */
    static DeliveryRequest print(DeliveryRequest dr) {
        DeliveryRequestService service = BeanManager.getDeliveryRequestService();
        service.saveAndPrint(dr, null);
        return service.getDeliveryRequest(dr.getId());
    }

    /** How many files the printer stand-in wrote under the data folder. */
    static int printedFiles(Path estDataRoot) {
        File[] printed = estDataRoot.resolve("printer-standin").toFile().listFiles();
        return printed == null ? 0 : printed.length;
    }

    /** Runs a background task to its end; gives its result. */
    static TaskResult run(Task<TaskResult> task) throws Exception {
        task.start();
        while (!task.isDone()) {
            Thread.sleep(20);
        }
        return task.getTaskResult();
    }
}
