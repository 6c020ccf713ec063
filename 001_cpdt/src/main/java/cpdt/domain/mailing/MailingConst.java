/*
 * Gathers shared constant codes for the mailing area as static final value objects, each built
 * once from a fixed key string when the class loads: a category group, a preference category, five
 * product categories, seven product ids and five option codes. The private constructor keeps the
 * class from being instantiated, so it is used only through its static fields.
 */
package cpdt.domain.mailing;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.preference.PreferenceCategory;

/**
 * Constants of the mailing categories: product categories, category group, preference category,
 * product ids and option codes.
 */
public final class MailingConst {

    /**
     * This constant and PREFERENCE_CATEGORY share the key "MAILING" but are of different types, so
     * one cannot stand in for the other.
     */
    public static final CategoryGroupCode MAILING_CATEGORY_GROUP = new CategoryGroupCode("MAILING");

    public static final PreferenceCategory PREFERENCE_CATEGORY = new PreferenceCategory("MAILING");

    /**
     * Product categories, each wrapping a short key; the UA key also appears in UA_PRODUCT_ID,
     * which is a different type.
     */
    public static final ProductCategory AA_CATEGORY = new ProductCategory("AA");
    public static final ProductCategory LM_CATEGORY = new ProductCategory("LM");
    public static final ProductCategory PUB_CATEGORY = new ProductCategory("PUBS");
    public static final ProductCategory IILM_CATEGORY = new ProductCategory("IILM");
    public static final ProductCategory UA_CATEGORY = new ProductCategory("UA");

    /**
     * Product ids are typed apart from product categories, so passing a category where a product
     * id is expected fails to compile.
     */
    public static final ProductId ADDR_ADMAIL_PSID = new ProductId("ADDR_ADMAIL");
    public static final ProductId ADDR_ADMAIL_PCT_PSID = new ProductId("ADDR_ADMAIL_PCT");
    public static final ProductId ADDR_ADMAIL_Z_PSID = new ProductId("ADDR_ADMAIL_Z");
    public static final ProductId LETTERMAIL_PSID = new ProductId("LETTERMAIL");
    public static final ProductId PARLIAMENT_MAIL_ID = new ProductId("PARLIAMENT_MAIL");
    public static final ProductId PUB_SINGLE_SAMPLES = new ProductId("PUB_SINGLE_SAMPLES");
    public static final ProductId UA_PRODUCT_ID = new ProductId("UA");

    /**
     * Option codes, each wrapping a short key string, for the options a delivery request may
     * carry.
     */
    public static final OptionCode OPT_ADVICE_OF_RECEIPT = new OptionCode("AR");
    public static final OptionCode OPT_REGISTERED = new OptionCode("REG");
    public static final OptionCode OPT_COVERAGE = new OptionCode("COV");
    public static final OptionCode OPT_DO_NOT_FORWARD = new OptionCode("DNF");
    public static final OptionCode OPT_RETURN_POSTAGE_GUARANTEED = new OptionCode("RPG");

    private MailingConst() {
    }
}
