/*
 * Pairs an induction rule id with its display description as an immutable, serializable value.
 * Equality and hashing use both fields, so two types with the same code but different descriptions
 * are not equal.
 */
package cpdt.client.outlet;

import cpdt.domain.outlet.InductionRuleId;
import cpdt.domain.util.InternationalizedDescription;
import java.io.Serializable;
import java.util.Objects;

/**
 * A kind of induction rule an outlet may follow, with its display text.
 */
public class InductionRuleType implements InternationalizedDescription, Serializable {

    private static final long serialVersionUID = 1L;

    private final InductionRuleId ruleCode;
    private final String description;

    public InductionRuleType(InductionRuleId ruleCode, String description) {
        this.ruleCode = ruleCode;
        this.description = description;
    }

    /**
     * Returns the same field as getRuleCode.
     */
    public InductionRuleId getCode() {
        return ruleCode;
    }

    public InductionRuleId getRuleCode() {
        return ruleCode;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InductionRuleType)) {
            return false;
        }
        InductionRuleType other = (InductionRuleType) obj;
        return Objects.equals(ruleCode, other.ruleCode) && Objects.equals(description, other.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ruleCode, description);
    }

    @Override
    public String toString() {
        // Returns the description alone, which may be null.
        return description;
    }
}
