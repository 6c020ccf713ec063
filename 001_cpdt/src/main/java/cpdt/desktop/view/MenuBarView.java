/*
 * Builds the application's main menu bar: four fixed menus (file, configuration, tools, help),
 * then any extra menus from the active MenuCustomizer, then horizontal glue that pushes the
 * customer (mobo) and category group combo panels to the right edge. Loading or unloading a
 * customizer replaces activeMenuCustomizer and rebuilds the whole bar in place, and each menu
 * builder reads that field when it runs. The two combo panels are created once and cached, so a
 * rebuild re-adds the same components and their list listeners are attached only once.
 */
package cpdt.desktop.view;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.MenuBuilder;

import cpdt.desktop.categorycustomizer.CategoryGroupCustomizable;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.categorycustomizer.MenuCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.global.DisplayType;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CustomerComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.common.CustomerId;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * <code>MenuBarView</code> provides the main menubar.
 * It has a default menubar that is always displayed.
 * Additionally it keeps an instance of <code>MenuCustomizer</code>
 * in order to be able to customize the menubar depending on the
 * active categorygroup.
 */
public class MenuBarView implements CategoryGroupCustomizable, View {

    /**
     * Index where extra menus are inserted: the four fixed menus occupy indices 0 to 3, so custom
     * menus go right after the help menu and before the glue and combos.
     */
    private static final int CUSTOM_MENU_POSITION = 4;
    /**
     * Darkens each colour channel by 10. Math.max keeps a channel from going negative, which the
     * Color constructor would reject.
     */
    private final int colorOffset = -10;

    /**
     * Combo panels are built lazily on the first buildMenuBar call and reused by every rebuild.
     */
    private JComponent categoryGroupMenu;
    private JComponent moboMenu;
    
    private JMenuBar menuBar;
    /**
     * Null when no customizer is loaded; every build step then skips its customization hook.
     */
    private MenuCustomizer activeMenuCustomizer;
    
    public MenuBarView() {
        initMenuBar();
    }

    /**
     * Returns the same instance across rebuilds, because rebuildMenu clears and refills this bar
     * rather than replacing it, so a frame holding it sees the changes.
     */
    public JMenuBar getMenuBar() {
        if (menuBar == null) {
            initMenuBar();
        }
        return menuBar;
    }
    
    private void initMenuBar() {
        menuBar = new JMenuBar();
        // change the menu color
        Color c = menuBar.getBackground();
        // Example: a default background of (238, 238, 238) becomes (228, 228, 228), and a channel
        // of 5 becomes 0 rather than -5.
        Color newBackground = new Color(Math.max(0, c.getRed()+colorOffset), Math.max(0, c.getGreen()+colorOffset), Math.max(0, c.getBlue()+colorOffset));
        menuBar.setBackground(newBackground);
        buildMenuBar();
    }
    
    private void addCustomMenus() {
        if (activeMenuCustomizer == null) {
            return;
        }
        
        // Menus are inserted at consecutive indices, keeping array order: two extra menus land at
        // 4 and 5. A null array adds nothing.
        JMenu[] newMenus = activeMenuCustomizer.createExtraMenus();
        if(newMenus != null) {
            int pos = CUSTOM_MENU_POSITION;
            for (JMenu menu : newMenus) {
                menuBar.add(menu, pos);
                pos += 1;
            }
        }
    }

    /**
     * The order matters: addCustomMenus relies on exactly the four fixed menus already being
     * present, the glue must come after all menus so the combos sit at the right, and the strut
     * leaves a 2-pixel gap at the right edge.
     */
    private void buildMenuBar() {
        menuBar.setBorder(null);
        menuBar.add(buildFileMenu());
        menuBar.add(buildConfigurationMenu());
        menuBar.add(buildToolsMenu());
        menuBar.add(buildHelpMenu());

        addCustomMenus();

        menuBar.add(Box.createHorizontalGlue());

	// The mobo panel is placed to the left of the category group panel.
	menuBar.add(getMoboCombo());
        
        menuBar.add(getCategoryGroupCombo());        
        menuBar.add(Box.createHorizontalStrut(2));
    }

