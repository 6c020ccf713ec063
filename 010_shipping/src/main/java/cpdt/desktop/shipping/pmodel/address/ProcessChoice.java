/*
 * Plain bean holding a bulk operation's save option and chosen print order; both stay null until
 * set, and the adapter binds to them as saveType and printOrder.
 */
package cpdt.desktop.shipping.pmodel.address;

import cpdt.desktop.shipping.view.util.PrintOrderWrapper;
import cpdt.domain.dr.BulkOperationSaveOption;

public class ProcessChoice {

	private BulkOperationSaveOption saveType;
	private PrintOrderWrapper printOrder;

	public BulkOperationSaveOption getSaveType() {
		return this.saveType;
	}

	public void setSaveType(BulkOperationSaveOption saveType) {
		this.saveType = saveType;
	}

	public PrintOrderWrapper getPrintOrder() {
		return this.printOrder;
	}

	public void setPrintOrder(PrintOrderWrapper printOrder) {
		this.printOrder = printOrder;
	}

}
