/*
 * Adapts the process-choice bean for a screen where the user picks a save option and a print order
 * for bulk results. The print-order combo is built on first request from six localized wrappers.
 * It is bound to the bean's printOrder value, so picking an item writes that wrapper into the
 * bean. Both constructors pass true to the inherited adapter.
 */
package cpdt.desktop.shipping.pmodel.address;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.view.util.PrintOrderWrapper;
import cpdt.domain.dr.BulkOperationPrintOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PresentationModel adapter for ProcessChoice.
 */
public final class ProcessChoiceAdapter extends
WrappedBeanAdapter<ProcessChoiceModel> {

	private SelectionInList<PrintOrderWrapper> printOrderSelectionInList;

	public ProcessChoiceAdapter() {
		super(new ProcessChoiceModel(new ProcessChoice()), true);
	}

	public ProcessChoiceAdapter(ProcessChoiceModel model) {
		super(model, true);
	}

	/*************** Combo model for printOrder ***************/
	public SelectionInList<PrintOrderWrapper> getPrintOrderSelectionInList() {
		if (printOrderSelectionInList == null) {
			printOrderSelectionInList = new SelectionInList<PrintOrderWrapper>(
					getPrintOrderList(), getValueModel(ProcessChoiceModel.PRINT_ORDER));
			// Preselects index 0, the original-order entry, which also writes it into printOrder,
			// so the bean holds an order as soon as the combo exists.
			printOrderSelectionInList.setSelectionIndex(0);
		}
		return printOrderSelectionInList;
	}


	/**
	 * Each label comes from the shipping resources under an enums.printOrder key and is paired
	 * with its enum constant.
	 */
	private List<PrintOrderWrapper> getPrintOrderList() {
		String clientIdLabel = ShippingResourceHelper
		.getString("enums.printOrder.clientId");
		PrintOrderWrapper clientIdWrapper = new PrintOrderWrapper(
				BulkOperationPrintOrder.CLIENT_ID, clientIdLabel);
		String countryLabel = ShippingResourceHelper
		.getString("enums.printOrder.country");
		PrintOrderWrapper countryWrapper = new PrintOrderWrapper(
				BulkOperationPrintOrder.COUNTRY, countryLabel);
		String nameLabel = ShippingResourceHelper
		.getString("enums.printOrder.name");
		PrintOrderWrapper nameWrapper = new PrintOrderWrapper(
				BulkOperationPrintOrder.NAME, nameLabel);
		String orderIdLabel = ShippingResourceHelper
		.getString("enums.printOrder.customerReference1");
		PrintOrderWrapper orderItemIdWrapper = new PrintOrderWrapper(
				BulkOperationPrintOrder.CUSTOMER_REFERENCE_1, orderIdLabel);
		String originalLabel = ShippingResourceHelper
		.getString("enums.printOrder.originalOrder");
		PrintOrderWrapper originalWrapper = new PrintOrderWrapper(
				BulkOperationPrintOrder.ORIGINAL_ORDER, originalLabel);
		String postalCodeLabel = ShippingResourceHelper
		.getString("enums.printOrder.postalZipCode");
		PrintOrderWrapper postalZipWrapper = new PrintOrderWrapper(
				BulkOperationPrintOrder.POSTAL_ZIP_CODE, postalCodeLabel);
		// Display order differs from build order: original order first as the default pick, then
		// client id, country, name, customer reference 1 and postal code.
		PrintOrderWrapper[] orderByValues = { originalWrapper, clientIdWrapper,
				countryWrapper, nameWrapper, orderItemIdWrapper, postalZipWrapper };
		// An ArrayList copy, unlike the fixed-size view from Arrays.asList, can grow or shrink.
		return new ArrayList<PrintOrderWrapper>(Arrays.asList(orderByValues));
	}

}
