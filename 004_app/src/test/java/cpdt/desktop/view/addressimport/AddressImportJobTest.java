/*
 * Drives the address import service directly, without the wizard, and checks two formats. A
 * semicolon-delimited file with a quoted field and a blank row goes into a new group. That group
 * is then exported to XML, and the XML file is imported back. The run helper starts each task and
 * polls until it is done, so every check reads a finished result.
 */
package cpdt.desktop.view.addressimport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.client.address.service.AddressImportService;
import cpdt.client.importexport.ImportSpec;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Importing addresses: a semicolon-delimited file into a new group, with a row rejected, and
 * the address export's XML back into the book.
 */
class AddressImportJobTest {

    @TempDir
    static Path estDataRoot;

    /**
     * The context starts once, and the sign-in and customer login must come before any import
     * call.
     */
    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
    }

    /**
     * Polls every 20 ms for up to 10 seconds and then returns the task's result whether or not it
     * finished; after a timeout, the count assertions fail instead of the test hanging.
     */
    private static TaskResult run(Task<TaskResult> task) throws Exception {
        task.start();
        long end = System.currentTimeMillis() + 10000;
        while (!task.isDone() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return task.getTaskResult();
    }

    @Test
    void delimitedTextAndExportedXmlAreImported() throws Exception {
        AddressImportService imports = BeanManager.getAddressImportService();
        File csv = estDataRoot.resolve("addresses.csv").toFile();
        Files.write(csv.toPath(), ("companyName;contactName;address1;city;provState;postalZipCode;countryCode\n"
                + "Analytical Ltd;Ada Lovelace;12 Main St;Ottawa;ON;K1A 0B1;CA\n"
                + "\"Engines; Inc\";Charles Babbage;1 King St;Toronto;ON;M5H 2N2;ca\n"
                + ";;no name;Nowhere;;;\n").getBytes(StandardCharsets.UTF_8));

        ImportSpec<AddressClient, AddressGroup> spec = imports.createImportSpec(csv, ';');
        // The format check runs on the spec before the scope is set and the import starts.
        imports.checkRecognizedImportFormat(spec);
        AddressGroup group = new AddressGroup(new AddressGroupId("0"));
        group.setAddressGroupDesc("Imported");
        spec.setScope(group);
        TaskResult result = run(imports.startImport(spec));
        // Three data rows were read: two were imported and one failed.
        assertEquals(3, result.getTotalCount());
        assertEquals(2, result.getSuccessCount());
        assertEquals(1, result.getFailCount());

        List<AddressClient> imported = BeanManager.getAddressClientService().quickSearch(null, group.getId(), null);
        assertEquals(2, imported.size());
        AddressClient charles = BeanManager.getAddressClientService().quickSearch("babbage", group.getId(), null).get(0);
        assertEquals("Engines; Inc", charles.getCompanyName());
        assertEquals("CA", charles.getCountryCode().toString());

        // the group exported to XML comes back as two more entries of the book
        File xml = estDataRoot.resolve("export.xml").toFile();
        run(BeanManager.getAddressExporter().exportAddressBook(xml, group.getId()));
        // A delimiter must still be passed for the XML file; the format check that follows decides
        // how the file is read.
        ImportSpec<AddressClient, AddressGroup> xmlSpec = imports.createImportSpec(xml, ',');
        imports.checkRecognizedImportFormat(xmlSpec);
        assertEquals(2, run(imports.startImport(xmlSpec)).getSuccessCount());
        // The default group counts two CSV rows plus two rows from the XML import, 2 + 2 = 4.
        AddressGroupId all = BeanManager.getAddressGroupService().getDefaultGroup().getId();
        assertEquals(4, BeanManager.getAddressClientService().getAddressCountForGroup(all));
    }
}