    private JMenu buildFileMenu() {
        MenuBuilder builder = new MenuBuilder(
                ResourceHelper.getString("menu.file.name"),
                ResourceHelper.getCharacter("menu.file.mnemonic"));

        // Customizer items come first; the separator and exit action are always appended last.
        if (activeMenuCustomizer != null) {
            activeMenuCustomizer.customizeFileMenu(builder);
        }
        
        builder.addSeparator();
        builder.add(BeanManager.getMainModel().getAction("exitAction"));

        return builder.getMenu();
    }

    private JMenu buildConfigurationMenu() {
        MenuBuilder builder = new MenuBuilder(
                ResourceHelper.getString("menu.configuration.name"),
                ResourceHelper.getCharacter("menu.configuration.mnemonic"));

        builder.add(BeanManager.getMainModel().getAction("preferenceAction"));
        builder.add(BeanManager.getMainModel().getAction("dataMaintenanceAction"));
        builder.add(BeanManager.getMainModel().getAction("deviceAction"));

        // Customizer items are appended after the three standard configuration actions.
        if (activeMenuCustomizer != null) {
            activeMenuCustomizer.customizeConfigurationMenu(builder);
        }
        
        return builder.getMenu();
    }

    private JMenu buildToolsMenu() {
        MenuBuilder builder = new MenuBuilder(
                ResourceHelper.getString("menu.tools.name"),
                ResourceHelper.getCharacter("menu.tools.mnemonic"));

        builder.add(BeanManager.getMainModel().getAction("reportingAction"));
        builder.add(BeanManager.getMainModel().getAction("openParcelPickup"));

        // Customizer items follow the reporting and parcel pickup actions.
        if (activeMenuCustomizer != null) {
            activeMenuCustomizer.customizeToolsMenu(builder);
        }
        
        return builder.getMenu();
    }

    private JMenu buildHelpMenu() {
        MenuBuilder builder = new MenuBuilder(
                ResourceHelper.getString("menu.help.name"),
                ResourceHelper.getCharacter("menu.help.mnemonic"));

        builder.add(BeanManager.getMainModel().getAction("aboutAction"));
        builder.add(BeanManager.getMainModel().getAction("contentsAction"));
        builder.addSeparator();
        builder.add(BeanManager.getMainModel().getAction("informationAndResources"));
        builder.add(BeanManager.getMainModel().getAction("news"));
        builder.add(BeanManager.getMainModel().getAction("houseHolderCounts"));
        builder.add(BeanManager.getMainModel().getAction("somDeletion"));
        builder.add(BeanManager.getMainModel().getAction("manifestCancellation"));
        builder.add(BeanManager.getMainModel().getAction("onlineProfile"));
        builder.add(BeanManager.getMainModel().getAction("openOpinion"));

        // Customizer items follow all standard help actions, after the separator.
        if (activeMenuCustomizer != null) {
            activeMenuCustomizer.customizeHelpMenu(builder);
        }

        return builder.getMenu();
    }

