/*
 * Wraps a DeliverySpecification as a presentation model and ties it to an owning DRModel and an
 * int id. It also carries a validation status that starts at New and changes only through its
 * setter. Equality and hashing use only the owning DRModel and the id, so two models wrapping
 * different specifications still compare equal when those two values match.
 */
package cpdt.desktop.mailing.pmodel.mailpiece;

import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.dr.DeliverySpecification;

public class DSModel extends WrappedBeanModel<DeliverySpecification> {
	
	public static final String VALIDATION_STATUS = "validationStatus";
	
	public enum ValidationStatus {
		Valid,
		Error,
		Unknown,
		New
	}
	
	private DRModel drModel;
	private int id;
	/**
	 * Every new model reports New until a caller sets another status.
	 */
	private ValidationStatus validationStatus = ValidationStatus.New;
	
	public DSModel(final DeliverySpecification bean, final DRModel drModel, final int id) {
		super(bean);
		this.drModel = drModel;
		this.id = id;
	}

	public DRModel getDRModel() {
		return drModel;
	}

	public int getId() {
		return id;
	}

	/**
	 * The id takes part in hashCode and equals, so changing it while the model sits in a
	 * hash-based collection breaks lookups for it.
	 */
	public void setId(final int id) {
		this.id = id;
	}

	public ValidationStatus getValidationStatus() {
		return validationStatus;
	}

	public void setValidationStatus(final ValidationStatus validationStatus) {
		this.validationStatus = validationStatus;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// With drModel hash h and id 5, the result is 31*(31*0+h)+5 = 31h+5. A null drModel gives
		// plain 5.
		final int prime = 31;
		int result = 0;
		result = prime * result + ((drModel == null) ? 0 : drModel.hashCode());
		result = prime * result + id;
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a plain DSModel, even
		// with the same drModel and id.
		if (getClass() != obj.getClass())
			return false;
		DSModel other = (DSModel) obj;
		if (drModel == null) {
			if (other.drModel != null)
				return false;
		} else if (!drModel.equals(other.drModel))
			return false;
		if (id != other.id)
			return false;
		return true;
	}

}
