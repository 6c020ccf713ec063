/*
 * Plain serializable bean of the filters a delivery group list is built from: a query text, the
 * SearchField it is matched in, and two flags for leaving out valid or invalid groups.
 */
package cpdt.client.ua.dg;

import java.io.Serializable;

/**
 * Which delivery groups of a delivery request to list.
 */
public class SearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Paired with searchField; both are null until set.
     */
    private String queryString;
    private SearchField searchField;
    /**
     * Both exclusion flags start false, so a new instance leaves out neither valid nor invalid
     * groups.
     */
    private boolean validExcluded;
    private boolean invalidExcluded;

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public SearchField getSearchField() {
        return searchField;
    }

    public void setSearchField(SearchField searchField) {
        this.searchField = searchField;
    }

    public boolean isValidExcluded() {
        return validExcluded;
    }

    public void setValidExcluded(boolean validExcluded) {
        this.validExcluded = validExcluded;
    }

    public boolean isInvalidExcluded() {
        return invalidExcluded;
    }

    public void setInvalidExcluded(boolean invalidExcluded) {
        this.invalidExcluded = invalidExcluded;
    }
}
