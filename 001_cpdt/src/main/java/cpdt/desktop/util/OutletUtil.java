/*
 * Builds the list of favorite outlet IDs for the UI and resolves an outlet ID to an Outlet. A
 * placeholder ID and a placeholder outlet stand for "no outlet".
 */
package cpdt.desktop.util;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Outlet related tools
 *
 */

public class OutletUtil
{
    public static final OutletId NULL_OUTLET_ID = new OutletId("");
    /**
     * Placeholder returned by getOutlet for NULL_OUTLET_ID; every field except the ID is null.
     */
    public static final Outlet NULL_OUTLET = new Outlet(OutletUtil.NULL_OUTLET_ID, null, null, null, null, null, null, null, null, null, null);
    private static final Comparator<Outlet> outletComparator = new Comparator<Outlet>()
    {
        public int compare(Outlet o1, Outlet o2)
        {
            // Orders outlets by description, ignoring case.
            return o1.getDescription().compareToIgnoreCase(o2.getDescription());
        }
    };

    /**
     * Get the favorite outlet IDs, in order for the UI
     * 
     */

    public static List<OutletId> getSortedActiveMoboOutletIds(boolean includeNullOutlet)
    {
        List<OutletId> outletIds = new ArrayList<OutletId>();
        List<Outlet> outlets = BeanManager.getFavoriteOutletService().getFavoriteOutlets();
        // Sorts the list the service returned, in place.
        Collections.sort(outlets, outletComparator);

        for (Outlet outlet : BeanManager.getFavoriteOutletService().getFavoriteOutlets()) {
            outletIds.add(outlet.getCode());
        }
        if (includeNullOutlet) {
            // When requested, the placeholder ID goes first, ahead of the real outlets.
            outletIds.add(0, NULL_OUTLET_ID);
        }
        return outletIds;
    }

    public static Outlet getOutlet(OutletId outletId)
    {
        // The placeholder is answered locally, without calling the outlet service.
        if (outletId.equals(NULL_OUTLET_ID)) {
            return NULL_OUTLET;
        } else {
            return BeanManager.getOutletService().getOutletById(outletId);
        }
    }
}
