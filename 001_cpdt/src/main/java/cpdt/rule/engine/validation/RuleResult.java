package cpdt.rule.engine.validation;

import cpdt.domain.common.Message;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What the preference rules found: a message per offending property, and the paths of the
 * mandatory properties that have no value.
 */
public class RuleResult {

    private final List<Message> messages = new ArrayList<Message>();
    private final Set<String> missingMandatoryProperties = new LinkedHashSet<String>();

    /** A mandatory property without a value: it is reported and marked missing. */
    public void missing(String propertyPath, String messageId) {
        markMissing(propertyPath);
        error(propertyPath, messageId);
    }

    /** A mandatory property without a value that another property's message already reports. */
    public void markMissing(String propertyPath) {
        missingMandatoryProperties.add(propertyPath);
    }

    public boolean isEmpty() {
        return messages.isEmpty() && missingMandatoryProperties.isEmpty();
    }

    public void error(String propertyPath, String messageId, Object... parameters) {
        Message message = new Message(messageId, propertyPath);
        for (Object parameter : parameters) {
            message.getMessageParameters().add(parameter);
        }
        messages.add(message);
    }

    public List<Message> getMessages() {
        return messages;
    }

    public Set<String> getMissingMandatoryProperties() {
        return missingMandatoryProperties;
    }
}
