package cpdt.desktop.shipping.pmodel.dr;

/**
 * Common properties for modelling the CustomsDetail data.
 *
 */
public class CustomsDetailPropConstants {

    /**
     * num items/units in this shipment.
     */
    public static final String NUM_UNITS = "quantity";
    /**
     * item (sKU)
     */
    public static final String ITEM_PART_SKU = "specification.sku";
    /**
     * HTS code.
     */
    public static final String HS_TARIF_CODE = "specification.hsTarifCode";
    /**
     * item description.
     */
    public static final String DESCRIPTION = "specification.description";
    /**
     * Item unit weight
     */
    public static final String WEIGHT = "specification.unitWeight";
    /**
     * Item unit value.
     */
    public static final String VALUE_PER_UNIT = "specification.customsValue";

    /**
     * Country of origin for this delivery.
     */
    public static final String COUNTRY_OF_ORIGIN = "specification.countryOfOrigin";

    /**
     * province of origin for this shipment.
     */
    public final static String PROVINCE = "specification.provinceOfOrigin";

    /**
     * The unit of measure for the Item.
     */
    public final static String UNIT_OF_MEASURE =
        "specification.customsUnitOfMeasure";

}
