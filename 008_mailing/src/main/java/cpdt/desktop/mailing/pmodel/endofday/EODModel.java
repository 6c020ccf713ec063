/*
 * A reconcile model extended with end-of-day state: the chosen credit card alias, a CVV string,
 * whether the CVV is shown, and a flag for closing the dialog.
 */
package cpdt.desktop.mailing.pmodel.endofday;

import cpdt.desktop.pmodel.reconcile.ReconcileModel;
import cpdt.domain.common.CreditCardAlias;

public class EODModel extends ReconcileModel  {
	
	/**
	 * CreditCardChangeListener listens on this name, so it must stay equal to the creditCardAlias
	 * getter and setter pair.
	 */
	public static final String PROP_CC_ALIAS = "creditCardAlias";
	public static final String CLOSE_DIALOG = "closeDialog";
	public static final String PROP_CVV = "cvv";
	/**
	 * Each constant string matches the field and accessor name it refers to.
	 */
	public static final String PROP_SHOW_CVV = "showCVV";
	
	private boolean closeDialog;
	
	private CreditCardAlias creditCardAlias;
	private String cvv;
	private boolean showCVV;

	public boolean isCloseDialog() {
		return closeDialog;
	}

	/**
	 * The setters here only assign the field and fire no change event of their own.
	 */
	public void setCloseDialog(boolean closeDialog) {
		this.closeDialog = closeDialog;
	}

	public CreditCardAlias getCreditCardAlias() {
		return creditCardAlias;
	}

	public void setCreditCardAlias(CreditCardAlias creditCardAlias) {
		this.creditCardAlias = creditCardAlias;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public boolean isShowCVV() {
		return showCVV;
	}

	public void setShowCVV(boolean showCVV) {
		this.showCVV = showCVV;
	}

}
