/*
 * Adds, removes and lists the cost centre ids held for a customer.
 */
package cpdt.client.costcentre.service;

import cpdt.domain.common.CostCentreId;
import java.util.Collection;

public interface CostCentreService {

    void create(CostCentreId id);

    void delete(CostCentreId id);

    Collection<CostCentreId> getAllIds();
}
