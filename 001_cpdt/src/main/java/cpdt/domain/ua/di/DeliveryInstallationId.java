package cpdt.domain.ua.di;

import cpdt.domain.common.RegionCode;

import java.io.Serializable;

/**
 * Identifier of a {@code DeliveryInstallation}; a value object wrapping the key string.
 */
public class DeliveryInstallationId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    private final RegionCode province;

    public DeliveryInstallationId(String id) {
        this(id, null);
    }

    /** The id of an installation in the province; the province is not part of the identity. */
    public DeliveryInstallationId(String id, RegionCode province) {
        this.id = id;
        this.province = province;
    }

    public RegionCode getProvince() {
        return province;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        String other = ((DeliveryInstallationId) obj).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
