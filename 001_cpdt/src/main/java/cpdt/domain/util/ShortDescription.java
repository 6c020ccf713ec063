/*
 * Declares one accessor that gives a value's short text.
 */
package cpdt.domain.util;

public interface ShortDescription {

    String getShortDescription();
}
