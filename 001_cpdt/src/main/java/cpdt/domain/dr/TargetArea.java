/*
 * Describes the area of an unaddressed mailing by a geo filter and a geo specification, together
 * with a total count and an out-of-date flag, all set by callers.
 */
package cpdt.domain.dr;

import cpdt.domain.common.GeoSpecification;

/**
 * The area an unaddressed mailing covers and the number of points of call in it.
 */
public class TargetArea {

    private GeoFilter geoFilter;
    private GeoSpecification geoSpec;
    /**
     * Boxed, so null means no count is held, while 0 is a real count of none.
     */
    private Integer totalCount;
    /**
     * False on a new object and changed only through its setter; nothing here updates it when the
     * filter or specification changes.
     */
    private boolean outOfDate;

    public TargetArea() {
    }

    public GeoFilter getGeoFilter() {
        return geoFilter;
    }

    public void setGeoFilter(GeoFilter geoFilter) {
        this.geoFilter = geoFilter;
    }

    public GeoSpecification getGeoSpec() {
        return geoSpec;
    }

    public void setGeoSpec(GeoSpecification geoSpec) {
        this.geoSpec = geoSpec;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(boolean outOfDate) {
        this.outOfDate = outOfDate;
    }
}
