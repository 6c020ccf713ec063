/*
 * Holds one node of the coverage tree, keyed by a GeoNodeId, with a description, counts of points
 * of call per dwelling type, walk counts and an imported flag. The counts start at zero rather
 * than null, so a node built from its id alone reports zeros until the setters replace them. Nodes
 * sort by description and then by id, and the id step relies on GeoNodeId's comparison of raw id
 * text.
 */
package cpdt.domain.common;

import java.io.Serializable;

/**
 * A node of the delivery coverage tree with its counts of points of call per dwelling type and of
 * walks.
 */
public class GeoNode implements Serializable, Comparable<GeoNode> {

    private static final long serialVersionUID = 1L;

    private GeoNodeId id;
    private String description;
    /**
     * Counts are boxed Integers that start at zero; a setter may still store null, which the
     * getter then returns unchanged.
     */
    private Integer houseCount = Integer.valueOf(0);
    private Integer apartmentCount = Integer.valueOf(0);
    private Integer farmCount = Integer.valueOf(0);
    private Integer businessCount = Integer.valueOf(0);
    /**
     * Both walk counts are stored independently of each other and of the dwelling counts; no value
     * here is derived from another.
     */
    private Integer highDemandWalkCount = Integer.valueOf(0);
    private Integer totalWalkCount = Integer.valueOf(0);
    /**
     * Defaults to false until setImported is called.
     */
    private boolean imported;

    public GeoNode(GeoNodeId id) {
        this.id = id;
    }

    public GeoNodeId getId() {
        return id;
    }

    public void setId(GeoNodeId id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(Integer houseCount) {
        this.houseCount = houseCount;
    }

    public Integer getApartmentCount() {
        return apartmentCount;
    }

    public void setApartmentCount(Integer apartmentCount) {
        this.apartmentCount = apartmentCount;
    }

    public Integer getFarmCount() {
        return farmCount;
    }

    public void setFarmCount(Integer farmCount) {
        this.farmCount = farmCount;
    }

    public Integer getBusinessCount() {
        return businessCount;
    }

    public void setBusinessCount(Integer businessCount) {
        this.businessCount = businessCount;
    }

    public Integer getHighDemandWalkCount() {
        return highDemandWalkCount;
    }

    public void setHighDemandWalkCount(Integer highDemandWalkCount) {
        this.highDemandWalkCount = highDemandWalkCount;
    }

    public Integer getTotalWalkCount() {
        return totalWalkCount;
    }

    public void setTotalWalkCount(Integer totalWalkCount) {
        this.totalWalkCount = totalWalkCount;
    }

    public boolean isImported() {
        return imported;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    /**
     * Orders nodes by description (<code>null</code> first), then by id.
     */
    public int compareTo(GeoNode other) {
        // True when the descriptions differ, and a single null counts as a difference. For
        // example, null against "Ottawa" returns -1, and "Barrie" against "Ottawa" returns the
        // negative result of String.compareTo.
        if (description == null ? other.description != null : !description.equals(other.description)) {
            if (description == null) {
                return -1;
            }
            if (other.description == null) {
                return 1;
            }
            return description.compareTo(other.description);
        }
        // Reached only when the descriptions are equal or both null: a null id sorts before a
        // non-null one, and two null ids compare as 0.
        if (id == null || other.id == null) {
            return id == null ? (other.id == null ? 0 : -1) : 1;
        }
        // GeoNodeId compares the raw id texts, so "ON|A" sorts before "ON|B", and a parent "ON"
        // sorts before its child "ON|A" because it is a shorter prefix.
        return id.compareTo(other.id);
    }
}
