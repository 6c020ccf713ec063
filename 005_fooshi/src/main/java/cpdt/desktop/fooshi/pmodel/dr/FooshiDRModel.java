/*
 * Extends the DR model with three plain bean properties whose names match the constants in
 * FooshiPModelPropConstants. These fields are never written to or read from the wrapped
 * DeliveryRequest here; both flags start false and searchIn starts null until set.
 */
package cpdt.desktop.fooshi.pmodel.dr;

import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.util.SearchField;

public class FooshiDRModel extends DRModel {

    public FooshiDRModel(DeliveryRequest drBean) {
        super(drBean);
    }

    private boolean allowChangingOfItemRef2;
    private boolean copyCostCenterToItemRef2;
    private SearchField searchIn;

    public boolean isAllowChangingOfItemRef2() {
        return allowChangingOfItemRef2;
    }

    public void setAllowChangingOfItemRef2(boolean allowChangingOfItemRef2) {
        this.allowChangingOfItemRef2 = allowChangingOfItemRef2;
    }

    public boolean isCopyCostCenterToItemRef2() {
        return copyCostCenterToItemRef2;
    }

    public void setCopyCostCenterToItemRef2(boolean copyCostCenterToItemRef2) {
        this.copyCostCenterToItemRef2 = copyCostCenterToItemRef2;
    }

    public SearchField getSearchIn() {
        return this.searchIn;
    }

    public void setSearchIn(SearchField searchIn) {
        this.searchIn = searchIn;
    }

}
