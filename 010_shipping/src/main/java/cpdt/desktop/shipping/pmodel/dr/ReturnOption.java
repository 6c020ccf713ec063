package cpdt.desktop.shipping.pmodel.dr;

/**
 * One choice of the return label address: its resource key as id and its display text. Options
 * with the same id are equal.
 */
public class ReturnOption {

    private final String id;

    private final String text;

    public ReturnOption(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ReturnOption other = (ReturnOption) obj;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * The combo box shows options without a renderer, so the text is what the user sees.
     */
    @Override
    public String toString() {
        return text;
    }
}
