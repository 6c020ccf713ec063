/*
 * Property names spelled exactly like FooshiDRModel's bean properties, added to the inherited DR
 * property constants.
 */
package cpdt.desktop.fooshi.pmodel.dr;

import cpdt.desktop.pmodel.dr.DRPModelPropConstants;

public class FooshiPModelPropConstants extends DRPModelPropConstants {

    public static final String ALLOW_CHANGING_OF_ITEM_REF2 = "allowChangingOfItemRef2";
    public static final String COPY_COST_CENTER_TO_ITEM_REF2 = "copyCostCenterToItemRef2";
    public static final String SEARCH_IN = "searchIn";
}
