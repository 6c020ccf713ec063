package cpdt.domain.customer;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.WorkgroupId;
import java.util.Collection;

/**
 * Which customers have items waiting to be reconciled.
 */
public interface ReconcilableService {

    Collection<CustomerId> findReconcilableMoboCustomers(WorkgroupId workgroupId, CategoryGroupCode categoryGroup);
}
