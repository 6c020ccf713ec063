// Stand-in for the vendor's server: the collect-on-delivery methods of collection (seed data shipping-reference.xml).
package cpdt.server.standin.shipping;

import cpdt.domain.common.CodMethodOfCollection;
import cpdt.domain.common.CodMethodOfCollectionCode;
import cpdt.domain.common.CodMethodOfCollectionSource;
import cpdt.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * The methods of collection of the seed data, in its order, named in the language asked for.
 */
public class StandInCodMethodOfCollectionSource implements CodMethodOfCollectionSource {

    private final List<Element> methods = ShippingReferenceData.read("codMethod");

    @Override
    public List<CodMethodOfCollection> getCodMethodOfCollections(Locale locale) {
        List<CodMethodOfCollection> result = new ArrayList<CodMethodOfCollection>();
        for (Element method : methods) {
            result.add(new CodMethodOfCollection(new CodMethodOfCollectionCode(method.getAttribute("code")),
                    method.getAttribute(LocaleUtil.isFrench(locale) ? "fr" : "en")));
        }
        return result;
    }
}
