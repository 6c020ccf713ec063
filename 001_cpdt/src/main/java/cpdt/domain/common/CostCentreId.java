/*
 * Typed cost-centre identifier over StringEnum, whose natural ordering delegates to the inherited
 * compareCode for sorting.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class CostCentreId extends StringEnum implements Comparable<CostCentreId> {

    private static final long serialVersionUID = 1L;

    public CostCentreId(String id) {
        super(id);
    }

    public int compareTo(CostCentreId other) {
        return compareCode(other);
    }
}
