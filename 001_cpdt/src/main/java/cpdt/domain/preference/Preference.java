package cpdt.domain.preference;

/**
 * A group of preferences of one preference category, kept in a PreferenceSet.
 */
public interface Preference {

}
