/*
 * Pairs a BulkOperationPrintOrder with its localized label, so that a combo box can hold the enum
 * value while showing readable text. ProcessChoicePanel builds one wrapper per print order and
 * reads getPrintOrder from the selected item. toString returns the label, so plain string
 * conversion shows the user-facing text.
 */
package cpdt.desktop.shipping.view.importwizard;

import cpdt.domain.dr.BulkOperationPrintOrder;

public class PrintOrderWrapper {
    
	private BulkOperationPrintOrder printOrder;
	private String localizedDescription;
	
	// Constructor ///////////////////////////////////////////////////////////////
	
	public PrintOrderWrapper(BulkOperationPrintOrder printOrder, String localizedDescription) {
		this.printOrder = printOrder;
		this.localizedDescription = localizedDescription;
	}

	// Getters and Setters ///////////////////////////////////////////////////////
	
	/**
     * Returns the printOrder.
     * @return the printOrder
     */
	
    public BulkOperationPrintOrder getPrintOrder() {
        return printOrder;
    }

    /**
     * Returns the localizedDescription.
     * @return the localizedDescription
     */
    public String getLocalizedDescription() {
        return localizedDescription;
    }
	
    // Overrides /////////////////////////////////////////////////////////////////
    
    public String toString() {
    	// Can return null if the wrapper was built with a null description.
    	return this.localizedDescription;
    }
    
}
