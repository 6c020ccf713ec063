/*
 * Carries a message id, the name of the property the message concerns and a list of parameters for
 * its text, and implements ParameterizedMessageIdentifier. The id and property come from the
 * constructor, while parameters are appended to the list afterwards.
 */
package cpdt.domain.common;

import cpdt.util.ParameterizedMessageIdentifier;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A numbered message about a domain object, with the property it concerns and the parameters of its text.
 */
public class Message implements Serializable, ParameterizedMessageIdentifier {

    private static final long serialVersionUID = 1L;

    private String messageId;
    private String propertyAssociation;
    /**
     * Starts as an empty mutable list, so callers can add parameters through the getter without a
     * null check. The getter hands out this very list, so additions through it change the message.
     */
    private List<Object> messageParameters = new ArrayList<Object>();

    public Message(String messageId, String propertyAssociation) {
        this.messageId = messageId;
        this.propertyAssociation = propertyAssociation;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPropertyAssociation() {
        return propertyAssociation;
    }

    public void setPropertyAssociation(String propertyAssociation) {
        this.propertyAssociation = propertyAssociation;
    }

    public List<Object> getMessageParameters() {
        return messageParameters;
    }

    /**
     * Replaces the list outright; passing null makes later calls to the getter return null.
     */
    public void setMessageParameters(List<Object> messageParameters) {
        this.messageParameters = messageParameters;
    }
}
