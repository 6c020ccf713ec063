/*
 * Presents a DeliveryGroup as a bean model that adds a validation status and an editable total
 * pieces count kept apart from the wrapped entity. The constructor copies the entity's total
 * pieces into that count and derives the status from the entity's messages. Setting the count
 * fires a change on the formatted string property, so views showing the text refresh.
 */
package cpdt.desktop.ua.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.text.NumberFormat;

public class DeliveryGroupModel extends WrappedBeanModel<DeliveryGroup>
{
	public static final String DEPOSIT_DATE = "depositDate";
	public static final String DELIVERY_START_DATE = "deliveryStartDate";
	public static final String TOTAL_PIECES = "totalPieces";
	public static final String DIRECT_TO_DI = "directToDi";
	public static final String REFERENCE1 = "reference1";
	public static final String REFERENCE2 = "reference2";
	public static final String DEMAND_LEVEL = "demandTypeCode";
	public static final String DEPOSIT_LOCATION = "depositOutlet";
	public static final String DEPOSIT_BEFORE_11 = "earlyDeposit";

	
	/**
	 * Storage for the modified total pieces value, kept separately
	 * from the wrapped DeliveryGroup.
	 */
	public static final String MODIFIED_TOTAL_PIECES_AS_STRING = "modifiedTotalPiecesAsString";
	public static final String MODIFIED_TOTAL_PIECES = "modifiedTotalPieces";
	private int modifiedTotalPieces;
	
	private NumberFormat formatter;
	
	
	public static enum ValidationStatus		
	{
		Valid,
		Error,
		Unknown,
		New
	}
	
	public DeliveryGroupModel(DeliveryGroup bean)
	{
		super(bean);
		formatter = TextFieldFormatters.createIntegerFormat();
		// A null bean leaves the count at 0 and the status at New.
		if (bean != null)
		{
			modifiedTotalPieces = bean.getTotalPieces();
			// The field initializer for validationStatus runs before this constructor body, so the
			// status chosen here replaces New: no messages gives Valid, any message gives Error.
			if(bean.getMessages().isEmpty())
				validationStatus = ValidationStatus.Valid;
			else
				validationStatus = ValidationStatus.Error;	
		}
	}

	/**
	 * Validation status of the delivery group. Starts as New and is set to
	 * Valid or Error depending on the messages of the wrapped DeliveryGroup.
	 */
	private ValidationStatus validationStatus = ValidationStatus.New;
	
	
	public static final String VALIDATION_STATUS = "validationStatus";
	public ValidationStatus getValidationStatus()
	{
		return validationStatus;
	}
	/**
	 * Replaces the status without firing a property change event.
	 */
	public void setValidationStatus(ValidationStatus validationStatus)
	{
		this.validationStatus = validationStatus;
	}
	
	
	public String getModifiedTotalPiecesAsString()
	{
		return formatter.format(modifiedTotalPieces);
	}
	
	public int getModifiedTotalPieces()
	{
		return modifiedTotalPieces;
	}
	
	
	
	public void setModifiedTotalPieces(final int modifiedTotalPieces)
	{
		int originalTotalPieces = this.modifiedTotalPieces;
		this.modifiedTotalPieces = modifiedTotalPieces;

		// Only the string property is fired, with both old and new values formatted, so listeners
		// on MODIFIED_TOTAL_PIECES get no event from this setter.
		firePropertyChange(MODIFIED_TOTAL_PIECES_AS_STRING,
				formatter.format(originalTotalPieces),
				formatter.format(modifiedTotalPieces));
	}
}
