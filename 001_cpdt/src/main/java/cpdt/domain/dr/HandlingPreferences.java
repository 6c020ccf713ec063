/*
 * Holds one return-label choice as a Boolean, so it can be true, false, or null when not yet
 * given.
 */
package cpdt.domain.dr;

/**
 * Handling wishes for a delivery request.
 */
public class HandlingPreferences {

    private Boolean returnLabelRequested;

    public HandlingPreferences() {
    }

    public Boolean getReturnLabelRequested() {
        return returnLabelRequested;
    }

    public void setReturnLabelRequested(Boolean returnLabelRequested) {
        this.returnLabelRequested = returnLabelRequested;
    }
}
