// Stand-in for the vendor's server: reads its shipping reference data (/cpdt/server/standin/shipping-reference.xml).
package cpdt.server.standin.shipping;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The elements of one kind of the shipping reference data, in the seed file's order.
 */
final class ShippingReferenceData {

    static final String SEED = "/cpdt/server/standin/shipping-reference.xml";

    private ShippingReferenceData() {
    }

    static List<Element> read(String tag) {
        try (InputStream in = ShippingReferenceData.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("Shipping reference data not found: " + SEED);
            }
            NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName(tag);
            List<Element> elements = new ArrayList<Element>();
            for (int i = 0; i < rows.getLength(); i++) {
                elements.add((Element) rows.item(i));
            }
            return elements;
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new IllegalStateException("Cannot read shipping reference data " + SEED, e);
        }
    }
}
