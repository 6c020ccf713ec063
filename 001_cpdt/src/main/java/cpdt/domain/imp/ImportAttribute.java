package cpdt.domain.imp;

/**
 * An attribute an import can fill; key is also its resource key.
 */
public class ImportAttribute {

    private String key;
    private boolean mandatory;

    public ImportAttribute() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
