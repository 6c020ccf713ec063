package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * Code of a collect-on-delivery method of collection.
 */
public class CodMethodOfCollectionCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public CodMethodOfCollectionCode(String code) {
        super(code);
    }
}
