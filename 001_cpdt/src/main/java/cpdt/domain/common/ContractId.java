/*
 * Typed contract identifier over StringEnum; getContractId returns the same text as toString.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class ContractId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public ContractId(String id) {
        super(id);
    }

    public String getContractId() {
        return toString();
    }
}
