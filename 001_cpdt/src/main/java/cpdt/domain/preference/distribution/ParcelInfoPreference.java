/*
 * Holds parcel defaults as a serializable bean: a unit system, an optional container identifier
 * and three independent parcel flags.
 */
package cpdt.domain.preference.distribution;

import cpdt.domain.common.ContainerId;
import cpdt.domain.util.Units;

import java.io.Serializable;

/**
 * Parcel defaults: units of measure, container and parcel flags.
 */
public class ParcelInfoPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Metric until the user chooses otherwise. */
    private Units units = Units.METRIC;
    /**
     * Null when no default container is chosen.
     */
    private ContainerId containerId;
    /**
     * The three flags start false and do not exclude one another, so any combination can be
     * stored.
     */
    private boolean mailingTube;
    private boolean oversized;
    private boolean unpackaged;

    public Units getUnits() {
        return units;
    }

    /**
     * Accepts null, which replaces the metric default; getUnits then returns null.
     */
    public void setUnits(Units units) {
        this.units = units;
    }

    public ContainerId getContainerId() {
        return containerId;
    }

    public void setContainerId(ContainerId containerId) {
        this.containerId = containerId;
    }

    public boolean isMailingTube() {
        return mailingTube;
    }

    public void setMailingTube(boolean mailingTube) {
        this.mailingTube = mailingTube;
    }

    public boolean isOversized() {
        return oversized;
    }

    public void setOversized(boolean oversized) {
        this.oversized = oversized;
    }

    public boolean isUnpackaged() {
        return unpackaged;
    }

    public void setUnpackaged(boolean unpackaged) {
        this.unpackaged = unpackaged;
    }
}
