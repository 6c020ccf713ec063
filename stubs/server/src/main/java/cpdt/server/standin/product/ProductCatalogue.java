// Stand-in for the vendor's server: its product catalogue, read from the seed file products.xml of this module.
package cpdt.server.standin.product;

import static cpdt.server.standin.ServerStore.attr;
import static cpdt.server.standin.ServerStore.children;
import static cpdt.server.standin.ServerStore.list;

import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.product.ProductDocumentDeclaration;
import cpdt.domain.product.ProductFamily;
import cpdt.domain.product.ProductScope;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The products, their options and limits, and the product families each label mode allows, as the
 * seed file lists them.
 */
class ProductCatalogue {

    static final String SEED = "/cpdt/server/standin/products.xml";

    /** An option code and its descriptions in the categories that offer it. */
    /** A non-delivery instruction the products of the scopes listed take. */
    static class NonDelivRecord {
        NonDelivInstructionsCode code;
        final Set<ProductScope> scopes = new HashSet<ProductScope>();
        String english;
        String french;
    }

    static class OptionRecord {
        OptionCode code;
        final List<ProductCategory> categories = new ArrayList<ProductCategory>();
        String english;
        String french;
    }

    /** Limits of a size class, for all its preparation types or (prepType set) for one. */
    static class LimitRecord {
        PrepTypeCode prepType;
        BigDecimal maxLength;
        BigDecimal maxWidth;
        BigDecimal maxWeight;
    }

    /** A size class a product takes, its preparation types and limits. */
    static class SizeClassRecord {
        SizeClassCode code;
        final List<PrepTypeCode> prepTypes = new ArrayList<PrepTypeCode>();
        final List<LimitRecord> limits = new ArrayList<LimitRecord>();
    }

    /** A product of the catalogue. */
    static class ProductRecord {
        ProductId id;
        final List<ProductCategory> categories = new ArrayList<ProductCategory>();
        ProductScope scope;
        String group;
        String english;
        String french;
        boolean contractOnly;
        boolean returnProduct;
        boolean carbonNeutral;
        boolean customsCleared;
        ProductDocumentDeclaration documents;
        WeightUnitOfMeasure unit;
        final List<OptionCode> options = new ArrayList<OptionCode>();
        final List<OptionCode> itemOptions = new ArrayList<OptionCode>();
        final List<SizeClassRecord> sizeClasses = new ArrayList<SizeClassRecord>();
        String infoEnglish;
        String infoFrench;
    }

    private final List<ProductRecord> products = new ArrayList<ProductRecord>();
    private final List<OptionRecord> options = new ArrayList<OptionRecord>();
    private final List<NonDelivRecord> nonDelivInstructions = new ArrayList<NonDelivRecord>();
    private final Map<Integer, Set<ProductFamily>> usaFamiliesByMode = new HashMap<Integer, Set<ProductFamily>>();
    private final Map<Integer, Set<ProductFamily>> intlFamiliesByMode = new HashMap<Integer, Set<ProductFamily>>();

    ProductCatalogue(String seedResource) {
        try (InputStream in = ProductCatalogue.class.getResourceAsStream(seedResource)) {
            if (in == null) {
                throw new IllegalStateException("Product catalogue not found: " + seedResource);
            }
            read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new IllegalStateException("Cannot read product catalogue " + seedResource, e);
        }
    }

    private void read(Element root) {
        for (Element e : children(root, "labelMode")) {
            Integer mode = Integer.valueOf(attr(e, "mode"));
            usaFamiliesByMode.put(mode, families(attr(e, "usa")));
            intlFamiliesByMode.put(mode, families(attr(e, "intl")));
        }
        for (Element e : children(root, "option")) {
            OptionRecord option = new OptionRecord();
            option.code = new OptionCode(attr(e, "code"));
            for (String category : list(attr(e, "categories"))) {
                option.categories.add(new ProductCategory(category));
            }
            option.english = attr(e, "en");
            option.french = attr(e, "fr");
            options.add(option);
        }
        for (Element e : children(root, "product")) {
            products.add(readProduct(e));
        }
        for (Element e : children(root, "nonDelivInstruction")) {
            NonDelivRecord instruction = new NonDelivRecord();
            instruction.code = new NonDelivInstructionsCode(attr(e, "code"));
            for (String scope : list(attr(e, "scopes"))) {
                instruction.scopes.add(ProductScope.valueOf(scope));
            }
            instruction.english = attr(e, "en");
            instruction.french = attr(e, "fr");
            nonDelivInstructions.add(instruction);
        }
    }

