/*
 * Pairs a MailingInductionTypeCode with a description text. Both start null and are filled only
 * through the setters.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class MailingInductionType implements Serializable {

    private static final long serialVersionUID = 1L;

    private MailingInductionTypeCode code;
    private String description;

    public MailingInductionTypeCode getCode() {
        return code;
    }

    public void setCode(MailingInductionTypeCode code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
