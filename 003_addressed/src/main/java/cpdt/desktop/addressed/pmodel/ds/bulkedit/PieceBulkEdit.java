/*
 * Holds the values a user picks to apply to many pieces at once. A null field, or a false clear
 * flag, means that value is left alone. The two isSpecified checks treat a null id, or one whose
 * string form is empty, as not given.
 */
package cpdt.desktop.addressed.pmodel.ds.bulkedit;

import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DepositDateType;

import java.math.BigDecimal;
import java.util.Date;

public class PieceBulkEdit {
	private OutletId depositLocation;
	private Date depositOrDeliveryStartDate;
	private DepositDateType dateType;
	private CostCentreId costCenterId;
	/**
	 * Needed because a null costCenterId already means the cost centre is left alone, so clearing
	 * it has to be asked for separately.
	 */
	private boolean clearCostCenter;
	/**
	 * The adapter applies this only to pieces that have exactly one item specification.
	 */
	private BigDecimal weightPerPiece;

	public OutletId getDepositLocation() {
		return depositLocation;
	}

	public void setDepositLocation(OutletId depositLocation) {
		this.depositLocation = depositLocation;
	}

	/**
	 * Example: a null outlet gives false, and so does an outlet whose toString is empty.
	 */
	public boolean isDepositLocationSpecified() {
		return depositLocation != null && depositLocation.toString().length() > 0;
	}

	public Date getDepositOrDeliveryStartDate() {
		return depositOrDeliveryStartDate;
	}

	public void setDepositOrDeliveryStartDate(Date depositOrDeliveryStartDate) {
		this.depositOrDeliveryStartDate = depositOrDeliveryStartDate;
	}

	public DepositDateType getDateType() {
		return dateType;
	}

	public void setDateType(DepositDateType dateType) {
		this.dateType = dateType;
	}

	public CostCentreId getCostCenterId() {
		return costCenterId;
	}

	public void setCostCenterId(CostCentreId costCenterId) {
		this.costCenterId = costCenterId;
	}

	/**
	 * The same rule as for the deposit location, used both to enable apply and to choose between
	 * setting and clearing.
	 */
	public boolean isCostCenterSpecified() {
		return costCenterId != null && costCenterId.toString().length() > 0;
	}

	public boolean isClearCostCenter() {
		return clearCostCenter;
	}

	public void setClearCostCenter(boolean clearCostCenter) {
		this.clearCostCenter = clearCostCenter;
	}

	public BigDecimal getWeightPerPiece() {
		return weightPerPiece;
	}

	public void setWeightPerPiece(BigDecimal weightPerPiece) {
		this.weightPerPiece = weightPerPiece;
	}
}
