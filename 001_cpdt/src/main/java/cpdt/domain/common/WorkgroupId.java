/*
 * Workgroup identifiers, used by Workgroup and in ReconcilableService lookups.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class WorkgroupId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public WorkgroupId(String id) {
        super(id);
    }
}
