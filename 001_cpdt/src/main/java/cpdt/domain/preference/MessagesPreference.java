/*
 * Holds two display flags as a serializable bean with getters and setters.
 */
package cpdt.domain.preference;

import java.io.Serializable;

/**
 * Which messages are shown.
 */
public class MessagesPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both flags start false on a new instance, and each is set without regard to the other.
     */
    private boolean displayErrorMessages;
    private boolean hideValidateMoboOnCreateMailing;

    public boolean isDisplayErrorMessages() {
        return displayErrorMessages;
    }

    public void setDisplayErrorMessages(boolean displayErrorMessages) {
        this.displayErrorMessages = displayErrorMessages;
    }

    public boolean isHideValidateMoboOnCreateMailing() {
        return hideValidateMoboOnCreateMailing;
    }

    public void setHideValidateMoboOnCreateMailing(boolean hideValidateMoboOnCreateMailing) {
        this.hideValidateMoboOnCreateMailing = hideValidateMoboOnCreateMailing;
    }
}
