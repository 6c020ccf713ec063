/*
 * These tests check what happens when a save is rejected, using the signed-in demo context on a
 * temporary data root. One test saves an address without a street and with a partial postal code,
 * then expects the returned copy to carry messages keyed to address1 and postalZipCode, no id, and
 * an empty default group. The other writes a two-row semicolon CSV, starts the import task, polls
 * for up to ten seconds, and expects one success, one failure and the failed row in the error
 * file.
 */
package cpdt.desktop.pmodel.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cpdt.client.address.service.AddressImportService;
import cpdt.client.importexport.ImportSpec;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.common.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving an address the mailing address check rejects: the messages keyed to the editor's
 * properties and nothing stored; an import row the save rejects fails and goes to the error file.
 */
class AddressSaveValidationTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
    }

    @Test
    void aHalfFilledAddressIsRejectedWithItsMessagesAndNotStored() {
        AddressClient address = BeanManager.getAddressClientService().newAddressClient();
        address.setContactName("Ada Lovelace");
        address.setCity("Ottawa");
        address.setProvState("ON");
        // Only the first part of the postal code is given, so that field is flagged along with the
        // missing address1.
        address.setPostalZipCode("K1A");

        AddressClient saved = BeanManager.getAddressClientService().saveAddressClient(address,
                Collections.<AddressGroupId>emptyList());
        List<String> properties = new ArrayList<String>();
        for (Message message : saved.getMessages()) {
            properties.add(message.getPropertyAssociation());
        }
        // List equality depends on order, so address1's message must come before postalZipCode's.
        assertEquals(Arrays.asList("address1", "postalZipCode"), properties);
        assertNull(saved.getId());
        AddressGroupId all = BeanManager.getAddressGroupService().getDefaultGroup().getId();
        // The default group's count is zero only if no address is left over; the import test
        // deletes its addresses at its end.
        assertEquals(0, BeanManager.getAddressClientService().getAddressCountForGroup(all));
    }

    @Test
    void anImportRowTheSaveRejectsFailsAndGoesToTheErrorFile() throws Exception {
        AddressImportService imports = BeanManager.getAddressImportService();
        File csv = estDataRoot.resolve("addresses.csv").toFile();
        // The city field is empty (the two semicolons after "1 King St"), so this row fails the
        // save while the first row passes.
        String incomplete = "Engines Inc;Charles Babbage;1 King St;;ON;M5H 2N2;CA";
        Files.write(csv.toPath(), ("companyName;contactName;address1;city;provState;postalZipCode;countryCode\n"
                + "Analytical Ltd;Ada Lovelace;12 Main St;Ottawa;ON;K1A 0B1;CA\n" + incomplete + "\n")
                .getBytes(StandardCharsets.UTF_8));
        ImportSpec<AddressClient, AddressGroup> spec = imports.createImportSpec(csv, ';');
        Task<TaskResult> task = imports.startImport(spec);
        task.start();
        // The loop polls every 20 ms for up to 10 s, and the result is read even if the task is
        // not done by then.
        long end = System.currentTimeMillis() + 10000;
        while (!task.isDone() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        TaskResult result = task.getTaskResult();
        assertEquals(1, result.getSuccessCount());
        assertEquals(1, result.getFailCount());
        List<String> errors = Files.readAllLines(new File(result.getErrorFilePath()).toPath(), StandardCharsets.UTF_8);
        // The rejected row is expected word for word as the file's second line.
        assertEquals(incomplete, errors.get(1));
        // Deleting the addresses leaves the default group empty for the other test.
        BeanManager.getAddressClientService().deleteAddressClients();
    }
}
