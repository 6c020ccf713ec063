/*
 * Runs the domain preference validator against the current client workgroup and turns only the
 * messages for one editor node into a ValidationResult.
 */
package cpdt.desktop.preference;

import com.jgoodies.validation.ValidationResult;

import cpdt.client.state.ClientState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.Message;
import cpdt.domain.preference.Preference;
import cpdt.domain.validation.PreferenceValidator;

import java.util.List;

/**
 * This is used by PreferenceEditorModel.canUnassignFromWorkArea
 * as a PreferenceNodeValidator
 */
public class PreferenceNodeValidator
{

	// Only messages whose property association starts with the given prefix are kept.
	public ValidationResult validatePreferences(String prefix, Preference... prefs)
	{
		ValidationResult results = new ValidationResult();
        PreferenceValidator prefValidator = BeanManager.getPreferenceValidator();
        ClientState cs = BeanManager.getClientState();
        List<Message> msgs = prefValidator.validate(cs.getWorkgroup(), prefs);
        CPDTValidationMessage valMsg;
        for (Message msg : msgs)
        {
        	String propAssoc = msg.getPropertyAssociation();
        	// For example, prefix "manifest" keeps a message associated with
        	// "manifest.addressIdentifier", but drops one with a null association or a different
        	// prefix; a null prefix would throw here.
        	if (propAssoc != null && propAssoc.startsWith(prefix))
        	{
                valMsg = ValidationMessageFactory.getMessage(msg, propAssoc);
                results.add(valMsg);
        	}
        }
    	return results;
	}
}
