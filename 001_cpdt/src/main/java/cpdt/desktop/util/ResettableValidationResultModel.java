package cpdt.desktop.util;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.AbstractValidationResultModel;

/**
 * <pre>
 * ResettableValidationResultModel
 * A subclass to {@link AbstractValidationResultModel} that
 * allows for explicit reseting of the internal state.
 * </pre>
 */
public class ResettableValidationResultModel extends
		AbstractValidationResultModel {
	/**
	 * Starts at EMPTY, so getResult never returns null.
	 */
	private ValidationResult validationResult = ValidationResult.EMPTY;

	/**
	 * Resets the internal result to {@link ValidationResult#EMPTY}.
	 */
	public void reset() {
		// The reset is silent, so listeners keep the old result until the next non-empty result is
		// set.
		setResult(ValidationResult.EMPTY);
	}

	/**
	 * Overridden to reject null and to set {@link ValidationResult#EMPTY}
	 * without notifying listeners. Any other result is set with the normal
	 * change notification.
	 */
	@Override
	public void setResult(ValidationResult newResult) {
		// EMPTY is detected by identity, so a distinct but equal empty result still notifies
		// listeners.
		if (newResult == null) {
			throw new NullPointerException("The new result must not be null."); //$NON-NLS-1$
		} else if (newResult == ValidationResult.EMPTY) {
			// Don't notify neither the PropertyChangeListeners nor the
			// ValidationResultChangeListeners for this back to the EMPTY
			// state.
			this.validationResult = ValidationResult.EMPTY;
		} else {
			// The old value is read before it is replaced, so the change event carries both.
			ValidationResult oldResult = getResult();
			validationResult = newResult;
			firePropertyChanges(oldResult, newResult);
		}
	}

	@Override
	public ValidationResult getResult() {
		return validationResult;
	}
}
