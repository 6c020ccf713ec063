/*
 * Drives a bulk-edit form that writes one set of values into the pieces selected in a DR's piece
 * list. The constructor registers a handler for each PieceBulkEdit property; these handlers and a
 * selection listener all call updateAllowApplyBulkEdit, which sets the model's allowApplyBulkEdit
 * flag. The deposit-location and cost-centre choice lists are built lazily and reloaded after
 * their data maintenance actions. applyToPieces writes the chosen values into each selected
 * DSModel, then has the DR adapter recompute totals and mark itself changed.
 */
package cpdt.desktop.addressed.pmodel.ds.bulkedit;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.Action;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.CostCenterUtil;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OutletUtil;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.util.DateUtil;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PieceBulkEditAdapter extends WrappedBeanAdapter<PieceBulkEditModel> implements ActionProvider {
	private final DREditAdapter drEditAdapter;

	/**
	 * Built in the constructor with this adapter as the action provider; the enable, disable and
	 * getAction methods delegate to it.
	 */
	private ActionRegistry actionRegistry;

	public static final String ACTION_EDIT_DEPOSIT_LOCATIONS = "editDepositLocations";
	public static final String ACTION_EDIT_COST_CENTERS = "editCostCenters";

	private SelectionInList<OutletId> depositLocationSelectionInList;
	private SelectionInList<CostCentreId> costCenterSelectionInList;
	/**
	 * Selection over the DR adapter's own piece list, so it sees the same pieces that the DR form
	 * shows.
	 */
	private DefaultEventSelectionModel<DSModel> pieceSelection;

	/**
	 * Set by the date handler when a past date is entered, and cleared by a later null or non-past
	 * date; while it is true, apply stays disabled.
	 */
	private boolean errorInChanges;

	private static final String COST_CENTER_ID = "costCenterId";

	/**
	 * The handlers call updateAllowApplyBulkEdit, which reads pieceSelection, and that field is
	 * assigned only at the end of this constructor.
	 */
	public PieceBulkEditAdapter(PieceBulkEditModel bean, DREditAdapter drEditAdapter) {
		super(bean, true);

		registerPropertyChangeHandler(new PropertyChangeHandler<PieceBulkEditModel, PieceBulkEditAdapter>() {
			public String getPropertyName() {
				return COST_CENTER_ID;
			}

			@Override
			public void propertyChanged(PieceBulkEditAdapter adapter, Object oldValue, Object newValue) {
				CostCentreId newCC = (CostCentreId) newValue;
				// A real cost centre turns the clear flag off, and the clearCostCenter handler
				// nulls the cost centre, so at most one of the two is in effect. Ticking clear
				// sets a null cost centre, which this check ignores.
				if (newCC != null && newCC.toString().length() > 0) {
					adapter.setValue("clearCostCenter", false);
				}

				updateAllowApplyBulkEdit();
			}
		});

		registerPropertyChangeHandler(new PropertyChangeHandler<PieceBulkEditModel, PieceBulkEditAdapter>() {
			public String getPropertyName() {
				return "clearCostCenter";
			}

			@Override
			public void propertyChanged(PieceBulkEditAdapter adapter, Object oldValue, Object newValue) {
				Boolean clearCC = (Boolean) newValue;
				if (Boolean.TRUE.equals(clearCC)) {
					adapter.setValue(COST_CENTER_ID, null);
				}

				updateAllowApplyBulkEdit();
			}
		});

		registerPropertyChangeHandler(new PropertyChangeHandler<PieceBulkEditModel, PieceBulkEditAdapter>() {
			public String getPropertyName() {
				return "depositLocation";
			}

			@Override
			public void propertyChanged(PieceBulkEditAdapter adapter, Object oldValue, Object newValue) {
				updateAllowApplyBulkEdit();
			}
		});
		registerPropertyChangeHandler(new PropertyChangeHandler<PieceBulkEditModel, PieceBulkEditAdapter>() {
			public String getPropertyName() {
				return "depositOrDeliveryStartDate";
			}

			@Override
			public void propertyChanged(PieceBulkEditAdapter adapter, Object oldValue, Object newValue) {
				// The input deposit date should be >= current date.
				Date date = (Date) newValue;
				Date today = DateUtil.today();
				// Since only before is tested, today's date is accepted and only earlier dates
				// raise message M1103.
				if (date != null && date.before(today)) {
					BeanManager.getMessageDialog().showLocalizedInfo(null, ApplicationMessages.M1103);
					errorInChanges = true;
				}
				else {
					errorInChanges = false;
				}
				updateAllowApplyBulkEdit();
			}
		});
		registerPropertyChangeHandler(new PropertyChangeHandler<PieceBulkEditModel, PieceBulkEditAdapter>() {
			public String getPropertyName() {
				return "dateType";
			}

			@Override
			public void propertyChanged(PieceBulkEditAdapter adapter, Object oldValue, Object newValue) {
				updateAllowApplyBulkEdit();
			}
		});
		registerPropertyChangeHandler(new PropertyChangeHandler<PieceBulkEditModel, PieceBulkEditAdapter>() {
			public String getPropertyName() {
				return "weightPerPiece";
			}

			@Override
			public void propertyChanged(PieceBulkEditAdapter adapter, Object oldValue, Object newValue) {
				updateAllowApplyBulkEdit();
			}
		});

		this.drEditAdapter = drEditAdapter;
		actionRegistry = new ActionRegistry(this, AddressedResourceHelper.getResourceMap());

		updateDepositLocationSelectionInList();
		updateCostCenters();

		// Multiple-interval mode lets the user pick several separate ranges of pieces to edit at
		// once.
		pieceSelection = new DefaultEventSelectionModel<>(drEditAdapter.getPieceList());
		pieceSelection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		pieceSelection.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				updateAllowApplyBulkEdit();
			}
		});
	}

	public DREditAdapter getDrEditAdapter() {
		return drEditAdapter;
	}

	public SortedList<DSModel> getPieces() {
		return drEditAdapter.getPieceList();
	}

	public DefaultEventSelectionModel<DSModel> getPieceSelection() {
		return pieceSelection;
	}

	/**
	 * Applies every specified field to each selected piece. Deposit location and date changes are
	 * checked with the DR adapter only when some of the pieces, not all, are selected. A cancelled
	 * check clears that field in the bean, so later pieces skip it. Ends with one totals update
	 * and a forced change mark for the DR.
	 */
	@SuppressWarnings("unchecked")
	public void applyToPieces() {
		PieceBulkEdit pieceBulkEdit = getBean().getBean();
		// Compares counts only; for example, 5 of 5 selected skips both checks, while 3 of 5 turns
		// on a check for each field that was given.
		boolean allSelected = pieceSelection.getSelected().size() == getPieces().size();
		boolean checkPropagateDepositDate = false;
		boolean checkPropagateDepositLocation = false;
		if (!allSelected) {
			checkPropagateDepositDate = pieceBulkEdit.getDepositOrDeliveryStartDate() != null;
			checkPropagateDepositLocation = pieceBulkEdit.isDepositLocationSpecified();
		}

		for (DSModel piece : (List<DSModel>) pieceSelection.getSelected()) {
			if (pieceBulkEdit.isDepositLocationSpecified()) {
				if (checkPropagateDepositLocation) {
					// Unlike the date, this check stays on for every selected piece while the
					// location remains specified.
					if (drEditAdapter.checkDepositLocChanged(piece, pieceBulkEdit.getDepositLocation(), false)) {
						drEditAdapter.propagateDepositLocationChangeForSERP(piece, pieceBulkEdit.getDepositLocation());
						updateDepositLocation(piece, pieceBulkEdit.getDepositLocation());
					}
					else {
						// user cancel update
						pieceBulkEdit.setDepositLocation(null);
					}
				}
				else {
					updateDepositLocation(piece, pieceBulkEdit.getDepositLocation());
				}
			}
			// Setting a cost centre takes precedence; clearing applies only when none is given.
			if (pieceBulkEdit.isCostCenterSpecified()) {
				updateCostCentre(piece, pieceBulkEdit.getCostCenterId());
			}
			else if (pieceBulkEdit.isClearCostCenter()) {
				updateCostCentre(piece, null);
			}
			if (pieceBulkEdit.getDepositOrDeliveryStartDate() != null) {
				if (checkPropagateDepositDate) {
					// Example: 3 of 5 pieces selected with a date. The first piece is checked and,
					// if accepted, the change is propagated and the date set; the flag is then
					// cleared, so pieces 2 and 3 just get the date.
					if (drEditAdapter.checkDepositDateChanged(piece, pieceBulkEdit.getDepositOrDeliveryStartDate(), false)) {
						drEditAdapter.propagateDepositDateChangeForSERP(piece, pieceBulkEdit.getDepositOrDeliveryStartDate());
						updateDepositDate(piece, pieceBulkEdit.getDepositOrDeliveryStartDate());
					}
					else {
						// user cancel update
						pieceBulkEdit.setDepositOrDeliveryStartDate(null);
					}
					// Only check propagation for the first piece
					checkPropagateDepositDate = false;
				}
				else {
					updateDepositDate(piece, pieceBulkEdit.getDepositOrDeliveryStartDate());
				}
			}
			if (pieceBulkEdit.getDateType() != null) {
				updateDateType(piece, pieceBulkEdit.getDateType());
			}
			if (pieceBulkEdit.getWeightPerPiece() != null) {
				updateWeight(piece, pieceBulkEdit.getWeightPerPiece());
			}
			// Each piece's summary is refreshed after all of its fields are written.
			piece.updateItemSummaryInfo();
		}
		// Totals and the change mark run once, after the loop, rather than once for each piece.
		drEditAdapter.updatePieceCountAndWeightTotals();
		drEditAdapter.forceChanged();
	}

	/**
	 * Each update helper writes one property path on the piece through setValue.
	 */
	protected void updateDepositLocation(DSModel piece, OutletId outletID) {
		piece.setValue("depositSpecification.outletId", outletID);
	}

	protected void updateDepositDate(DSModel piece, Date depositDate) {
		piece.setValue("depositSpecification.date", depositDate);
	}

	protected void updateDateType(DSModel piece, DepositDateType dateType) {
		piece.setValue("depositSpecification.depositDateType", dateType);
	}

	protected void updateCostCentre(DSModel piece, CostCentreId costCentreId) {
		piece.setValue("reference.costCentre", costCentreId);
	}

	/**
	 * Pieces with no item specification list, or with more than one entry in it, are left
	 * unchanged. The weight is set directly on the bean's physical characteristics, not through
	 * piece.setValue.
	 */
	protected void updateWeight(DSModel piece, BigDecimal weightPerPiece) {
		@SuppressWarnings("unchecked")
		List<ItemSpecification> itemSpecs = piece.getBean().getItemSpecificationList();
		if (itemSpecs != null && itemSpecs.size() == 1) {
			ItemSpecification itemSpec = itemSpecs.get(0);
			itemSpec.getPhysicalCharacteristics().setWeight(weightPerPiece);
		}
	}

	/**
	 * Apply is allowed only when at least one piece is selected, there is no date error and at
	 * least one field is given. Example: two pieces selected and only a weight of 1.5 entered
	 * gives true; the same with a past date gives false.
	 */
	private void updateAllowApplyBulkEdit() {
		boolean allow = false;
		if (!pieceSelection.isSelectionEmpty() && !errorInChanges) {
			PieceBulkEdit bean = getBean().getBean();
			if (bean.isDepositLocationSpecified()) {
				allow = true;
			}
			else if (bean.getDepositOrDeliveryStartDate() != null) {
				allow = true;
			}
			else if (bean.getDateType() != null) {
				allow = true;
			}
			else if (bean.isCostCenterSpecified()) {
				allow = true;
			}
			else if (bean.isClearCostCenter()) {
				allow = true;
			}
			else if (bean.getWeightPerPiece() != null) {
				allow = true;
			}
		}
		setValue("allowApplyBulkEdit", allow);
	}

	/**
	 * Created on first use with an empty list, bound to the depositLocation value model through a
	 * NullItemConverter whose null item is OutletUtil.NULL_OUTLET_ID. The constructor fills the
	 * list.
	 */
	public SelectionInList<OutletId> getDepositLocationSelectionInList() {
		if (depositLocationSelectionInList == null) {
			NullItemConverter<OutletId> converter = new NullItemConverter<>(getValueModel("depositLocation"));
			converter.setNullItem(OutletUtil.NULL_OUTLET_ID);
			depositLocationSelectionInList = new SelectionInList<>(new ArrayList<OutletId>(), converter);
		}
		return depositLocationSelectionInList;
	}

	@EnabledAction
	@Action(name = ACTION_EDIT_DEPOSIT_LOCATIONS)
	public void editDepositLocations(ActionEvent evt) {
		BeanManager.getMainModel().openDataMaintenance("datamaintenance.favouriteOutlet.tree.node.name",
		      getDrEditAdapter().getProductCategory());
		updateDepositLocationSelectionInList();
	}

	public void updateDepositLocationSelectionInList() {
		getDepositLocationSelectionInList().setList(OutletUtil.getSortedActiveMoboOutletIds(true));
	}

	@EnabledAction
	@Action(name = ACTION_EDIT_COST_CENTERS)
	public void editCostCenters(ActionEvent e) {
		BeanManager.getMainModel().openDataMaintenance("datamaintenance.costCentre.tree.node.name",
		      getDrEditAdapter().getProductCategory());
		updateCostCenters();
	}

	/**
	 * Lazy in the same way as the deposit-location list, bound to costCenterId with
	 * CostCenterUtil.NULL_COST_CENTER_ID as the null item.
	 */
	public SelectionInList<CostCentreId> getCostCenterSelectionInList() {
		if (costCenterSelectionInList == null) {
			NullItemConverter<CostCentreId> converter = new NullItemConverter<>(getValueModel(COST_CENTER_ID));
			converter.setNullItem(CostCenterUtil.NULL_COST_CENTER_ID);
			costCenterSelectionInList = new SelectionInList<>(new ArrayList<CostCentreId>(), converter);
		}
		return costCenterSelectionInList;
	}

	protected void updateCostCenters() {
		List<CostCentreId> costCenterIdList = CostCenterUtil.getSortedActiveMoboCostCenters(true);
		getCostCenterSelectionInList().setList(costCenterIdList);
	}

	public void disableAction(String actionName) {
		actionRegistry.disableAction(actionName);
	}

	public void enableAction(String actionName) {
		actionRegistry.enableAction(actionName);
	}

	public javax.swing.Action getAction(String actionName) {
		return actionRegistry.getAction(actionName);
	}
}
