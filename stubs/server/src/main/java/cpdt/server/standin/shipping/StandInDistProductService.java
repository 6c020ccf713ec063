// Stand-in for the vendor's server: the prepaid envelopes and labels sold by SKU (seed data shipping-reference.xml).
package cpdt.server.standin.shipping;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.product.service.DistProductService;
import cpdt.client.product.service.PrepaidProduct;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.product.Limitations;

import java.math.BigDecimal;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Finds the prepaid product of a SKU; a SKU that is not sold, not of the label type asked for or not
 * valid for the destination country's scope is refused as an invalid product.
 */
public class StandInDistProductService implements DistProductService {

    private final List<Element> prepaids = ShippingReferenceData.read("prepaid");

    @Override
    public PrepaidProduct getPrepaidProduct(String sku, CustomerLabelType labelType, CountryCode countryCode) {
        for (Element prepaid : prepaids) {
            if (!prepaid.getAttribute("sku").equalsIgnoreCase(sku)) {
                continue;
            }
            CustomerLabelType type = CustomerLabelType.valueOf(prepaid.getAttribute("labelType"));
            String scope = prepaid.getAttribute("scope");
            if ((labelType != null && labelType != type) || !scope.equals(scopeOf(countryCode))) {
                break;
            }
            SizeClassCode sizeClass = new SizeClassCode(prepaid.getAttribute("sizeClass"));
            Limitations limitations = new Limitations();
            limitations.setSizeClassCode(sizeClass);
            limitations.setMaxWeight(new BigDecimal(prepaid.getAttribute("maxWeight")));
            limitations.setWeightUnitOfMeasure(WeightUnitOfMeasure.g);
            return new PrepaidProduct(new PrepaidProduct.PrepaidQualifier(
                    new ProductId(prepaid.getAttribute("product")), scope, sizeClass, type), limitations);
        }
        throw new ClientCommonException(ClientCommonExceptionId.PSIDINVALID);
    }

    private static String scopeOf(CountryCode country) {
        if (country == null || CountryCode.CANADA.equals(country)) {
            return "DOM";
        }
        return CountryCode.USA.equals(country) ? "USA" : "INT";
    }
}
