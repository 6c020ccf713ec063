/*
 * Adds no members; implementers supply getDescription() from
 * InternationalizedDescriptionInterface.
 */
package cpdt.domain.util;

public interface InternationalizedDescription extends InternationalizedDescriptionInterface {
}
