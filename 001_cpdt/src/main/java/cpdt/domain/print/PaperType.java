package cpdt.domain.print;

/**
 * A kind of paper a document can be printed on.
 */
public class PaperType {

    private PaperTypeId id;
    private String description;

    public PaperType() {
    }

    public PaperTypeId getId() {
        return id;
    }

    public void setId(PaperTypeId id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
