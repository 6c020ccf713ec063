/*
 * Wraps a container key string as a typed identifier for Container lookups.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class ContainerId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public ContainerId(String id) {
        super(id);
    }
}
