/*
 * Describes how a delimited import file is read: its name, the delimiter, quote and comment
 * characters, how many leading lines to skip, and the ordered list mapping file fields to
 * attributes. It holds these settings only; the nested enum names the kinds of entity an import
 * can create.
 */
package cpdt.domain.imp;

import cpdt.domain.dr.DeliveryRequest;
import java.util.List;

/**
 * How the fields of a delimited import file map to the attributes of the imported entities.
 */
public class ImportTemplate {

    private String name;
    /**
     * Primitive char fields read as the char zero when never set, so an unset delimiter, quote or
     * comment character is a real character value, not null.
     */
    private char delimiter;
    private char quoteChar;
    private char commentChar;
    private int skipLines;
    private List<MappedImportAttribute> orderedFieldMappings;

    public ImportTemplate() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public char getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    public char getQuoteChar() {
        return quoteChar;
    }

    public void setQuoteChar(char quoteChar) {
        this.quoteChar = quoteChar;
    }

    public char getCommentChar() {
        return commentChar;
    }

    public void setCommentChar(char commentChar) {
        this.commentChar = commentChar;
    }

    public int getSkipLines() {
        return skipLines;
    }

    public void setSkipLines(int skipLines) {
        this.skipLines = skipLines;
    }

    public List<MappedImportAttribute> getOrderedFieldMappings() {
        return orderedFieldMappings;
    }

    public void setOrderedFieldMappings(List<MappedImportAttribute> orderedFieldMappings) {
        this.orderedFieldMappings = orderedFieldMappings;
    }

    /**
     * The kind of entity an import creates.
     */
    public enum ImportEntityType {
        /**
         * Constant order sets ordinal(), so inserting a new kind before an existing one shifts
         * that one's ordinal.
         */
        DeliveryRequest,
        Registered,
        PostalCodeTargeting
    }
}
