/*
 * Typed identifier of a job, built from its text through StringEnum.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class JobId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public JobId(String id) {
        super(id);
    }
}
