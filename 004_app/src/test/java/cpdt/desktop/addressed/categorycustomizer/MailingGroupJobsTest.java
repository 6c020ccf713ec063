/*
 * Signs in once without picking a group. The single test then selects the Mail group through the
 * category group registry, as the menu bar's combo does, and checks what follows. That covers the
 * client's group code, the navigation nodes the customizer gives, the model assigned to the work
 * area and its view, and the File > New entries the menu customizer builds. A folder created
 * partway through is stored by the job service and then read back through the navigation nodes, so
 * the order of steps inside the test matters.
 */
package cpdt.desktop.addressed.categorycustomizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.uif.builder.MenuBuilder;

import cpdt.desktop.addressed.MailGroupFixture;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.mailingplan.MailingPlanNode;
import cpdt.desktop.addressed.pmodel.navigation.AddressedJobNode;
import cpdt.desktop.addressed.view.workarea.dr.DRListView;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.view.workarea.template.DRTemplateNode;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.navigation.BackgroundTasksNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.view.history.DRHistoryNode;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.MailingConst;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Switching to the Mail category group after signing in: its folders in the navigation tree, its
 * File menu and the default folder's mailing list as the work area.
 */
class MailingGroupJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContext() {
        // Selecting the group is part of what the test checks, so only the fixture's sign-in step
        // runs here.
        MailGroupFixture.signIn(estDataRoot);
    }

    @Test
    void switchingToTheMailGroupShowsItsFoldersMenusAndWorkArea() {
        // the menu bar's combo selects the group
        CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
        CategoryGroupModel mailing = MailGroupFixture.mailGroup();
        registry.getSelectableCategoryGroups().setSelection(mailing);
        // Selecting in the registry is expected to update the client state's current group code.
        assertEquals(MailingConst.MAILING_CATEGORY_GROUP, BeanManager.getClientState().getCategoryGroupCode());

        AddressedCategoryGroupCustomizer customizer = (AddressedCategoryGroupCustomizer) registry.getCustomizer(mailing);
        AddressedMainModel mainModel = customizer.getMailingMainModel();

        // a new folder is kept for this customer and group and shows under the default folder
        Job folder = BeanManager.getJobService().newJob();
        // newJob only builds the folder; create stores it, and the navigation nodes read
        // afterwards include it.
        folder.setName("Spring flyers");
        BeanManager.getJobService().create(folder);
        // A copy of the nodes in order: the default folder, then history, templates, mailing plans
        // and background tasks.
        List<NavigationNode<?>> nodes = new ArrayList<NavigationNode<?>>(customizer.getNavigationTreeCustomizer().getNodes());
        assertEquals(5, nodes.size());
        AddressedJobNode defaultFolder = (AddressedJobNode) nodes.get(0);
        assertTrue(defaultFolder.getJob().isDefaultJob());
        // Exactly one child is expected, so no other folder may sit under the default folder in
        // this data root when the test runs.
        assertEquals(1, defaultFolder.getChildCount());
        assertEquals("Spring flyers", ((AddressedJobNode) defaultFolder.getChildAt(0)).getName());
        assertTrue(nodes.get(1) instanceof DRHistoryNode);
        assertTrue(nodes.get(2) instanceof DRTemplateNode);
        assertTrue(nodes.get(3) instanceof MailingPlanNode);
        assertTrue(nodes.get(4) instanceof BackgroundTasksNode);

        // the work area shows the default folder's mailings
        Object assigned = BeanManager.getWorkAreaModel().getAssignedModel();
        // assertSame requires the work area to hold the default folder's own list model instance,
        // not an equal copy.
        assertSame(mainModel.getJobListModel().getDefaultJob().getDRListModel(), assigned);
        assertTrue(BeanManager.getPresentationChooser().lookup(assigned) instanceof DRListView);

        // File > New offers the group's five product categories
        MenuBuilder fileMenu = new MenuBuilder("File", 'F');
        customizer.getMenuCustomizer().customizeFileMenu(fileMenu);
        List<String> newItems = new ArrayList<String>();
        // Component 0 of the File menu is expected to be the New submenu. Separators and other
        // non-item components are skipped.
        for (Component item : ((JMenu) fileMenu.getMenu().getMenuComponent(0)).getMenuComponents()) {
            if (item instanceof JMenuItem) {
                newItems.add(((JMenuItem) item).getText());
            }
        }
        assertTrue(newItems.contains(customizer.getProductCategoryDescription(MailingConst.LM_CATEGORY)));
        assertTrue(newItems.contains(customizer.getProductCategoryDescription(MailingConst.UA_CATEGORY)));
        // Five category entries plus four other items. Only two of the category labels are checked
        // by name, and the four other items are not checked at all.
        assertEquals(5 + 4, newItems.size());
    }
}
