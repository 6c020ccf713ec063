/*
 * Drives the import service and the bulk shipping service as background tasks, then checks their
 * counts, the error file and the saved shipments. The import tests write a delimited file under
 * the temporary data root and prepare a spec through savingImportSpec, whose steps must come in
 * order: file, format check, target folder, save option. They then run importAllDRs, except for
 * the unrecognized-file test, which stops at the format check. The bulk shipping test builds an
 * address group with two addresses and a template shipment, then ships one shipment per address
 * into a new folder. startContextAndSignIn starts the program and signs in once for all tests.
 */
package cpdt.desktop.shipping;

import static cpdt.desktop.shipping.ShippingFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.shipping.service.DeliveryRequestBulkShippingService;
import cpdt.client.shipping.service.DeliveryRequestImportService;
import cpdt.client.shipping.service.DeliveryRequestImportSpec;
import cpdt.client.task.TaskResult;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.BulkOperationSaveOption;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestBulkEditTemplate;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Importing shipments from a delimited file and bulk-shipping an address group.
 */
class ShipmentImportAndBulkShippingJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        ShippingFixture.start(estDataRoot);
    }

    /**
     * Builds a folder that is not saved here; the tests read its id only after the import or bulk
     * shipping run that received it.
     */
    static Job newJob(String name) {
        Job job = BeanManager.getJobService().newJob();
        job.setName(name);
        return job;
    }

    /** The file's import, its format recognized, saving the shipments into a new folder of the name. */
    private static DeliveryRequestImportSpec savingImportSpec(DeliveryRequestImportService service, File file, String jobName) {
        // The import file must be set before the format check, which reads it and throws
        // ClientCommonException when its first line is not recognized.
        DeliveryRequestImportSpec spec = service.createImportSpec();
        spec.setImportFile(file);
        service.checkRecognizedImportFormat(spec);
        spec.setTargetJob(newJob(jobName));
        // SAVE keeps the imported shipments saved; the first test shows them counted as accepted.
        spec.setSaveOption(BulkOperationSaveOption.SAVE);
        return spec;
    }

    @Test
    void importsTheWellFormedLinesOfADelimitedFile() throws Exception {
        File file = estDataRoot.resolve("orders.csv").toFile();
        // A header plus three data lines. The second line has the non-numeric weight "heavy". The
        // third quotes a name holding a comma, which must stay one field for that line to import.
        Files.write(file.toPath(), Arrays.asList(
                "contactName,address1,city,provState,postalZipCode,weight,service",
                "Lee Tremblay,25 Wharf Road,Halifax,NS,B3H 1A1,1.2,DOM.EP",
                "Sam Roy,8 Rue des Erables,Quebec,QC,G1R 2B5,heavy,DOM.EP",
                "\"Morel, Pat\",100 Main Street,Ottawa,ON,K1A 0B1,0.8,DOM.RP"), StandardCharsets.UTF_8);
        DeliveryRequestImportService service = (DeliveryRequestImportService) BeanManager.getBean(BeanManager.BeanNames.deliveryRequestImportService);
        DeliveryRequestImportSpec spec = savingImportSpec(service, file, "Imported orders");

        TaskResult result = run(service.importAllDRs(spec));
        // The header line is not counted, so the total is 3: two imported and the "heavy" line
        // failed.
        assertEquals(3, result.getTotalCount());
        assertEquals(2, result.getSuccessCount());
        assertEquals(1, result.getFailCount());
        String errors = new String(Files.readAllBytes(new File(result.getErrorFilePath()).toPath()), StandardCharsets.UTF_8);
        // The error file must name the failed line's recipient and its bad weight value; errors is
        // passed as the failure message so that a mismatch shows the file's text.
        assertTrue(errors.contains("Sam Roy") && errors.contains("(7337) heavy"), errors);
        // Only the two good lines reach the new folder, and both count as accepted.
        assertEquals(2, BeanManager.getJobService().getJobStats(spec.getTargetJob().getId(), true).getAcceptedCount());
    }

    @Test
    void aFileSavedInTheWindowsCodePageKeepsItsTypographicCharacters() throws Exception {
        File file = estDataRoot.resolve("orders-windows.csv").toFile();
        // The file is written in windows-1252, where the right single quotation mark U+2019 has a
        // single byte that ISO-8859-1 lacks and that is not valid UTF-8 on its own. The name
        // therefore survives only if the import reads the file in that code page.
        Files.write(file.toPath(), Arrays.asList(
                "contactName,address1,city,provState,postalZipCode,weight,service",
                "Zo\u00eb D\u2019Arcy,25 Wharf Road,Halifax,NS,B3H 1A1,1.2,DOM.EP"), Charset.forName("windows-1252"));
        DeliveryRequestImportService service = (DeliveryRequestImportService) BeanManager.getBean(BeanManager.BeanNames.deliveryRequestImportService);
        DeliveryRequestImportSpec spec = savingImportSpec(service, file, "Windows orders");

        assertEquals(1, run(service.importAllDRs(spec)).getSuccessCount());
        // The folder holds only this one shipment, so the first search result is it.
        List<DeliveryRequest> imported = BeanManager.getDeliveryRequestQueryService().quickSearch(spec.getTargetJob().getId(), null, null, false);
        assertEquals("Zo\u00eb D\u2019Arcy", imported.get(0).getDeliverySpec().getDestination().getRecipient().getName());
    }

    @Test
    void aFileWhoseFirstLineNamesNoImportFieldsIsNotRecognized() throws Exception {
        File file = estDataRoot.resolve("notes.txt").toFile();
        // A semicolon-separated first line that names no import field.
        Files.write(file.toPath(), Collections.singletonList("name;street;town"), StandardCharsets.UTF_8);
        DeliveryRequestImportService service = (DeliveryRequestImportService) BeanManager.getBean(BeanManager.BeanNames.deliveryRequestImportService);
        DeliveryRequestImportSpec spec = service.createImportSpec();
        spec.setImportFile(file);
        // No target folder or save option is set, since the check is expected to fail before they
        // matter.
        ClientCommonException e = assertThrows(ClientCommonException.class, () -> service.checkRecognizedImportFormat(spec));
        assertEquals(ApplicationMessages.M7337.getMessageId(), e.getMessageId());
    }

    @Test
    void bulkShippingPrintsOneShipmentPerAddressOfTheGroup() throws Exception {
        // The group starts with a null id; createAddressGroup gives it the id the addresses are
        // then filed under.
        AddressGroup group = new AddressGroup(null);
        group.setAddressGroupDesc("Customers");
        BeanManager.getAddressGroupService().createAddressGroup(group);
        List<AddressGroupId> groupIds = Collections.singletonList(group.getId());
        for (String[] entry : new String[][] {{"Lee Tremblay", "Halifax", "NS", "B3H 1A1"}, {"Sam Roy", "Quebec", "QC", "G1R 2B5"}}) {
            AddressClient address = BeanManager.getAddressClientService().newAddressClient();
            address.setContactName(entry[0]);
            address.setAddress1("1 Main Street");
            address.setCity(entry[1]);
            address.setProvState(entry[2]);
            address.setPostalZipCode(entry[3]);
            address.setCountryCode(CountryCode.CANADA);
            // Each address is saved into the one group, so the group holds two.
            BeanManager.getAddressClientService().saveAddressClient(address, groupIds);
        }
        // The template shipment carries only a product and a weight; the group's addresses give
        // each shipment its destination.
        DeliveryRequest domestic = new DeliveryRequest();
        domestic.setDeliverySpec(new cpdt.domain.dr.DeliverySpecification());
        domestic.getDeliverySpec().setProductId(new ProductId("DOM.EP"));
        domestic.getDeliverySpec().setItemSpecification(new ItemSpecification());
        domestic.getDeliverySpec().getItemSpecification().setPhysicalCharacteristics(new PhysicalCharacteristics());
        domestic.getDeliverySpec().getItemSpecification().getPhysicalCharacteristics().setWeight(new BigDecimal("2"));
        DeliveryRequestBulkEditTemplate template = new DeliveryRequestBulkEditTemplate(domestic, null, null, null);
        // SAVE_AND_PRINT makes the run print each shipment, which the printed count below checks;
        // NAME sets the print order.
        template.setSaveOption(BulkOperationSaveOption.SAVE_AND_PRINT);
        template.setPrintOrder(BulkOperationPrintOrder.NAME);
        Job job = newJob("Customer mailing");

        TaskResult result = run(((DeliveryRequestBulkShippingService) BeanManager.getBean(
                BeanManager.BeanNames.deliveryRequestBulkShippingService)).bulkShipping(group.getId(), template, job));
        // One shipment per address: two made, two succeeded and two printed in the new folder.
        assertEquals(2, result.getTotalCount());
        assertEquals(2, result.getSuccessCount());
        assertEquals(2, BeanManager.getJobService().getJobStats(job.getId(), true).getPrintedCount());
    }
}
