/*
 * Looks up retail outlets by id or by filter, and lists the cities of a region that have them.
 */
package cpdt.client.outlet.service;

import cpdt.domain.common.OutletId;
import cpdt.domain.common.RetailOutlet;
import cpdt.domain.geography.Region;
import cpdt.domain.outlet.OutletFilter;
import java.util.Collection;
import java.util.List;

public interface RetailOutletService {

    /** Throws EmptyResultDataAccessException when there is no such outlet. */
    RetailOutlet getOutlet(OutletId id);

    List<RetailOutlet> getOutlets(OutletFilter filter);

    Collection<String> getCitiesWithOutlets(Region region);
}
