// Stand-in for the vendor's server: the reference data of the mail services, read from the seed file mailing.xml.
package cpdt.server.standin.mailing;

import static cpdt.server.standin.ServerStore.attr;
import static cpdt.server.standin.ServerStore.children;
import static cpdt.server.standin.ServerStore.list;

import cpdt.domain.product.PriceMethod;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The codes of the mail services with their English and French names: preparation types and their presort
 * levels, size classes, product groups, prepaid scopes, mailing (induction) types, container types, and the
 * piece rates the statement of mailing prices with.
 */
class MailingReferenceData {

    static final String SEED = "/cpdt/server/standin/mailing.xml";

    /** A code and its names. */
    static class Named {
        String code;
        String english;
        String french;

        String name(Locale locale) {
            return Locale.FRENCH.getLanguage().equals(locale == null ? null : locale.getLanguage()) ? french : english;
        }
    }

    static class PrepTypeRecord extends Named {
        final List<Named> preSorts = new ArrayList<Named>();
    }

    static class InductionTypeRecord extends Named {
        final List<String> categories = new ArrayList<String>();
        /** Empty: every product of the category. */
        final List<String> products = new ArrayList<String>();
    }

    static class ContainerTypeRecord extends Named {
        final List<String> categories = new ArrayList<String>();
        boolean child;
        boolean parent;
    }

    static class RateRecord {
        String product;
        String sizeClass;
        /** Cents a piece, or null when priced by weight. */
        BigDecimal cents;
        /** Cents a kilogram of the total weight, or null. */
        BigDecimal perKg;
        /** The cheaper product the price recommendation offers, or null. */
        String alternative;
        /** The fewest pieces a piece must have for the alternative. */
        int alternativeMinPieces;
        /** The article number of the statement's items, or null for product and size class. */
        String article;
        /** Whether a piece gives the weight of one piece or of all its pieces. */
        PriceMethod priceMethod;
    }

    final Map<String, PrepTypeRecord> prepTypes = new LinkedHashMap<String, PrepTypeRecord>();
    final Map<String, Named> sizeClasses = new LinkedHashMap<String, Named>();
    final Map<String, Named> productGroups = new LinkedHashMap<String, Named>();
    final Map<String, Named> prepaidScopes = new LinkedHashMap<String, Named>();
    final Map<String, InductionTypeRecord> inductionTypes = new LinkedHashMap<String, InductionTypeRecord>();
    final Map<String, ContainerTypeRecord> containerTypes = new LinkedHashMap<String, ContainerTypeRecord>();
    final List<RateRecord> rates = new ArrayList<RateRecord>();
    BigDecimal taxPercent = BigDecimal.ZERO;

    MailingReferenceData(String seedResource) {
        try (InputStream in = MailingReferenceData.class.getResourceAsStream(seedResource)) {
            if (in == null) {
                throw new IllegalStateException("Mail reference data not found: " + seedResource);
            }
            read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new IllegalStateException("Cannot read mail reference data " + seedResource, e);
        }
    }

    private void read(Element root) {
        for (Element e : children(root, "prepType")) {
            PrepTypeRecord prepType = named(e, new PrepTypeRecord());
            for (Element p : children(e, "preSort")) {
                prepType.preSorts.add(named(p, new Named()));
            }
            prepTypes.put(prepType.code, prepType);
        }
        for (Element e : children(root, "sizeClass")) {
            Named n = named(e, new Named());
            sizeClasses.put(n.code, n);
        }
        for (Element e : children(root, "productGroup")) {
            Named n = named(e, new Named());
            productGroups.put(n.code, n);
        }
        for (Element e : children(root, "prepaidScope")) {
            Named n = named(e, new Named());
            prepaidScopes.put(n.code, n);
        }
        for (Element e : children(root, "inductionType")) {
            InductionTypeRecord type = named(e, new InductionTypeRecord());
            type.categories.addAll(list(attr(e, "categories")));
            type.products.addAll(list(attr(e, "products")));
            inductionTypes.put(type.code, type);
        }
        for (Element e : children(root, "containerType")) {
            ContainerTypeRecord type = named(e, new ContainerTypeRecord());
            type.categories.addAll(list(attr(e, "categories")));
            type.child = "true".equals(attr(e, "child"));
            type.parent = "true".equals(attr(e, "parent"));
            containerTypes.put(type.code, type);
        }
        for (Element e : children(root, "rate")) {
            RateRecord rate = new RateRecord();
            rate.product = attr(e, "product");
            rate.sizeClass = attr(e, "sizeClass");
            rate.cents = decimal(attr(e, "cents"));
            rate.perKg = decimal(attr(e, "perKg"));
            rate.article = attr(e, "article");
            rate.priceMethod = attr(e, "priceMethod") == null ? PriceMethod.PRICE_PER_PIECE
                    : PriceMethod.valueOf(attr(e, "priceMethod"));
            for (Element a : children(e, "alternative")) {
                rate.alternative = attr(a, "product");
                rate.alternativeMinPieces = attr(a, "minPieces") == null ? 0 : Integer.parseInt(attr(a, "minPieces"));
            }
            rates.add(rate);
        }
        for (Element e : children(root, "tax")) {
            taxPercent = decimal(attr(e, "rate"));
        }
    }

    RateRecord rate(String product, String sizeClass) {
        for (RateRecord rate : rates) {
            if (rate.product.equals(product) && rate.sizeClass.equals(sizeClass)) {
                return rate;
            }
        }
        return null;
    }

    private static BigDecimal decimal(String value) {
        return value == null || value.isEmpty() ? null : new BigDecimal(value);
    }

    private static <N extends Named> N named(Element e, N named) {
        named.code = attr(e, "code");
        named.english = attr(e, "en");
        named.french = attr(e, "fr");
        return named;
    }
}
