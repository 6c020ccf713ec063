/*
 * Holds what a listener needs to react to a notification: the category, the wrapped message
 * identifier, ordered message parameters and the object concerned. It is itself a
 * MessageIdentifier because getMessageId delegates to the wrapped identifier, so it can be passed
 * wherever a message id is read. The field initializer and the setter keep the parameter list
 * non-null, so callers can add to it directly.
 */
package cpdt.client.notification;

import cpdt.util.MessageIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification sent through the {@link NotificationService}: a category, the message that
 * describes it with its parameters, and the object it concerns.
 */
public class ClientNotification implements MessageIdentifier {

    private NotificationCategory category;
    private MessageIdentifier messageIdentifier;
    /**
     * Starts empty, so getMessageParameters can be appended to without a null check.
     */
    private List<Object> messageParameters = new ArrayList<Object>();
    private Object targetObject;

    public ClientNotification() {
    }

    public ClientNotification(NotificationCategory category, MessageIdentifier messageIdentifier) {
        this.category = category;
        this.messageIdentifier = messageIdentifier;
    }

    /**
     * A null message parameter adds no parameter.
     */
    public ClientNotification(NotificationCategory category, MessageIdentifier messageIdentifier,
            String messageParameter, Object targetObject) {
        this(category, messageIdentifier);
        if (messageParameter != null) {
            messageParameters.add(messageParameter);
        }
        this.targetObject = targetObject;
    }

    public NotificationCategory getCategory() {
        return category;
    }

    public void setCategory(NotificationCategory category) {
        this.category = category;
    }

    public MessageIdentifier getMessageIdentifier() {
        return messageIdentifier;
    }

    public void setMessageIdentifier(MessageIdentifier messageIdentifier) {
        this.messageIdentifier = messageIdentifier;
    }

    @Override
    public String getMessageId() {
        // Returns null instead of throwing when no identifier is set, as after the no-argument
        // constructor.
        return messageIdentifier == null ? null : messageIdentifier.getMessageId();
    }

    public List<Object> getMessageParameters() {
        // Returns the live list, so changes the caller makes to it show up in this notification.
        return messageParameters;
    }

    /**
     * A null list is kept as an empty one.
     */
    public void setMessageParameters(List<Object> messageParameters) {
        this.messageParameters = messageParameters == null ? new ArrayList<Object>() : messageParameters;
    }

    public Object getTargetObject() {
        return targetObject;
    }

    public void setTargetObject(Object targetObject) {
        this.targetObject = targetObject;
    }
}
