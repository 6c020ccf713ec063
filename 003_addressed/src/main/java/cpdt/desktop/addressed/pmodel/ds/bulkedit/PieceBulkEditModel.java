/*
 * Wraps a PieceBulkEdit and adds allowApplyBulkEdit, the flag that PieceBulkEditAdapter sets
 * through setValue whenever the selection or a field changes.
 */
package cpdt.desktop.addressed.pmodel.ds.bulkedit;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

public class PieceBulkEditModel extends WrappedBeanModel<PieceBulkEdit> {
	private boolean allowApplyBulkEdit;

	public PieceBulkEditModel(PieceBulkEdit pieceBulkEdit) {
		super(pieceBulkEdit);
	}

	public boolean isAllowApplyBulkEdit() {
		return allowApplyBulkEdit;
	}

	public void setAllowApplyBulkEdit(boolean allowApplyBulkEdit) {
		this.allowApplyBulkEdit = allowApplyBulkEdit;
	}
}
