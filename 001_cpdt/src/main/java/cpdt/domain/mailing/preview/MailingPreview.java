/*
 * Collects the preview items of one mailing together with the induction set and the induction type
 * they belong to. The item list starts empty, and the getter returns the live list, so callers can
 * add items to it directly.
 */
package cpdt.domain.mailing.preview;

import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.recon.InductionSetId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Priced preview of the items of a mailing.
 */
public class MailingPreview implements Serializable {

    private static final long serialVersionUID = 1L;

    private InductionSetId inductionSetId;
    private MailingInductionTypeCode mailingInductionTypeCode;
    /**
     * Starts as an empty ArrayList, so a new preview never returns null from
     * getMailingPreviewItems.
     */
    private List<MailingPreviewItem> mailingPreviewItems = new ArrayList<MailingPreviewItem>();

    public InductionSetId getInductionSetId() {
        return inductionSetId;
    }

    public void setInductionSetId(InductionSetId inductionSetId) {
        this.inductionSetId = inductionSetId;
    }

    public MailingInductionTypeCode getMailingInductionTypeCode() {
        return mailingInductionTypeCode;
    }

    public void setMailingInductionTypeCode(MailingInductionTypeCode mailingInductionTypeCode) {
        this.mailingInductionTypeCode = mailingInductionTypeCode;
    }

    public List<MailingPreviewItem> getMailingPreviewItems() {
        return mailingPreviewItems;
    }

    /**
     * Replaces the list by reference; passing null makes the getter return null instead of an
     * empty list.
     */
    public void setMailingPreviewItems(List<MailingPreviewItem> mailingPreviewItems) {
        this.mailingPreviewItems = mailingPreviewItems;
    }
}
