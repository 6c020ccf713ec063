/*
 * Describes how a mailing is inducted: an induction type code, an outlet, whether it is organized
 * by Nps, and a container summary. Each field is stored and returned as given.
 */
package cpdt.domain.dr;

import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.mailing.ContainerSummary;

/**
 * How and where a mailing is handed over to the post.
 */
public class InductionSpecification {

    /**
     * Null until set; no default type is chosen.
     */
    private MailingInductionTypeCode mailingInductionTypeCode;
    private OutletId outletId;
    /**
     * Primitive, so a new specification reads false here, while the three object fields start
     * null.
     */
    private boolean organizedByNps;
    private ContainerSummary containerSummary;

    public InductionSpecification() {
    }

    public MailingInductionTypeCode getMailingInductionTypeCode() {
        return mailingInductionTypeCode;
    }

    public void setMailingInductionTypeCode(MailingInductionTypeCode mailingInductionTypeCode) {
        this.mailingInductionTypeCode = mailingInductionTypeCode;
    }

    public OutletId getOutletId() {
        return outletId;
    }

    public void setOutletId(OutletId outletId) {
        this.outletId = outletId;
    }

    public boolean isOrganizedByNps() {
        return organizedByNps;
    }

    public void setOrganizedByNps(boolean organizedByNps) {
        this.organizedByNps = organizedByNps;
    }

    /**
     * Returns the stored summary itself, not a copy.
     */
    public ContainerSummary getContainerSummary() {
        return containerSummary;
    }

    public void setContainerSummary(ContainerSummary containerSummary) {
        this.containerSummary = containerSummary;
    }
}
