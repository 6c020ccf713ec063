/*
 * Presentation model wrapping a RetailOutlet for RetailOutletAdapter. Its constants name the bound
 * properties: most are outlet bean properties, while outletId, cityEnabled and closedByDone are
 * extra fields kept on this model.
 */
package cpdt.desktop.pmodel.retailoutlet;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.RetailOutlet;

public class RetailOutletModel extends WrappedBeanModel<RetailOutlet> {
    
    //propertyNames:
    public static final String OUTLET_ID                = "outletId";
    public static final String CODE                     = "code";
    /**
     * Dotted names are paths into the outlet's mailingAddress.
     */
    public static final String  ADDRESS1                = "mailingAddress.address1";
    public static final String  POSTAL_CODE             = "mailingAddress.postalZipCode";
    public static final String  PROVINCE                = "mailingAddress.provState";
    public static final String  CITY                    = "mailingAddress.city";
    public static final String  ACTIVE                  = "active";
    public static final String  DELIVERED_TONIGHT_ENABLED = "deliveredTonightEnabled";
    public static final String  PROP_CITY_ENABLED          = "cityEnabled";
    public static final String  PROP_CLOSED_BY_DONE        = "closedByDone";

    
    /**
     * These live on the model rather than the bean: outletId holds the ID criterion as text,
     * cityEnabled gates city input and closedByDone is set by select.
     */
    private String outletId;
    private boolean cityEnabled;
    private boolean closedByDone;

    public RetailOutletModel(RetailOutlet bean) {
        super(bean);
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public boolean isCityEnabled() {
        return cityEnabled;
    }

    public void setCityEnabled(boolean cityEnabled) {
        this.cityEnabled = cityEnabled;
    }

    public boolean isClosedByDone() {
        return closedByDone;
    }

    public void setClosedByDone(boolean closedByDone) {
        this.closedByDone = closedByDone;
    }
}
