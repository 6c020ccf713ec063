/*
 * Holds the selection settings used against a target area: delivery modes, dwelling types, a
 * demand type, a search date, an origin and several yes/no flags. It has no logic, and the lists
 * and the date are stored by reference and returned as given.
 */
package cpdt.domain.dr;

import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.DwellingTypeCode;
import java.util.Date;
import java.util.List;

/**
 * Which points of call of a target area are counted.
 */
public class GeoFilter {

    /**
     * Not initialised, so it is null until set; a null list and an empty list are different values
     * for anyone reading them.
     */
    private List<DeliveryModeCode> deliveryModes;
    private List<DwellingTypeCode> dwellingTypes;
    private DemandTypeCode demandType;
    /**
     * Stored as the caller's Date object, so later changes to it show here.
     */
    private Date searchDate;
    private String origin;
    /**
     * This flag and the other three boolean flags are primitives that start false, so a new filter
     * has every flag off.
     */
    private boolean allPointsOfCall;
    private boolean autoCompleteSplitWalk;
    private boolean directToDI;
    private boolean specificStartDate;

    /**
     * Leaves the lists, the demand type, the date and the origin null.
     */
    public GeoFilter() {
    }

    public List<DeliveryModeCode> getDeliveryModes() {
        return deliveryModes;
    }

    public void setDeliveryModes(List<DeliveryModeCode> deliveryModes) {
        this.deliveryModes = deliveryModes;
    }

    public List<DwellingTypeCode> getDwellingTypes() {
        return dwellingTypes;
    }

    public void setDwellingTypes(List<DwellingTypeCode> dwellingTypes) {
        this.dwellingTypes = dwellingTypes;
    }

    public DemandTypeCode getDemandType() {
        return demandType;
    }

    public void setDemandType(DemandTypeCode demandType) {
        this.demandType = demandType;
    }

    public Date getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isAllPointsOfCall() {
        return allPointsOfCall;
    }

    public void setAllPointsOfCall(boolean allPointsOfCall) {
        this.allPointsOfCall = allPointsOfCall;
    }

    public boolean isAutoCompleteSplitWalk() {
        return autoCompleteSplitWalk;
    }

    public void setAutoCompleteSplitWalk(boolean autoCompleteSplitWalk) {
        this.autoCompleteSplitWalk = autoCompleteSplitWalk;
    }

    public boolean isDirectToDI() {
        return directToDI;
    }

    public void setDirectToDI(boolean directToDI) {
        this.directToDI = directToDI;
    }

    public boolean isSpecificStartDate() {
        return specificStartDate;
    }

    public void setSpecificStartDate(boolean specificStartDate) {
        this.specificStartDate = specificStartDate;
    }
}
