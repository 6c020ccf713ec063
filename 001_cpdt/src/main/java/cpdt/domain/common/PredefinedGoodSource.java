/*
 * Supplies the predefined goods as a Collection, with no order promised.
 */
package cpdt.domain.common;

import java.util.Collection;

public interface PredefinedGoodSource {

    Collection<PredefinedGood> getPredefinedGoods();
}