    private ProductRecord readProduct(Element e) {
        ProductRecord product = new ProductRecord();
        product.id = new ProductId(attr(e, "id"));
        for (String category : list(attr(e, "categories"))) {
            product.categories.add(new ProductCategory(category));
        }
        product.scope = ProductScope.valueOf(attr(e, "scope"));
        product.group = attr(e, "group");
        product.english = attr(e, "en");
        product.french = attr(e, "fr");
        product.contractOnly = "true".equals(attr(e, "contract"));
        product.returnProduct = "true".equals(attr(e, "return"));
        product.carbonNeutral = "true".equals(attr(e, "carbonNeutral"));
        product.customsCleared = "true".equals(attr(e, "customsCleared"));
        String documents = attr(e, "documents");
        product.documents = documents == null ? null : ProductDocumentDeclaration.valueOf(documents);
        product.unit = WeightUnitOfMeasure.valueOf(attr(e, "unit"));
        for (String code : list(attr(e, "options"))) {
            product.options.add(new OptionCode(code));
        }
        for (String code : list(attr(e, "itemOptions"))) {
            product.itemOptions.add(new OptionCode(code));
        }
        for (Element s : children(e, "sizeClass")) {
            SizeClassRecord sizeClass = new SizeClassRecord();
            sizeClass.code = new SizeClassCode(attr(s, "code"));
            for (String prepType : list(attr(s, "prepTypes"))) {
                sizeClass.prepTypes.add(new PrepTypeCode(prepType));
            }
            sizeClass.limits.add(readLimit(s));
            for (Element l : children(s, "limit")) {
                LimitRecord limit = readLimit(l);
                limit.prepType = new PrepTypeCode(attr(l, "prepType"));
                sizeClass.limits.add(limit);
            }
            product.sizeClasses.add(sizeClass);
        }
        for (Element i : children(e, "info")) {
            product.infoEnglish = attr(i, "en");
            product.infoFrench = attr(i, "fr");
        }
        return product;
    }

    private static LimitRecord readLimit(Element e) {
        LimitRecord limit = new LimitRecord();
        limit.maxLength = new BigDecimal(attr(e, "maxLength"));
        limit.maxWidth = new BigDecimal(attr(e, "maxWidth"));
        limit.maxWeight = new BigDecimal(attr(e, "maxWeight"));
        return limit;
    }

    List<ProductRecord> getProducts() {
        return products;
    }

    List<NonDelivRecord> getNonDelivInstructions() {
        return nonDelivInstructions;
    }

    List<OptionRecord> getOptions() {
        return options;
    }

    /** The families whose products may go to the USA with the label mode (none for an unknown mode). */
    Set<ProductFamily> getUsaFamilies(int mode) {
        Set<ProductFamily> families = usaFamiliesByMode.get(mode);
        return families == null ? EnumSet.noneOf(ProductFamily.class) : families;
    }

    /** The families whose products may go to other countries with the label mode. */
    Set<ProductFamily> getIntlFamilies(int mode) {
        Set<ProductFamily> families = intlFamiliesByMode.get(mode);
        return families == null ? EnumSet.noneOf(ProductFamily.class) : families;
    }

    private static Set<ProductFamily> families(String names) {
        Set<ProductFamily> families = EnumSet.noneOf(ProductFamily.class);
        for (String name : list(names)) {
            families.add(ProductFamily.valueOf(name));
        }
        return families;
    }
}
