// Stand-in for the vendor's server: how it reads a mailing-plan file (uploaded plans and machineable piece
// imports). The vendor's file format is not available; this stand-in reads its own plain text format.
package cpdt.server.standin.mailing.plan;

import cpdt.client.product.service.ProductService;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.DepositSpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.PreparationDetails;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.PrepTypeDetails;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.common.ProductId;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A mailing-plan file: XML (what the upload offers)
 * <pre>
 * &lt;mailingPlan product="ADDR_ADMAIL" mailingId="M-100" customer="0001234567" customerReference="Spring flyer"
 *              depositDate="2026-12-21"&gt;   (depositDate yyyy-MM-dd, optional)
 *   &lt;piece sizeClass="STD" prepType="MACH" quantity="1200" weight="30"/&gt;   (weight of one piece in g)
 * &lt;/mailingPlan&gt;
 * </pre>
 * or the same as UTF-8 text (what a piece import offers first), fields separated by commas, blank lines and
 * lines starting with # ignored; errors are numbered by line, in XML by element:
 * <pre>
 * MAILING PLAN,&lt;product id&gt;,&lt;mailing id&gt;,&lt;customer number&gt;,&lt;customer reference&gt;[,&lt;deposit date yyyy-MM-dd&gt;]
 * &lt;size class&gt;,&lt;preparation type or empty&gt;,&lt;quantity&gt;,&lt;weight of one piece in g&gt;
 * </pre>
 * The first line names an addressed mail product of the catalogue (AA, LM, PUBS or IILM); each further line is
 * a piece of one of that product's size classes and, where the size class has preparation types, one of them.
 * A line that does not read so is an error of the file (kept with its line number).
 */
class MailingPlanFile {

    static final String HEADER = "MAILING PLAN";

    private static final ProductCategory[] CATEGORIES = {MailingConst.AA_CATEGORY, MailingConst.LM_CATEGORY,
            MailingConst.PUB_CATEGORY, MailingConst.IILM_CATEGORY};

    final File file;
    ProductId productId;
    ProductCategory category;
    ProductDetails productDetails;
    String mailingId;
    CustomerId customer;
    String customerReference;
    Date depositDate;
    final List<DeliverySpecification> pieces = new ArrayList<DeliverySpecification>();
    final List<String> errors = new ArrayList<String>();

    private MailingPlanFile(File file) {
        this.file = file;
    }

