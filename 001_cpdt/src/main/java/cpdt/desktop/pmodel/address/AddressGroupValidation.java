/*
 * Checks an address group before it is saved: a blank description produces message M1218 on the
 * addressGroupDesc property.
 */
package cpdt.desktop.pmodel.address;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.rule.util.ApplicationMessages;

import org.apache.commons.lang.StringUtils;

public class AddressGroupValidation implements Validator<AddressGroupAdapter>
{

	@Override
	public ValidationResult validate(AddressGroupAdapter groupModel)
	{
		ValidationResult validationResult = new ValidationResult();

		// Blank covers null, empty and whitespace-only text; any other description gives an empty
		// result.
		if (StringUtils.isBlank(groupModel.getBean().getBean().getAddressGroupDesc()))
		{
			CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(ApplicationMessages.M1218, "addressGroupDesc");
			validationResult.add(valMsg);
		}

		return validationResult;
	}
}
