package cpdt.domain.util;

/**
 * A value with a description in the user's language.
 */
public interface InternationalizedDescriptionInterface {

    String getDescription();
}
