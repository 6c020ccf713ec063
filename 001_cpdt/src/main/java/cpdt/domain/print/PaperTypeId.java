package cpdt.domain.print;

/**
 * Identifier of a kind of paper; the constants are the ones the program itself refers to.
 */
public class PaperTypeId {

    public static final PaperTypeId PLAIN_PAPER_TYPE = new PaperTypeId("PLAIN");
    public static final PaperTypeId THERMO_PAPER_TYPE = new PaperTypeId("THERMO");
    public static final PaperTypeId CUSTOM_4PART_PAPER_TYPE = new PaperTypeId("CUSTOM_4PART");

    private String id;

    public PaperTypeId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaperTypeId)) {
            return false;
        }
        String other = ((PaperTypeId) o).id;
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
