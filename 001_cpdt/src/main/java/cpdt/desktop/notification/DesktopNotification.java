/*
 * A ClientNotification that also carries a severity, already-localized text, a foreground flag and
 * a creation timestamp. Each constructor fills a different subset: a copy of an existing
 * notification, ready-made text, a message identifier with parameters, or an identifier with a
 * severity. Fields a constructor does not set stay null, and foreground starts false. The
 * timestamp is fixed at construction, and compareTo orders notifications by it, so sorting puts
 * the oldest first.
 */
package cpdt.desktop.notification;

import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.NotificationCategory;
import cpdt.util.MessageIdentifier;

import java.util.Date;
import java.util.List;

/**
 * The <code> DesktopNotification </code> class represents a
 * notification to be delivered to a notification target
 * The severity, subobject and localized text are available to the subscribers
 */

public class DesktopNotification extends ClientNotification implements Comparable<DesktopNotification>{

	/**
	 * String names that match the fields severity, localizedText, foreground and time.
	 */
	public static final String PROP_SEVERITY = "severity";
	public static final String PROP_TEXT = "localizedText";

	public static final String FOREGROUND = "foreground";

	public static final String PROP_TIME = "time";

	private NotificationSeverity severity;
	private String localizedText;
	private final Date time;

	private boolean foreground = false;

	/**
	 * Copies category, message identifier, parameters and target only; severity and localized text
	 * stay null until their setters are called, and the time is the moment of this copy, not the
	 * source's.
	 */
	public DesktopNotification(ClientNotification clientNotification) {
		super();
		setCategory(clientNotification.getCategory());
		setMessageIdentifier(clientNotification.getMessageIdentifier());
		setMessageParameters(clientNotification.getMessageParameters());
		setTargetObject(clientNotification.getTargetObject());
		time = new Date();
	}

	/**
	 * Sets no message identifier, since the text is already localized.
	 */
	public DesktopNotification(String localizedText,NotificationCategory category, NotificationSeverity severity, Object targetObject) {
		super();
		this.localizedText=localizedText;
		this.severity=severity;
		time = new Date();
		setCategory(category);
		setTargetObject(targetObject);
	}

	public DesktopNotification(MessageIdentifier identifier, List<Object> messageParams, Object targetObject, NotificationCategory category) {
		super();
		setCategory(category);
		setMessageIdentifier(identifier);
		setMessageParameters(messageParams);
		setTargetObject(targetObject);
		time = new Date();
	}

	public DesktopNotification(NotificationCategory category, MessageIdentifier identifier, NotificationSeverity severity) {
		super();
		setCategory(category);
		setMessageIdentifier(identifier);
		this.severity = severity;
		time = new Date();
	}

	public boolean isForeground() {
		return foreground;
	}

	public NotificationSeverity getSeverity() {
		return severity;
	}

    public String getLocalizedText(){
    	return localizedText;
    }

    public void setSeverity(NotificationSeverity severity){
    	this.severity = severity;
    }

    public void setLocalizedText(String localizedText){
    	this.localizedText = localizedText;
    }
    public void setForeground(boolean foreground){
    	this.foreground = foreground;
    }

    public Date getTime(){
    	return this.time;
    }

	/**
	 * Orders by creation time, ascending; two notifications created in the same millisecond
	 * compare as equal.
	 */
	@Override
	public int compareTo(DesktopNotification o) {
		return this.time.compareTo(o.getTime());
	}

}
