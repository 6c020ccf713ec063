package cpdt.domain.preference;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The preferences of a customer or a job, one Preference per PreferenceCategory.
 */
public class PreferenceSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<PreferenceCategory, Preference> preferences = new HashMap<PreferenceCategory, Preference>();

    public Map<PreferenceCategory, Preference> getPreferences() {
        return preferences;
    }

    public void setPreferences(Map<PreferenceCategory, Preference> preferences) {
        this.preferences = preferences;
    }

    /** The preference of the category, as the type the caller expects; null when the set has none. */
    @SuppressWarnings("unchecked")
    public <T extends Preference> T getPreference(PreferenceCategory category) {
        return (T) preferences.get(category);
    }

    public GeneralPreference getGeneralPreference() {
        return (GeneralPreference) preferences.get(GeneralPreference.PREFERENCE_CATEGORY);
    }

    public GeneralMoboPreference getGeneralMoboPreference() {
        return (GeneralMoboPreference) preferences.get(GeneralMoboPreference.PREFERENCE_CATEGORY);
    }

    /** A new set of the same kind that holds no preferences yet. */
    public PreferenceSet newEmptyCopy() {
        return new PreferenceSet();
    }
}
