/*
 * A third party vendor as a code and a name, both null until set; ThirdPartyVendorService returns
 * these.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class ThirdPartyVendor implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
