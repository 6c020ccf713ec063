/*
 * Pairs a preparation type code with optional mail-preparation parameters; both are stored as
 * given.
 */
package cpdt.domain.dr;

import cpdt.domain.common.PrepTypeCode;

/**
 * How a piece of a mailing is prepared.
 */
public class PreparationDetails {

    private PrepTypeCode prepType;
    private MailPrepInfo mailPrepInfo;

    public PreparationDetails() {
    }

    /**
     * Leaves mailPrepInfo null, so getMailPrepInfo returns null until it is set.
     */
    public PreparationDetails(PrepTypeCode prepType) {
        this.prepType = prepType;
    }

    public PrepTypeCode getPrepType() {
        return prepType;
    }

    public void setPrepType(PrepTypeCode prepType) {
        this.prepType = prepType;
    }

    public MailPrepInfo getMailPrepInfo() {
        return mailPrepInfo;
    }

    public void setMailPrepInfo(MailPrepInfo mailPrepInfo) {
        this.mailPrepInfo = mailPrepInfo;
    }
}