    /**
     * Layout columns: 14dlu leading gap, label, 3dlu gap, combo. The panel is built on the first
     * call only, so later rebuilds do not add duplicate list listeners.
     */
    private JComponent getCategoryGroupCombo() {
        if (categoryGroupMenu == null) {

            JLabel label = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "categoryGroup.objectname");
            SelectionInList<CategoryGroupModel> categoryGroups =
                    BeanManager.getCategoryGroupRegistry().getSelectableCategoryGroups();
            JComboBox categoryGroupCombo = BDTComponentFactory.createComboBox("categoryGroup.objectname", categoryGroups, new InternationalizedDescriptionComboBoxRenderer());
            PanelBuilder builder = new PanelBuilder(new FormLayout("14dlu, default, 3dlu, d","pref"));
            CellConstraints cc = new CellConstraints();
            builder.add(label,cc.xy(2,1));
            builder.add(categoryGroupCombo,cc.xy(4,1));

            categoryGroupMenu = builder.getPanel();
            // Any add, remove or change in the category group list re-evaluates the panel's
            // visibility through handleCategoryMoboChange.
            categoryGroups.addListDataListener(new ListDataListener() {
                public void intervalRemoved(ListDataEvent e) {
                    handleCategoryMoboChange((SelectionInList<?>)e.getSource(), categoryGroupMenu);
                }

                public void intervalAdded(ListDataEvent e) {
                    handleCategoryMoboChange((SelectionInList<?>)e.getSource(), categoryGroupMenu);
                }

                public void contentsChanged(ListDataEvent e) {
                    handleCategoryMoboChange((SelectionInList<?>)e.getSource(), categoryGroupMenu);
                }
            });
            categoryGroupMenu.setBorder(new EmptyBorder(1, 0, 0, 0));
            // Caps the width at the preferred size so the menu bar's horizontal layout does not
            // stretch the panel into the space meant for the glue.
            categoryGroupMenu.setMaximumSize(categoryGroupMenu.getPreferredSize());

            // Matches the darkened bar colour, which initMenuBar has already set before
            // buildMenuBar calls this method.
            categoryGroupMenu.setBackground(menuBar.getBackground());
            // hide the combo when there is only one categoryGroup
            categoryGroupMenu.setVisible(categoryGroups.getSize() > 1);
        }
        return categoryGroupMenu;
    }

    /**
     * The leading fill:d:grow column absorbs extra width, and unlike the category group panel no
     * maximum size is set, so this panel may widen.
     */
    private JComponent getMoboCombo() {
        if (moboMenu == null) {

            JLabel label = BDTComponentFactory.createLabel(ResourceHelper.getResourceMap(), "mobo.objectname");
            SelectionInList<CustomerId> mobos = BeanManager.getCustomers().getMoboSelectionInList();
            JComboBox moboCombo = BDTComponentFactory.createComboBox("mobo.objectname", mobos, new CustomerComboBoxRenderer());
            PanelBuilder builder = new PanelBuilder(new FormLayout("fill:d:grow, d, 3dlu, d","pref"));
            CellConstraints cc = new CellConstraints();
            builder.add(label,cc.xy(2,1));
            builder.add(moboCombo,cc.xy(4,1));

            moboMenu = builder.getPanel();
            // Same visibility handling as the category group list, keyed to this panel.
            mobos.addListDataListener(new ListDataListener() {
                public void intervalRemoved(ListDataEvent e) {
                    handleCategoryMoboChange((SelectionInList<?>)e.getSource(), moboMenu);
                }

                public void intervalAdded(ListDataEvent e) {
                    handleCategoryMoboChange((SelectionInList<?>)e.getSource(), moboMenu);
                }

                public void contentsChanged(ListDataEvent e) {
                    handleCategoryMoboChange((SelectionInList<?>)e.getSource(), moboMenu);
                }
            });
            moboMenu.setBorder(new EmptyBorder(1, 0, 0, 0));

            moboMenu.setBackground(menuBar.getBackground());
            // hide the combo when there is only one mobo
            moboMenu.setVisible(mobos.getList().size() > 1);
        }
        return moboMenu;
    }

    /**
     * Called with the SelectionInList taken from the event source, together with the panel it
     * controls; it counts entries through getList().
     */
    private void handleCategoryMoboChange(SelectionInList list, JComponent panel) {
        // After a list change the panel is shown only with more than one entry, matching the
        // initial visibility check.
        boolean showCombo = list.getList().size() > 1;
        panel.setVisible(showCombo);
    }

    //-- Implementation of CategoryGroupCustomizable Interface --

    public void loadCustomizer(CategoryGroupCustomizer customizer) {
        // Swaps in the new customizer's menus by rebuilding the bar; the cached combo panels are
        // kept.
        activeMenuCustomizer = customizer.getMenuCustomizer();
        rebuildMenu();
    }

    public void unloadCustomizer() {
        // Clearing the field makes the rebuild produce only the standard menus.
        activeMenuCustomizer = null;
        rebuildMenu();
    }

    public void reset() {
        // nothing to do.
    }
    
    private void rebuildMenu() {
        // All components are removed first, otherwise buildMenuBar would append a second copy of
        // every menu. The cached combo panels are simply re-added.
        menuBar.removeAll();
        buildMenuBar();
        // The bar may already be on screen, so layout and painting must be refreshed after its
        // children change.
        menuBar.validate();
        menuBar.repaint();
    }
    
    //-- Implementation of View Interface --
    
    public DisplayType getDisplayType() {
        // This view has no workarea presentation; every View method returns null, and the bar
        // itself is obtained through getMenuBar.
        return null;
    }

    public Icon getIcon() {
        return null;
    }

    public JPopupMenu getNavigationRightClickMenu() {
        return null;
    }

    public JComponent getPanel() {
        return null;
    }

    public String getTitle() {
        return null;
    }
}
