/*
 * Extends the addressed bulk-edit adapter for unaddressed pieces. It adds a deposit-date-type
 * choice list bound to the "dateType" property and a deposit-location list that ends with a
 * sentinel outlet. It also changes how deposit location and weight are written to each piece.
 * After the base class applies the edits to the selected pieces, applyToPieces refreshes each
 * piece's counts and, when location or date settings changed, flags its target area as out of
 * date. isMailingPlanRegenerationRequired applies the same test and also counts a weight change.
 */
package cpdt.desktop.ua.pmodel.ds.bulkedit;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.util.DepositDateTypeUtil;
import cpdt.desktop.util.OutletUtil;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DepositDateType;

import java.math.BigDecimal;
import java.util.List;

public class PieceBulkEditAdapter extends cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter {
	
	/**
	 * Sentinel outlet id appended to the deposit-location list; updateDepositLocation recognises
	 * it with equals and then stores no outlet but sets directToDI instead.
	 */
	public static final OutletId DIRECT_TO_DI_OUTLET = new OutletId("-999");
	
	@SuppressWarnings("unchecked")
	public PieceBulkEditAdapter(PieceBulkEditModel bean,
			DREditAdapter drEditAdapter) {
		super(bean, drEditAdapter);
	}
	
	private SelectionInList<DepositDateType> depositDateTypeSelectionInList;
	
	@SuppressWarnings("unchecked")
	public SelectionInList<DepositDateType> getDepositDateTypeSelectionInList() {
		// Built once on first call, so every later call returns the same list, bound to the same
		// "dateType" value model that a selection writes into.
		if (depositDateTypeSelectionInList == null) {
			ValueModel model = getValueModel("dateType");
			depositDateTypeSelectionInList = new SelectionInList(
					DepositDateTypeUtil.getDepositDateTypeList(), model);
		}

		return depositDateTypeSelectionInList;
	}
	
	@SuppressWarnings("unchecked")
	public void updateDepositLocationSelectionInList() {
		List<OutletId> outletIds = OutletUtil.getSortedActiveMoboOutletIds(true);
		// Appended after the sorted active outlets, so the sentinel always shows last in the
		// choices.
		outletIds.add(DIRECT_TO_DI_OUTLET);
		getDepositLocationSelectionInList().setList(outletIds);
	}
	
	@Override
	protected void updateDepositLocation(DSModel piece, OutletId outletID){
		super.updateDepositLocation(piece, outletID);
		// outletID must be non-null, since equals is called on it.
		if ( outletID.equals(DIRECT_TO_DI_OUTLET)  ){
			piece.setValue("depositSpecification.outletId", null);
			piece.setValue("depositSpecification.directToDI", true);
		}  else {
			piece.setValue("depositSpecification.outletId", outletID);
			piece.setValue("depositSpecification.directToDI", false);
		}
		// uaDepositLocation keeps the chosen id, sentinel included, while depositSpecification
		// holds either a real outlet or the directToDI flag.
		piece.setValue("uaDepositLocation", outletID);
	}
	
	@Override
	protected void updateWeight(DSModel piece, BigDecimal weightPerPiece) {
		// An unaddressed piece keeps its weight on its one item specification, not in a list.
		piece.setValue("itemSpecification.physicalCharacteristics.weight", weightPerPiece);
	}

	@Override
	public void applyToPieces() {
		super.applyToPieces();
		// Computed once before the loop because it depends only on the bulk-edit bean, not on any
		// piece.
		boolean countsInvalid = isCountsChange();
		for (DSModel piece : getPieceSelection().getSelected()) {
			((DREditAdapter) getDrEditAdapter()).refreshDcCounts(piece);
			if (countsInvalid){
				piece.setValue("destination.targetArea.outOfDate", true);
			}
		}
	}
	
	/**
	 * Deposit location, start date and date type are the edits that make the counts stale; any one
	 * of them is enough.
	 */
	private boolean isCountsChange(){
		PieceBulkEdit changes = getBean().getBean();
		if(changes.isDepositLocationSpecified()){
			return true;
		}else if(changes.getDepositOrDeliveryStartDate() != null){
			return true;
		}else if (changes.getDateType() != null) {
			return true;
		}
		return false;
	}
	/**
	 * A weight change alone leaves the counts valid but still requires the mailing plan to be
	 * regenerated.
	 */
	public boolean isMailingPlanRegenerationRequired(){
		PieceBulkEdit changes = getBean().getBean();
		if(isCountsChange()){
			return true;
		}else if(changes.getWeightPerPiece() !=null){
			return true;
		}
		return false;
	}
   
}
