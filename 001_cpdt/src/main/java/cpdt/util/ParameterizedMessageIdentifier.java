package cpdt.util;

import java.util.List;

/**
 * A message identifier that carries the parameters its text is formatted with.
 */
public interface ParameterizedMessageIdentifier extends MessageIdentifier {

    List<Object> getMessageParameters();
}
