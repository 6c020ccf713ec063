package cpdt.client.product.service;

import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.product.Limitations;
import java.io.Serializable;

/**
 * A prepaid envelope or label sold by SKU: the service it qualifies for and its limits.
 */
public class PrepaidProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private final PrepaidQualifier prepaidQualifier;
    private final Limitations limitations;

    public PrepaidProduct(PrepaidQualifier prepaidQualifier, Limitations limitations) {
        this.prepaidQualifier = prepaidQualifier;
        this.limitations = limitations;
    }

    public PrepaidQualifier getPrepaidQualifier() {
        return prepaidQualifier;
    }

    public Limitations getLimitations() {
        return limitations;
    }

    /**
     * What a prepaid product entitles to: the product (service), its scope, size class and label type.
     */
    public static class PrepaidQualifier implements Serializable {

        private static final long serialVersionUID = 1L;

        private final ProductId id;
        private final String scope;
        private final SizeClassCode sizeClass;
        private final CustomerLabelType customerLabelType;

        public PrepaidQualifier(ProductId id, String scope, SizeClassCode sizeClass,
                CustomerLabelType customerLabelType) {
            this.id = id;
            this.scope = scope;
            this.sizeClass = sizeClass;
            this.customerLabelType = customerLabelType;
        }

        public ProductId getId() {
            return id;
        }

        /** The code of the prepaid scope. */
        public String getScope() {
            return scope;
        }

        public SizeClassCode getSizeClass() {
            return sizeClass;
        }

        public CustomerLabelType getCustomerLabelType() {
            return customerLabelType;
        }
    }
}
