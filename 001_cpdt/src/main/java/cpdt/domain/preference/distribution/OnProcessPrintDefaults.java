/*
 * Holds six boolean settings as a serializable bean with getters and setters. All six are false on
 * a new instance.
 */
package cpdt.domain.preference.distribution;

import java.io.Serializable;

/**
 * What happens to the entered data once an item is processed and printed.
 */
public class OnProcessPrintDefaults implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean backToDrList;
    /**
     * Each clear flag is stored on its own. Nothing here stops clearCustomsData and retainCustoms
     * from both being true, so code that reads them must settle such a pair itself.
     */
    private boolean clearShippingData;
    private boolean clearShippingServiceData;
    private boolean clearCustomsData;
    /**
     * The two retain flags are stored independently of each other and of the clear flags.
     */
    private boolean retainCostCentre;
    private boolean retainCustoms;

    public boolean isBackToDrList() {
        return backToDrList;
    }

    public void setBackToDrList(boolean backToDrList) {
        this.backToDrList = backToDrList;
    }

    public boolean isClearShippingData() {
        return clearShippingData;
    }

    public void setClearShippingData(boolean clearShippingData) {
        this.clearShippingData = clearShippingData;
    }

    public boolean isClearShippingServiceData() {
        return clearShippingServiceData;
    }

    public void setClearShippingServiceData(boolean clearShippingServiceData) {
        this.clearShippingServiceData = clearShippingServiceData;
    }

    public boolean isClearCustomsData() {
        return clearCustomsData;
    }

    public void setClearCustomsData(boolean clearCustomsData) {
        this.clearCustomsData = clearCustomsData;
    }

    public boolean isRetainCostCentre() {
        return retainCostCentre;
    }

    public void setRetainCostCentre(boolean retainCostCentre) {
        this.retainCostCentre = retainCostCentre;
    }

    public boolean isRetainCustoms() {
        return retainCustoms;
    }

    public void setRetainCustoms(boolean retainCustoms) {
        this.retainCustoms = retainCustoms;
    }
}
