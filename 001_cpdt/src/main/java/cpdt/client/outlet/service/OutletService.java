package cpdt.client.outlet.service;

import cpdt.client.outlet.InductionRuleType;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.OutletTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.geography.Region;
import cpdt.domain.outlet.InductionRule;
import cpdt.domain.outlet.InductionRuleId;
import cpdt.domain.outlet.OutletFilter;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Post office outlets where mail is deposited, and the induction rules they follow.
 */
public interface OutletService {

    Outlet getOutletById(OutletId id);

    /** The outlet as it is on the date. */
    Outlet getOutletById(OutletId id, Date date);

    List<Outlet> getNearestOutlets(OutletFilter filter);

    Collection<String> getCitiesWithOutlets(Region region);

    List<InductionRuleType> getInductionRuleTypes(ProductCategory category);

    InductionRule getInductionRule(InductionRuleId id);

    String getOutletTypeDescription(OutletTypeCode typeCode);
}
