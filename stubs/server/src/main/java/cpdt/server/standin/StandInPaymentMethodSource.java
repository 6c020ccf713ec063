// Stand-in for the vendor's server: its methods of payment (seed data /cpdt/server/standin/payment-methods.xml).
package cpdt.server.standin;

import cpdt.domain.common.PaymentMethod;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PaymentMethodSource;
import cpdt.util.LocaleUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The methods of payment of the seed data, in its order, named in the language asked for.
 */
public class StandInPaymentMethodSource implements PaymentMethodSource {

    static final String SEED = "/cpdt/server/standin/payment-methods.xml";

    private final List<String[]> methods = new ArrayList<String[]>();

    public StandInPaymentMethodSource() {
        try (InputStream in = StandInPaymentMethodSource.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("Payment methods not found: " + SEED);
            }
            NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName("paymentMethod");
            for (int i = 0; i < rows.getLength(); i++) {
                Element e = (Element) rows.item(i);
                methods.add(new String[] {e.getAttribute("code"), e.getAttribute("en"), e.getAttribute("fr")});
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new IllegalStateException("Cannot read payment methods " + SEED, e);
        }
    }

    @Override
    public List<PaymentMethod> getPaymentMethods(Locale locale) {
        List<PaymentMethod> result = new ArrayList<PaymentMethod>();
        for (String[] method : methods) {
            String description = LocaleUtil.isFrench(locale) ? method[2] : method[1];
            result.add(new PaymentMethod(new PaymentMethodId(method[0]), description));
        }
        return result;
    }
}
