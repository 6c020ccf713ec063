package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductOption;
import cpdt.domain.shipping.ShippingConst;
import cpdt.rule.util.RuleConstants;

import java.math.BigDecimal;

/**
 * Sets the oversized flag and whether the user may change it. When the service offers the oversized option and any
 * dimension is entered, the item is oversized if its largest dimension exceeds the oversize limit.
 */
public class OversizeRule {

    /**
     * Reads dimensions, product and destination from the adapter and writes back only the
     * oversized flag and allowUserSetOversize.
     */
    public void process(ShippingDREditAdapter shippingEditModel) {

        BigDecimal length = (BigDecimal) shippingEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.length");
        BigDecimal width = (BigDecimal) shippingEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.width");
        BigDecimal height = (BigDecimal) shippingEditModel.getValue("deliverySpec.itemSpecification.physicalCharacteristics.height");
        boolean serviceAllows = false;

        ProductId prodId = (ProductId) shippingEditModel.getValue("deliverySpec.productId");
        CountryCode country = (CountryCode) shippingEditModel.getValue("deliverySpec.destination.recipient.country");

        // Without both a product and a destination country no details are looked up, so the
        // oversized option counts as unavailable.
        if (prodId != null && country != null) {
            ProductDetails details = BeanManager.getProductService().getProductDetails(prodId, country);
            if (details != null) {
                for (ProductOption option : details.getItemOptions()) {
                    if (ShippingConst.OVERSIZED.equals(option.getOptionCode())) {
                        serviceAllows = true;
                        break;
                    }
                }
            }
        }

        if (!serviceAllows) {
            // allowUserSetOversize should be set to false
            // and the oversized value is false. (disallowed)
            shippingEditModel.setValue("allowUserSetOversize", false);
            shippingEditModel.setValue("deliverySpec.itemSpecification.physicalCharacteristics.oversized", false);
        } else {
            // With no dimensions entered the oversized value is left as it is; only whether the
            // user may edit it changes.
            if (length == null && width == null && height == null) {
                // user should be able to set the value
                // depending on DR status
                shippingEditModel.setValue("allowUserSetOversize", shippingEditModel.isDRWritable());
            } else {
                // Starting at zero means zero or negative dimensions never raise the maximum.
                // Example: length 40, width null, height 55 gives 55.
                BigDecimal maxValue = BigDecimal.ZERO;
                if (length != null && length.compareTo(maxValue) > 0) {
                    maxValue = length;
                }
                if (width != null && width.compareTo(maxValue) > 0) {
                    maxValue = width;
                }
                if (height != null && height.compareTo(maxValue) > 0) {
                    maxValue = height;
                }

                // The comparison is strict, so a largest dimension exactly equal to the limit is
                // not oversized.
                boolean oversize = (maxValue.compareTo(RuleConstants.OVERSIZE_LIMIT) > 0);
                shippingEditModel.setValue("deliverySpec.itemSpecification.physicalCharacteristics.oversized", oversize);
                // A computed flag is locked so user input cannot contradict the entered
                // dimensions.
                shippingEditModel.setValue("allowUserSetOversize", false);
            }
        }
    }
}
