/*
 * Work area model of one preference node that lets the node be left only when its edited
 * preferences pass validation. A listener on the adapter marks the model dirty on every bean
 * property change except those fired while the adapter is replacing its bean. Assigning the node
 * clears the flag, so canUnassignFromWorkArea runs the validator only after edits made during this
 * visit. The resulting messages are published through a resettable validation result model, which
 * onWorkAreaUnassign clears.
 */
package cpdt.desktop.preference;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.desktop.categorycustomizer.PreferenceCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.domain.preference.Preference;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Work area model of a preference node; validates the edited preferences
 * before the node may be left.
 */
public class PreferenceEditorModel
	implements WorkAreaAssignable
{
	private PreferenceAdapter adapter;
	private String propertyName;
	private PreferenceNodeValidator nodeValidator;
	private boolean dirty;
	private ResettableValidationResultModel validationResult = new ResettableValidationResultModel();

	public PreferenceEditorModel(PreferenceAdapter adapter, String propertyName)
	{
		this.adapter = adapter;
		this.propertyName = propertyName;
		nodeValidator = new PreferenceNodeValidator();
		// Changes fired while the adapter sets a new bean (loading or resetting) are ignored, so
		// only user edits make the node dirty.
		adapter.addBeanPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (!adapter.isSettingBean()) {
					dirty = true;
				}
			}
		});
	}

	public boolean canUnassignFromWorkArea()
	{
		// Commits pending edits from bound fields first so the validator sees the values currently
		// typed.
		Bindings.commitImmediately();
		// You can only unassign from the work area if the preference validation succeeds.
		Preference prefs = adapter.getPreferencesFromEditor();
		// With no preferences or no edits since assignment, leaving is allowed without validating;
		// if the adapter has no bean yet, getPreferencesFromEditor has already thrown.
		if (prefs == null || !dirty) {
			return true;
		}
		Preference[] prefsToValidate;
		if (adapter instanceof GeneralPreferenceAdapter) {
			prefsToValidate = new Preference[] { prefs };
		} else {
			// The preferences of any other category are validated together with the general
			// preferences being edited in the general preference customizer.
			GeneralPreferenceAdapter generalPrefsAdapter =
				(GeneralPreferenceAdapter) ((PreferenceCustomizer) BeanManager.getBean(BeanManager.BeanNames.generalPreferenceCustomizer)).getCustomerPreferenceAdapter();
			prefsToValidate = new Preference[] { prefs, generalPrefsAdapter.getPreferencesFromEditor() };
		}
    	ValidationResult valRes = nodeValidator.validatePreferences(propertyName, prefsToValidate);
        // The result is stored even when empty, so messages from an earlier attempt are replaced.
        validationResult.setResult(valRes);
        // Any message blocks leaving the node, whatever its severity.
        if (valRes.hasMessages()) {
            return false;
        }
		return true;
	}

	public void onWorkAreaAssign() {
		dirty = false;
	}

	public void onWorkAreaUnassign() {
		validationResult.reset();
		dirty = false;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public ValidationResultModel getValidationResultModel(){
    	return validationResult;
    }
}
