/*
 * Groups induction set headers into credit-card and third-party-account lists, sums their
 * automation discounts and checks for any one-step shipping header, all once in the constructor.
 * The accessors then report these results; the two lists are returned as the live fields, so a
 * caller's changes affect this model.
 */
package cpdt.desktop.pmodel.reconcile;

import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReconcileResultModel {
	private static final BigDecimal NO_DISCOUNT = java.math.BigDecimal.ZERO;
	private List<InductionSetHeaderModel> creditCardHeaders = new ArrayList<>();
	private List<InductionSetHeaderModel> tpaHeaders = new ArrayList<>();
	private BigDecimal automationDiscount = NO_DISCOUNT;
	private String headerMessage;
	/**
	 * Stays true for an empty header list; a single one-step header turns it off.
	 */
	private boolean manifestProduced = true;

	public String getHeaderMessage() {
		return headerMessage;
	}

	public void setHeaderMessage(String headerMessage) {
		this.headerMessage = headerMessage;
	}

	public ReconcileResultModel(List<InductionSetHeader> inductionSetHeaders) {
		for (final InductionSetHeader header : inductionSetHeaders) {
			// A header with any other payment method lands in neither list.
			if (header.getPaymentMethodId().equals(PaymentMethodId.CREDITCARD)) {
				creditCardHeaders.add(new InductionSetHeaderModel(header));
			}
			if (header.getPaymentMethodId().equals(PaymentMethodId.THIRDPARTYACCT)) {
				tpaHeaders.add(new InductionSetHeaderModel(header));
			}
			// Headers without a discount are skipped rather than counted as zero.
			if (header.getAutomationDiscount() != null) {
				automationDiscount = automationDiscount.add(header.getAutomationDiscount());
			}
			if (ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(header.getProductCategory())) {
				manifestProduced = false;
			}
		}

		// The sign is dropped only after summing, so discounts of -3.00 and -2.50 give 5.50.
		automationDiscount = automationDiscount.abs();
	}

	public boolean hasCreditCardHeaders() {
		return !creditCardHeaders.isEmpty();
	}

	public boolean hasThirdPartyAccountHeaders() {
		return !tpaHeaders.isEmpty();
	}
	
	public List<InductionSetHeaderModel> getCreditCardHeaders() {
		return creditCardHeaders;
	}

	public List<InductionSetHeaderModel> getThirdPartyAccountHeaders() {
		return tpaHeaders;
	}

	public boolean hasAutomationDiscount() {
		// Amounts below one cent, such as 0.004, count as no discount.
		return automationDiscount.compareTo(new BigDecimal("0.01")) >= 0;
	}

	public BigDecimal getAutomationDiscount() {
		return automationDiscount;
	}

	public boolean isManifestProduced() {
		return manifestProduced;
	}
}
