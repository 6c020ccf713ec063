/*
 * Checks only the job's name, read through the adapter's nested beans: a blank name gives the
 * mandatory-name message, and a name longer than the configured maximum gives the too-long message
 * with that maximum as its argument.
 */
package cpdt.desktop.shipping.validation;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;
import com.jgoodies.validation.util.ValidationUtils;

import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;

public class JobValidation implements Validator<JobEditAdapter> {

	/**
	 * Read once when the class loads; with a limit of 50, a 50-character name passes and a
	 * 51-character one fails.
	 */
	private static final int MAX_JOB_NAME_LEN = ShippingResourceHelper.getInt("job.maxnamelength");

	@Override
	public ValidationResult validate(JobEditAdapter jobModel) {
		ValidationResult result = new ValidationResult();
		Job job = jobModel.getBean().getBean();
		String name = job.getName();
		// The blank test comes first, so a null or whitespace-only name is reported as missing and
		// never measured.
		if (ValidationUtils.isBlank(name)) {
			result.add(ValidationMessageFactory.getMessage(ApplicationMessages.SHP_JOB_NAME_MANDATORY, null));
		} else if (name.length() > MAX_JOB_NAME_LEN) {
			result.add(ValidationMessageFactory.getMessage(ApplicationMessages.SHP_JOB_NAME_TOO_LONG, null,
					String.valueOf(MAX_JOB_NAME_LEN)));
		}
		return result;
	}

}
