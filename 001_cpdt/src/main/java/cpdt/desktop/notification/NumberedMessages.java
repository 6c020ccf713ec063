package cpdt.desktop.notification;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.util.MessageIdentifier;

import java.util.List;

/**
 * The <code> NumberedMessages </code> interface allows a NumberedMessages
 * object to be passed around allowing localized messages to be resolved.
 *
 */
public interface NumberedMessages {

	/**
	 * Resolve a notification message based on resource bundles referenced
	 * by this instance.
	 */
	String getLocalizedString(String messageId, Object... messageParameters);

	/**
	 * Same as the varargs form, with the parameters in a list.
	 */
	String getLocalizedString(String messageId, List<Object> messageParameters);

	String getLocalizedString(MessageIdentifier messageIdentifier, Object... messageParameters);

	/**
	 * Resolves against the given resource map instead of this instance's bundles.
	 */
	String getLocalizedString(ResourceMap resourceMap, String messageId, Object... messageParameters);

	/**
	 * Resolve a notification message based on resource bundles referenced
	 * by this instance.
	 */
	String getLocalizedString(MessageIdentifier messageIdentifier, List<Object> messageParameters);

	/**
	 * Get the severity of the given message, falling back to the given
	 * default severity.
	 */
	NotificationSeverity getSeverity(MessageIdentifier messageIdentifier, NotificationSeverity def);

	/**
	 * register a <code> MessageHandler </code> to handle messages
	 * in a particular resource bundle
	 *
	 * @param key
	 * @param handler
	 */
	void registerMessageHandler(String key, MessageHandler handler);

	/**
	 * register a <code> ObjectFormatter </code> to handle object named in
	 * resource bundle. Note: it will be invoked only for objects not handled
	 * by any existing <code> MessageHandler </code>
	 *
	 * @param formatter
	 */
	void registerObjectFormatter(ObjectFormatter formatter);
}
