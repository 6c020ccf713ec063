package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.shipping.categorycustomizer.ShippingNavigationTreeCustomizer;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.desktop.shipping.pmodel.navigation.JobNode;
import cpdt.domain.job.Job;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The shipment folder jobs of the shipping group through the program's classes as the Spring context
 * joins them: refreshing the navigation tree, creating, renaming and deleting a
 * folder.
 */
class ShippingFolderJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        ShippingFixture.start(estDataRoot);
    }

    private static JobNode refreshTree() {
        ShippingNavigationTreeCustomizer tree = (ShippingNavigationTreeCustomizer)
                BeanManager.getBean(BeanManager.BeanNames.shippingNavigationTreeCustomizer);
        tree.activate(null);
        List<NavigationNode<? extends WorkAreaAssignable>> nodes = tree.getNodes();
        // folders, shipment history, address book, background tasks
        assertEquals(4, nodes.size());
        return (JobNode) nodes.get(0);
    }

    private static String childName(JobNode folders, int index) {
        return ((JobNode) folders.getChildAt(index)).getName();
    }

    @Test
    void foldersAreCreatedRenamedAndDeleted() {
        // a new customer's tree holds its default folder only
        JobNode folders = refreshTree();
        assertTrue(folders.getJob().isDefaultJob());
        assertEquals(0, folders.getChildCount());

        JobListModel jobs = ShippingFixture.defaultFolder();

        // what the create dialog's OK does
        JobEditAdapter created = jobs.wrapJob(BeanManager.getJobService().newJob());
        created.setValue("name", "  Spring orders ");
        assertTrue(created.createJob());
        JobEditAdapter duplicate = jobs.wrapJob(BeanManager.getJobService().newJob());
        duplicate.setValue("name", "spring ORDERS");
        assertFalse(duplicate.createJob());
        folders = refreshTree();
        assertEquals(1, folders.getChildCount());
        assertEquals("Spring orders", childName(folders, 0));

        // the edit dialog works on a clone of the folder
        Job folder = ((JobNode) folders.getChildAt(0)).getJob();
        JobEditAdapter renamed = jobs.wrapJob(BeanManager.getDomainObjectCloner().createClone(folder));
        renamed.setValue("name", "Summer orders");
        assertTrue(renamed.updateJob());
        folders = refreshTree();
        assertEquals("Summer orders", childName(folders, 0));

        // deleting it
        BeanManager.getJobService().delete(folder.getId());
        folders = refreshTree();
        assertEquals(0, folders.getChildCount());
        assertEquals(1, BeanManager.getJobService().getJobs().size());
    }
}
