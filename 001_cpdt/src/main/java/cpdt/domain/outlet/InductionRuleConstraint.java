/*
 * Holds the upper limits an induction rule sets at one outlet type: pieces, containers and
 * monoskids. Each limit is a boxed Integer, so null stays distinct from zero.
 */
package cpdt.domain.outlet;

import java.io.Serializable;

/**
 * Limits of an induction rule; null means no limit.
 */
public class InductionRuleConstraint implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A limit of 0 is a real value, unlike null; code that unboxes a null limit into an int throws
     * NullPointerException, so callers must test for null first.
     */
    private Integer maximumPieces;
    private Integer maximumContainers;
    private Integer maximumMonoskids;

    public Integer getMaximumPieces() {
        return maximumPieces;
    }

    public void setMaximumPieces(Integer maximumPieces) {
        this.maximumPieces = maximumPieces;
    }

    public Integer getMaximumContainers() {
        return maximumContainers;
    }

    public void setMaximumContainers(Integer maximumContainers) {
        this.maximumContainers = maximumContainers;
    }

    public Integer getMaximumMonoskids() {
        return maximumMonoskids;
    }

    public void setMaximumMonoskids(Integer maximumMonoskids) {
        this.maximumMonoskids = maximumMonoskids;
    }
}
