package cpdt.desktop.validation;

import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.validation.Severity;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.util.MessageIdentifier;
import cpdt.util.ParameterizedMessageIdentifier;

import java.util.MissingResourceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates and returns the validation messages used by <code>JGoodies Validation</code> framework to
 * show the validation output to the end-user.
 */
public class ValidationMessageFactory {

	/**
	 * Resolved once at class load, so BeanManager must already supply the numbered messages when
	 * this class is first used.
	 */
	private static final NumberedMessages numberedMessages = BeanManager.getNumberedMessages();
	private static final Logger log = LoggerFactory.getLogger(ValidationMessageFactory.class);

	private ValidationMessageFactory() {
	}

	/**
	 * A missing resource key does not fail: the id itself becomes the message text. No severity or
	 * key is passed on here.
	 */
	public static CPDTValidationMessage getMessage(ResourceMap resourceMap, String messageId,
			Object... args) {

		String message = null;
		try {
			message = resourceMap.getString(messageId, args);
		}
		catch (MissingResourceException e) {
			// The 'messageId' will be used as the actual message when
			// no message corresponding to the 'messageId' is present in resource files
			message = messageId;
		}

		return new CPDTValidationMessage(messageId, message);
	}

	/**
	 * Same lookup and fallback as above, but the caller's severity is attached.
	 */
	public static CPDTValidationMessage getMessage(ResourceMap resourceMap, String messageId,
			Severity severity, Object... args) {

		String message = null;
		try {
			message = resourceMap.getString(messageId, args);
		}
		catch (MissingResourceException e) {
			// The 'messageId' will be used as the actual message when
			// no message corresponding to the 'messageId' is present in resource files
			message = messageId;
		}

		return new CPDTValidationMessage(messageId, message, severity);
	}

	/**
	 * Returns an error validation message for the specified numbered message, associated with the
	 * specified key. If the message cannot be found, the message id is used as the message text.
	 *
	 * @param messageId The id of the numbered message to be used.
	 * @param key The key associated with this validation message.
	 * @param args The message arguments.
	 *
	 * @return A <code>CPDTValidationMessage</code> with severity <code>ERROR</code>.
	 */
	public static CPDTValidationMessage getMessage(MessageIdentifier messageId, Object key,
			String... args) {
		String message = null;
		try {
			// The cast passes the strings as the argument array itself, not as a single nested
			// argument.
			message = numberedMessages.getLocalizedString(messageId, (Object[]) args);
			return new CPDTValidationMessage(messageId.getMessageId(), message, Severity.ERROR, key);
		}
		catch (MissingResourceException e) {
			// Unlike the resource-map overloads, a missing numbered message is logged. The id then
			// stands in as the text, and the severity stays ERROR.
			log.error("Failed to find the message with id '" + messageId.getMessageId() + '\'', e);
			message = messageId.getMessageId();
			return new CPDTValidationMessage(messageId.getMessageId(), message, Severity.ERROR, key);
		}

	}

	/**
	 * Returns an error validation message for the specified parameterized message, associated with
	 * the specified key. If the message cannot be found, the message id is used as the message text.
	 *
	 * @param pmsg The parameterized message to be used; its parameters are the message arguments.
	 * @param key The key associated with this validation message.
	 *
	 * @return A <code>CPDTValidationMessage</code> with severity <code>ERROR</code>.
	 */
	public static CPDTValidationMessage getMessage(ParameterizedMessageIdentifier pmsg, Object key) {
		String message = null;
		try {
			// The identifier's own parameters become the format arguments, in list order.
			message = numberedMessages.getLocalizedString(pmsg, pmsg.getMessageParameters().toArray());
			return new CPDTValidationMessage(pmsg.getMessageId(), message, Severity.ERROR, key);
		}
		catch (MissingResourceException e) {
			log.error("Failed to find the message with id '" + pmsg.getMessageId() + '\'', e);
			message = pmsg.getMessageId();
			return new CPDTValidationMessage(pmsg.getMessageId(), message, Severity.ERROR, key);
		}

	}
}
