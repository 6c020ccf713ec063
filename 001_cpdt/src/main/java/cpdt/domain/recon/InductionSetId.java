/*
 * Wraps a string id as a value object: equality and hash code depend only on the id, two null ids
 * count as equal, and toString returns the raw id, including null.
 */
package cpdt.domain.recon;

/**
 * Identifier of an induction set.
 */
public class InductionSetId {

    private String id;

    public InductionSetId() {
    }

    public InductionSetId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InductionSetId)) {
            return false;
        }
        String other = ((InductionSetId) o).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // Null maps to 0, which keeps hashCode consistent with equals treating two null ids as
        // equal.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
