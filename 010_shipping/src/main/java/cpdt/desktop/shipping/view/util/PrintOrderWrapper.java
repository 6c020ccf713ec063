/*
 * Pairs a bulk print order with its localized description; toString returns the description so
 * list and combo components show it as text.
 */
package cpdt.desktop.shipping.view.util;

import cpdt.domain.dr.BulkOperationPrintOrder;

public class PrintOrderWrapper
{
	private BulkOperationPrintOrder printOrder;
	public BulkOperationPrintOrder getPrintOrder() {
		return printOrder;
	}

	public String getLocalizedDescription() {
		return localizedDescription;
	}

	private String localizedDescription;

	public PrintOrderWrapper(BulkOperationPrintOrder printOrder,  String localizedDescription) {
		this.printOrder = printOrder;
		this.localizedDescription = localizedDescription;
	}

	@Override
	public String toString()
	{
		return localizedDescription;
	}
}
