package cpdt.desktop.addressed.view.workarea.dr;

import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;

import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * This class builds the popup menu for the new DR command/toolbar.
 */
public class NewDrPopupMenu extends JPopupMenu {

    /**
     * This constructor builds the New DR menu.
     * 
     * @param addressedJobListModel - the job list model supplying the menu items.
     */
    public NewDrPopupMenu(AddressedJobListModel addressedJobListModel) {
        // The menu items come from the job list model, in its order.
        addActions(addressedJobListModel.getNewMenuItems());
    }

    /**
     * This method builds the menu by scanning the supplied list and if the item is an action it adds it to the menu,
     * otherwise it adds a separator.
     * 
     * @param actions - list of actions/separators
     */
    private void addActions(List<?> actions) {
    	
        // Any element that is not an Action, null included, becomes a separator.
        for (Object obj : actions) {
            if (obj instanceof Action) {
                add((Action) obj);
            } else {
                addSeparator();
            }
        }
    }
}
