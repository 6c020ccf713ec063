/*
 * Ties a product id to a pricing result and a message list; nothing here stops both or neither
 * from being set.
 */
package cpdt.domain.dr.pricing;

import cpdt.domain.common.Message;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.PricingResult;
import java.util.List;

/**
 * The price of one service for a delivery request, or the messages why it has none.
 */
public class PriceQuote {

    private ProductId productId;
    private PricingResult pricingResult;
    private List<Message> messages;

    public PriceQuote() {
    }

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public PricingResult getPricingResult() {
        return pricingResult;
    }

    public void setPricingResult(PricingResult pricingResult) {
        this.pricingResult = pricingResult;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Treats a null list and an empty list alike, so it is true only when at least one message is
     * present: null gives false, and a list of one gives true.
     */
    public boolean hasMessages() {
        return messages != null && !messages.isEmpty();
    }
}
