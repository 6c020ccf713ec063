package cpdt.desktop.notification;

import cpdt.desktop.notification.impl.NamedResourceBundle;

/**
 * The <code> MessageHandler </code> interface is implemented by objects
 * that deliver localized messages to clients on the desktop.
 *
 */
public interface MessageHandler {

	/**
	 * Resolves messageId in the given bundle, filling in the parameters.
	 */
	String getLocalizedString(NamedResourceBundle bundle, String messageId, Object... messageParameters);
}
