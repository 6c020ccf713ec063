package cpdt.desktop.bean;

/**
 * A mode of the delivery request view, identified by its resource key (for example
 * "enums.drModes.parcelAddressNoBarcode"). Two modes with the same key are equal.
 */
public class ViewMode {

    private final String key;

    public ViewMode(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ViewMode other = (ViewMode) obj;
        return key == null ? other.key == null : key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
