package cpdt.desktop.categorycustomizer;

import com.jgoodies.uif.builder.MenuBuilder;

import javax.swing.JMenu;

/**
 * Customizes the main menu of the category group.
 * @see CategoryGroupCustomizer
 * @see BaseCustomizer
 */
public interface MenuCustomizer extends BaseCustomizer {
    void customizeFileMenu(MenuBuilder fileMenuBuilder);
    void customizeConfigurationMenu(MenuBuilder configurationMenuBuilder);
    void customizeToolsMenu(MenuBuilder toolsMenuBuilder);
    void customizeHelpMenu(MenuBuilder helpMenuBuilder);
    /**
     * May return null, as NullMenuCustomizer does, so callers must allow for no extra menus.
     */
    JMenu[] createExtraMenus();
}
