/*
 * Defines the shared shipping codes as constants: category and preference codes, single product
 * ids, lists of product ids for the packet services, and option codes. The class cannot be
 * instantiated. The id lists are wrapped as unmodifiable, so no caller can add, remove or replace
 * entries.
 */
package cpdt.domain.shipping;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.preference.PreferenceCategory;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Codes of the shipping product categories, services and options.
 */
public final class ShippingConst {

    public static final CategoryGroupCode SHIPPING_CATEGORY_GROUP = new CategoryGroupCode("SHIPPING");
    /**
     * CATEGORY and PREFERENCE_CATEGORY use the same text as the group code but have different
     * types, so they cannot be swapped for one another.
     */
    public static final ProductCategory CATEGORY = new ProductCategory("SHIPPING");
    public static final ProductCategory ONE_STEP_SHIPPING_CATEGORY = new ProductCategory("OSS");
    public static final PreferenceCategory PREFERENCE_CATEGORY = new PreferenceCategory("SHIPPING");

    /**
     * Each id here starts with a ProductFamily prefix, so getFamiliesForProduct puts DOM_DT in
     * DOMESTIC, the USA ids in USA and the INT ids in INTERNATIONAL.
     */
    public static final ProductId DOM_DT = new ProductId("DOM.DT");
    public static final ProductId INT_IP_AIR = new ProductId("INT.IP.AIR");
    public static final ProductId INT_IP_SURF = new ProductId("INT.IP.SURF");
    /**
     * Services with a single id are still kept as lists, so membership is tested the same way for
     * every packet service; add, remove and set on these lists throw
     * UnsupportedOperationException.
     */
    public static final List<ProductId> USA_TRACKED_PACKET =
            Collections.unmodifiableList(Arrays.asList(new ProductId("USA.TP")));
    public static final List<ProductId> USA_SMALL_PACKET =
            Collections.unmodifiableList(Arrays.asList(new ProductId("USA.SP.AIR"), new ProductId("USA.SP.AIR.LVM")));
    public static final List<ProductId> INT_TRACKED_PACKET =
            Collections.unmodifiableList(Arrays.asList(new ProductId("INT.TP")));
    public static final List<ProductId> INT_SMALL_PACKET =
            Collections.unmodifiableList(Arrays.asList(new ProductId("INT.SP.AIR"), new ProductId("INT.SP.SURF")));

    public static final OptionCode COD = new OptionCode("COD");
    public static final OptionCode COV = new OptionCode("COV");
    public static final OptionCode DELIVERY_CONFIRMATION = new OptionCode("DC");
    public static final OptionCode DELIVER_TO_POST_OFFICE = new OptionCode("D2PO");
    public static final OptionCode OVERSIZED = new OptionCode("OVS");
    public static final OptionCode MAILING_TUBE_OPTION = new OptionCode("TUBE");
    public static final OptionCode UNPACKAGED_OPTION = new OptionCode("UNPACK");

    /**
     * The constructor is private because the class holds only static constants.
     */
    private ShippingConst() {
    }
}
