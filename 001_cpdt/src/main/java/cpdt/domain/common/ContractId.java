package cpdt.domain.common;

import java.io.Serializable;

public class ContractId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public ContractId(String id) {
        this.id = id;
    }

    public String getContractId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ContractId other = (ContractId) obj;
        return id == null ? other.id == null : id.equals(other.id);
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
