/*
 * Runs the address import wizard's background finish step against a started test application and
 * checks what it stores. The test signs in and creates a group. It writes a CSV file with two
 * complete rows and one incomplete row. It then passes the wizard's data map to
 * AddressImportWizard.BackgroundResultCreator on a separate thread. The progress handle records
 * completion in a one-element array, which the test thread reads after joining the worker. The
 * test then checks the group's address count and the error file written next to the CSV file.
 */
package cpdt.desktop.view.addressimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.task.TaskResult;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.wizard.ProgressWizardPage;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.spi.wizard.ResultProgressHandle;

/**
 * The address import wizard's finish into an existing group: the good rows go to that group,
 * the incomplete one to the error file.
 */
class AddressImportIntoGroupJobTest {

    /**
     * JUnit creates this directory once for the class because the field is static; it serves as
     * the application's data root and also holds the CSV file and its error file.
     */
    @TempDir
    static Path estDataRoot;

    @Test
    void wizardImportsIntoAnExistingGroup() throws Exception {
        // The group is created and the group list model refreshed before the wizard runs, so the
        // new group exists by the time the worker starts.
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
        AddressGroup group = new AddressGroup(new AddressGroupId("0"));
        group.setAddressGroupDesc("Customers");
        BeanManager.getAddressGroupService().createAddressGroup(group);
        BeanManager.getAddressGroupListModel().refreshAddressGroupsList();

        Path csv = estDataRoot.resolve("addresses.csv");
        Files.write(csv, ("companyName,contactName,address1,city,provState,postalZipCode,countryCode\n"
                + "Analytical Ltd,Ada Lovelace,12 Main St,Ottawa,ON,K1A 0B1,CA\n"
                + "Engines Inc,Charles Babbage,1 King St,Toronto,ON,M5H 2N2,CA\n"
                + ",,no name,Nowhere,,,\n").getBytes(StandardCharsets.UTF_8));
        // The keys mimic what the wizard pages would have stored: the file, a Character delimiter
        // (the ',' literal is boxed), the existing-group radio choice and the group's name.
        Map<String, Object> wizardData = new HashMap<String, Object>();
        wizardData.put("selectedFileName", csv.toString());
        wizardData.put("delimiterChar", ',');
        wizardData.put("existingGroupradio", Boolean.TRUE);
        wizardData.put("existingGroup", "customers");
        TaskConfiguration<TaskResult> configuration = new TaskConfiguration<TaskResult>();
        configuration.setName("Import");
        configuration.setProgressRunningMessage("%d of %d");
        configuration.setProgressFinishedMessage("%d of %d");
        // A one-element array lets the anonymous handle record completion, since a captured local
        // variable must be effectively final.
        boolean[] finished = new boolean[1];
        Thread worker = new Thread(() -> new AddressImportWizard.BackgroundResultCreator(
                new ProgressWizardPage<TaskResult>(configuration)).start(wizardData, new ResultProgressHandle() {
                    public void setBusy(String description) {
                    }

                    public void finished(Object result) {
                        finished[0] = true;
                    }

                    public void failed(String message, boolean canNavigateBack) {
                    }
                }));
        worker.start();
        worker.join(20000);

        assertTrue(finished[0]);
        assertEquals(2, BeanManager.getAddressClientService().getAddressCountForGroup(group.getId()));
        // The error file's name is the CSV path with ".errors.txt" appended.
        assertTrue(Files.readString(Path.of(csv + ".errors.txt")).contains("no name"));
    }
}
