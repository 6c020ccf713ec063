/*
 * Carries the result of a price comparison: the original and alternative costs, whether the
 * alternative is recommended, and related messages. Unlike the preference classes, it is a plain
 * bean that does not implement Serializable.
 */
package cpdt.domain.pricing;

import cpdt.domain.common.Message;
import java.math.BigDecimal;
import java.util.List;

/**
 * Whether another way of mailing would cost less, and the two costs.
 */
public class PriceRecommendation {

    /**
     * Both costs are BigDecimal and start null. Nothing here derives alternativeRecommended from
     * them, so the flag and the two amounts are set separately and need not agree.
     */
    private BigDecimal originalCost;
    private BigDecimal alternativeCost;
    private boolean alternativeRecommended;
    /**
     * Null until set rather than an empty list, so readers must check for null before iterating.
     */
    private List<Message> messages;

    public PriceRecommendation() {
    }

    public BigDecimal getOriginalCost() {
        return originalCost;
    }

    public void setOriginalCost(BigDecimal originalCost) {
        this.originalCost = originalCost;
    }

    public BigDecimal getAlternativeCost() {
        return alternativeCost;
    }

    public void setAlternativeCost(BigDecimal alternativeCost) {
        this.alternativeCost = alternativeCost;
    }

    public boolean isAlternativeRecommended() {
        return alternativeRecommended;
    }

    public void setAlternativeRecommended(boolean alternativeRecommended) {
        this.alternativeRecommended = alternativeRecommended;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
