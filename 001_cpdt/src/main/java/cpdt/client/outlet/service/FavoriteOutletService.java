/*
 * Adds, removes and lists favourite outlets, keyed by outlet id.
 */
package cpdt.client.outlet.service;

import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import java.util.List;

public interface FavoriteOutletService {

    void addFavoriteOutlet(OutletId id);

    void removeFavoriteOutlet(OutletId id);

    List<Outlet> getFavoriteOutlets();
}
