/*
 * Typed customer identifier over StringEnum, whose natural ordering delegates to the inherited
 * compareCode for sorting.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class CustomerId extends StringEnum implements Comparable<CustomerId> {

    private static final long serialVersionUID = 1L;

    public CustomerId(String id) {
        super(id);
    }

    public int compareTo(CustomerId other) {
        return compareCode(other);
    }
}