    /** Whether the file's first line that is not blank or a comment is a mailing-plan header. */
    static boolean hasHeader(File file) {
        try {
            if (isXml(file)) {
                return xmlRows(file) != null;
            }
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().length() > 0 && !line.trim().startsWith("#")) {
                    return fields(line)[0].equalsIgnoreCase(HEADER);
                }
            }
        } catch (IOException | RuntimeException e) {
            // not readable as text
        }
        return false;
    }

    /** Reads the file; what it cannot read is in {@link #errors}. */
    static MailingPlanFile read(File file, ProductService productService) throws IOException {
        MailingPlanFile plan = new MailingPlanFile(file);
        List<String[]> rows = new ArrayList<String[]>();
        if (isXml(file)) {
            List<String[]> xml = xmlRows(file);
            if (xml != null) {
                rows.addAll(xml);
            }
        } else {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                rows.add(line.length() == 0 || line.startsWith("#") ? null : fields(line));
            }
        }
        boolean header = false;
        for (int i = 0; i < rows.size(); i++) {
            String[] f = rows.get(i);
            if (f == null) {
                continue;
            }
            if (!header) {
                header = true;
                plan.readHeader(f, i + 1, productService);
            } else if (plan.productDetails != null) {
                plan.readPiece(f, i + 1);
            }
        }
        if (!header) {
            plan.errors.add("The file has no mailing plan line.");
        } else if (plan.errors.isEmpty() && plan.pieces.isEmpty()) {
            plan.errors.add("The mailing plan has no pieces.");
        }
        return plan;
    }

    private void readHeader(String[] f, int lineNumber, ProductService productService) {
        if (!f[0].equalsIgnoreCase(HEADER) || f.length < 5 || f.length > 6) {
            errors.add(lineNumber + ": expected MAILING PLAN,product,mailing id,customer number,customer reference[,deposit date]");
            return;
        }
        productId = new ProductId(f[1]);
        for (ProductCategory c : CATEGORIES) {
            for (Product product : productService.getProducts(c)) {
                if (product.getId().equals(productId)) {
                    category = c;
                }
            }
        }
        if (category == null) {
            errors.add(lineNumber + ": " + f[1] + " is not an addressed mail product");
            return;
        }
        if (f[2].length() == 0 || f[3].length() == 0) {
            errors.add(lineNumber + ": the mailing id and the customer number are required");
            return;
        }
        if (f.length == 6 && f[5].length() > 0) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                depositDate = format.parse(f[5]);
            } catch (ParseException e) {
                errors.add(lineNumber + ": " + f[5] + " is not a date (yyyy-MM-dd)");
                return;
            }
        }
        mailingId = f[2];
        customer = new CustomerId(f[3]);
        customerReference = f[4];
        productDetails = productService.getProductDetails(productId);
    }

    private void readPiece(String[] f, int lineNumber) {
        if (f.length != 4) {
            errors.add(lineNumber + ": expected size class,preparation type,quantity,weight");
            return;
        }
        SizeClassCode sizeClass = new SizeClassCode(f[0]);
        if (!productDetails.getSizeClasses().contains(sizeClass)) {
            errors.add(lineNumber + ": " + f[0] + " is not a size class of " + productId);
            return;
        }
        List<PrepTypeDetails> prepTypes = productDetails.getPrepTypes(sizeClass);
        PrepTypeCode prepType = f[1].length() == 0 ? null : new PrepTypeCode(f[1]);
        boolean prepTypeOk = prepTypes.isEmpty() ? prepType == null : false;
        for (PrepTypeDetails details : prepTypes) {
            prepTypeOk |= details.getCode().equals(prepType);
        }
        if (!prepTypeOk) {
            errors.add(lineNumber + ": " + (f[1].length() == 0 ? "(none)" : f[1]) + " is not a preparation type of "
                    + productId + " " + f[0]);
            return;
        }
        int quantity;
        BigDecimal weight;
        try {
            quantity = Integer.parseInt(f[2]);
            weight = new BigDecimal(f[3]);
        } catch (NumberFormatException e) {
            errors.add(lineNumber + ": the quantity and the weight must be numbers");
            return;
        }
        if (quantity <= 0 || weight.signum() <= 0) {
            errors.add(lineNumber + ": the quantity and the weight must be more than 0");
            return;
        }
        pieces.add(piece(productId, sizeClass, prepType, mailingId, quantity, weight, DeliverySpecificationType.SERP));
    }

    /** Whether every piece keeps to the weight limit of its size class and preparation type. */
    boolean withinLimits() {
        for (DeliverySpecification piece : pieces) {
            Limitations limits = productDetails.getProductLimitations(piece.getSizeClassCode(),
                    piece.getPrepDetails().getPrepType());
            BigDecimal weight = piece.getItemSpecificationList().get(0).getPhysicalCharacteristics().getWeight();
            if (limits != null && limits.getMaxWeight() != null && weight.compareTo(limits.getMaxWeight()) > 0) {
                return false;
            }
        }
        return true;
    }

    static DeliverySpecification piece(ProductId productId, SizeClassCode sizeClass, PrepTypeCode prepType,
            String mailingId, int quantity, BigDecimal weight, DeliverySpecificationType type) {
        DeliverySpecification piece = new DeliverySpecification();
        piece.setType(type);
        piece.setMessages(new ArrayList<Message>());
        piece.setProductId(productId);
        piece.setSizeClassCode(sizeClass);
        PreparationDetails prep = new PreparationDetails();
        prep.setPrepType(prepType);
        piece.setPrepDetails(prep);
        DeliverySpecReference reference = new DeliverySpecReference();
        reference.setMailingId(mailingId);
        piece.setReference(reference);
        piece.setDepositSpecification(new DepositSpecification());
        ItemSpecification item = new ItemSpecification();
        item.setQuantity(quantity);
        item.setMessages(new ArrayList<Message>());
        PhysicalCharacteristics physical = new PhysicalCharacteristics();
        physical.setWeight(weight);
        item.setPhysicalCharacteristics(physical);
        piece.setItemSpecification(item);
        piece.setItemSpecificationList(new ArrayList<ItemSpecification>(Arrays.asList(item)));
        return piece;
    }

    private static boolean isXml(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        return text.startsWith("<");
    }

    /** The plan element and its piece elements as the fields of the text form, or null when it is no plan. */
    private static List<String[]> xmlRows(File file) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
            if (!"mailingPlan".equals(root.getTagName())) {
                return null;
            }
            List<String[]> rows = new ArrayList<String[]>();
            rows.add(new String[] {HEADER, root.getAttribute("product").trim(), root.getAttribute("mailingId").trim(),
                    root.getAttribute("customer").trim(), root.getAttribute("customerReference").trim(),
                    root.getAttribute("depositDate").trim()});
            NodeList pieces = root.getElementsByTagName("piece");
            for (int i = 0; i < pieces.getLength(); i++) {
                Element piece = (Element) pieces.item(i);
                rows.add(new String[] {piece.getAttribute("sizeClass").trim(), piece.getAttribute("prepType").trim(),
                        piece.getAttribute("quantity").trim(), piece.getAttribute("weight").trim()});
            }
            return rows;
        } catch (IOException | ParserConfigurationException | SAXException e) {
            return null;
        }
    }

    private static String[] fields(String line) {
        String[] f = line.split(",", -1);
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i].trim();
        }
        return f;
    }
}
