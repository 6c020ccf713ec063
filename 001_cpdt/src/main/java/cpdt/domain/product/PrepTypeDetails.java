/*
 * Pairs a preparation type code with the size class it is allowed for, as a serializable bean. It
 * does not override equals, so instances compare by identity.
 */
package cpdt.domain.product;

import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;

import java.io.Serializable;

/**
 * A preparation type a product allows for one of its size classes.
 */
public class PrepTypeDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private PrepTypeCode code;
    /**
     * Null until set. Together with code, it names one allowed combination of preparation type and
     * size class.
     */
    private SizeClassCode sizeClassCode;

    public PrepTypeCode getCode() {
        return code;
    }

    public void setCode(PrepTypeCode code) {
        this.code = code;
    }

    public SizeClassCode getSizeClassCode() {
        return sizeClassCode;
    }

    public void setSizeClassCode(SizeClassCode sizeClassCode) {
        this.sizeClassCode = sizeClassCode;
    }
}
