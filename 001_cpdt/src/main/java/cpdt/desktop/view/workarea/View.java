package cpdt.desktop.view.workarea;

import cpdt.desktop.global.DisplayType;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A work-area view: its display type, icon, title, main component and the popup menu for
 * right-clicks in navigation.
 */
public interface View
{
	
    DisplayType getDisplayType();

    /**
     * Returns an icon that represents this view.
     *
     * @return  the icon that represents this view
     */
    Icon getIcon();

    /**
     * Returns the title of this view.
     *
     * @return  the title of this view
     */
    String getTitle();

    /**
     * Returns the <tt>JComponent</tt> that represents this view.
     *
     * @return  the <tt>JComponent</tt> that represents this view
     */
    JComponent getPanel();

    JPopupMenu getNavigationRightClickMenu();

}
