/*
 * Checks a job under edit for the JGoodies Validation framework: validate unwraps the adapter's
 * JobModel to the job's name and adds at most one error, for a blank name or one longer than the
 * configured limit; otherwise the result is empty.
 */
package cpdt.desktop.validation;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;
import com.jgoodies.validation.util.ValidationUtils;

import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.rule.util.ApplicationMessages;

/**
 * Validates the job being edited.
 */
public class JobValidation implements Validator<JobEditAdapter> {

	/**
	 * Read once, when the class loads, from the "job.maxnamelength" resource; a name of exactly
	 * this length still passes.
	 */
	private static final int MAX_JOB_NAME_LEN = ResourceHelper.getInt("job.maxnamelength");

	public JobValidation() {
	}

	@Override
	public ValidationResult validate(JobEditAdapter jobModel) {
		final ValidationResult result = new ValidationResult();

		// Rule 1. Job name is mandatory and is not longer than the configured maximum length
		final String name = ((JobModel) jobModel.getBean()).getBean().getName();
		if (ValidationUtils.isBlank(name)) {
			// The key is null, so the message is tied to no field; the factory gives it ERROR
			// severity and falls back to the message id if no text is found.
			result.add(ValidationMessageFactory.getMessage(ApplicationMessages.JOB_NAME_MANDATORY,
					null));
		}
		else if (name.length() > MAX_JOB_NAME_LEN) {
			// The limit goes in as a string argument for the message text; with a limit of 40, a
			// 41-character name gets this message with argument "40".
			result.add(ValidationMessageFactory.getMessage(ApplicationMessages.JOB_NAME_TOO_LONG,
					null, String.valueOf(MAX_JOB_NAME_LEN)));
		}

		return result;
	}

}
